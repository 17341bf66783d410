package app.casedb.dao;

/**
 * The type of LmdDatabase.caseDao(): the fee installment DAO, bound to FeeInstallmentDaoImpl.
 */
public interface CaseDao extends FeeInstallmentDao {
}
