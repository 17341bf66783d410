/*
 * Declares how Court records are stored, read back whole, by page or by name, counted and deleted
 * by name.
 */
package app.casedb.dao;

import app.court.model.Court;

import java.util.List;

public interface CourtDao {

    long insert(Court court);

    List<Long> insertAll(List<Court> list);

    List<Court> getAll();

    int count();

    List<Court> getPage(int pageSize, int pageNumber);

    Court findByName(String courtName);

    int deleteByNames(List<String> courtNames);
}
