package app.files;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Copies on a worker thread. The notifier is posted from finally, so the listener fires after
 * success and after failure alike; a failed copy deletes the destination.
 */
class CopyTask implements Runnable {
    final File source;
    final File destination;
    final Handler handler;
    final FileStorage.FileCopyListener listener;

    CopyTask(File source, File destination, Handler handler, FileStorage.FileCopyListener listener) {
        this.source = source;
        this.destination = destination;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            FileStorage.copyFile(source, destination);
            // Reached only when the copy succeeded.
            Log.v(FileStorage.getTag(), "Copying file on thread: " + Thread.currentThread().getName());
        } catch (IOException e) {
            Log.e(FileStorage.getTag(), "Error occurred while copying zip file from SRC to DST file");
            destination.delete();
        } finally {
            handler.post(new CopyNotifier(this));
        }
    }
}
