/*
 * Declares stage_table operations: single and bulk inserts returning row ids, full and paged
 * reads, a row count, lookup by title and deletion by a list of titles.
 */
package app.casedb.dao;

import app.court.model.CaseStage;

import java.util.List;

public interface StageDao {

    long insert(CaseStage stage);

    List<Long> insertAll(List<CaseStage> list);


    List<CaseStage> getAll();

    int count();

    // pageNumber is used directly as the row offset.
    List<CaseStage> getPage(int pageSize, int pageNumber);

    CaseStage findByTitle(String stageTitle);

    int deleteByTitles(List<String> stageTitle);
}
