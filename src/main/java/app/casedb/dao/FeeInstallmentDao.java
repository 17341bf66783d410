package app.casedb.dao;

import app.court.model.Payment;

import java.util.List;

/**
 * Room DAO over fee_installments_table; implemented by FeeInstallmentDaoImpl.
 */
public interface FeeInstallmentDao {
  long insert(Payment payment);

  long[] insertAll(List<Payment> payments);

  int delete(Payment payment);

  int deleteByCaseId(long caseId);

  List<Payment> getByCaseId(long caseId);

  /**
   * Installments whose paid_on_date lies between from and to, both inclusive.
   */
  List<Payment> findBetween(long from, long to);

  List<Payment> getPage(int limit, int offset);

  int count();
}
