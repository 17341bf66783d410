package app.backup2;

import com.google.api.services.drive.model.File;

/**
 * the callback for Drive REST calls
 */
public interface DriveCallback {
    /**
     * Receives the Drive file produced by a call that completed.
     */
    public void onSuccess(File file);
    /**
     * Receives the exception from a call that did not complete.
     */
    public void onFailure(Exception exception);
}
