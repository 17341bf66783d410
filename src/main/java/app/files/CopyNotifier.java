package app.files;

import android.util.Log;

/**
 * Runs on the main-thread handler. It passes the destination path, or null when there is no
 * destination or the copy failed.
 */
class CopyNotifier implements Runnable {
    final CopyTask copyTask;

    CopyNotifier(CopyTask copyTask) {
        this.copyTask = copyTask;
    }

    @Override
    public void run() {
        Log.v(FileStorage.getTag(), "File copied. Calling listener on thread: " + Thread.currentThread().getName());
        if (copyTask.listener != null) {
            copyTask.listener.onFileCopied(copyTask.destination != null && copyTask.destination.exists() ? copyTask.destination.getAbsolutePath() : null);
        }
    }
}
