/*
 * Restores one database table from a JSON backup file that holds a single array of objects.
 * restoreFromFile opens the file through a progress-reporting stream, and readFromStream wraps
 * that stream in a Gson JsonReader. readEntities then walks the array, asking the subclass to
 * parse each element with readEntity. It calls insertBatch whenever getBatchSize rows have built
 * up, and once more for any remainder. Subclasses share the database instance fetched in the
 * constructor.
 */
package app.restore;

import android.util.Log;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import app.backup.progress.ProgressInputStream;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRestoreHelper {
    /**
     * Resolved once, when the class is loaded: 3 if the enable_testing string resource equals
     * "true" ignoring case, otherwise 100.
     */
    public static final int BATCH_SIZE = LmdApplication.getContext()
            .getString(R.string.enable_testing)
            .equalsIgnoreCase("true") ? 3 : 100;
    protected LmdDatabase database;
    private String filePath;
    private ProgressListener listener;

    public BaseRestoreHelper(String filePath, ProgressListener listener) {
        this.filePath = filePath;
        this.listener = listener;
        database = LmdDatabase.getInstance(LmdApplication.getContext());
    }

    protected abstract int getBatchSize();

    protected abstract <T> void insertBatch(List<T> allEntities);

    protected abstract <T> T readEntity(JsonReader reader) throws IOException;

    /**
     * Rows are written during reading, not afterwards. insertBatch must empty the list, as every
     * shown subclass does; otherwise each later element would insert the whole list again. With a
     * batch size of 10 and 25 elements, inserts run after the 10th and 20th elements and a final
     * one for 5, so loopCount ends at 3. An exception from readEntity stops the loop, but batches
     * already inserted stay written.
     */
    protected <T> List<T> readEntities(JsonReader reader) throws IOException {
        List<T> entityList = new ArrayList<>();
        int loopCount = 0;
        reader.beginArray();
        while (reader.hasNext()) {
            T entity = readEntity(reader);
            entityList.add(entity);
            if (entityList.size() >= getBatchSize()) {
                loopCount++;
                Log.d("BaseRestoreHelper", "Inserting records into Fee Installment table." + " loop count =" + loopCount + "List size=" + entityList.size());
                insertBatch(entityList);
            }
        }
        if (entityList.size() > 0) {
            loopCount++;
            Log.d("BaseRestoreHelper", "Inserting remaining last few records into Fee Installment table." + " loop count =" + loopCount + "List size=" + entityList.size());
            insertBatch(entityList);
        }
        reader.endArray();
        reader.close();
        // Because insertBatch clears the list, the shown subclasses leave it empty by this point.
        return entityList;
    }

    /**
     * Returns null instead of throwing when parsing or inserting fails; the exception is only
     * printed.
     */
    protected <T> List<Object> readFromStream(InputStream inputStream) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        try {
            return readEntities(reader);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
        return null;
    }

    /**
     * A missing file, malformed JSON or insert error is printed and swallowed, so the caller gets
     * no sign that the restore failed.
     */
    public <T> void restoreFromFile(T allEntities) {
        File backupFile = new File(filePath);
        InputStream inputStream = null;
        try {
            inputStream = ProgressInputStream.wrap(new FileInputStream(backupFile), backupFile.length(), listener);
            readFromStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
