/*
 * ContactForCaseDaoImpl implements these calls: insertAll returns the new row ids in list order,
 * each delete returns how many link rows it removed, and getPage takes a row offset.
 */
package app.casedb.dao;

import app.court.model.CaseContactLink;

import java.util.List;

/**
 * Room DAO over contact_for_case_table: the links between cases and contacts.
 */
public interface ContactForCaseDao {

    List<Long> insertAll(List<CaseContactLink> links);

    List<CaseContactLink> getAll();

    List<CaseContactLink> findByCaseId(long caseId);

    List<CaseContactLink> findByCaseAndContact(long caseId, long contactId);

    int deleteByCaseAndContact(long caseId, long contactId);

    int deleteByCaseId(long caseId);

    int deleteByContactId(long contactId);

    int count();

    List<CaseContactLink> getPage(int limit, int offset);
}
