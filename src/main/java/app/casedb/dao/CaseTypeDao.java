/*
 * Declares Room operations on case_type_table, with each row mapped to CaseType. It covers single
 * and batch inserts, deletion by a list of type names, a count, a lookup by name, paging in id
 * order, and a full listing.
 */
package app.casedb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.court.model.CaseType;

import java.util.List;

@Dao
public interface CaseTypeDao {

    @Insert
    List<Long> insertCaseTypes(List<CaseType> case_type_list);

    @Insert
    long insertCaseType(CaseType cases_type);

    /**
     * Counts ids of zero and above, unlike countCases, which counts only ids above zero.
     */
    @Query("SELECT COUNT(id) FROM case_type_table WHERE id >=0")
    int countCaseTypes();

    @Query("DELETE FROM case_type_table WHERE case_type IN (:case_type_list)")
    int deleteCaseTypesByName( List<String> case_type_list);

    @Query("SELECT * FROM case_type_table where case_type= :case_type ")
    CaseType getCaseTypeByName(String case_type);

    @Query("SELECT * FROM case_type_table ORDER BY id LIMIT :limit OFFSET :offset")
    List<CaseType> getCaseTypesPage( int limit, int offset);

    @Query("SELECT * FROM case_type_table")
    List<CaseType> getAllCaseTypes();
}
