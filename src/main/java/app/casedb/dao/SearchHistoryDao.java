/*
 * Declares CaseEvent inserts, deletes by case id or all, and recent reads.
 */
package app.casedb.dao;

import app.court.model.CaseEvent;

import java.util.List;

public interface SearchHistoryDao {
  long insert(CaseEvent entry);

  int deleteByCaseId(long caseId);

  int deleteAll();

  List<CaseEvent> getRecent(int limit);
}
