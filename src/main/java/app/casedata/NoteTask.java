/*
 * Runs one note operation per task, chosen by the type number; the static factories differ only in
 * which arguments they pass as null, so the type, not the factory, decides what runs. The
 * constructor takes the database from LmdApplication. doInBackground runs the DAO call off the
 * main thread and stores the outcome in result and notes. AsyncTask then runs onPostExecute on the
 * main thread, which hands both to the listener. A task object can be executed only once.
 */
package app.casedata;

import android.os.AsyncTask;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.List;

import app.court.model.CaseNote;

/**
 * One note operation per task: insert (1), load the notes of a case or of several cases (3),
 * save, updating the case's note or inserting it when there is none (5), delete the notes of a
 * case (7). The listener gets the row id or row count written (the case id for loads) and the
 * notes loaded.
 */
public class NoteTask extends AsyncTask<Void, Void, Void> {

    private final LmdDatabase database;
    private final int taskType;
    private final long caseId;
    private final CaseNote note;
    private final List<Long> caseIds;
    private final NoteListener listener;
    private long result;
    /**
     * Stays this empty list for every type but 3, so the listener is not handed null after a
     * write.
     */
    private List<CaseNote> notes = new ArrayList<>();

    private NoteTask(int taskType, long caseId, CaseNote note, List<Long> caseIds, NoteListener listener) {
        this.database = LmdApplication.getDatabase();
        this.taskType = taskType;
        this.caseId = caseId;
        this.note = note;
        this.caseIds = caseIds;
        this.listener = listener;
    }

    public static NoteTask create(int type, long caseId, CaseNote note, List<Long> caseIds, NoteListener listener) {
        return new NoteTask(type, caseId, note, caseIds, listener);
    }

    public static NoteTask createForNotes(int type, long caseId, List<Long> caseIds, NoteListener listener) {
        return new NoteTask(type, caseId, null, caseIds, listener);
    }

    public static NoteTask loadNotes(int type, long caseId, List<Long> caseIds, NoteListener listener) {
        return new NoteTask(type, caseId, null, caseIds, listener);
    }

    public static NoteTask saveNote(int type, long caseId, CaseNote note, NoteListener listener) {
        return new NoteTask(type, caseId, note, null, listener);
    }

    /**
     * The note passed here is never read by type 7; only caseId picks the rows removed.
     */
    public static NoteTask deleteNotes(int type, long caseId, CaseNote note, NoteListener listener) {
        return new NoteTask(type, caseId, note, null, listener);
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        // A type other than 1, 3, 5 or 7 touches nothing, and the listener gets result 0 and an
        // empty list.
        switch (taskType) {
            case 1:
                result = database.noteDao().insert(note);
                break;
            case 3:
                result = caseId;
                // A non-null caseIds list wins, and caseId is then only echoed back in result.
                notes = caseIds != null ? database.noteDao().findByCaseIds(caseIds)
                        : database.noteDao().findByCaseId(caseId);
                break;
            case 5:
                result = database.noteDao().updateNote(caseId, note.getNote(), note.getLastModifiedOn());
                // Zero rows updated means the case had no note yet, so the note is inserted and
                // result becomes its new row id rather than a row count; note must be non-null for
                // types 1 and 5.
                if (result == 0) {
                    result = database.noteDao().insert(note);
                }
                break;
            case 7:
                result = database.noteDao().deleteByCaseId(caseId);
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null listener fails here, after the database work is already done.
        listener.onResult(result, notes);
    }

    public interface NoteListener {
        void onResult(long result, List<CaseNote> notes);
    }
}
