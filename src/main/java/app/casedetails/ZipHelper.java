/*
 * Writes a list of files into a zip archive and extracts a zip archive into a directory, streaming
 * each entry through a byte buffer. Zipping reports progress to an optional ProgressListener on
 * every buffer and also posts ProgressEvents on the default EventBus at most every 300 ms.
 * Unzipping posts one event before and one after each file. Errors are logged and swallowed, so a
 * failure shows only in the logs and as a missing completion event.
 */
package app.casedetails;

import android.util.Log;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.events.ProgressEvent;
import org.greenrobot.eventbus.EventBus;
import app.listener.ProgressListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipHelper
{
    /**
     * Read once at class load from a string resource: 64 bytes when it equals "true" ignoring
     * case, otherwise 1024. The application context must therefore be available when the class
     * first loads.
     */
    private static final int bufferSize = LmdApplication.getContext().getString(R.string.enable_testing).equalsIgnoreCase("true") ? 64 : 1024;

    /**
     * Sums File.length for each path; a missing file has length 0, so it adds nothing instead of
     * failing.
     */
    private static Long getTotalFilesSize(List<String> files)
    {
        Long zipFileSizeBeforeCompress = 0L;
        try
        {
            for (String filePath : files)
            {
                Log.e("ZipManager", "getTotalFilesSizeForZip: SIZE FOR FILE " + filePath + " =  " + zipFileSizeBeforeCompress);
                File file = new File(filePath);
                zipFileSizeBeforeCompress += file.length();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("ZipManager", "getTotalFilesSizeForZip: ZIP FILE TOTAL BYTES BEFORE COMPRESS= " + zipFileSizeBeforeCompress);
        return zipFileSizeBeforeCompress;
    }


    public static void unzipFiles(String filePath, String outPutParentDirectory)
    {
        try
        {
            // Creates the output directory and any missing parents first.
            File parentDir = new File(outPutParentDirectory);
            if (!parentDir.isDirectory())
            {
                parentDir.mkdirs();
            }

            File outputBaseDir = new File(outPutParentDirectory + File.separator);
            FileOutputStream fileOutputStream;
            ZipEntry fileEntry;
            ZipInputStream zipFile = new ZipInputStream(new FileInputStream(filePath));
            try
            {
                // any failure stops extracting the remaining entries
                try
                {
                    while ((fileEntry = zipFile.getNextEntry()) != null)
                    {
                        String fileName = fileEntry.getName();
                        String outputPath = outPutParentDirectory + File.separator + fileName;
                        // Canonical paths are compared, so an entry named like "../x", or one that
                        // resolves through a symlink to a place outside the output directory, is
                        // skipped instead of written.
                        if (!isInsideDirectory(outputBaseDir, new File(outputPath)))
                        {
                            Log.e("ZipManager", "unzipFiles: skipping entry outside output directory: " + fileName);
                            zipFile.closeEntry();
                            continue;
                        }
                        // Directory entries only create folders. A file entry whose parent folder
                        // had no earlier directory entry cannot be opened, and that failure ends
                        // extraction through the catch below.
                        if (fileEntry.isDirectory())
                        {
                            File file = new File(outputPath);
                            if (!file.isDirectory())
                            {
                                file.mkdirs();
                            }
                            continue;
                        }
                        // With append set to false, an existing file at that path is truncated, so
                        // extraction overwrites its earlier content.
                        boolean append = false;
                        fileOutputStream = new FileOutputStream(outputPath, append);
                        // Copy the decompressed file to the output path
                        try
                        {
                            // Both events report multiplier as the total and as the amount done,
                            // so they carry no byte progress; the last argument is 2 before
                            // copying and 3 after.
                            EventBus.getDefault().post(new ProgressEvent("TYPE_EXTRACTING_ZIP_FILE", LmdApplication.getContext().getResources().getString(R.string.unzipping_file), LmdApplication.getContext().getResources().getString(R.string.unzipping_file_please_wait), null, multiplier, multiplier, 2));
                            byte[] byteArray = new byte[bufferSize];
                            int count = 0, bytesRead;
                            // Reads at most bufferSize bytes per call; on a ZipInputStream, -1
                            // marks the end of the current entry, not of the whole archive.
                            while ((bytesRead = zipFile.read(byteArray, 0, bufferSize)) != -1)
                            {
                                fileOutputStream.write(byteArray, 0, bytesRead);
                                Log.e("ZipManager", "unzipFiles: BYTE COUNT=" + count);
                                count++;
                            }
                            EventBus.getDefault().post(new ProgressEvent("TYPE_EXTRACTING_ZIP_FILE", LmdApplication.getContext().getResources().getString(R.string.unzipping_file_successfully), LmdApplication.getContext().getResources().getString(R.string.file_content_has_been_extracted), null, multiplier, multiplier, 3));
                        } finally
                        {
                            fileOutputStream.close();
                        }
                        zipFile.closeEntry();
                    }
                } catch (Exception e)
                {
                    Log.e("ZipManager", "unzip Files: " + e.getMessage());
                    e.printStackTrace();
                }
            } finally
            {
                // closeEntry and close run in nested finally blocks, so the stream is closed even
                // if closing the entry throws.
                try
                {
                    zipFile.closeEntry();
                } finally
                {
                    zipFile.close();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            Log.e("ZipManager", "unzipFiles: " + e.getMessage());
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e("ZipManager", "unzipFiles: exception occured new: " + e.getMessage());
        }
    }




    /**
     * Accepts the base directory itself or any path beneath it; the trailing separator in prefix
     * stops a sibling such as "/out2/a" from matching the base "/out".
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException
    {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    @SuppressWarnings("WeakerAccess")
    public static void zipFiles(List<String> filesToZip, String zipFileName, ProgressListener listener)
    {
        // Null or empty input returns before the zip file is created, so no empty archive is
        // written.
        if (filesToZip == null || filesToZip.size() <= 0)
        {
            return;
        }

        int bytesRead;
        BufferedInputStream bis = null;
        ZipOutputStream zos = null;
        String entryName = null;
        String currentFile;
        try
        {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
            // The total is measured before writing so the listener and the events can report a
            // fraction; it counts uncompressed bytes, matching totalReadInZip.
            Long szTotalBytes = getTotalFilesSize(filesToZip);
            long totalReadInZip = 0;
            if (listener != null)
            {
                listener.onTotalBytes(szTotalBytes);
            }
            // Limits EventBus posts to one per 300 ms, while the listener still receives every
            // buffer.
            long nextMilliesTimeStamp = System.currentTimeMillis() + 300; // update every 300th milliseconds
            for (String file : filesToZip)
            {
                currentFile = file;
                // If a file cannot be opened, the FileNotFoundException ends the loop; entries
                // already written stay in the archive, which the finally block still closes.
                FileInputStream fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis, bufferSize);
                try
                {
                    // Entries are named by the last path segment only. Two inputs with the same
                    // file name in different folders make putNextEntry throw a duplicate-entry
                    // ZipException, which the generic catch logs, and the remaining files are not
                    // written.
                    entryName = currentFile.substring(currentFile.lastIndexOf(File.separator) + 1);
                    ZipEntry entry = new ZipEntry(entryName);
                    zos.putNextEntry(entry);
                    byte[] byteArray = new byte[bufferSize];
                    long progressSoFar = 0;
                    while ((bytesRead = bis.read(byteArray, 0, bufferSize)) != -1)
                    {
                        zos.write(byteArray, 0, bytesRead);
                        progressSoFar += bytesRead;
                        totalReadInZip += bytesRead;

                        Log.e("ZipManager", "TOTAL======" + szTotalBytes + "    progressSoFar======" + progressSoFar);
                        if (listener != null)
                            listener.onProgress(totalReadInZip);
                        if (System.currentTimeMillis() > nextMilliesTimeStamp)
                        {
                            nextMilliesTimeStamp = System.currentTimeMillis() + 300;
                            EventBus.getDefault().post(new ProgressEvent("TYPE_WRITING_ZIP_FILE", LmdApplication.getContext().getResources().getString(R.string.zipping_files), LmdApplication.getContext().getResources().getString(R.string.zipping_file_please_wait), null, szTotalBytes, totalReadInZip, 2));
                        }
                    }
                } finally
                {
                    bis.close();
                }
            }
            // The final event reports 100 of 100 with code 3; it is posted only after every file
            // has been written.
            EventBus.getDefault().post(new ProgressEvent("TYPE_WRITING_ZIP_FILE", LmdApplication.getContext().getResources().getString(R.string.zipping_files), LmdApplication.getContext().getResources().getString(R.string.zipping_file_please_wait), null, multiplier, multiplier, 3));
            // zip archive created successfully
        } catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
            Log.e("ZipManager", "File was not found." + ex.getMessage());
        } catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("ZipManager", ex.getMessage());
        } finally
        {
            // Closing zos also closes the wrapped buffered and file streams and writes the
            // archive's central directory; without it the archive cannot be read.
            try
            {
                if (zos != null)
                    zos.close();
            } catch (Exception exx)
            {
                exx.printStackTrace();
            }
        }
    }

    /**
     * A fixed value posted as both the total and the amount done in the unzip events and in the
     * final zip event.
     */
    private static final int multiplier = 100;
}
