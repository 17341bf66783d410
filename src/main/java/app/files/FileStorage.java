/*
 * Resolves the app's storage folders once, at class load, then creates them on demand and copies
 * files into and out of them for backup, print and restore. The static block picks a storage root
 * from the mount state and the SDK level, and the ensure methods create each folder beneath
 * ensureAppFolder under that root. Backups start from createDataFileMap or createDataFileMapAt,
 * which map fixed keys to ProgressListener entries for each JSON file (plus a zip entry in the
 * first case), and resetDataFileMap zeroes their progress for reuse. Copies run either
 * synchronously through copyFile or on a new thread through copyFileAsync and copyUriToFileAsync,
 * whose listeners are called back on the main looper.
 */
package app.files;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortetra.kshitij.application.LmdApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.casedetails.DateFormats;

import app.listener.ProgressListener;

public class FileStorage {
    /**
     * Initialised before the static block in textual order, so it is already set when
     * ensureAppFolder logs. CopyTask and CopyNotifier read the same tag through getTag.
     */
    private static final String TAG = getTag();
    /**
     * Each of the three root fields ends with File.separator, so a folder name can be appended
     * directly, while the derived folder paths below do not end with one.
     */
    private static final String internalFilesRoot;
    private static final String externalStorageRoot;
    private static final String appExternalFilesRoot;
    private static final String storageRoot;
    private static final String appFolderPath;
    private static final String backupFolderPath;
    private static final String printFolderPath;
    private static final String restoreFolderPath;
    private static final String tempFolderPath;

    static {
        // Runs at the first use of the class, so LmdApplication.getContext() must already return a
        // context by then or class initialisation fails.
        String root = LmdApplication.getContext().getFilesDir().getAbsolutePath();
        internalFilesRoot = root.endsWith(File.separator) ? LmdApplication.getContext().getFilesDir().getAbsolutePath() : LmdApplication.getContext().getFilesDir().getAbsolutePath() + File.separator;
        externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath().endsWith(File.separator) ? Environment.getExternalStorageDirectory().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        // getExternalFilesDir can return null when external storage is unavailable, and the
        // app-specific root then falls back to the internal files root.
        File externalFilesDir = LmdApplication.getContext().getExternalFilesDir("");
        appExternalFilesRoot = externalFilesDir == null ? internalFilesRoot : externalFilesDir.getAbsolutePath().endsWith(File.separator) ? externalFilesDir.getAbsolutePath() : externalFilesDir.getAbsolutePath() + File.separator;
        // Choice of root: mounted external storage on Android Q or later gives the app-specific
        // external directory; mounted storage below Q gives the shared external storage root;
        // unmounted storage gives internal storage. For example, on Q with storage mounted,
        // backups land in <app external files>/<app folder>/Backup.
        storageRoot = isExternalStorageMounted() ?
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? appExternalFilesRoot :
                        externalStorageRoot :
                internalFilesRoot;
        // All folder paths share storageRoot plus getAppFolderName. That is why ensureBackupFolder
        // and the other ensure methods can create a directory by a different route and still
        // return these precomputed strings.
        appFolderPath = storageRoot + getAppFolderName();
        backupFolderPath = storageRoot + getAppFolderName() + File.separator + "Backup";
        printFolderPath = storageRoot + getAppFolderName() + File.separator + "Print";
        restoreFolderPath = storageRoot + getAppFolderName() + File.separator + "Restore";
        tempFolderPath = storageRoot + getAppFolderName() + File.separator + "temp";
    }

    /**
     * Package-visible so that CopyTask and CopyNotifier log under the same tag as this class.
     */
    static String getTag() {
        return "r7." + "b";
    }

    /**
     * Overwrites dst if it exists, since FileOutputStream opens it with truncation, and an empty
     * src yields an empty dst. Any IOException propagates, and the caller decides whether to
     * delete dst.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        // The nested try/finally blocks close out before in, and they still close in when opening
        // dst fails.
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop. Each pass writes only the
                // len bytes read, so a short final chunk, such as 300 of 1024 bytes, is copied
                // exactly.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Starts a new thread with a CopyTask on every call. The Handler is bound to the main looper
     * whatever the calling thread, so CopyNotifier invokes the listener on the main thread.
     * CopyTask deletes the destination on IOException, so a failed copy reports null.
     */
    public static void copyFileAsync(File fileCopied, File fileToCopyTo, FileCopyListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new CopyTask(fileCopied, fileToCopyTo, handler, listener));
        thread.start();
    }

    /**
     * Copies the content behind the URI into Restore/<millis>/<millis>.zip on a new thread. The
     * listener gets that path on the main thread, or null when the copy failed.
     */
    public static void copyUriToFileAsync(Context context,Uri uri, FileCopyListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                /** Create new folder and new file inside it **/
                long currentTimeMillis = System.currentTimeMillis();
                // ensureRestoreFolder first creates Restore beneath the app folder, and mkdirs
                // then adds the timestamp folder.
                File newFolder = new File(ensureRestoreFolder() + File.separator + currentTimeMillis);
                newFolder.mkdirs();
                File newFile = new File(newFolder,currentTimeMillis + ".zip");

                Log.v(getTag(),"Copying file from URI on thread: " + Thread.currentThread().getName());
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = new BufferedInputStream(context.getContentResolver().openInputStream(uri));
                    // Opened with append set to false, so any existing file at this path is
                    // truncated.
                    out = new BufferedOutputStream(new FileOutputStream(newFile,false));

                    byte[] buffer = new byte[1024];
                    int read = in.read(buffer);
                    // Loops until read returns -1, and the buffered streams reduce the number of
                    // underlying reads and writes.
                    while (read != -1) {
                        out.write(buffer, 0, read);
                        read = in.read(buffer);
                    }
                    Log.e(getTag(),"Successfully copied ZIP file from uri to local app folder");
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deleting the partial file is what makes the listener receive null, because
                    // the callback reports the path only when the file exists.
                    newFile.delete();
                } finally {
                    // Closing out flushes the bytes still held in the BufferedOutputStream, so the
                    // file is complete only after this block. Close failures are printed and are
                    // not reported to the listener.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Posted only after both streams are closed, so the main-thread listener sees the
                // final file contents.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(getTag(),"File copied from URI. Calling listener on thread: " + Thread.currentThread().getName());
                        if (listener != null) {
                            listener.onFileCopied(newFile.exists() ? newFile.getAbsolutePath() : null);
                        }
                    }
                });
            }
        });
        thread.start();
    }


    /**
     * Builds the folder Backup/<base name>/<data folder name> and creates an empty file for each
     * of the ten JSON names. Each file gets a fixed key mapped to a ProgressListener that receives
     * the file name, absolute path, extension, folder path and folder name. The map comes back
     * empty when the data folder already exists, because mkdirs then returns false.
     */
    public static HashMap<String, ProgressListener> createDataFileMap(long backupTimeInMillis) {
        HashMap<String, ProgressListener> fileMap = new HashMap<>();
        String backupFilesFolderPath = ensureBackupFileFolder();
        String dataFolderName = getDataFolderName();
        // Any exception, such as an IOException from createNewFile, stops further entries, and the
        // partly filled map is returned.
        try {
            File backupFileParentFolderPath = new File(backupFilesFolderPath);
            File backupFileFolder = new File(backupFileParentFolderPath, dataFolderName);
            if (backupFileFolder.mkdirs()) {
                File pCasesFileName = new File(backupFileFolder, DataFileNames.getCasesFileName());
                // createNewFile returns false for a file that already exists, and that file's
                // entry is then left out of the map.
                if (pCasesFileName.createNewFile()) {
                    fileMap.put("all_cases_file_dto", new ProgressListener(DataFileNames.getCasesFileName(),
                            pCasesFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pNotesFileName = new File(backupFileFolder, DataFileNames.getNotesFileName());
                if (pNotesFileName.createNewFile()) {
                    fileMap.put("all_notes_file_dto", new ProgressListener(DataFileNames.getNotesFileName(),
                            pNotesFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pCourtsFileName = new File(backupFileFolder, DataFileNames.getCourtsFileName());
                if (pCourtsFileName.createNewFile()) {
                    fileMap.put("all_courts_file_dto", new ProgressListener(DataFileNames.getCourtsFileName(),
                            pCourtsFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pCaseTypesFileName = new File(backupFileFolder, DataFileNames.getCaseTypesFileName());
                if (pCaseTypesFileName.createNewFile()) {
                    fileMap.put("all_casetypes_file_dto", new ProgressListener(DataFileNames.getCaseTypesFileName(),
                            pCaseTypesFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pStagesFileName = new File(backupFileFolder, DataFileNames.getStagesFileName());
                if (pStagesFileName.createNewFile()) {
                    fileMap.put("all_stages_file_dto", new ProgressListener(DataFileNames.getStagesFileName(),
                            pStagesFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pTotalFeeFileName = new File(backupFileFolder, DataFileNames.getTotalFeeFileName());
                if (pTotalFeeFileName.createNewFile()) {
                    fileMap.put("all_total_fee_file_dto", new ProgressListener(DataFileNames.getTotalFeeFileName(),
                            pTotalFeeFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pInstallmentsFileName = new File(backupFileFolder, DataFileNames.getInstallmentsFileName());
                if (pInstallmentsFileName.createNewFile()) {
                    fileMap.put("all_installments_file_dto", new ProgressListener(DataFileNames.getInstallmentsFileName(),
                            pInstallmentsFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pContactsForCaseFileName = new File(backupFileFolder, DataFileNames.getContactsForCaseFileName());
                if (pContactsForCaseFileName.createNewFile()) {
                    // This key does not follow the file name's word order, but it matches the key
                    // createDataFileMapAt uses, so both maps can be read with the same keys.
                    fileMap.put("all_case_for_contact_file_dto", new ProgressListener(DataFileNames.getContactsForCaseFileName(),
                            pContactsForCaseFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pContactsFileName = new File(backupFileFolder, DataFileNames.getContactsFileName());
                if (pContactsFileName.createNewFile()) {
                    fileMap.put("all_contacts_file_dto", new ProgressListener(DataFileNames.getContactsFileName(),
                            pContactsFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                File pCaseCommonDataFileName = new File(backupFileFolder, DataFileNames.getCaseCommonDataFileName());
                if (pCaseCommonDataFileName.createNewFile()) {
                    fileMap.put("all_case_common_data_file_dto", new ProgressListener(DataFileNames.getCaseCommonDataFileName(),
                            pCaseCommonDataFileName.getAbsolutePath(),
                            ".json",
                            backupFileFolder.getAbsolutePath(),
                            backupFileFolder.getName()));
                }
                // The zip entry is added unconditionally, but the zip file itself is not created
                // here. Its name comes from the current time, read once so that both
                // createZipFileName calls yield the same name.
                long newBackupTimeInMillis = System.currentTimeMillis();
                File zipFile = new File(backupFileFolder, createZipFileName(newBackupTimeInMillis));
                fileMap.put("zip_file_dto", new ProgressListener(createZipFileName(newBackupTimeInMillis),
                        zipFile.getAbsolutePath(),
                        ".zip",
                        backupFileFolder.getAbsolutePath(),
                        backupFileFolder.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileMap;
    }

    /**
     * Maps the same ten keys to the same file names inside the given folder, without creating
     * files or checking that they exist, and adds no zip entry. A null path makes the File
     * constructor throw, which is caught and leaves an empty map.
     */
    public static HashMap<String, ProgressListener> createDataFileMapAt(String selectedTemporaryDirectory) {
        HashMap<String, ProgressListener> fileMap = new HashMap<>();
        try {
            File backupFileFolder = new File(selectedTemporaryDirectory);

            File pCasesFileName = new File(backupFileFolder, DataFileNames.getCasesFileName());
            fileMap.put("all_cases_file_dto", new ProgressListener(DataFileNames.getCasesFileName(),
                    pCasesFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pNotesFileName = new File(backupFileFolder, DataFileNames.getNotesFileName());
            fileMap.put("all_notes_file_dto", new ProgressListener(DataFileNames.getNotesFileName(),
                    pNotesFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pCourtsFileName = new File(backupFileFolder, DataFileNames.getCourtsFileName());
            fileMap.put("all_courts_file_dto", new ProgressListener(DataFileNames.getCourtsFileName(),
                    pCourtsFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pCaseTypesFileName = new File(backupFileFolder, DataFileNames.getCaseTypesFileName());
            fileMap.put("all_casetypes_file_dto", new ProgressListener(DataFileNames.getCaseTypesFileName(),
                    pCaseTypesFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pStagesFileName = new File(backupFileFolder, DataFileNames.getStagesFileName());
            fileMap.put("all_stages_file_dto", new ProgressListener(DataFileNames.getStagesFileName(),
                    pStagesFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pTotalFeeFileName = new File(backupFileFolder, DataFileNames.getTotalFeeFileName());
            fileMap.put("all_total_fee_file_dto", new ProgressListener(DataFileNames.getTotalFeeFileName(),
                    pTotalFeeFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pInstallmentsFileName = new File(backupFileFolder, DataFileNames.getInstallmentsFileName());
            fileMap.put("all_installments_file_dto", new ProgressListener(DataFileNames.getInstallmentsFileName(),
                    pInstallmentsFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pContactsForCaseFileName = new File(backupFileFolder, DataFileNames.getContactsForCaseFileName());
            fileMap.put("all_case_for_contact_file_dto", new ProgressListener(DataFileNames.getContactsForCaseFileName(),
                    pContactsForCaseFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pContactsFileName = new File(backupFileFolder, DataFileNames.getContactsFileName());
            fileMap.put("all_contacts_file_dto", new ProgressListener(DataFileNames.getContactsFileName(),
                    pContactsFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));
            File pCaseCommonDataFileName = new File(backupFileFolder, DataFileNames.getCaseCommonDataFileName());
            fileMap.put("all_case_common_data_file_dto", new ProgressListener(DataFileNames.getCaseCommonDataFileName(),
                    pCaseCommonDataFileName.getAbsolutePath(),
                    ".json",
                    backupFileFolder.getAbsolutePath(),
                    backupFileFolder.getName()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileMap;
    }

    public static String getAppFolderName() {
        return "LawyersMobileDiary";
    }

    /**
     * Creates the app folder with any missing parents and returns its path, which has no trailing
     * separator.
     */
    public static String ensureAppFolder() {
        File file = new File(appFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.v(TAG, "APP_FOLDER_PATH: " + appFolderPath);
        return appFolderPath;
    }

    public static String getAutoBackupFolderName() {
        return "AutoBackup";
    }

    /**
     * Creates Backup under the folder that ensureAppFolder returns, then hands back
     * backupFolderPath, which names the same directory as computed at class load.
     */
    public static String ensureBackupFolder() {
        File folder = new File(ensureAppFolder(),"Backup");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return backupFolderPath;
    }

    /**
     * Produces "LMD Backup File", two spaces, the time as dd MMM yyyy HH-mm-ss, then .zip. The
     * time uses hyphens as separators, and the month abbreviation follows the default locale.
     */
    public static String createZipFileName(long backupTimeInMillis) {
        return "LMD Backup File" + "  " + new SimpleDateFormat("dd MMM yyyy HH-mm-ss",Locale.getDefault()).format(new Date(backupTimeInMillis)) + ".zip";
    }

    /**
     * Concatenates the two DateFormats values with no separator, and ensureBackupFileFolder uses
     * the result as the folder name beneath Backup.
     */
    public static String getBackupFileBaseName() {
        return DateFormats.currentMonth() + DateFormats.currentYear();
    }

    /**
     * Builds on ensureBackupFolder, so the app folder and Backup are created before this
     * subfolder.
     */
    public static String ensureBackupFileFolder() {
        String backupFileFolderPath = ensureBackupFolder() + File.separator + getBackupFileBaseName();
        File backupFileFolder = new File(backupFileFolderPath);
        if (!backupFileFolder.exists()) {
            backupFileFolder.mkdirs();
        }
        return backupFileFolderPath;
    }
    public static String getPrintFileBaseName() {
        return DateFormats.currentMonth() + DateFormats.currentYear();
    }

    /**
     * Mirrors ensureBackupFileFolder for printing: it creates Print/<print base name> if it is
     * missing and returns that path.
     */
    public static String ensurePrintFileFolder() {
        String printFileFolderPath = ensurePrintFolder() + File.separator + getPrintFileBaseName();
        File printFileFolder = new File(printFileFolderPath);
        if (!printFileFolder.exists()) {
            printFileFolder.mkdirs();
        }
        return printFileFolderPath;
    }

    /**
     * Spaces in the formatted value become underscores, so the folder name that createDataFileMap
     * uses contains none.
     */
    public static String getDataFolderName() {
        return DateFormats.formatDateTime(0L).replace(" ", "_");
    }

    /**
     * The name is formatted from the current clock time through Calendar, with one space after the
     * prefix and no extension.
     */
    public static String createPrintFileName(long backupTimeInMillis) {
        return "LMD Print File" + " " + new SimpleDateFormat("dd MMM yyyy HH-mm-ss",Locale.getDefault()).format(Calendar.getInstance(Locale.getDefault()).getTime());
    }

    /**
     * Creates Print under the app folder and returns printFolderPath, which names the same
     * directory.
     */
    public static String ensurePrintFolder() {
        File folder = new File(ensureAppFolder(),"Print");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return printFolderPath;
    }


    /**
     * copyUriToFileAsync calls this on its worker thread before it makes each timestamp folder.
     */
    public static String ensureRestoreFolder() {
        File folder = new File(ensureAppFolder(),"Restore");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return restoreFolderPath;
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only mounted storage returns false, and the static block
     * then falls back to internal storage.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Sets progress and max to 0 for every entry, so a map from createDataFileMap or
     * createDataFileMapAt can be reused. A null map is ignored.
     */
    public static void resetDataFileMap(HashMap<String, ProgressListener> dataFileMap) {
        if (dataFileMap != null) {
            Set<Map.Entry<String, ProgressListener>> entries = dataFileMap.entrySet();
            for (Map.Entry<String, ProgressListener> entry : entries) {
                entry.getValue().setProgress(0L);
                entry.getValue().setMax(0L);
            }
        }
    }

    /**
     * Receives the copied file's absolute path, or null when that file does not exist after the
     * copy. Both async copy methods call it on the main thread.
     */
    public interface FileCopyListener {
        void onFileCopied(String fileCopiedPath);
    }

}
