/*
 * Declares read, write and delete operations on CaseHearing records. Writes cover single and batch
 * inserts; deletes by id, by owner ids, by case and within a range; and updates of status, range,
 * text and the full field set. Reads cover a count, the latest id, and list lookups by ids, case,
 * tag, name, code, label, title, range or page. Room generates an implementation only for types
 * marked @Dao, and this interface carries no annotation, so an implementing class must supply
 * every query itself.
 */
package app.casedb.dao;

import app.court.model.CaseHearing;

import java.util.List;

public interface CaseRecordDao {

    long insertRecord(CaseHearing orderSheet);

    List<Long> insertRecords(List<CaseHearing> orderSheetList);

    int deleteRecord(long id);

    int deleteRecordsByOwner(long faId1, long faId2, long recordId);

    int deleteRecordsByCase(long case_id, long recordId);

    int updateRecordStatus(long id, long status, long case_id, long recordId);

    int updateRecordRange(long id, long type, long start, long end);

    int updateRecordText(String label, String tag, long id);

    int updateRecordFields(String title, String text, String metadata, String code, String label, String tag, long lastModified, long id);

    int countRecords();

    long getLatestRecordId();

    /**
     * status is an int, while the other two are long.
     */
    List<CaseHearing> getRecordsByRangeAndType(long start, long end, int status);

    List<CaseHearing> getRecordsByParent(long case_id);

    List<CaseHearing> getRecordsByCaseId(long reg_date);

    /**
     * This method and the next three share the same parameter and return types. Nothing in the
     * interface distinguishes which rows each one returns.
     */
    List<CaseHearing> getRecordsForIds(List<Long> ids);

    List<CaseHearing> getRecordsByIdBatch(List<Long> ids);

    List<CaseHearing> findRecordsByIds(List<Long> ids);

    List<CaseHearing> loadRecordsByIds(List<Long> ids);

    List<CaseHearing> getRecordsByIdsSince(List<Long> ids, long last_modified);

    List<CaseHearing> getRecordsPage( int limit, int offset);

    List<CaseHearing> getRecordsByTag(String tag);

    List<CaseHearing> getRecordsByName(String label);

    List<CaseHearing> getRecordsByCode(String tag);

    List<CaseHearing> getRecordsByLabel(String label);

    List<CaseHearing> getRecordsByTitle(String title);

    List<CaseHearing> getRecordsBetween( long start, long end);

    List<CaseHearing> getRecordsPageRange( long start, long end);

    List<Long> getRecordIdsInRange(long start, long end);

    List<CaseHearing> getAllRecords();

    int deleteRecordsInRange(long case_id, long start, long end);
}
