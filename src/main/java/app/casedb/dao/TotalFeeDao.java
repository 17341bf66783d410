/*
 * Declares total_fee_table operations keyed by case id: paged and per-case reads, single and bulk
 * inserts, a count, deletion and an amount update.
 */
package app.casedb.dao;

import app.court.model.CaseFee;

import java.util.List;

public interface TotalFeeDao {
    List<CaseFee> getPage(int pageSize, int pageNumber);

    List<Long> insertAll(List<CaseFee> list);

    long insert(CaseFee settings);

    List<CaseFee> findByCaseId(long caseId);

    int deleteByCaseId(long caseId);

    int count();

    int updateAmount(long caseId, int amount);
}
