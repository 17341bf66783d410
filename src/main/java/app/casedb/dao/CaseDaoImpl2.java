/*
 * Runs a SupportSQLiteQuery built by the caller against the Room database and turns every result
 * row into a CaseHearing. Each column is looked up by name, and a setter runs only when its column
 * is in the result, so a query can select any subset of the eleven mapped columns. The database
 * handle is the only state and is kept for the object's life. The cursor opened on each call is
 * closed before findByQuery returns or throws.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.room.RoomDatabase;

import app.court.model.CaseHearing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CaseDaoImpl2 implements CaseDao2 {
  // Database handle given at construction. Every query in this class runs against it, and nothing
  // here opens or closes the database itself.
  private final RoomDatabase __db;
  
  public CaseDaoImpl2(RoomDatabase __db) {
    this.__db = __db;
  }
  @Override
  public List<CaseHearing> findByQuery(final SupportSQLiteQuery searchQuery) {
    // Room's guard against running this blocking read inside a suspending transaction; it throws
    // before any query runs.
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory first, and null means there is no
    // cancellation signal, so the live cursor is read row by row below.
    final Cursor _cursor = DBUtil.query(__db, searchQuery, false, null);
    try {
      // Sized from the row count. Zero rows give an empty list, not null.
      final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaseHearing _item;
        // A raw query may not return every column, so each one is looked up and may be -1
        final int _cursorIndexOfEntryId = _cursor.getColumnIndex("entry_id");
        final int _cursorIndexOfCaseId = _cursor.getColumnIndex("case_id");
        final int _cursorIndexOfPrevDate = _cursor.getColumnIndex("prev_date");
        final int _cursorIndexOfCourtName = _cursor.getColumnIndex("court_name");
        final int _cursorIndexOfCaseNo = _cursor.getColumnIndex("case_no");
        final int _cursorIndexOfPartyName = _cursor.getColumnIndex("party_name");
        final int _cursorIndexOfParticular = _cursor.getColumnIndex("particular");
        final int _cursorIndexOfYear = _cursor.getColumnIndex("year");
        final int _cursorIndexOfStage = _cursor.getColumnIndex("stage");
        final int _cursorIndexOfNextDate = _cursor.getColumnIndex("next_date");
        final int _cursorIndexOfRegDate = _cursor.getColumnIndex("reg_date");
        // A fresh CaseHearing for each row; any field whose column is absent keeps what the
        // no-argument constructor gave it.
        _item = new CaseHearing();
        // Example: for SELECT case_id, stage FROM some table, only the case_id and stage branches
        // run and the other nine are skipped.
        if (_cursorIndexOfEntryId != -1) {
          final long _tmpEntryId;
          _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
          _item.setEntryId(_tmpEntryId);
        }
        if (_cursorIndexOfCaseId != -1) {
          final long _tmpCaseId;
          _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
          _item.setCaseId(_tmpCaseId);
        }
        if (_cursorIndexOfPrevDate != -1) {
          final long _tmpPrevDate;
          _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
          _item.setPrevDate(_tmpPrevDate);
        }
        if (_cursorIndexOfCourtName != -1) {
          final String _tmpCourtName;
          // Text columns are tested for SQL NULL first, so a NULL court_name reaches the entity as
          // a Java null.
          if (_cursor.isNull(_cursorIndexOfCourtName)) {
            _tmpCourtName = null;
          } else {
            _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
          }
          _item.setCourtName(_tmpCourtName);
        }
        if (_cursorIndexOfCaseNo != -1) {
          final String _tmpCaseNo;
          if (_cursor.isNull(_cursorIndexOfCaseNo)) {
            _tmpCaseNo = null;
          } else {
            _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
          }
          _item.setCaseNo(_tmpCaseNo);
        }
        if (_cursorIndexOfPartyName != -1) {
          final String _tmpPartyName;
          if (_cursor.isNull(_cursorIndexOfPartyName)) {
            _tmpPartyName = null;
          } else {
            _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
          }
          _item.setPartyName(_tmpPartyName);
        }
        if (_cursorIndexOfParticular != -1) {
          final String _tmpParticular;
          if (_cursor.isNull(_cursorIndexOfParticular)) {
            _tmpParticular = null;
          } else {
            _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
          }
          _item.setParticular(_tmpParticular);
        }
        // year is mapped as a String like the other text fields, with NULL kept as null.
        if (_cursorIndexOfYear != -1) {
          final String _tmpYear;
          if (_cursor.isNull(_cursorIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
          }
          _item.setYear(_tmpYear);
        }
        if (_cursorIndexOfStage != -1) {
          final String _tmpStage;
          if (_cursor.isNull(_cursorIndexOfStage)) {
            _tmpStage = null;
          } else {
            _tmpStage = _cursor.getString(_cursorIndexOfStage);
          }
          _item.setStage(_tmpStage);
        }
        if (_cursorIndexOfNextDate != -1) {
          final long _tmpNextDate;
          _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
          _item.setNextDate(_tmpNextDate);
        }
        if (_cursorIndexOfRegDate != -1) {
          final long _tmpRegDate;
          _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
          _item.setRegDate(_tmpRegDate);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even when a read or a setter throws; the partly
      // built list is dropped in that case.
      _cursor.close();
    }
  }

  // Room asks this for the type converters the DAO needs. The empty list means every column maps
  // directly to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
