/*
 * Restores backup data from local files, one file per kind of data, by handing each file and its
 * progress listener to a matching restore helper. The caller supplies a map from fixed string keys
 * to ProgressListener objects, and each listener also provides its file's path through
 * getFilePath. uploadAllFiles walks the keys in a fixed order and runs the matching private method
 * for each key that has a listener. Each private method builds its helper, calls restoreFromFile
 * with the model class for that data, and swallows any exception so later files still run.
 */
package app.backup.progress;

import app.restore.CaseEntryRestoreHelper;
import app.restore.CaseRestoreHelper;
import app.restore.CaseTypeRestoreHelper;
import app.restore.ContactForCaseRestoreHelper;
import app.restore.ContactRestoreHelper;
import app.restore.CourtRestoreHelper;
import app.restore.FeeInstallmentRestoreHelper;
import app.restore.NoteRestoreHelper;
import app.restore.StageRestoreHelper;
import app.restore.TotalFeeRestoreHelper;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.Map;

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

import app.listener.ProgressListener;

public class BackupUploader {
    /**
     * Evaluated once when the class loads, so the application context must already exist at that
     * point: 3 when the enable_testing string resource reads true in any letter case, otherwise
     * 300.
     */
    private static final int retryLimit = LmdApplication.getContext().getString(R.string.enable_testing).equalsIgnoreCase("true") ? 3 : 300;
    /**
     * Keyed by the fixed names checked in uploadAllFiles; the same listener object is both the
     * source of the file path and the progress sink for that file.
     */
    private Map<String, ProgressListener> fileDtos;
    private LmdDatabase database;
    private long backupId;

    /**
     * Keeps the caller's map itself rather than a copy, so entries added or removed before
     * uploadAllFiles runs take effect; the database handle is fetched through the application
     * context here at construction.
     */
    public BackupUploader(long backupId, Map<String, ProgressListener> fileDtos) {
        this.backupId = backupId;
        this.fileDtos = fileDtos;
        this.database = LmdDatabase.getInstance(LmdApplication.getContext());
    }

    /**
     * Same pattern as the nine methods below it: the helper gets the path and listener,
     * restoreFromFile gets the model class, and any exception from either is printed and dropped,
     * so nothing is returned or rethrown to the caller.
     */
    private void uploadCaseTypes(String pathOfFile, ProgressListener listener) {
        try {
            CaseTypeRestoreHelper helper = new CaseTypeRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(CaseType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCases(String pathOfFile, ProgressListener listener) {
        try {
            CaseEntryRestoreHelper helper = new CaseEntryRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(CaseHearing.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCaseCommonData(String pathOfFile, ProgressListener listener) {
        try {
            CaseRestoreHelper helper = new CaseRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(CaseSummary.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadContacts(String pathOfFile, ProgressListener listener) {
        try {
            ContactRestoreHelper helper = new ContactRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(Contact.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCaseContacts(String pathOfFile, ProgressListener listener) {
        try {
            ContactForCaseRestoreHelper helper = new ContactForCaseRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(CaseContactLink.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCourts(String pathOfFile, ProgressListener listener) {
        try {
            CourtRestoreHelper helper = new CourtRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(Court.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadInstallments(String pathOfFile, ProgressListener listener) {
        try {
            FeeInstallmentRestoreHelper helper = new FeeInstallmentRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(Payment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadNotes(String pathOfFile, ProgressListener listener) {
        try {
            NoteRestoreHelper helper = new NoteRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(CaseNote.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadStages(String pathOfFile, ProgressListener listener) {
        try {
            StageRestoreHelper helper = new StageRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(CaseStage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadTotalFees(String pathOfFile, ProgressListener listener) {
        try {
            TotalFeeRestoreHelper helper = new TotalFeeRestoreHelper(pathOfFile, listener);
            helper.restoreFromFile(CaseFee.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order is fixed: cases, notes, courts, stages, case types, contacts, case-contact links,
     * total fees, installments, then case common data; a key that is absent or mapped to null is
     * skipped without any report.
     */
    public void uploadAllFiles(String folderId) {
        // The inner catches cover only helper work; getFilePath is called outside them, so an
        // exception there lands in this outer catch and the remaining keys in the sequence are not
        // processed.
        try {
            // With an empty map every check fails and the method returns without calling any
            // helper.
            if (fileDtos.get("all_cases_file_dto") != null) {
                uploadCases(fileDtos.get("all_cases_file_dto").getFilePath(), fileDtos.get("all_cases_file_dto"));
            }
            if (fileDtos.get("all_notes_file_dto") != null) {
                uploadNotes(fileDtos.get("all_notes_file_dto").getFilePath(), fileDtos.get("all_notes_file_dto"));
            }
            if (fileDtos.get("all_courts_file_dto") != null) {
                uploadCourts(fileDtos.get("all_courts_file_dto").getFilePath(), fileDtos.get("all_courts_file_dto"));
            }
            if (fileDtos.get("all_stages_file_dto") != null) {
                uploadStages(fileDtos.get("all_stages_file_dto").getFilePath(), fileDtos.get("all_stages_file_dto"));
            }
            if (fileDtos.get("all_casetypes_file_dto") != null) {
                uploadCaseTypes(fileDtos.get("all_casetypes_file_dto").getFilePath(), fileDtos.get("all_casetypes_file_dto"));
            }
            if (fileDtos.get("all_contacts_file_dto") != null) {
                uploadContacts(fileDtos.get("all_contacts_file_dto").getFilePath(), fileDtos.get("all_contacts_file_dto"));
            }
            if (fileDtos.get("all_case_for_contact_file_dto") != null) {
                uploadCaseContacts(fileDtos.get("all_case_for_contact_file_dto").getFilePath(), fileDtos.get("all_case_for_contact_file_dto"));
            }
            if (fileDtos.get("all_total_fee_file_dto") != null) {
                uploadTotalFees(fileDtos.get("all_total_fee_file_dto").getFilePath(), fileDtos.get("all_total_fee_file_dto"));
            }
            if (fileDtos.get("all_installments_file_dto") != null) {
                uploadInstallments(fileDtos.get("all_installments_file_dto").getFilePath(), fileDtos.get("all_installments_file_dto"));
            }
            if (fileDtos.get("all_case_common_data_file_dto") != null) {
                uploadCaseCommonData(fileDtos.get("all_case_common_data_file_dto").getFilePath(), fileDtos.get("all_case_common_data_file_dto"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
