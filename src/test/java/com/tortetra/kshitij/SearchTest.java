/*
 * Drives the search screens end to end under Robolectric against a database reseeded before each
 * test with three hearings: two for party Ramesh Kumar (WP 12 and CS 4) and one for Sita Devi (CR
 * 9). Tests type into the general, advanced and search-anywhere pages of SearchActivity, follow
 * the started intent into SearchResultActivity, and compare the case numbers its list shows. The
 * static helpers onWorker, idleUntil and row are also imported by the other test classes. Database
 * work runs on a worker thread, and assertions wait by pumping the main looper until the screen
 * reaches the expected state.
 */
package com.tortetra.kshitij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.ui.SearchActivity;
import com.tortetra.kshitij.ui.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.casedetails.DateFormats;
import app.court.model.CaseEvent;
import app.court.model.CaseHearing;
import app.search.AdvancedSearchFragment;
import app.search.GeneralSearchFragment;
import app.search.SearchAnywhereFragment;

/** The three searches and the recently viewed list, driven through the search screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Context context;
    /**
     * Shared database instance; setUp empties it and inserts the three fixture hearings before
     * every test.
     */
    private LmdDatabase db;

    /**
     * Runs the body on a new single-thread executor and blocks until it returns, so database calls
     * happen off the test's main thread; an exception thrown by the body comes back wrapped in an
     * ExecutionException.
     */
    static <T> T onWorker(Callable<T> body) throws Exception {
        return Executors.newSingleThreadExecutor().submit(body).get();
    }

    /**
     * Each round advances the main looper by 10 ms and sleeps 10 ms of real time so worker threads
     * can progress, giving at most 500 rounds, about 5 seconds. A final idle runs anything already
     * queued, and the assertion then fails the test if the condition still does not hold.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Forces a measure and layout at 1080 by 8000 pixels so the RecyclerView binds holders for its
     * rows, with the tall height leaving room for many of them. findViewHolderForAdapterPosition
     * returns null for a position with no bound holder, which makes this method throw a
     * NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * DateFormats.toEpochMillis takes day, month and year, with a zero-based month as in
     * java.util.Calendar, so the fixtures fall on 10 and 11 January 2024.
     */
    private static CaseHearing hearing(long caseId, String party, String court, String caseNo, String stage, long regDate) {
        CaseHearing h = new CaseHearing();
        h.setCaseId(caseId);
        h.setPartyName(party);
        h.setCourtName(court);
        h.setCaseNo(caseNo);
        h.setParticular("Suit");
        h.setStage(stage);
        h.setRegDate(regDate);
        return h;
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = LmdDatabase.getInstance(context);
        // Clearing every table first keeps rows from an earlier test out of the counts asserted
        // below.
        onWorker(() -> {
            db.clearAllTables();
            return db.caseRecordDao().insertRecords(Arrays.asList(
                    hearing(1, "Ramesh Kumar", "High Court", "WP 12", "Arguments", DateFormats.toEpochMillis(10, 0, 2024)),
                    hearing(2, "Ramesh Kumar", "District Court", "CS 4", "Evidence", DateFormats.toEpochMillis(11, 0, 2024)),
                    hearing(3, "Sita Devi", "High Court", "CR 9", "Arguments", DateFormats.toEpochMillis(11, 0, 2024))));
        });
    }

    /**
     * Lays the window out at 1080 by 1920 and idles so the page fragments are attached. It then
     * returns the view of the first fragment of the requested type, or fails with an
     * AssertionError naming that type.
     */
    private <T extends Fragment> View page(SearchActivity activity, Class<T> type) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Replays the search intent into a real results screen and waits for its adapter. A TreeSet
     * makes the comparison independent of row order and collapses any duplicate case numbers.
     */
    private Set<String> resultCaseNumbers(Intent search) throws InterruptedException {
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter() != null);
        Set<String> caseNumbers = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            caseNumbers.add(((TextView) row(list, i).findViewById(R.id.tv_case_no)).getText().toString());
        }
        return caseNumbers;
    }

    @Test
    public void simpleSearchByPartyFindsOnlyTheMatchingCases() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View general = page(activity, GeneralSearchFragment.class);
        // Restricts the general search to party names; the lower-case query is expected to match
        // both Ramesh Kumar hearings.
        general.findViewById(R.id.rb_name_of_party).performClick();
        ((EditText) general.findViewById(R.id.actv_searchbox)).setText("ramesh");
        general.findViewById(R.id.btn_search).performClick();

        assertEquals(new TreeSet<>(Arrays.asList("CS 4", "WP 12")), resultCaseNumbers(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void anEmptyQueryIsRefused() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View general = page(activity, GeneralSearchFragment.class);
        ((EditText) general.findViewById(R.id.actv_searchbox)).setText(" r ");
        general.findViewById(R.id.btn_search).performClick();

        assertEquals("Type at least 2 characters to search a case.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void advancedSearchJoinsATextAndADateCondition() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View advanced = page(activity, AdvancedSearchFragment.class);
        View party = advanced.findViewById(R.id.view_panel1);
        ((Spinner) party.findViewById(R.id.column_spinner)).setSelection(4); // Name of Party
        // Lays the screen out and idles again after the spinner selection, before the search text
        // is typed into the same panel.
        page(activity, AdvancedSearchFragment.class);
        ((EditText) party.findViewById(R.id.et_search_text)).setText("ramesh");

        View registered = advanced.findViewById(R.id.view_panel2); // Registration Date, the first column
        // Activates the second panel and opens its date picker. DatePicker months are zero-based,
        // so (2024, 0, 11) picks 11 January 2024, the date of CS 4 and CR 9.
        registered.findViewById(R.id.iv_activate).performClick();
        registered.findViewById(R.id.iv_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the chosen date reaches the panel before the search runs.
        shadowOf(Looper.getMainLooper()).idle();
        advanced.findViewById(R.id.btn_quick_search).performClick();

        // Both conditions must hold: ramesh matches WP 12 and CS 4, and the date matches CS 4 and
        // CR 9, leaving only CS 4.
        assertEquals(new TreeSet<>(Arrays.asList("CS 4")), resultCaseNumbers(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void searchAnywhereMatchesTextInAnyColumn() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View anywhere = page(activity, SearchAnywhereFragment.class);
        ((EditText) anywhere.findViewById(R.id.et_searchbox)).setText("ev"); // stage Evidence, party Sita Devi
        RecyclerView matches = anywhere.findViewById(R.id.rv_matched_cases);
        // The match runs asynchronously, so the test waits for three adapter items and then reads
        // positions 1 and 2, leaving position 0 out. Evidence gives CS 4 and Devi gives CR 9, and
        // no other fixture text contains ev.
        idleUntil(() -> matches.getAdapter().getItemCount() == 3);

        Set<String> caseNumbers = new TreeSet<>();
        for (int i = 1; i < 3; i++) {
            caseNumbers.add(((TextView) row(matches, i).findViewById(R.id.tv_case_no)).getText().toString());
        }
        assertEquals(new TreeSet<>(Arrays.asList("CR 9", "CS 4")), caseNumbers);
    }

    @Test
    public void anOpenedResultIsRecentUntilHistoryIsCleared() throws Exception {
        // A global search for Sita matches one row, CR 9, whose case id is 3.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                SearchResultActivity.createGlobalSearchIntent(context, "Sita")).setup().get();
        RecyclerView list = results.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        assertEquals(3L, shadowOf(results).getNextStartedActivity().getLongExtra("case_id", 0));
        // The visit is recorded asynchronously, so the history table is polled until it holds one
        // entry. The lambda rethrows worker failures as AssertionError because a BooleanSupplier
        // cannot throw checked exceptions.
        idleUntil(() -> {
            try {
                return onWorker(() -> db.searchHistoryDao().getRecent(20)).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView recent = page(activity, SearchAnywhereFragment.class).findViewById(R.id.rv_last_viewed_cases);
        // The recent list has two items: position 0 carries the clear-history control and position
        // 1 the visited case.
        idleUntil(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 2);
        assertEquals("CR 9", ((TextView) row(recent, 1).findViewById(R.id.tv_case_no)).getText().toString());

        // Clearing leaves one item in the list and no rows in the history table.
        row(recent, 0).findViewById(R.id.tv_clear_history).performClick();
        idleUntil(() -> recent.getAdapter().getItemCount() == 1);
        assertEquals(0, onWorker(() -> db.searchHistoryDao().getRecent(20)).size());
    }

    @Test
    public void deletingBackToOneCharacterDropsTheRunningSearch() throws Exception {
        // Seeds one history row so the recent list has something to load before the search box is
        // used.
        onWorker(() -> db.searchHistoryDao().insert(new CaseEvent(3, 1000)));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View anywhere = page(activity, SearchAnywhereFragment.class);
        RecyclerView recent = anywhere.findViewById(R.id.rv_last_viewed_cases);
        idleUntil(() -> recent.getAdapter() != null); // the recent list has loaded and set its views
        EditText box = anywhere.findViewById(R.id.et_searchbox);
        // Typing ev starts a search, and cutting the query back to one character must discard it
        // even though its results arrive later.
        box.setText("ev");
        box.setText("e");
        // AsyncTasks run one after another, so once this one is done the "ev" search is done too.
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        idleUntil(() -> after.getStatus() == AsyncTask.Status.FINISHED);

        // The late ev results must not reveal the matched-cases list once the query is down to e.
        assertEquals(View.GONE, anywhere.findViewById(R.id.rv_matched_cases).getVisibility());
    }

    @Test
    public void leavingRightAfterClearingHistoryDoesNotCrash() throws Exception {
        onWorker(() -> db.searchHistoryDao().insert(new CaseEvent(3, 1000)));
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        RecyclerView recent = page(screen.get(), SearchAnywhereFragment.class).findViewById(R.id.rv_last_viewed_cases);
        idleUntil(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 2);

        row(recent, 0).findViewById(R.id.tv_clear_history).performClick();
        // The screen is torn down while the clear is still running; the test then expects the
        // clear to finish in both the list and the history table.
        screen.pause().stop().destroy();
        idleUntil(() -> recent.getAdapter().getItemCount() == 1);
        assertEquals(0, onWorker(() -> db.searchHistoryDao().getRecent(20)).size());
    }
}
