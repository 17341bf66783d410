/*
 * Uploads a backup zip to Google Drive through a Drive v3 client kept in one lazily created
 * instance. The client is built in the constructor only when the last signed-in Google account has
 * granted the drive.file scope; otherwise drive stays null and saveAutoBackupZipOnDrive2 only
 * logs. An upload finds or creates the app folder, finds or creates the auto-backup folder,
 * creates the zip file under it and stores the upload time in preferences. Folder lookups match by
 * name alone across all visible folders, and createFolder and searchFolderOnDrive return null on
 * any failure.
 */
package app.backup2;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import com.google.api.client.extensions.android.http.AndroidHttp;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import app.files.FileStorage;

import com.google.api.client.http.FileContent;

import com.google.api.client.json.gson.GsonFactory;

import prefs.PreferenceStore;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DriveRestHelper {
    /**
     * Created on the first getInstance call and reused afterwards, so sign-in state is read only
     * once; an account signed in later is not picked up by this object.
     */
    private static DriveRestHelper instance;
    private Context context;
    private com.google.api.services.drive.Drive drive;

    /**
     * The context passed on the first call is the one kept; later arguments are ignored.
     */
    public static DriveRestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DriveRestHelper(context);
        }
        return instance;
    }

    private DriveRestHelper(Context context) {
        this.context = context;

        Set<Scope> requiredScopes = new HashSet<>(1);
        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        requiredScopes.add(scope);

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this.context);

        // containsAll passes when the granted scopes include drive.file, whatever else was
        // granted.
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            // The account email is the name given to the credential below.
            String accountName = signInAccount.getEmail();

            Log.e("DriveRestHelper", "signInAccount.getAccount(): " + (signInAccount.getAccount() == null ? "Its null" : signInAccount.getAccount().name));

            // The credential asks for the same drive.file scope checked above; the root URL and
            // application name come from string resources.
            this.drive = new Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    GoogleAccountCredential.usingOAuth2(LmdApplication.getContext(), Collections.singletonList("https://www.googleapis.com/auth/drive.file"))
                            .setSelectedAccountName(accountName)
            )
                    .setRootUrl(context.getResources().getString(R.string.drive_root_url))
                    .setApplicationName(context.getResources().getString(R.string.app_name))
                    .build();
        } else {
            Log.e("DriveRestHelper", "DriveRestHelper: DRIVE IS NOT LOGGED IN. CANT START REST HELPER.");
        }
    }


    /* Create a folder with name and parent folder id
     *
     * */
    private String createFolder(String folderName, String parendId) {
        Log.d("DriveRestHelper", "inside createFolder. folderName: " + folderName + " parentId: " + parendId);
        // Stays null when the request throws; at the app folder step that null makes
        // saveAutoBackupZipOnDrive2 skip the upload.
        String folderId = null;
        File fileMetadata = new File();
        fileMetadata.setName(folderName);
        fileMetadata.setMimeType("application/vnd.google-apps.folder");
        // With no parent id no parents are sent, so Drive puts the folder in My Drive's root.
        fileMetadata.setParents(parendId == null ? null : Collections.singletonList(parendId));

        try {
            Log.e("DriveRestHelper", "Creating file using v3 drive api: inside saveFileOnDriveInBackgroundUsingVeDriveAPIs");
            // setFields("id") limits the response to the new folder's id.
            File folder = drive.files().create(fileMetadata)
                    .setFields("id")
                    .execute();
            System.out.println("Folder ID: " + folder.getId());
            folderId = folder.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderId;
    }

    /* Search for a folder on drive with folder name
     *
     * */
    private String searchFolderOnDrive(String folderName) {
        // Never reassigned, since a match returns from inside the loop; this null comes back when
        // no page holds a match or a request fails.
        String returnValue = null;

        String pageToken = null;

        // Pages are followed until the server sends no next-page token.
        do {
            try {
                // Lists every untrashed folder the app can see, regardless of parent. The first name
                // match across all pages is returned, so duplicate names resolve to whichever the
                // server lists first.
                FileList result = drive.files().list()
                        .setQ("mimeType='application/vnd.google-apps.folder' and trashed=false")
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();

                for (int i = 0; i < result.getFiles().size(); i++) {
                    File file = result.getFiles().get(i);
                    System.out.printf("Found file: %s (%s)\n",
                            file.getName(), file.getId());

                    // Files without a name are skipped; matching is exact and case-sensitive.
                    if (file.getName() != null) {
                        if (file.getName().equals(folderName)) {
                            return file.getId();
                        }
                    }
                }

                pageToken = result.getNextPageToken();
            } catch (IOException e) {
                // Either failure ends the search at once and reports not found, which leads the
                // caller to create a new folder.
                e.printStackTrace();
                Log.e("DriveRestHelper", "searchFolderOnDrive: " + e.toString());
                break;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DriveRestHelper", "searchFolderOnDrive: " + e.toString());
                break;
            }

        } while (pageToken != null);

        return returnValue;
    }


    //////// file upload start ///////////////////////////////////////////////////////////////////
    private void uploadFileFromPath(String pathOfFile, String parentFolderId) {
        // Resolves a relative path against the working directory before the upload.
        java.io.File file = new java.io.File(pathOfFile);
        String absolutePath = file.getAbsolutePath();
        uploadFile2(absolutePath, parentFolderId);
    }


    private void uploadFile2(String pathOfFile, String parentFolderId) {
        Log.d("DriveRestHelper", "pathOfFile: " + pathOfFile + " parentFolderId: " + parentFolderId);
        try {
            File fileMetadata = new File();
            java.io.File file = new java.io.File(pathOfFile);
            String fileName = file.getName();

            fileMetadata.setName(fileName);
            java.io.File filePath = new java.io.File(pathOfFile);

            fileMetadata.setParents(Collections.singletonList(parentFolderId));

            // The content is always sent as application/zip, whatever the file holds.
            FileContent mediaContent = new FileContent("application/zip", filePath);

            File uploadedZip = drive.files().create(fileMetadata, mediaContent)
                    .setFields("id")
                    .execute();
            System.out.println("File ID: " + uploadedZip.getId());


            Log.e("DriveRestHelper", "Successfully uploaded zip file using v3 drive api: inside uploadFile():- fileId=" + uploadedZip.getId());

            // Reached only after create returned, so the stored time marks the last successful
            // upload; any exception skips it.
            long currentTime = System.currentTimeMillis();
            PreferenceStore.putLong(LmdApplication.getContext(), "LAST_CLOUD_BACKUP_TIME_STAMP", currentTime);

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DriveRestHelper", "searchFolderOnDrive: " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DriveRestHelper", "searchFolderOnDrive: " + e.toString());
        }

    }
    //////////// file upload end //////////////////////////////////////////////////////////


    public void saveAutoBackupZipOnDrive2(String zipFilePath) {


        // A null path returns before any Drive call.
        if (zipFilePath == null) {
            Log.d("DriveRestHelper", "Inside: saveAutoBackupZipOnDrive. File Path is NULL. Aborting operation");
            return;
        }

        Log.d("DriveRestHelper", "Inside: saveAutoBackupZipOnDrive. File Path is:" + zipFilePath);

        if (drive != null) {
            String appFolderId = null;

            String appFolderName = FileStorage.getAppFolderName();

            appFolderId = searchFolderOnDrive(appFolderName);
            Log.d("DriveRestHelper", "File id for folder " + appFolderName + " is: " + appFolderId);

            String backupFolderName = FileStorage.getAutoBackupFolderName();


            if (appFolderId != null) {
                //we will use appfolder id as parent folder id
                String backupFolderId = null;

                // The backup folder is looked up by name anywhere on Drive, not only under the app
                // folder, so a same-named folder elsewhere is reused.
                backupFolderId = searchFolderOnDrive(backupFolderName);

                if (backupFolderId == null) {
                    backupFolderId = createFolder(FileStorage.getAutoBackupFolderName(), appFolderId);
                }

                uploadFileFromPath(zipFilePath, backupFolderId);

            } else {
                // appFolderId is null here, so the app folder is made with no parent; a failed
                // create leaves it null and nothing is uploaded.
                appFolderId = createFolder(appFolderName, appFolderId);

                if (appFolderId != null) {
                    // getInstance returns this same object, since the constructor is private and
                    // an instance already exists, so these calls act on the current drive client.
                    DriveRestHelper driveHelper = DriveRestHelper.getInstance(context);

                    String backupFolderId = driveHelper.searchFolderOnDrive(FileStorage.getAutoBackupFolderName());
                    if (backupFolderId == null) {
                        backupFolderId = driveHelper.createFolder(FileStorage.getAutoBackupFolderName(), appFolderId);
                    }

                    uploadFileFromPath(zipFilePath, backupFolderId);
                }
            }
        } else {
            // Reached when the constructor found no signed-in account holding the drive.file
            // scope.
            Log.e("DriveRestHelper", "inside saveAutoBackupZipOnDrive(): driveService is NULL ");
        }
    }

}
