/*
 * Records search history in the app's database. Saved keywords become CaseFile rows and opened
 * cases become CaseEvent rows, each inserted on a new background thread. A lazily created single
 * instance holds the database obtained from the application context. getRecentKeywords reads on
 * the caller's thread and returns names, while trimSearchedCases reads on a new thread and reports
 * through a callback.
 */
package app.casedb;

import android.util.Log;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.List;

import app.casedb.dao.SearchHistoryDao;
import app.court.model.CaseEvent;
import app.court.model.CaseFile;

public final class SearchHistoryDbController {

    private static SearchHistoryDbController instance;

    private LmdDatabase db;

    private SearchHistoryDbController(){
        db = LmdDatabase.getInstance(LmdApplication.getContext());
    }

    /**
     * Starts a new thread for each call. A null runnable is ignored, and a failure to start the
     * thread is printed.
     */
    private void runInBackground(Runnable runnable){
        if(runnable == null){
            return;
        }
        try {
            new Thread(runnable).start();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static SearchHistoryDbController getInstance(){
        if(instance == null){
            instance = new SearchHistoryDbController();
        }
        return instance;
    }

    public interface TrimCallback {
        void onTrimmed(long rowCount, List<CaseEvent> events);
    }

    /**
     * Reads up to limit recent case events on a new thread and passes the count and the list to
     * the callback on that same thread, so any UI work there must be posted to the main thread. A
     * null result is reported as count 0.
     */
    public void trimSearchedCases(final int limit, final TrimCallback callback) {
        final SearchHistoryDao dao = db.searchHistoryDao();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Log.e("SearchHistoryDbControll", "searched cases count is more than set limit. proceeding to remove old ones.");
                List<CaseEvent> events = dao.getRecent(limit);
                if(callback != null){
                    callback.onTrimmed(events==null? 0 : events.size() ,events);
                }
            }
        };

        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Gets recent keywords that were searched by user.
     * @return List containing keywords
     */
    public List<String> getRecentKeywords(final int limit){
        // Runs synchronously on the calling thread; each saved entry adds its file name, in the
        // order the DAO returns them.
        List<CaseFile> files = db.savedCaseDao().getRecent(limit);
        if(files == null || files.size() == 0){
            return new ArrayList<>();
        }
        List<String> keywords = new ArrayList<>();
        for(CaseFile f:files){
            keywords.add(f.getFileName());
        }
        return keywords;
    }

    /**
     * Saves the text that user searched, in background.
     * @param keyword Keyword to save. Ignored when null or empty.
     */
    public void saveSearchKeyword(final String keyword){
        if(keyword == null || keyword.equals("")){
            return;
        }

        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Stored with the current time in milliseconds; a positive insert id is logged as
                // success and any other value as failure.
                CaseFile file = new CaseFile(keyword, System.currentTimeMillis());
                long insertId = LmdDatabase.getInstance(LmdApplication.getContext()).savedCaseDao().insert(file);
                if(insertId > 0){
                    Log.d("SearchHistoryDbControll", insertId+" search keyword inserted successfully.");
                } else {
                    Log.e("SearchHistoryDbControll", "Couldn't inserted search keyword.");
                }
            }
        });
    }

    public void saveSearchedCase(final long caseId){
        // Zero and negative ids are ignored, and nothing is written.
        if(caseId <= 0){
            return;
        }

        runInBackground(new Runnable() {
            @Override
            public void run() {
                CaseEvent event = new CaseEvent(caseId, System.currentTimeMillis());
                long insertId = LmdDatabase.getInstance(LmdApplication.getContext()).searchHistoryDao().insert(event);
                if(insertId > 0){
                    Log.d("SearchHistoryDbControll", insertId+" searched case inserted successfully.");
                } else {
                    Log.e("SearchHistoryDbControll", "Couldn't inserted searched case.");
                }
            }
        });
    }
}
