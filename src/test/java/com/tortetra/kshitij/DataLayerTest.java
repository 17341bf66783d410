/*
 * Checks the DAOs of the app's Room database. Before each test, open wipes every table, and each
 * test body then runs through onWorker on its own single-thread executor. twoCases seeds a shared
 * fixture of two cases, each with a hearing that has a next date, an open hearing and a summary
 * row. The query tests check which hearings, ids and cases each DAO method picks by date, id or
 * status. regDates sorts the picked reg dates so that those checks do not depend on the order rows
 * come back in.
 */
package com.tortetra.kshitij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortetra.kshitij.db.LmdDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import app.court.model.CaseContactLink;
import app.court.model.CaseEvent;
import app.court.model.CaseFee;
import app.court.model.CaseFile;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.CaseSummary;
import app.court.model.Contact;
import app.court.model.Payment;
import app.enums.AccountStatus;

/**
 * The data layer through LmdDatabase.getInstance(context), as the app opens it. Room refuses the
 * main thread, so each body runs on a worker thread, as the app's tasks do. A plain Application
 * keeps the app's start-up (its own tests) out of the data layer's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    /**
     * Unlike Runnable or Consumer, this may throw checked exceptions, so a body can call anything
     * and onWorker rethrows what it throws.
     */
    interface Body { void run(LmdDatabase db) throws Exception; }

    /**
     * Set anew in open before every test, and handed to each Body by onWorker.
     */
    private LmdDatabase db;

    @Before
    public void open() throws Exception {
        db = LmdDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Wiping before each test means every test starts from empty tables, whatever an earlier
        // test left behind.
        onWorker(LmdDatabase::clearAllTables);
    }

    private void onWorker(Body body) throws Exception {
        try {
            // Returning null turns the lambda into a Callable, which may throw. get() blocks until
            // the body ends, so its assertions finish before the test method returns.
            Executors.newSingleThreadExecutor().submit(() -> { body.run(db); return null; }).get();
        } catch (ExecutionException e) {
            // A failed assertion inside the body is an AssertionError, which is an Error.
            // Rethrowing the cause makes it the test's own failure instead of a wrapped
            // ExecutionException.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            // Any other cause is treated as an Exception and rethrown unwrapped.
            throw (Exception) e.getCause();
        }
    }

    /**
     * Builds one hearing. A nextDate of 0 marks the hearing as open, which is what the
     * open-hearing queries below select on.
     */
    private static CaseHearing hearing(long caseId, long regDate, long nextDate) {
        CaseHearing h = new CaseHearing();
        h.setCaseId(caseId);
        h.setRegDate(regDate);
        h.setNextDate(nextDate);
        h.setCourtName("High Court");
        h.setPartyName("Smith v. Jones");
        return h;
    }

    /** Case 1: hearings 100 (next 200) and 200 (open, ACTIVE). Case 2: 50 (next 150) and 150 (open, DISPOSED_OF). */
    private static void twoCases(LmdDatabase db) {
        // Each case gets a hearing whose next date points at its open hearing. For example, case
        // 1's 100 leads to 200, and 200 has no next date.
        db.caseRecordDao().insertRecords(Arrays.asList(hearing(1, 100, 200), hearing(1, 200, 0), hearing(2, 50, 150), hearing(2, 150, 0)));
        // Modified time 120 for case 1 and 180 for case 2. Only 180 falls in the [150, 200] window
        // of the status-by-time test.
        db.caseCommonDataDao().insertCase(new CaseSummary(1, "", AccountStatus.ACTIVE.getCode(), "ACTIVE", "", 120));
        db.caseCommonDataDao().insertCase(new CaseSummary(2, "", AccountStatus.DISPOSED_OF.getCode(), "DISPOSED_OF", "done", 180));
    }

    /**
     * Sorting makes the comparisons independent of the order in which the DAO returns rows.
     */
    private static long[] regDates(List<CaseHearing> hearings) {
        long[] dates = new long[hearings.size()];
        for (int i = 0; i < dates.length; i++) dates[i] = hearings.get(i).getRegDate();
        Arrays.sort(dates);
        return dates;
    }

    @Test
    public void caseWithItsRecordsIsStoredReadBackAndCleared() throws Exception {
        onWorker(db -> {
            // One past the latest stored record id, so the new case id cannot clash with an
            // existing row.
            long caseId = db.caseRecordDao().getLatestRecordId() + 1;
            // insertRecord returns the new row's id, which is positive once a row was written.
            assertTrue(db.caseRecordDao().insertRecord(hearing(caseId, 1000, 2000)) > 0);
            db.caseCommonDataDao().insertCase(new CaseSummary(caseId, "synopsis", 0, "ACTIVE", "", 1000));
            CaseFee fee = new CaseFee();
            fee.setCaseId(caseId);
            fee.setAmount(5000);
            db.totalFeeDao().insert(fee);
            Payment payment = new Payment();
            payment.setCaseId(caseId);
            payment.setAmount(1000);
            payment.setPaidOnDate(1500);
            // The id generated for the payment is written back onto the object.
            payment.setId(db.caseDao().insert(payment));
            // insertStatusList returns the generated ids in list order, so element 0 is this
            // contact's id. The link row below needs that id.
            long contactId = db.caseStatusDao().insertStatusList(Collections.singletonList(new Contact(0, "Client", "555-1234", "x"))).get(0);
            CaseContactLink link = new CaseContactLink();
            link.setCaseId(caseId);
            link.setContactId(contactId);
            db.contactForCaseDao().insertAll(Collections.singletonList(link));
            CaseNote note = new CaseNote();
            note.setCaseId(caseId);
            note.setNote("Bring the deed");
            db.noteDao().insert(note);
            db.searchHistoryDao().insert(new CaseEvent(caseId, 3000));
            db.savedCaseDao().insert(new CaseFile("smith", 3000));

            // Reads every row back through its own DAO. The contact is found by case id only
            // through the link row.
            assertEquals("Smith v. Jones", db.caseRecordDao().getRecordsByParent(caseId).get(0).getPartyName());
            assertEquals("synopsis", db.caseCommonDataDao().getCaseById(caseId).getSynopsis());
            assertEquals(5000, db.totalFeeDao().findByCaseId(caseId).get(0).getAmount());
            assertEquals(1000, db.caseDao().getByCaseId(caseId).get(0).getAmount());
            assertEquals("Client", db.caseStatusDao().getStatusesByCaseId(caseId).get(0).getContactName());
            // Looks the contact up by its phone number and expects the same generated id back.
            assertEquals(contactId, db.caseStatusDao().getStatusByName("555-1234").getContactId());
            assertEquals(contactId, db.contactForCaseDao().findByCaseId(caseId).get(0).getContactId());
            assertEquals("Bring the deed", db.noteDao().findByCaseId(caseId).get(0).getNote());
            assertEquals(caseId, db.searchHistoryDao().getRecent(10).get(0).getEventId());
            assertEquals("smith", db.savedCaseDao().getRecent(10).get(0).getFileName());

            // One clearAllTables call must empty all nine stores checked below.
            db.clearAllTables();
            assertEquals(0, db.caseRecordDao().countRecords());
            assertEquals(0, db.caseCommonDataDao().countCases());
            assertEquals(0, db.totalFeeDao().count());
            assertEquals(0, db.caseDao().count());
            assertEquals(0, db.caseStatusDao().countStatuses());
            assertEquals(0, db.contactForCaseDao().count());
            assertEquals(0, db.noteDao().count());
            assertTrue(db.searchHistoryDao().getRecent(10).isEmpty());
            assertTrue(db.savedCaseDao().getRecent(10).isEmpty());
        });
    }

    @Test
    public void deletingACaseContactRemovesOnlyContactsLinkedToThatCase() throws Exception {
        onWorker(db -> {
            // Two contacts are made, but only A is linked to case 7. B is the control that must
            // survive the delete.
            List<Long> ids = db.caseStatusDao().insertStatusList(Arrays.asList(new Contact(0, "A", "1", null), new Contact(0, "B", "2", null)));
            CaseContactLink link = new CaseContactLink();
            link.setCaseId(7);
            link.setContactId(ids.get(0));
            db.contactForCaseDao().insertAll(Collections.singletonList(link));

            // The delete goes through the link table and returns the number of contacts removed:
            // one, since B has no link.
            assertEquals(1, db.caseStatusDao().deleteStatusesByCaseId(7));
            assertEquals("B", db.caseStatusDao().getAllStatuses().get(0).getContactName());
        });
    }

    @Test
    public void byDateQueriesFindHearingsOfADayAndOpenHearingsInsideBounds() throws Exception {
        onWorker(db -> {
            twoCases(db);
            // The list holds a date. The only hearing registered on 200 belongs to case 1.
            assertEquals(1, db.caseRecordDao().findRecordsByIds(Collections.singletonList(200L)).get(0).getCaseId());
            // only hearings with no next date, bounds exclusive
            assertTrue(Arrays.equals(new long[]{150, 200}, regDates(db.caseRecordDao().getRecordsPageRange(0, 300))));
            // With a lower bound of 150, case 2's open hearing on 150 drops out because the bound
            // is exclusive, leaving only 200.
            assertTrue(Arrays.equals(new long[]{200}, regDates(db.caseRecordDao().getRecordsPageRange(150, 300))));
        });
    }

    @Test
    public void byIdsQueriesPickFirstHearingAndLatestHearingBeforeACutOff() throws Exception {
        onWorker(db -> {
            twoCases(db);
            // Takes the first hearing of each case: 100 for case 1 and 50 for case 2.
            assertTrue(Arrays.equals(new long[]{50, 100}, regDates(db.caseRecordDao().loadRecordsByIds(Arrays.asList(1L, 2L)))));
            // The cut-off 200 is excluded. So case 1's latest hearing before it is 100, not 200,
            // and case 2's is 150. Case 2's row is expected first.
            List<CaseHearing> before = db.caseRecordDao().getRecordsByIdsSince(Arrays.asList(1L, 2L), 200);
            assertEquals(150, before.get(0).getRegDate());
            assertEquals(100, before.get(1).getRegDate());
        });
    }

    @Test
    public void betweenDatesQueriesUseFirstHearingsDistinctIdsAndInclusivePaymentDates() throws Exception {
        onWorker(db -> {
            twoCases(db);
            // Only first hearings count. Case 1's first hearing, 100, lies inside [60, 300], while
            // case 2's first hearing, 50, lies outside.
            List<CaseHearing> registered = db.caseRecordDao().getRecordsBetween(60, 300);
            assertEquals(1, registered.size());
            assertEquals(1, registered.get(0).getCaseId());
            // Hearings 100, 150 and 200 fall in the range, but they belong to only two distinct
            // case ids, 1 and 2.
            assertEquals(2, db.caseRecordDao().getRecordIdsInRange(100, 200).size());
            // 99 and 201 sit just outside [100, 200]. Inclusive bounds keep 100 and 200, so two
            // payments are found.
            for (long paidOn : new long[]{99, 100, 200, 201}) {
                Payment p = new Payment();
                p.setCaseId(1);
                p.setPaidOnDate(paidOn);
                db.caseDao().insert(p);
            }
            assertEquals(2, db.caseDao().findBetween(100, 200).size());
        });
    }

    @Test
    public void byStatusQueriesSelectDisposedCases() throws Exception {
        onWorker(db -> {
            twoCases(db);
            int disposed = AccountStatus.DISPOSED_OF.getCode();
            // Only case 2 is disposed. Of its two hearings, only the open one, 150, is returned,
            // not 50.
            List<CaseHearing> hearings = db.caseRecordDao().getRecordsByRangeAndType(0, 300, disposed);
            assertEquals(1, hearings.size());
            assertEquals(150, hearings.get(0).getRegDate());
            assertEquals(Collections.singletonList(2L), db.caseCommonDataDao().getPendingCaseIds());
            // Asking for either DISPOSED_OF or LEFT among cases 1 and 2 yields only case 2,
            // because case 1 is ACTIVE.
            assertEquals(Collections.singletonList(2L), db.caseCommonDataDao().getCaseIdsByStatus(Arrays.asList(1L, 2L), disposed, AccountStatus.LEFT.getCode()));
            assertEquals(1, db.caseCommonDataDao().getCasesByStatusInTimeRange(150, 200, Collections.singletonList(disposed)).size());
            // Case 2 was modified at 180, which is before 181. A window starting at 181 therefore
            // finds nothing.
            assertTrue(db.caseCommonDataDao().getCasesByStatusInTimeRange(181, 300, Collections.singletonList(disposed)).isEmpty());
        });
    }
}
