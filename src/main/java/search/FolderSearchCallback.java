package search;

import com.google.api.services.drive.model.File;

/**
 * The outcome of a search for a Drive folder by name.
 */
public interface FolderSearchCallback {
    void onFound(File folder);

    void onNotFound();

    void onFailure(Exception exception);
}
