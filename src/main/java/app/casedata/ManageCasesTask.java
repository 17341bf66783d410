/*
 * Runs one case-record operation per task on a background thread and reports the loaded cases and
 * notes to a search listener or a cases listener on the main thread. The operation can be a lookup
 * by id or parent, a text or SQL search, a bulk insert or a cascading delete. Factories set only
 * the fields their type reads, and doInBackground fills cases, notes and affectedRows, which
 * onPostExecute passes out. Loaded lists are annotated in place: fetchAndAddNotesForCases flags
 * cases that have notes, and applyCaseStatuses copies each case's status into its position.
 * Exceptions are caught only around the cascade in type 6.
 */
package app.casedata;

import android.os.AsyncTask;
import android.util.Log;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.casedb.dao.CaseRecordDao;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.CaseSummary;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageCasesTask extends AsyncTask<Void, Void, Void> {
    private LmdDatabase database;
    private int taskType = 0;
    private long caseId = 0;
    private CaseHearing selectedCase;
    /**
     * SQL text that type 13 runs as-is. Both the public constructor and createForQuery store it.
     */
    private String searchQuery;
    /**
     * Raw search text. Types 12 and 14 trim it, lowercase it and wrap it in % wildcards before
     * querying.
     */
    private String searchText;
    /**
     * Column key matched by searchByColumn's switch. Any other value selects no lookup.
     */
    private String searchColumn;
    /**
     * Case id read by type 3. createForCaseSummary copies the same id here and into sourceCaseId,
     * so types 3 and 11 can share that factory.
     */
    private long startId = 0;
    private CasesSearchListener searchListener;
    private int affectedRows = 0;
    /**
     * Case id read only by type 11.
     */
    private long sourceCaseId = 0;
    /**
     * Starts empty and is replaced by the list given to createForCaseIds, which types 15 and 16
     * query.
     */
    private List<Long> caseIds = new ArrayList<>();
    /**
     * Starts empty, so the appending searches (types 12 and 14) begin from nothing. Types that
     * assign from a DAO replace the list outright.
     */
    private List<CaseHearing> cases = new ArrayList<>();
    /**
     * Starts empty and is filled only by fetchAndAddNotesForCases, so the types that skip it
     * report a notes count of 0.
     */
    private List<CaseNote> notes = new ArrayList<>();
    private CasesLoadedListener casesListener;

    public ManageCasesTask() {
        database = LmdApplication.getDatabase();
    }

    /**
     * Wires only casesListener, so a task built here never calls searchListener.
     */
    public ManageCasesTask(int taskType, long startId, long caseId, String searchQuery, CasesLoadedListener casesListener) {
        this.taskType = taskType;
        this.startId = startId;
        this.caseId = caseId;
        this.searchQuery = searchQuery;
        this.casesListener = casesListener;
        this.database = LmdApplication.getDatabase();
    }

    /**
     * Fetches the summaries for all listed case ids in one query, then maps each id to its status.
     * A case with no summary keeps its position unchanged, and if two summaries share an id, the
     * later one in the list wins.
     */
    private void applyCaseStatuses(List<CaseHearing> cases) {
        if (cases != null && cases.size() > 0) {
            List<Long> caseIds = new ArrayList<>();
            for (CaseHearing aCase : cases) {
                caseIds.add(aCase.getCaseId());
            }
            List<CaseSummary> summaries = database.caseCommonDataDao().getCasesByIds(caseIds);
            Map<Long, Integer> statusByCaseId = new HashMap<>();
            for (CaseSummary summary : summaries) {
                statusByCaseId.put(summary.getCaseId(), summary.getStatus());
            }
            for (CaseHearing aCase : cases) {
                if (statusByCaseId.get(aCase.getCaseId()) != null) {
                    aCase.setPosition(statusByCaseId.get(aCase.getCaseId()));
                }
            }
        }
    }


    /**
     * Collects the case ids, queries notes in chunks of 50 ids, keeps every note in the notes
     * field, and sets flagged on each case that has at least one note. An empty or null list still
     * clears notes.
     */
    private void fetchAndAddNotesForCases(List<CaseHearing> cases) {
        List<Long> caseIds = new ArrayList<>();

        if (cases != null && cases.size() > 0) {
            for (CaseHearing aCase : cases) {
                caseIds.add(aCase.getCaseId());
            }
        }
        /*Get all notes for summary caseIds*/
        if (notes == null) {
            notes = new ArrayList<>();
        }
        // Clearing means the notes count sent to the listener covers only this list, even though
        // the search types append to cases.
        notes.clear();
        int PAGE_SIZE = 50;
        for (int offest = 0; offest < caseIds.size(); offest += PAGE_SIZE) {
            // A chunk that would not reach the end takes a full 50 ids, and the last chunk runs to
            // the list end. For example, 120 ids are queried as 0–50, 50–100 and 100–120, while
            // exactly 100 ids give 0–50 and then 50–100 through the else branch.
            if (offest + PAGE_SIZE < caseIds.size()) {
                Log.e("ManageCasesTask", "1 fetchAndAddNotesForCases: offest=" + offest + " Fetching " + offest + "   to  " + (offest + PAGE_SIZE) + " note records");
                notes.addAll(database.noteDao().findByCaseIds(
                        caseIds.subList(offest, offest + PAGE_SIZE)));
            } else {
                Log.e("ManageCasesTask", "2 fetchAndAddNotesForCases: offest=" + offest + ".    Fetching " + offest + "   to  " + caseIds.size() + " note records");
                notes.addAll(database.noteDao().findByCaseIds(
                        caseIds.subList(offest, caseIds.size())));
            }
        }
        // Keyed by case id, so several notes for one case collapse into one entry. Only the
        // presence of a note matters for the flag.
        Map<Long, CaseNote> noteMap = new HashMap<>();
        if (notes != null && notes.size() > 0) {
            for (CaseNote n : notes) {
                noteMap.put(n.getCaseId(), n);
            }
        }
        /*Assign notes to summaries*/
        if (cases != null && cases.size() > 0) {
            for (CaseHearing aCase : cases) {
                if (noteMap.get(aCase.getCaseId()) != null) {
                    // The flag is only ever set here and never cleared, so a case that is already
                    // flagged stays flagged.
                    aCase.setFlagged(true);
                }
            }
        }
    }

    /**
     * Stores the id in both sourceCaseId and startId, so this factory serves both type 11 and type
     * 3.
     */
    public static ManageCasesTask createForCaseSummary(int type, long caseId, CasesSearchListener searchListener) {
        ManageCasesTask managingCasesTask = new ManageCasesTask();
        managingCasesTask.taskType = type;
        managingCasesTask.sourceCaseId = caseId;
        managingCasesTask.startId = caseId;
        managingCasesTask.searchListener = searchListener;
        return managingCasesTask;
    }

    /**
     * parentId goes to caseId. Type 4 reads it as the parent key, and type 6 reads it when
     * selectedCase is null.
     */
    public static ManageCasesTask createForSelectedCase(int taskType, long parentId, CaseHearing selectedCase, CasesLoadedListener casesListener) {
        ManageCasesTask managingCasesTask = new ManageCasesTask();
        managingCasesTask.taskType = taskType;
        managingCasesTask.caseId = parentId;
        managingCasesTask.selectedCase = selectedCase;
        managingCasesTask.casesListener = casesListener;
        return managingCasesTask;
    }

    /**
     * The given list is read by types 15 and 16.
     */
    public static ManageCasesTask createForCaseIds(int taskType, List<Long> caseIds, CasesSearchListener searchListener) {
        ManageCasesTask managingCasesTask = new ManageCasesTask();
        managingCasesTask.taskType = taskType;
        managingCasesTask.caseIds = caseIds;
        managingCasesTask.searchListener = searchListener;
        return managingCasesTask;
    }

    public static ManageCasesTask createForQuery(int taskType, String searchQuery, CasesSearchListener searchListener) {
        ManageCasesTask managingCasesTask = new ManageCasesTask();
        managingCasesTask.taskType = taskType;
        managingCasesTask.searchQuery = searchQuery;
        managingCasesTask.searchListener = searchListener;
        return managingCasesTask;
    }

    public static ManageCasesTask createForNameSearch(int taskType, String name, CasesSearchListener searchListener) {
        ManageCasesTask managingCasesTask = new ManageCasesTask();
        managingCasesTask.taskType = taskType;
        managingCasesTask.searchText = name;
        managingCasesTask.searchListener = searchListener;
        return managingCasesTask;
    }

    public static ManageCasesTask createForNameAndColumnSearch(int taskType, String name, String column, CasesSearchListener searchListener) {
        ManageCasesTask managingCasesTask = new ManageCasesTask();
        managingCasesTask.taskType = taskType;
        managingCasesTask.searchText = name;
        managingCasesTask.searchColumn = column;
        managingCasesTask.searchListener = searchListener;
        return managingCasesTask;
    }

    /**
     * Maps one column key to one DAO lookup and appends the hits to cases. An unknown key leaves
     * result null, so nothing is added, but notes are still refetched over the current list.
     */
    private void searchByColumn(CaseRecordDao dao) {
        if (searchText != null && searchColumn != null) {

            // For example, "  Smith " becomes "%smith%", which matches any value containing that
            // text. Whether case is ignored depends on the DAO's query.
            String searchParam = "%" + searchText.trim().toLowerCase() + "%";
            List<CaseHearing> result = null;
            switch (searchColumn) {
                case "court_name":
                    result = dao.getRecordsByTag(searchParam);
                    break;
                case "particular":
                    result = dao.getRecordsByName(searchParam);
                    break;
                case "stage":
                    result = dao.getRecordsByTitle(searchParam);
                    break;
                case "party_name":
                    result = dao.getRecordsByCode(searchParam);
                    break;
                case "case_no":
                    result = dao.getRecordsByLabel(searchParam);
                    break;
            }
            if (result != null) {
                cases.addAll(result);
                Log.d("ManageCasesTask", result.size() + " cases found matching search query in the courts column.");
            }
            fetchAndAddNotesForCases(cases);
        }

    }

    private void searchByFilter() {
        // The string runs as a complete statement with no bind arguments. The DAO's list replaces
        // cases, and notes are then fetched for it.
        SimpleSQLiteQuery filterQry = new SimpleSQLiteQuery(searchQuery);
        this.cases = database.caseDao2().findByQuery(filterQry);
        fetchAndAddNotesForCases(cases);
    }

    /**
     * All five lookups always run, and their results are appended in a fixed order: court, case
     * number, party, particular, stage. A case returned by two lookups appears twice in cases, and
     * notes are fetched for every entry.
     */
    private void searchAllColumns(CaseRecordDao dao) {
        if (searchText != null) {
            String searchParam = "%" + searchText.trim().toLowerCase() + "%";
            List<CaseHearing> courtCases = dao.getRecordsByTag(searchParam);
            List<CaseHearing> caseNoCases = dao.getRecordsByLabel(searchParam);
            List<CaseHearing> partiesCases = dao.getRecordsByCode(searchParam);
            List<CaseHearing> partNameCases = dao.getRecordsByName(searchParam);
            List<CaseHearing> stageCases = dao.getRecordsByTitle(searchParam);
            if (courtCases != null) {
                cases.addAll(courtCases);
                Log.d("ManageCasesTask", courtCases.size() + " cases found matching search query in the courts column.");
            }
            if (caseNoCases != null) {
                cases.addAll(caseNoCases);
                Log.d("ManageCasesTask", caseNoCases.size() + " cases found matching search query in the case No column.");
            }
            if (partiesCases != null) {
                cases.addAll(partiesCases);
                Log.d("ManageCasesTask", partiesCases.size() + " cases found matching search query in the party name column.");
            }
            if (partNameCases != null) {
                cases.addAll(partNameCases);
                Log.d("ManageCasesTask", partNameCases.size() + " cases found matching search query in the particular column.");
            }
            if (stageCases != null) {
                cases.addAll(stageCases);
                Log.d("ManageCasesTask", stageCases.size() + " cases found matching search query in the stage column.");
            }
            fetchAndAddNotesForCases(cases);
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        CaseRecordDao dao = database.caseRecordDao();
        database.noteDao();
        switch (taskType) {
            // Notes and statuses both annotate the loaded list, so they must run after it is
            // fetched.
            case 11: // Case records with notes and common data
                // Type 11 is the only type that also applies statuses. applyCaseStatuses runs
                // after the notes step, but the two annotate different fields, so neither
                // overwrites the other.
                cases = dao.getRecordsByCaseId(sourceCaseId);
                fetchAndAddNotesForCases(cases);
                applyCaseStatuses(cases);
                break;
            case 3:
                // Type 3 only loads the cases, so the search listener gets an empty notes list and
                // a notes count of 0.
                cases = dao.getRecordsByCaseId(startId);
                break;
            case 4:
                cases = dao.getRecordsByParent(caseId);
                fetchAndAddNotesForCases(cases);
                break;
            case 9:
                cases = dao.getAllRecords();
                break;
            case 10: // Insert cases
                // affectedRows counts the ids returned by the insert. It stays 0 when the list is
                // empty or the DAO returns no ids.
                if (cases != null && cases.size() > 0) {
                    List<Long> insertedIds = dao.insertRecords(cases);
                    if (insertedIds != null && insertedIds.size() > 0)
                        affectedRows = insertedIds.size();
                } else {
                    Log.e("ManageCasesTask", "Couldn't insert cases");
                }
                break;
            case 5:
                if (selectedCase != null) {
                    // Deletes by both case id and entry id, so only that entry's rows of the case
                    // go, and the removed-row count is reported.
                    affectedRows = dao.deleteRecordsByCase(selectedCase.getCaseId(), selectedCase.getEntryId());
                }
                break;
            case 6: // Delete a case and all data linked to it
                // selectedCase takes precedence. For example, createForSelectedCase with parentId
                // 7 and a case whose id is 12 deletes case 12.
                long caseId = 0;
                if (selectedCase != null) {
                    caseId = selectedCase.getCaseId();
                } else {
                    caseId = this.caseId;
                }
                Log.d("ManageCasesTask", "doInBackground: Deleting and entire case by case id:" + caseId);
                // affectedRows counts only case-record rows. The linked deletes below are logged
                // but not added to it.
                affectedRows = dao.deleteRecord(caseId);

                // Inside this block the linked tables are cleared in a fixed order. An exception
                // stops all later steps while earlier deletes stay done, and it is only logged, so
                // the listener is still called.
                try {
                    // Delete all Notes for caseId
                    int notesRowsAffcted = database.noteDao().deleteByCaseId(caseId);
                    Log.d("ManageCasesTask", "NOTES deleted for case id: " + caseId + "= " + notesRowsAffcted);

                    //Delete contacts for all cases with caseIds
                    int deletedContacts = database.contactForCaseDao().deleteByCaseId(caseId);
                    Log.d("ManageCasesTask", "Client Contacts deleted for case id: " + caseId + "= " + deletedContacts);

                    //Delete total fee for all cases with caseIds
                    int totalFeeRowsAffected = database.totalFeeDao().deleteByCaseId(caseId);
                    Log.d("ManageCasesTask", "Total Fee deleted for case id: " + caseId + "= " + totalFeeRowsAffected);

                    // Delete Installments for caseIds
                    int installmentRowsAffected = database.caseDao().deleteByCaseId(caseId);
                    Log.d("ManageCasesTask", "Fee Installments deleted for case id: " + caseId + "= " + installmentRowsAffected);

                    //Delete Search history for all cases with caseIds
                    int searchHistRowsAffected = database.searchHistoryDao().deleteByCaseId(caseId);
                    Log.d("ManageCasesTask", "Search history rows deleted for case id: " + caseId + "= " + searchHistRowsAffected);

                    //Delete case auxilary data for all cases with case_ids
                    int caseCommonDataAffected = database.caseCommonDataDao().deleteCase(caseId);
                    Log.d("ManageCasesTask", "Case Common Data deleted for case id: " + caseId + ". affectedRows: " + caseCommonDataAffected);
                } catch (Exception ex) {
                    Log.e("ManageCasesTask", "doInBackground: " + ex.getMessage());
                    ex.printStackTrace();
                }
                break;
            case 15:
                // Types 15 and 16 both load by the id list through different DAO queries and then
                // flag the cases that have notes.
                cases = dao.getRecordsByIdBatch(caseIds);
                fetchAndAddNotesForCases(cases);
                break;
            case 16:
                cases = dao.getRecordsForIds(caseIds);
                fetchAndAddNotesForCases(cases);
                break;
            case 12:
                searchByColumn(dao);
                break;
            case 13:
                searchByFilter();
                break;
            case 14:
                searchAllColumns(dao);
                break;
        }

        return null;
    }

    /**
     * Types 3 and 11-16 report to searchListener. Types 3, 4, 5, 6, 9 and 10 report to
     * casesListener. Each call is null-checked, so a task without the matching listener ends
     * silently.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        switch (taskType) {
            case 3:
                if (searchListener != null) {
                    // Type 3 is the only type that calls both listeners. The cases listener
                    // receives a count of 0 rather than affectedRows.
                    searchListener.onSearchResult(cases.size(), notes.size(), cases, notes);
                }
                if (casesListener != null) {
                    casesListener.onCasesLoaded(0, cases);
                }
                break;
            case 4:
                if (casesListener != null) {
                    casesListener.onCasesLoaded(affectedRows, cases);
                }
                break;
            case 6:
            case 9:
                if (casesListener != null) {
                    casesListener.onCasesLoaded(affectedRows, cases);
                }
                break;
            case 10:
                if (casesListener != null) {
                    // Type 10 sends the insert count with no list, because cases holds the input
                    // rather than stored rows.
                    casesListener.onCasesLoaded(affectedRows, null);
                }
                break;
            case 5:
                if (casesListener != null) {
                    casesListener.onCasesLoaded(affectedRows, cases);
                }
                break;
            case 11:
            case 15:
            case 16:
                if (searchListener != null) {
                    searchListener.onSearchResult(cases.size(), notes.size(), cases, notes);
                }
                break;
            case 13:
            case 12:
            case 14:
                if (searchListener != null) {
                    searchListener.onSearchResult(cases.size(), notes.size(), cases, notes);
                }
                break;
        }
    }


    /**
     * count is affectedRows for every type except type 3, which passes 0.
     */
    public interface CasesLoadedListener {
        void onCasesLoaded(int count, List<CaseHearing> cases);
    }

    /**
     * count and notesCount are the sizes of the two lists passed with them.
     */
    public interface CasesSearchListener {
        void onSearchResult(int count, int notesCount, List<CaseHearing> cases, List<CaseNote> notes);
    }
}
