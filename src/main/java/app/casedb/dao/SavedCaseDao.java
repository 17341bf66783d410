/*
 * Declares inserting a CaseFile and reading a limited recent list.
 */
package app.casedb.dao;

import app.court.model.CaseFile;

import java.util.List;

public interface SavedCaseDao {
  long insert(CaseFile entry);

  List<CaseFile> getRecent(int limit);
}
