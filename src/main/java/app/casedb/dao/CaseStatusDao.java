/*
 * Declares Contact operations: two batch inserts, deletes by id or case id, a count, and lookups
 * by name, id list, case id, parent or page, plus a full listing. It has no @Dao annotation, so an
 * implementing class supplies the queries.
 */
package app.casedb.dao;

import app.court.model.Contact;

import java.util.List;

public interface CaseStatusDao {

    List<Long> insertStatusList(List<Contact> parties);

    List<Long> insertStatuses(List<Contact> parties);

    int deleteStatus(long id);

    int deleteStatusesByCaseId(long uid);

    int countStatuses();

    Contact getStatusByName(String name);

    List<Contact> getStatusesByIds(List<Long> party_ids);

    List<Contact> getStatusesByCaseId(long record_id);

    List<Contact> getStatusesByParent(long record_id);

    List<Contact> getStatusesPage( int limit, int offset);

    List<Contact> getAllStatuses();
}
