/*
 * Wraps a Drive client to create folders, find folders and files by name, upload a zip and
 * download a file by id. It also builds a document-picker intent and reads a content URI's display
 * name. Each private worker has a matching *Async method that submits it to one single-thread
 * executor, so calls run one at a time in submission order. Each Task fails with whatever its
 * worker throws. searchFolder and searchZipFile also keep their latest match in cachedFolder and
 * zipFile, which are written from the worker thread. searchFolder additionally reports to an
 * optional callback on the main thread.
 */
package app.drive;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.api.client.http.FileContent;

import search.FolderSearchCallback;

/**
 * A utility class for interacting with the Google Drive API.
 */
public class DriveServiceHelper {
    /**
     * A single worker thread means a second async call queues behind the first. For example,
     * searchFolderAsync followed by uploadZipFileAsync always finishes the search before the
     * upload starts.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;
    /**
     * searchFolder reports to its callback on the main thread, where the callers add their
     * activity-scoped listeners; adding them from the worker races the main thread's.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest match stored by searchZipFile; a search that finds nothing leaves the
     * previous value in place.
     */
    private File zipFile;
    /**
     * Holds the folder from the last successful searchFolder; a search with no match does not
     * reset it.
     */
    private File cachedFolder;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    public Intent createOpenDocumentIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    /**
     * Asks only for the id field, so the returned File carries just its id. An IOException is
     * rethrown unchecked, which makes the Task from createFolderAsync fail with it.
     */
    private File createFolder(String folderName, String parentFolderId) {
        File fileMetadata = new File();
        fileMetadata.setName(folderName);
        // This MIME type is what makes Drive create a folder instead of an empty file.
        fileMetadata.setMimeType("application/vnd.google-apps.folder");
        if (parentFolderId != null) {
            fileMetadata.setParents(Collections.singletonList(parentFolderId));
        }
        File file = null;
        try {
            file = drive.files().create(fileMetadata)
                    .setFields("id")
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        System.out.println("Folder ID: " + file.getId());
        Log.d("DriveServiceHelper", "createFolder: A new folder has been created. " + folderName);
        return file;
    }

    /**
     * Pages through all untrashed folders until one's name equals folderName exactly
     * (case-sensitive). The first match in listing order wins when names repeat. The callback may
     * be null.
     */
    private File searchFolder(String folderName, FolderSearchCallback callback) throws IOException {
        // A null token requests the first page; each response's nextPageToken then selects the
        // next page until it comes back null.
        String pageToken = null;

        do {
            // Lists only untrashed folders in the drive space and fetches just id and name, so the
            // File handed back has no other fields filled.
            FileList result = drive.files().list()
                    .setQ("mimeType='application/vnd.google-apps.folder' and trashed=false")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                System.out.printf("Found file: %s (%s)\n",
                        file.getName(), file.getId());
                Log.v("DriveServiceHelper", "searchFolder: Found file: \n" + file.getName() + "\t" + file.getId());
                if (file.getName().equals(folderName)) {
                    cachedFolder = file;
                    // Posting rather than calling keeps the callback off the worker thread. The
                    // lambda captures this loop's file, so a later search cannot change what is
                    // delivered.
                    if (callback != null) mainHandler.post(() -> callback.onFound(file));
                    return cachedFolder;
                }
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        // Reached only after every page was scanned without a match; the Task result is null in
        // this case as well.
        if (callback != null) mainHandler.post(callback::onNotFound);
        return null;
    }

    /**
     * No query is set, so every file listed in the drive space is compared, not only zips. The
     * break ends only the scan of the current page and paging goes on, so the result is the first
     * match on the last page that has one. For example, with matches on pages 1 and 3, the page 3
     * file is returned.
     */
    private File searchZipFile(String zipFileName) throws IOException {
        String pageToken = null;
        File match = null;
        do {
            FileList result = drive.files().list()
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                Log.v("DriveServiceHelper", "searchFolder: Found file: \n" + file.getName() + "\t" + file.getId());
                if (file.getName().equals(zipFileName)) {
                    zipFile = file;
                    match = file;
                    Log.i("DriveServiceHelper", "searchZipFile: ID=" + file.getId());
                    break;
                }
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        return match;
    }

    /**
     * Uploads the local file at zipFilePath as new content named zipFileName, under parentFolderId
     * when one is given, and returns only the new file's id. Each call creates a new Drive file,
     * even if one with the same name already exists. An IOException is rethrown unchecked.
     */
    private String uploadZipFile(String zipFileName, String parentFolderId, String zipFilePath) {
        // Create the file metadata
        File fileMetadata = new File();
        fileMetadata.setName(zipFileName);
        if (parentFolderId != null) {
            fileMetadata.setParents(Collections.singletonList(parentFolderId));
        }
        // Create the file content from the given path
        java.io.File filePath = new java.io.File(zipFilePath);
        // The zip MIME type is fixed whatever the file holds. FileContent reads the local file
        // only when the request executes, so the path must still exist at that point.
        FileContent mediaContent = new FileContent("application/x-zip-compressed", filePath);
        File file = null;
        try {
            file = drive.files().create(fileMetadata, mediaContent)
                    .setFields("id")
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        System.out.println("File ID: " + file.getId());
        return file.getId();
    }

    /**
     * The "directory" argument is opened as the output file itself and overwritten. An IOException
     * during the download is rethrown instead of returning the File.
     */
    private java.io.File downloadFileFromDrive(java.io.File directory, String fileId) throws IOException {
        java.io.File uniqueZipFileName = directory;
        FileOutputStream outputStream = null;
        try {
            // Opening the stream truncates any existing file at that path, so a failed download
            // leaves it empty or partly written.
            outputStream = new FileOutputStream(uniqueZipFileName);
            // executeMediaAndDownloadTo writes the file's content bytes, not its metadata, into
            // the stream.
            drive.files().get(fileId)
                    .executeMediaAndDownloadTo(outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DriveServiceHelper", "downloadFileFromDrive: " + e.getMessage());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DriveServiceHelper", "downloadFileFromDrive: " + e.getMessage());
        } finally {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }
        return uniqueZipFileName;
    }

    /**
     * Reads DISPLAY_NAME from the first row and pairs it with the fixed string "Empty Content" as
     * the second element. A null cursor or one with no rows raises an IOException, and
     * try-with-resources closes the cursor on every path.
     */
    private static Pair<String, String> getDisplayName(ContentResolver contentResolver, Uri uri) throws IOException {
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            // moveToFirst() returns false if the cursor has 0 rows.
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                return Pair.create(displayName, "Empty Content");
            } else {
                throw new IOException("Empty cursor returned for file.");
            }
        }
    }

    public Task<File> createFolderAsync(String folderName, String parentFolderId) {
        return Tasks.call(executor, () -> createFolder(folderName, parentFolderId));
    }

    public Task<File> searchFolderAsync(String folderName, FolderSearchCallback callback) {
        return Tasks.call(executor, () -> searchFolder(folderName, callback));
    }

    public Task<File> searchZipFileAsync(String zipFileName) {
        return Tasks.call(executor, () -> searchZipFile(zipFileName));
    }

    /**
     * Takes the path before the parent id, unlike uploadZipFile, and swaps them back in the call
     * below.
     */
    public Task<String> uploadZipFileAsync(String zipFileName, String zipFilePath, String parentFolderId, File dummyZipFile) {
        return Tasks.call(executor, () -> uploadZipFile(zipFileName, parentFolderId, zipFilePath));
    }

    /**
     * On success the Task yields the same File object that was passed in as directory.
     */
    public Task<java.io.File> downloadFileAsync(String fileId, final java.io.File directory) {
        return Tasks.call(executor, () -> downloadFileFromDrive(directory, fileId));
    }

    /**
     * Runs the content query on the worker thread rather than the caller's. The Task fails with
     * the IOException raised for an empty cursor.
     */
    public Task<Pair<String, String>> getDisplayNameAsync(ContentResolver contentResolver, Uri uri) {
        return Tasks.call(executor, () -> getDisplayName(contentResolver, uri));
    }
}
