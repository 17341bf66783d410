package app.casedb.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import app.court.model.CaseHearing;

import java.util.List;

/**
 * Runs a query built at runtime and maps each row to a hearing entry.
 */
public interface CaseDao2 {
    /**
     * The caller builds searchQuery and keeps ownership of it. This method does not release it.
     */
    List<CaseHearing> findByQuery(SupportSQLiteQuery searchQuery);
}
