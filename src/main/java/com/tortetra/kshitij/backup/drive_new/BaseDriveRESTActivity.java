/*
 * Signs the user into Google with the Drive file scope, builds a Drive client and a
 * DriveServiceHelper around it, and gives subclasses asynchronous folder search and creation, zip
 * upload and download, document picking and sign-out. signInToDrive either reuses the last
 * signed-in account or launches the sign-in screen with request code 1, whose result returns
 * through onActivityResult and onSignInResult. Both paths set driveService, then driveHelper, then
 * call onDriveReady; until then driveHelper is null and the guarded operations do nothing. Backup
 * folders are made by a chain of callbacks over four levels, the root and the ones the methods
 * call year, month and day, ending in onFolderReady with the new day folder.
 */
package com.tortetra.kshitij.backup.drive_new;

import app.drive.DriveServiceHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.tortetra.kshitij.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.backup2.BackupConfig;
import app.backup2.DriveCallback;
import search.FolderSearchCallback;

public abstract class BaseDriveRESTActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Package-visible flag; in the code shown it is only ever cleared, by queryFiles.
     */
    boolean loadInProgress;
    /**
     * Null until sign-in succeeds; set by initDriveService or by the fast path of signInToDrive.
     */
    private Drive driveService;
    /**
     * Null until createDriveHelper runs, and most operations below check it before doing anything.
     */
    private DriveServiceHelper driveHelper;

    /**
     * Resolves the account from the sign-in result intent. Success builds the Drive client;
     * failure logs and hands the original request code, result code and intent to the subclass
     * through onSignInFailed.
     */
    private void onSignInResult(final int requestCode, final int resultCode, Intent resultData) {
        final Task<GoogleSignInAccount> getAccountTask =
                GoogleSignIn.getSignedInAccountFromIntent(resultData);

        getAccountTask
                .addOnSuccessListener(
                        googleAccount -> initDriveService(getAccountTask, googleAccount))
                .addOnFailureListener(
                        exception ->onSignInFailed(requestCode, resultCode, resultData, exception));
    }

    /**
     * The account argument is not used; the helper wraps whatever driveService holds, so
     * driveService must be assigned before this call. onDriveReady runs synchronously right after.
     */
    private void createDriveHelper(GoogleSignInAccount googleAccount) {
        driveHelper = new DriveServiceHelper(driveService);
        onDriveReady();
    }
    /**
     * Runs for every successful createFolder: toast first, then the caller's callback if one was
     * given.
     */
    private void onFolderCreated(String folderName, DriveCallback callback, File file){
        showToast(getString(R.string.file_created, folderName));
        if (callback!= null){
            callback.onSuccess(file);
        }
    }
    private void onFolderCreateFailed(String folderName, DriveCallback callback, Exception exception){
        Log.e("BaseDriveRESTActivity", "Unable to create file/folder " + folderName, exception);
        // The folder name is appended directly after the localized error text.
        showToast(getString(R.string.file_create_error) + folderName);
        if (callback!= null){
            callback.onFailure(exception);
        }
    }
    /**
     * Builds the client from the signed-in account, limited to the DRIVE_FILE scope, with root URL
     * and application name taken from string resources.
     */
    private void initDriveService(Task<GoogleSignInAccount> getAccountTask, GoogleSignInAccount googleAccount){
        Log.d("BaseDriveRESTActivity", "Signed in as " + googleAccount.getEmail());
        // Use the authenticated account to sign in to the Drive service.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        this, Collections.singleton(Scopes.DRIVE_FILE));
        credential.setSelectedAccount(googleAccount.getAccount());

        driveService =
                new Drive.Builder(
                        AndroidHttp.newCompatibleTransport(),
                        new GsonFactory(),
                        credential)
                        .setRootUrl(getString(R.string.drive_root_url))
                        .setApplicationName(getString(R.string.app_name))
                        .build();

        // Safe to read the result here because this runs from the task's success listener, so the
        // task has already completed successfully.
        createDriveHelper(getAccountTask.getResult());

    }
    private void onSignInFailed(int requestCode, int resultCode, Intent resultData, Exception exception){
        Log.e("BaseDriveRESTActivity", "Google Sign-in failed.", exception);
        onSignInResultFailed(requestCode, resultCode, resultData);
    }
    /**
     * Notifies the callback before logging; a null callback just means the failure is only logged.
     */
    private static void notifyListingFailed(FolderSearchCallback callback, Exception exception){
        if (callback!= null){
            callback.onFailure(exception);
        }
        Log.e("BaseDriveRESTActivity", "Error retrieving files",exception);
    }

    protected void searchFiles(String pattern, FolderSearchCallback callback) {
        queryFiles(pattern, callback);
    }

    /**
     * Creates the app's root backup folder on the user's Google Drive.
     */
    protected void createBackupRootFolder() {
        // The root folder is created with a null parent id, and on success the chain continues
        // with ensureYearFolder, which searches before creating. A failure is only logged and the
        // chain stops there.
        if (driveHelper != null) {
            final String folderName =BackupConfig.getAppFolderName();
            createFolder(folderName, null, new DriveCallback() {
                @Override
                public void onSuccess(File file) {
                    Log.i("BaseDriveRESTActivity","Drive New Backup Folder Created Successfully. Title=" + file.getName());
                    ensureYearFolder(file);
                }
                @Override
                public void onFailure(Exception e) {
                    android.util.Log.e("BaseDriveRESTActivity","Error: Drive Folder Creation FAILED for folder: " + folderName, e);
                }
            });
        }
    }
    /**
     * Unlike the other levels, the day folder is never searched for: each call creates a new
     * folder under monthFolder and, on success, passes it to onFolderReady.
     */
    protected void createDayFolder(final File monthFolder) {
        if (driveHelper != null) {
            final String folderName = BackupConfig.getBackupDateSuffix();
            createFolder(folderName, monthFolder.getId(), new DriveCallback() {
                @Override
                public void onSuccess(File file) {

                    android.util.Log.e("BaseDriveRESTActivity","New folder on Google Drive created successfully. Title=" + folderName
                            + "   id=" + file.getId());
                    onFolderReady(file);
                }
                @Override
                public void onFailure(Exception e) {
                    android.util.Log.e("BaseDriveRESTActivity","Error: Drive Folder Creation FAILED for folder: " + folderName, e);
                }
            });
        }
    }



    /**
     * Listeners are registered with this activity, so if it stops before the task completes,
     * neither the toast nor the callback runs.
     */
    protected void createFolder(final String folderName, String rootFolder, DriveCallback callback) {
        if (driveHelper != null) {
            driveHelper.createFolderAsync(folderName,rootFolder)
                    .addOnSuccessListener(this, file-> onFolderCreated(folderName, callback,file))
                    .addOnFailureListener(this, e -> onFolderCreateFailed(folderName,callback,e));
        }
    }
    /**
     * Creates the year-level folder under rootFolder, then moves on to the month level via
     * ensureMonthFolder.
     */
    protected void createYearFolder(final File rootFolder) {
        if (driveHelper != null) {
            final String yearFolderName = BackupConfig.getBackupFolderName();
            createFolder(yearFolderName, rootFolder.getId(),
                    new DriveCallback() {
                        @Override
                        public void onSuccess(File file) {
                            android.util.Log.e("BaseDriveRESTActivity",yearFolderName + "  Folder Created Successfully.");
                            android.util.Log.e("BaseDriveRESTActivity","Creating Month backup folder");
                            ensureMonthFolder(file);
                        }
                        @Override
                        public void onFailure(Exception e) {
                            android.util.Log.e("BaseDriveRESTActivity","Error: Drive Folder Creation FAILED for folder: " + yearFolderName, e);
                        }
                    });
        }
    }
    /**
     * Creates the month-level folder under yearFolder and goes straight to creating the day folder
     * inside it.
     */
    protected void createMonthFolder(final File yearFolder) {
        if (driveHelper != null) {
            final String folderName = BackupConfig.getBackupFilePrefix();
            createFolder(folderName, yearFolder.getId(), new DriveCallback() {
                @Override
                public void onSuccess(File file) {
                    android.util.Log.e("BaseDriveRESTActivity","New folder on Google Drive created successfully. Title=" + file.getName());
                    createDayFolder(file);
                }
                @Override
                public void onFailure(Exception e) {
                    android.util.Log.e("BaseDriveRESTActivity","Error: Drive Folder Creation FAILED for folder: " + folderName, e);
                 }
            });
        }
    }
    /**
     * Returns null when fileId is null, so callers must check for null before attaching listeners.
     */
    protected Task<java.io.File> downloadDriveFile(final String fileId, java.io.File javaFile) {
        if(fileId != null){
            return driveHelper.downloadFileAsync(fileId,javaFile);
        }
        android.util.Log.e("BaseDriveRESTActivity","getFileNameFromFilePickerSAF: Could not find zip file to download.");
        return null;
    }

    /**
     * Entry point of the folder chain. Found continues at the year level; not found creates the
     * root, whose success also continues at the year level. On failure the chain stops after
     * logging.
     */
    protected void ensureBackupFolders() {
        // Check whether the app folder already exists
        searchFiles(BackupConfig.getAppFolderName(), new FolderSearchCallback() {
            @Override
            public void onFound(File appFolder) {
                ensureYearFolder(appFolder);
            }
            @Override
            public void onNotFound() {
                createBackupRootFolder();
            }
            @Override
            public void onFailure(Exception e) {
                android.util.Log.e("BaseDriveRESTActivity", e.toString());
            }
        });
    }

    /**
     * The search is by name only; rootFolder is used just as the parent when the folder has to be
     * created.
     */
    protected void ensureYearFolder(final File rootFolder) {
        searchFiles(BackupConfig.getBackupFolderName(), new FolderSearchCallback() {
            @Override
            public void onFound(File yearFolder) {
                ensureMonthFolder(yearFolder);
            }
            @Override
            public void onNotFound() {
                createYearFolder(rootFolder);
            }
            @Override
            public void onFailure(Exception e) {
                android.util.Log.e("BaseDriveRESTActivity", e.toString());
            }
        });
    }

    /**
     * A found month folder goes directly to createDayFolder, while a missing one is created under
     * yearFolder first.
     */
    protected void ensureMonthFolder(File yearFolder) {
        searchFiles(BackupConfig.getBackupFilePrefix(), new FolderSearchCallback() {
            @Override
            public void onFound(File monthFolder) {
                createDayFolder(monthFolder);
            }
            @Override
            public void onNotFound() {
                createMonthFolder(yearFolder);
            }
            @Override
            public void onFailure(Exception e) {
                android.util.Log.e("BaseDriveRESTActivity", e.toString());
            }
        });
    }



    /**
     * Called once the helper exists, after either sign-in path.
     */
    protected abstract void onDriveReady();
    protected abstract void onFolderReady(File file);
    /**
     * Called when sign-in returns a non-OK result or when resolving the account fails.
     */
    protected abstract void onSignInResultFailed(int requestCode, int resultCode, Intent resultData);

    /**
     * Receives (task, null) from the completion listener or (null, exception) from the failure
     * listener.
     */
    protected abstract void onSignOutComplete(Task<Void> task, Exception exception);
    /**
     * Opens a file picker using {@link DriveServiceHelper#createOpenDocumentIntent()}.
     */
    protected void openFilePicker() {
        // Request code 2 marks the picker result; onActivityResult in this class acts only on code
        // 1.
        if (driveHelper != null) {
            Log.d("BaseDriveRESTActivity", "Opening file picker.");

            Intent pickerIntent = driveHelper.createOpenDocumentIntent();

            // The result of the SAF UI
            startActivityForResult(pickerIntent, 2);
        }
    }

    /**
     * Open {@code document}
     * @param uri Uri to open
     */
    protected Task<androidx.core.util.Pair<String, String>> openDocument(Uri uri) {
        // Returns null when the helper is not ready, so callers must check before using the task.
        if (driveHelper != null) {
            Log.d("BaseDriveRESTActivity", "Opening " + uri.getPath());
           return driveHelper.getDisplayNameAsync(getContentResolver(),uri);
        }
        return null;
    }
     protected Task<File> getFileById(final String fileName) {
        return driveHelper.searchZipFileAsync(fileName);
    }
    /**
     * True only when a last signed-in account exists and its granted scopes include DRIVE_FILE,
     * the same test signInToDrive uses for its fast path.
     */
    protected boolean isSignedIntoDrive(){
        Set<Scope> requiredScopes = new HashSet<>();
        requiredScopes.add(new Scope(Scopes.DRIVE_FILE));
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(this);
        return googleAccount!=null && googleAccount.getGrantedScopes().containsAll(requiredScopes);
    }
    /**
     * Found and not-found results are delivered by the helper through the callback; only the
     * failure path is wired here. With no helper, the callback is never called at all.
     */
    protected void queryFiles(String fileName, FolderSearchCallback callback) {
        loadInProgress = false;
        if (driveHelper != null) {
            driveHelper.searchFolderAsync(fileName,callback)
                    .addOnFailureListener(this, e->notifyListingFailed(callback,e));
        }
    }


    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    /**
     * With an account that already has DRIVE_FILE, the client is built without any UI; otherwise
     * the sign-in screen is started and the rest happens in onActivityResult.
     */
    protected void signInToDrive() {
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (googleAccount!=null &&
        googleAccount.getGrantedScopes().containsAll(Collections.singleton(new Scope(Scopes.DRIVE_FILE)))
        ){
                // Use the authenticated account to sign in to the Drive service.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2( this,Collections.singleton(Scopes.DRIVE_FILE));
            credential.setSelectedAccount(googleAccount.getAccount());
            driveService =
                new Drive.Builder(
                     AndroidHttp.newCompatibleTransport(),
                        new GsonFactory(),
                        credential)
                        .setRootUrl(getString(R.string.drive_root_url))
                        .setApplicationName(getString(R.string.app_name))
                        .build();
            createDriveHelper(googleAccount);
            // By this point onDriveReady has already run, since createDriveHelper calls it
            // synchronously.
            Log.d("BaseDriveRESTActivity", "Already signed in, initializing client.");
        }
        else {
            Log.d("BaseDriveRESTActivity", "Requesting Google Sign-in");
            GoogleSignInClient client = GoogleSignIn.getClient(this,
                            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestScopes(new Scope(Scopes.DRIVE_FILE))
                                    .build());
            // Request code 1 is what onActivityResult checks to route the result to
            // onSignInResult.
            startActivityForResult(client.getSignInIntent(), 1);
        }
    }

    protected void signOutOfDrive() {
        GoogleSignInClient client = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope(Scopes.DRIVE_FILE))
                        .build());
        // A complete listener fires on failure as well as success, so a failed sign-out reaches
        // onSignOutComplete twice: once with the task and once with the exception.
        client.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.i("BaseDriveRESTActivity","Signed out from GOOGLE DRIVE account");
                onSignOutComplete(task, null);
            }
        }).addOnFailureListener(this, new OnFailureListener(){
            @Override
            public void onFailure(@NonNull Exception e) {
                onSignOutComplete(null, e);
            }
        });
    }
    /**
     * Returns null and logs when the helper is not ready; otherwise returns the helper's upload
     * task unchanged.
     */
    protected Task<String> uploadZipToDrive(String zipFileName, String parentId, String zipFileFullPath, File backupFile) {
        if(driveHelper != null){
            return driveHelper.uploadZipFileAsync(zipFileName,parentId,zipFileFullPath,backupFile);
        }
        android.util.Log.e("BaseDriveRESTActivity","uploadFileOnDrive: Can not upload zip file to drive.");
        return null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Only request code 1 is handled here. Any other code, including 2 from openFilePicker,
        // gets only the superclass call.
        switch (requestCode) {
            case 1:
                // Example: OK with data goes to onSignInResult, and a cancelled result goes
                // straight to onSignInResultFailed. OK with null data matches neither branch, so
                // nothing further is called.
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    onSignInResult( requestCode,  resultCode,  resultData);
                }
                else if(resultCode != Activity.RESULT_OK){
                    Log.e("BaseDriveRESTActivity", "Google Sign-in failed.");
                    onSignInResultFailed(requestCode, resultCode, resultData);
                }
                break;
        }
    }
}
