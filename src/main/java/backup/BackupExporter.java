/*
 * Exports ten database tables to JSON array files and then zips them into one backup archive.
 * startBackup makes a time-stamped folder and calls backupAll, which, holding a lock on the
 * database instance, runs writeFile once per table key in a fixed order, then zips the files and
 * records the finish time. writeFile reads each table ten rows per page through fetchPage, sizes
 * progress with countEntries, serializes rows with the model class from dtoClassByTable, and posts
 * ProgressEvents on the EventBus. The progressByTable map supplies, per key, the target file path
 * and the listener that tracks written counts; it must hold all ten table keys plus zip_file_dto.
 */
package backup;

import android.util.Log;
import android.widget.Toast;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.casedetails.DateFormats;
import app.casedetails.ZipHelper;
import app.court.model.CaseContactLink;
import app.court.model.CaseFee;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.CaseStage;
import app.court.model.CaseSummary;
import app.court.model.CaseType;
import app.court.model.Contact;
import app.court.model.Court;
import app.court.model.Payment;
import app.files.FileStorage;

import org.greenrobot.eventbus.EventBus;
import app.events.ProgressEvent;
import com.google.gson.stream.JsonWriter;
import prefs.PreferenceStore;
import app.listener.ProgressListener;
import json.JsonSerializer;

public class BackupExporter {

    /**
     * Read only when naming the backup folder in startBackup; the stored finish time comes from
     * System.currentTimeMillis instead.
     */
    private long timeStamp;
    /**
     * Keyed by the same strings as dtoClassByTable plus zip_file_dto; each listener gives a file
     * path and receives total and written counts. A missing key makes the lookup return null and
     * the following call throw NullPointerException.
     */
    private Map<String, ProgressListener> progressByTable;
    private LmdDatabase mDatabase;
    /**
     * Raw Class values because the element type differs per table; writeFile passes the entry for
     * its key to JsonSerializer.writeItems.
     */
    private Map<String, Class> dtoClassByTable;

    public BackupExporter(long currentTimeStamp, Map<String, ProgressListener> progressByTable){
        this.timeStamp = currentTimeStamp;
        this.progressByTable = progressByTable;

        mDatabase = LmdDatabase.getInstance(LmdApplication.getContext());

        dtoClassByTable = new HashMap<>();
        dtoClassByTable.put("all_cases_file_dto", CaseHearing.class);
        dtoClassByTable.put("all_notes_file_dto", CaseNote.class);
        dtoClassByTable.put("all_courts_file_dto", Court.class);
        dtoClassByTable.put("all_casetypes_file_dto", CaseType.class);
        dtoClassByTable.put("all_stages_file_dto", CaseStage.class);
        dtoClassByTable.put("all_case_for_contact_file_dto", CaseContactLink.class);
        dtoClassByTable.put("all_contacts_file_dto", Contact.class);
        dtoClassByTable.put("all_total_fee_file_dto", CaseFee.class);
        dtoClassByTable.put("all_installments_file_dto", Payment.class);
        dtoClassByTable.put("all_case_common_data_file_dto", CaseSummary.class);
    }

    private void writeCommonData(String fpath) {

        writeFile(fpath, "all_case_common_data_file_dto");
    }

    private void writeCaseTypes(String fpath) {

        writeFile(fpath, "all_casetypes_file_dto");
    }

    private void writeCases(String fpath) {

        writeFile(fpath, "all_cases_file_dto");
    }

    private void writeContacts(String fpath) {

        writeFile(fpath, "all_contacts_file_dto");
    }

    private void writeCaseForContact(String fpath) {

        writeFile(fpath, "all_case_for_contact_file_dto");
    }

    private void writeInstallments(String fpath) {

        writeFile(fpath, "all_installments_file_dto");
    }

    private void writeNotes(String fpath) {

        writeFile(fpath, "all_notes_file_dto");
    }

    private void writeStages(String fpath) {

        writeFile(fpath, "all_stages_file_dto");
    }

    private void writeCourts(String fpath) {

        writeFile(fpath, "all_courts_file_dto");
    }

    /**
     * T is only a cast target for the pages: fetchPage returns List<?> and the unchecked cast is
     * not checked at runtime. Creating the FileOutputStream replaces any existing file at fpath
     * before any row is read.
     */
    private <T>void writeFile(String fpath, String listKey) {
        File f = new File(fpath);

        OutputStream out = null;

        try {

            ProgressListener progress = progressByTable.get(listKey);
            int totalCount = countEntries(listKey);
            progress.setTotalEntries(totalCount);

            out = new FileOutputStream(f);

            // With no rows the JsonWriter branch is skipped and a literal [] is written, so every
            // table still produces a JSON array file.
            if(totalCount > 0) {
                JsonWriter writer;
                writer = new JsonWriter(new OutputStreamWriter(out, "UTF-8"));
                writer.setIndent("  ");

                writer.beginArray();

                Log.d("SDCardBackp", "Started writing file: " + f.getName());

                List<T> rs;
                int offset = 0;
                int queryCount = 0;

                // last offset can be useful to keep track of in how many offset progress is sent
                // and how much not sent to the UI thread
                int lastSentOffset = 0;

                Log.e("SDCardBackp", "Total Entries in file are: " + countEntries(listKey));

                // The loop ends on the first empty page, not on totalCount, so rows added or
                // removed after counting change how many are written while percentages still
                // divide by the first count.
                while (( rs = (List<T>) fetchPage(listKey, offset)).size() > 0) {
                    String tableName = progress.getDisplayName();
                    queryCount++;
                    Log.d("SDCardBackp", "Fetch 10  " + tableName + " records query running " + queryCount + "time.");

                    JsonSerializer.writeItems(rs, dtoClassByTable.get(listKey), writer);
                    offset += rs.size();

                    progress.setWrittenEntries(offset);

                    // Progress is posted when more than 100 entries have been written since the
                    // last post or the count is reached. Example: totalCount 250 in pages of 10
                    // posts at offsets 110, 220 and 250 with percentages 44, 88 and 100.
                    if (offset - lastSentOffset > 100 || offset == totalCount) {

                        Log.e("SDCardBackp", "###################################### offset="+offset+" last seen  lastSent="+offset);

                        EventBus.getDefault().post(
                                new ProgressEvent(
                                        "TYPE_WRITING_JSON_FILE",
                                        progress.getDisplayName(),
                                        f.getName(), f.getAbsolutePath(),
                                        100,
                                        (offset * 100) / totalCount,
                                        2
                                )
                        );

                        lastSentOffset = offset;
                    }
                }

                // After the loop one more event is posted with the final percentage; it differs
                // from the in-loop events only in its last argument, 3 instead of 2.
                EventBus.getDefault().post(
                        new ProgressEvent(
                                "TYPE_WRITING_JSON_FILE",
                                progress.getDisplayName(),
                                f.getName(), f.getAbsolutePath(),
                                100,
                                (offset * 100) / totalCount,
                                3
                        )
                );

                // endArray must come before close; closing the JsonWriter flushes the buffered
                // JSON through the OutputStreamWriter into the file.
                writer.endArray();
                writer.close();
            }else{

                out.write("[]".getBytes());

                EventBus.getDefault().post(
                        new ProgressEvent(
                                "TYPE_WRITING_JSON_FILE",
                                progress.getDisplayName(),
                                f.getName(), f.getAbsolutePath(),
                                100,
                                100,
                                3
                        )
                );

                out.flush();
                out.close();
            }

            Log.d("SDCardBackp", "Completed writing file: " + f.getName());

        } catch (Exception e) {
            // Errors are printed and rethrown. A failing table leaves a partial file, and backupAll
            // stops before zipping and saving the time stamp.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void writeTotalFee(String fpath) {

        writeFile(fpath, "all_total_fee_file_dto");
    }

    /**
     * The lock on the database singleton is held for all ten table writes, so other code
     * synchronizing on the same instance waits until they finish; zipping and saving the time
     * stamp run after the lock is released.
     */
    private void backupAll() {

        synchronized (LmdDatabase.getInstance(LmdApplication.getContext())) {

            // Each path comes from the listener for that key, not from the folder startBackup
            // created.
            writeCases(progressByTable.get("all_cases_file_dto").getFilePath());
            writeNotes(progressByTable.get("all_notes_file_dto").getFilePath());
            writeCourts(progressByTable.get("all_courts_file_dto").getFilePath());
            writeCaseTypes(progressByTable.get("all_casetypes_file_dto").getFilePath());
            writeStages(progressByTable.get("all_stages_file_dto").getFilePath());
            writeCaseForContact(progressByTable.get("all_case_for_contact_file_dto").getFilePath());
            writeContacts(progressByTable.get("all_contacts_file_dto").getFilePath());
            writeTotalFee(progressByTable.get("all_total_fee_file_dto").getFilePath());
            writeInstallments(progressByTable.get("all_installments_file_dto").getFilePath());
            writeCommonData(progressByTable.get("all_case_common_data_file_dto").getFilePath());
        }

        zipFiles();
        PreferenceStore.putLong(LmdApplication.getContext(),
                "LAST_SD_CARD_BACKUP_TIME_STAMP",
                System.currentTimeMillis());
    }

    /**
     * Each key reads ten rows at the given offset from its DAO; an unknown key gives an empty
     * list, which ends writeFile's loop at once. The key-to-DAO pairs must match those in
     * countEntries, because totals and pages come from these two switches separately.
     */
    private List<?> fetchPage(String fileDto, int offset) {
        switch (fileDto) {
            case "all_cases_file_dto":
                return mDatabase.caseRecordDao().getRecordsPage(10, offset);
            case "all_contacts_file_dto":
                return mDatabase.caseStatusDao().getStatusesPage(10, offset);
            case "all_courts_file_dto":
                return mDatabase.courtDao().getPage(10, offset);
            case "all_case_common_data_file_dto":
                return mDatabase.caseCommonDataDao().getCasesPage(10, offset);
            case "all_installments_file_dto":
                return mDatabase.caseDao().getPage(10, offset);
            case "all_case_for_contact_file_dto":
                return mDatabase.contactForCaseDao().getPage(10, offset);
            case "all_stages_file_dto":
                return mDatabase.stageDao().getPage(10, offset);
            case "all_notes_file_dto":
                return mDatabase.noteDao().getPage(10, offset);
            case "all_total_fee_file_dto":
                return mDatabase.totalFeeDao().getPage(10, offset);
            case "all_casetypes_file_dto":
                return mDatabase.caseTypeDao().getCaseTypesPage(10, offset);

            default:
                return new ArrayList<>();
        }
    }

    /**
     * An unknown key returns 0, which sends writeFile to the [] branch.
     */
    private int countEntries(String fileDto){
        switch (fileDto) {
            case "all_cases_file_dto":
                return mDatabase.caseRecordDao().countRecords();
            case "all_contacts_file_dto":
                return mDatabase.caseStatusDao().countStatuses();
            case "all_courts_file_dto":
                return mDatabase.courtDao().count();
            case "all_case_common_data_file_dto":
                return mDatabase.caseCommonDataDao().countCases();
            case "all_installments_file_dto":
                return mDatabase.caseDao().count();
            case "all_case_for_contact_file_dto":
                return mDatabase.contactForCaseDao().count();
            case "all_stages_file_dto":
                return mDatabase.stageDao().count();
            case "all_notes_file_dto":
                return mDatabase.noteDao().count();
            case "all_total_fee_file_dto":
                return mDatabase.totalFeeDao().count();
            case "all_casetypes_file_dto":
                return mDatabase.caseTypeDao().countCaseTypes();

            default:
                return 0;
        }
    }

    /**
     * Every listener's file path except the zip entry is archived, in the map's iteration order,
     * so any extra key in progressByTable is zipped too; the zip listener is handed to ZipHelper
     * together with its own path.
     */
    private void zipFiles(){
        List<String> fpaths = new ArrayList<>();

        for(Map.Entry<String, ProgressListener> entry: progressByTable.entrySet()){
            if(entry.getKey().equals("zip_file_dto"))
                continue;

            fpaths.add(entry.getValue().getFilePath());
        }

        ZipHelper.zipFiles(
                fpaths,
                progressByTable.get("zip_file_dto").getFilePath(),
                progressByTable.get("zip_file_dto")
        );
    }

    /**
     * A null path falls back to FileStorage.ensureBackupFileFolder. The folder name is the
     * formatted timeStamp with spaces turned into underscores, and an existing folder is reused.
     * Any exception, including the RuntimeException rethrown by writeFile, is printed here and not
     * passed on, and no toast is shown for it.
     */
    public void startBackup(String backupFolderPath) {

        try {
            if (backupFolderPath == null) {
                backupFolderPath = FileStorage.ensureBackupFileFolder();
            }

            String backupFolderTimeStamp = DateFormats.formatDateTime(timeStamp).replace(" ", "_");

            File folder = new File(new File(backupFolderPath), backupFolderTimeStamp);
            if (folder.exists() || folder.mkdir()) {

                backupAll();
            } else {
                // Only a failed mkdir reaches this branch; it logs and shows a short toast, and no
                // table is written.
                Log.e("SDCardBackp", LmdApplication.getContext().getString(R.string.couldnt_create_backup_folder));
                Toast.makeText(
                        LmdApplication.getContext(),
                        LmdApplication.getContext().getString(R.string.couldnt_create_backup_folder),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
