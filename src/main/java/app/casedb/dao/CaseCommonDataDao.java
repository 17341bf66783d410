/*
 * Declares the Room queries over case_common_data_table, with each row mapped to CaseSummary. It
 * covers single and batch inserts, a delete by case_id, two status updates and one synopsis
 * update, and reads by id, by id list, by page and by status within a time window, plus a count
 * and a list of pending ids. Each update also stamps last_modified_at. Each update and delete
 * returns the number of rows changed, which is 0 when no row has the given case_id.
 */
package app.casedb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.court.model.CaseSummary;

import java.util.List;

@Dao
public interface CaseCommonDataDao {

    @Insert
    List<Long> insertCases(List<CaseSummary> cases);

    @Insert
    long insertCase(CaseSummary acase);

    @Query("DELETE FROM case_common_data_table WHERE case_id= :record_id")
    int deleteCase(long record_id);

    @Query("UPDATE  case_common_data_table SET case_status=:current, case_status_text=:current_s, case_closing_explanation=:acting_s, last_modified_at=:timestamp WHERE case_id= :case_id")
    int updateCaseStatus(long case_id, int current, String current_s, String acting_s, long timestamp);

    @Query("UPDATE  case_common_data_table SET synopsis= :synopsis , last_modified_at=:modified_at WHERE case_id= :case_id")
    int updateSynopsis(long case_id, String synopsis, long modified_at);

    @Query("UPDATE  case_common_data_table SET case_status= :current_status, case_status_text= :current_status_s, case_closing_explanation= :acting_section_s , last_modified_at=:modified_at WHERE case_id= :case_id")
    int updateCaseStatusDetails(long case_id, int current_status, String current_status_s, String acting_section_s, long modified_at);

    @Query("SELECT COUNT(case_id) FROM case_common_data_table WHERE case_id >0")
    int countCases();

    /**
     * Pending means case_status is -1 or -2. Both values are fixed in the SQL and cannot be passed
     * in.
     */
    @Query("SELECT case_id FROM case_common_data_table ct1 WHERE case_status IN (-1,-2)")
    List<Long> getPendingCaseIds();

    @Query("SELECT * FROM case_common_data_table WHERE case_id= :case_id LIMIT 1")
    CaseSummary getCaseById(long case_id);

    @Query("SELECT * FROM case_common_data_table ORDER BY case_id LIMIT :limit OFFSET :offset")
    List<CaseSummary> getCasesPage( int limit, int offset);

    @Query("SELECT * FROM case_common_data_table WHERE case_id IN (:ids)")
    List<CaseSummary> getCasesByIds(List<Long> ids);

    /**
     * Both time bounds are inclusive, so a row stamped exactly at start or at end is returned.
     */
    @Query("SELECT * FROM case_common_data_table WHERE case_status IN (:status)  AND last_modified_at>=:start AND last_modified_at<=:end")
    List<CaseSummary> getCasesByStatusInTimeRange( long start, long end,List<Integer> status);

    @Query("SELECT case_id FROM case_common_data_table WHERE case_id IN (:case_ids) AND (case_status= :current OR case_status= :draft)")
    List<Long> getCaseIdsByStatus( List<Long>case_ids,int current, int draft);
}
