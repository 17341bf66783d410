/*
 * Runs one fee or installment database operation per task off the main thread and routes the
 * outcome to a fees, installments or details listener. The public constructor wires only the
 * details listener, while each factory wires a fees or installments listener. doInBackground
 * leaves feeDaoResult, installmentDaoResult, fees and installments behind, and onPostExecute reads
 * them by type. No exception handling is present here, so a DAO failure ends the background step
 * without reaching a listener. The type passed in must match the listener that was stored for a
 * result to be delivered.
 */
package app.casedata;

import android.os.AsyncTask;
import android.util.Log;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.List;

import app.court.model.CaseFee;
import app.court.model.Payment;

/**
 * One fee or installment operation per task, reported to the fees, installments or details
 * listener by type.
 */
public class ManageCaseFeesTask extends AsyncTask<Void, Void, Void> {

    private LmdDatabase database;
    private int taskType = 0;
    private long caseId = 0;
    private CaseFee feeRecord;
    private Payment installment;
    /**
     * Holds a row id or an updated-row count from the fee DAO, depending on type. It stays 0 for
     * the read-only types, so types 2 and 5 report 0 along with their lists.
     */
    private long feeDaoResult;
    private long feeRecordId = 0;
    /**
     * Holds the installment insert or delete result. Type 4 adds it to feeDaoResult before
     * reporting.
     */
    private long installmentDaoResult;
    private List<Payment> installments = new ArrayList<>();
    private List<CaseFee> fees = new ArrayList<>();
    private FeesListListener feesListener;
    private InstallmentsListener installmentListener;
    private FeeDetailsListener detailListener;

    /**
     * Leaves every field except the database at its default, and the factories below fill in the
     * rest.
     */
    public ManageCaseFeesTask() {
        database = LmdApplication.getDatabase();
    }

    public ManageCaseFeesTask(int taskType, long caseId, CaseFee feeRecord, Payment installment, FeeDetailsListener detailListener) {
        this.taskType = taskType;
        this.caseId = caseId;
        this.feeRecord = feeRecord;
        this.installment = installment;
        this.detailListener = detailListener;
        this.database = LmdApplication.getDatabase();
    }

    /**
     * Sets the same fields as createFeeUpdate, so what the task does depends only on the type
     * given.
     */
    public static ManageCaseFeesTask createFeeDetail(int type, long caseId, CaseFee feeRecord, FeesListListener listener) {
        ManageCaseFeesTask task = new ManageCaseFeesTask();
        task.taskType = type;
        task.caseId = caseId;
        task.feeRecord = feeRecord;
        task.feesListener = listener;
        return task;
    }

    public static ManageCaseFeesTask createFeeList(int type, long caseId, FeesListListener listener) {
        ManageCaseFeesTask task = new ManageCaseFeesTask();
        task.taskType = type;
        task.caseId = caseId;
        task.feesListener = listener;
        return task;
    }

    public static ManageCaseFeesTask createFeeUpdate(int type, long caseId, CaseFee feeRecord, FeesListListener listener) {
        ManageCaseFeesTask task = new ManageCaseFeesTask();
        task.taskType = type;
        task.caseId = caseId;
        task.feeRecord = feeRecord;
        task.feesListener = listener;
        return task;
    }


    /**
     * Sets the same fields as createInstallmentTotalAlt. The type decides whether installment is
     * inserted (3) or deleted (7).
     */
    public static ManageCaseFeesTask createInstallmentTotal(int type, long caseId, Payment installment, InstallmentsListener listener) {
        ManageCaseFeesTask task = new ManageCaseFeesTask();
        task.taskType = type;
        task.caseId = caseId;
        task.installment = installment;
        task.installmentListener = listener;
        return task;
    }

    public static ManageCaseFeesTask createInstallmentTotalAlt(int type, long caseId, Payment installment, InstallmentsListener listener) {
        ManageCaseFeesTask task = new ManageCaseFeesTask();
        task.taskType = type;
        task.caseId = caseId;
        task.installment = installment;
        task.installmentListener = listener;
        return task;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        switch (taskType) {
            case 2:
                // The reads of types 2 and 5 and the installment writes of types 3 and 7 run only
                // when caseId is positive. With caseId 0 nothing runs, and the reported result
                // stays 0.
                if (caseId > 0) {
                    fees = database.totalFeeDao().findByCaseId(caseId);
                    Log.v("ManageCasesTask", "Inside GET_TOTAL_FEES");
                }
                break;
            case 1:
                if (feeRecord != null) {
                    feeDaoResult = database.totalFeeDao().insert(feeRecord);
                }
                break;
            case 3:
                if (caseId > 0) {
                    installmentDaoResult = database.caseDao().insert(installment);
                }
                break;

            case 7:
                if (caseId > 0) {
                    installmentDaoResult = database.caseDao().delete(installment);
                }
                break;

            case 4:
                // Neither record is saved if either one is null. The fee is written before the
                // installment.
                if (feeRecord != null && installment != null) {
                    feeDaoResult = database.totalFeeDao().insert(feeRecord);
                    installmentDaoResult = database.caseDao().insert(installment);
                }
                break;
            case 5:
                if (caseId > 0) {
                    fees = database.totalFeeDao().findByCaseId(caseId);
                    installments = database.caseDao().getByCaseId(caseId);
                    Log.v("ManageCasesTask", "Inside GET_TOTAL_FEE_AND_ALL_FEE_INSTALLMENT");
                }
                break;
            case 8: // Update the total fee, or insert it when nothing was updated
                if (caseId > 0) {

                    // The return value is treated as a changed-row count. A count of 0 means no
                    // fee row was updated, so a fresh CaseFee carrying just caseId and the amount
                    // is inserted, and feeDaoResult then holds its row id.
                    feeDaoResult = database.totalFeeDao().updateAmount(caseId, feeRecord.getAmount());
                    if (feeDaoResult == 0) {
                        CaseFee newFee = new CaseFee();
                        newFee.setCaseId(caseId);
                        newFee.setAmount(feeRecord.getAmount());
                        feeDaoResult = database.totalFeeDao().insert(newFee);
                    }
                    // Rereads after either branch, so the listener gets the stored fee rows
                    // whichever path ran.
                    fees = database.totalFeeDao().findByCaseId(caseId);
                    Log.v("ManageCasesTask", "Inside INSERT_OR_UPDATE_TOTAL_FEES");
                }
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        super.onPreExecute();
        switch (taskType) {
            case 2:
                feesListener.onFeesLoaded((int) feeDaoResult, fees);
                break;
            case 1:
                if (feesListener != null) {
                    feesListener.onFeesLoaded((int) feeDaoResult, null);
                }
                break;

            case 7:
            // Types 7 and 3 share the installments listener and pass no list, only the insert or
            // delete result.
            case 3:
                if (installmentListener != null) {
                    installmentListener.onInstallmentsLoaded((int) installmentDaoResult, null);
                }
                break;
            case 4:
                if (detailListener != null) {
                    // Reports the fee and installment results summed into one long. For example,
                    // ids 5 and 9 are reported as 14, so the sum alone cannot be split back into
                    // two ids.
                    detailListener.onFeeDetailsLoaded((feeDaoResult + installmentDaoResult), null, null);
                }
                break;
            case 5:
                if (detailListener != null) {
                    // Type 5 passes both lists. Its result is 0 because no write runs for this
                    // type.
                    detailListener.onFeeDetailsLoaded((feeDaoResult + installmentDaoResult), fees, installments);
                }
                break;
            case 8:
                if (feesListener != null) {
                    feesListener.onFeesLoaded((int) feeDaoResult, fees);
                }
                break;
        }
    }

    public interface InstallmentsListener {
        void onInstallmentsLoaded(int result, List<Payment> installments);
    }

    public interface FeesListListener {
        void onFeesLoaded(int result, List<CaseFee> fees);
    }

    public interface FeeDetailsListener {
        void onFeeDetailsLoaded(long result, List<CaseFee> fees, List<Payment> installments);
    }
}
