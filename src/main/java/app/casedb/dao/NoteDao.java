/*
 * Declares the CaseNote operations: inserts, a body and timestamp update, deletes, lookups by one
 * or many ids, counting and paging.
 */
package app.casedb.dao;

import app.court.model.CaseNote;

import java.util.List;

public interface NoteDao {
  long insert(CaseNote entry);

  List<Long> insertAll(List<CaseNote> entries);

  int updateNote(long id, String body,long lastModifiedOn);

  int deleteByCaseId(long id);

  int deleteAll();

  List<CaseNote> findByCaseId(long id);

  List<CaseNote> findByCaseIds(List<Long> caseIds);

  int count();

  List<CaseNote> getPage(int limit, int offset);
}
