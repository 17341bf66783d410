/*
 * A Runnable posted to the activity's handler that sets its progress bar to a fixed value through
 * RestoreActivity.getProgressBar.
 */
package com.tortetra.kshitij.restore;

class RestoreProgressUpdater implements Runnable {
    private final RestoreActivity activity;
    private final int progress;
    RestoreProgressUpdater(RestoreActivity activity, int p) {
        this.activity = activity; this.progress = p;
    }
    @Override
    public void run() {
        // update the progress bar based on the progress
        RestoreActivity.getProgressBar(activity).setProgress(progress);
    }
}
