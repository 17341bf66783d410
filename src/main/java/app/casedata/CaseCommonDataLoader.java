/*
 * Runs case summary reads and writes through one shared DAO, each on a newly started thread. The
 * outcome is posted back through a Handler bound to the main looper, so every Listener callback
 * runs on the main thread. Fetch only reads. Upsert and save first read the row, then insert a new
 * CaseSummary when none exists or update the existing one. Each call runs on its own thread with
 * no ordering between them, so two calls made back to back may complete and report in either
 * order.
 */
package app.casedata;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import app.casedb.dao.CaseCommonDataDao;
import app.court.model.CaseSummary;
import app.enums.AccountStatus;

/**
 * Helper class to save and fetch case common data on a background thread; results are returned to the given listener on the main thread.
 *
 */
public class CaseCommonDataLoader {

    /**
     * Evaluated once, when the class is initialized, and shared by every call; the background
     * threads below all reach it through getDao().
     */
    private static CaseCommonDataDao dao = LmdDatabase.getInstance(LmdApplication.getInstance()).caseCommonDataDao();

    static CaseCommonDataDao getDao(){
        return dao;
    }

    /**
     * fetchedData is handed to the listener as returned, which is null when no row matches caseId.
     * The listener is invoked without a null check here and in the other methods, so NoOpListener
     * is the option when no callback is wanted.
     */
    public static void fetchCaseCommonData(final long caseId, final Listener listener){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final CaseSummary fetchedData = getDao().getCaseById(caseId);
                Log.i("CaseCommonDataDbHandler", "Fetching the case common date on thread: "+ Thread.currentThread().getName() );

                // The Handler is bound explicitly to the main looper, so it can be created on this
                // plain worker thread, which has no looper of its own, and still deliver on the
                // main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("CaseCommonDataDbHandler", "returning by handler the case common date on thread: "+ Thread.currentThread().getName() );
                        listener.onFetchDone(caseId, fetchedData);
                    }
                });
            }
        });

        thread.start();
    }

    public static void upsertCaseCommonData(final long caseId, final String synopsis, final Listener listener){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // A missing row becomes a new ACTIVE summary with the synopsis, an empty closing
                // explanation and the current time. An existing row keeps its status and only gets
                // the new synopsis and timestamp. result holds whatever insertCase or
                // updateSynopsis returns, so its meaning depends on the branch taken.
                CaseSummary data = getDao().getCaseById(caseId);
                long result;

                Log.i("CaseCommonDataDbHandler", "Fetching the case common date on thread: "+ Thread.currentThread() );
                if(data == null)
                    result = getDao().insertCase(new CaseSummary(caseId, synopsis, AccountStatus.ACTIVE.getCode(), AccountStatus.ACTIVE.toString(), "", System.currentTimeMillis()));
                else
                    result = getDao().updateSynopsis(data.getCaseId(), synopsis, System.currentTimeMillis());

                // A final copy is needed because the anonymous Runnable can only capture
                // effectively final locals, and result is assigned in two branches.
                final long finalResult = result;
                Log.i("CaseCommonDataDbHandler", "Fetching the case common date on thread: "+ Thread.currentThread().getName() );
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("CaseCommonDataDbHandler", "returning by handler the case common date on thread: "+ Thread.currentThread().getName() );
                        listener.onUpsertDone(finalResult, caseId, synopsis);
                    }
                });
            }
        });

        thread.start();
    }

    public static void saveCaseCommonData(final long caseId, final int statusCode, final String closingExplanation, final long closingDate, final Listener listener){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                CaseSummary data = getDao().getCaseById(caseId);
                long result;

                Log.i("CaseCommonDataDbHandler", "Fetching the case common date on thread: "+ Thread.currentThread() );
                // A closingDate of 0 is replaced by the current time in both branches, and the
                // status name comes from AccountStatus.Companion.fromCode(statusCode); a new row
                // gets an empty synopsis.
                if(data == null)
                    result = getDao().insertCase(new CaseSummary(caseId, "", statusCode, AccountStatus.Companion.fromCode(statusCode).name(), closingExplanation, closingDate == 0? System.currentTimeMillis() : closingDate));
                else
                    result = getDao().updateCaseStatusDetails(caseId, statusCode, AccountStatus.Companion.fromCode(statusCode).name(), closingExplanation, closingDate == 0? System.currentTimeMillis() : closingDate);

                final long finalResult = result;
                Log.i("CaseCommonDataDbHandler", "Fetching the case common date on thread: "+ Thread.currentThread().getName() );
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("CaseCommonDataDbHandler", "returning by handler the case common date on thread: "+ Thread.currentThread().getName() );
                        // The status name is derived again from statusCode on the main thread
                        // rather than carried over from the write.
                        listener.onSaveDone(finalResult, caseId, statusCode, AccountStatus.Companion.fromCode(statusCode).name(), closingExplanation);
                    }
                });
            }
        });

        thread.start();
    }

    public static class NoOpListener implements Listener{

        @Override
        public void onUpsertDone(long dbInsertId, long caseId, String synopsis) {

        }

        @Override
        public void onSaveDone(long dbInsertId, long caseId, int status, String statusName, String closingExplanation) {

        }

        @Override
        public void onFetchDone(long caseId, CaseSummary fetchedData) {

        }
    }

    public interface Listener{
        void onUpsertDone(long dbInsertId, long caseId, String synopsis);
        void onSaveDone(long dbInsertId, long caseId, int status, String statusName, String closingExplanation);
        void onFetchDone(long caseId, CaseSummary fetchedData);
    }
}
