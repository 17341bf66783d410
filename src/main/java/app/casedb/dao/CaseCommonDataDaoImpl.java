/*
 * Implements CaseCommonDataDao by binding positional SQL parameters against one RoomDatabase. Each
 * write runs in its own transaction, and each read turns a cursor into CaseSummary objects or ids.
 * Writes with a fixed shape reuse statements that are set up in the constructor and borrowed for
 * each call. Queries that take an id or status list build their SQL on each call, with one
 * placeholder per element. Every DAO method first runs Room's suspending-transaction check, and
 * every cursor, pooled query and borrowed statement is handed back in a finally block. Bind
 * indexes follow the placeholder order in the SQL, not the order of the Java parameters.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.court.model.CaseSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All fields are final and set in the constructor. Per-call state lives only in borrowed
 * statements, pooled queries and cursors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CaseCommonDataDaoImpl implements CaseCommonDataDao {
  // The one database that every statement, query and transaction in this class goes through.
  private final RoomDatabase __db;

  // Insert adapter shared by insertCase and insertCases. It holds one INSERT and binds each
  // CaseSummary to it in column order.
  private final EntityInsertionAdapter<CaseSummary> __insertionAdapterOfCaseSummary;

  // Each SharedSQLiteStatement field holds one statement that a call borrows with acquire and must
  // return with release. A caller that arrives while the statement is borrowed gets a fresh
  // statement instead of the busy one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSynopsis;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCase;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCaseStatusDetails;

  // Only builds the adapter and the shared statements. Their SQL is compiled lazily on first
  // acquire, not here.
  public CaseCommonDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaseSummary = new EntityInsertionAdapter<CaseSummary>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR ABORT means a constraint violation aborts the statement and the insert method
        // throws. case_id is bound exactly as given, with no nullif, so a CaseSummary with case_id
        // 0 is stored under 0 and countCases then leaves it out.
        return "INSERT OR ABORT INTO `case_common_data_table` (`case_id`,`synopsis`,`case_status`,`case_status_text`,`case_closing_explanation`,`created_at`,`last_modified_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final CaseSummary entity) {
        // Indexes 1 to 7 follow the INSERT column list. The three text columns bind NULL when
        // their getter returns null, and the numeric columns are bound directly.
        statement.bindLong(1, entity.getCaseId());
        if (entity.getSynopsis() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSynopsis());
        }
        statement.bindLong(3, entity.getStatus());
        if (entity.getStatusText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStatusText());
        }
        if (entity.getClosingExplanation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getClosingExplanation());
        }
        statement.bindLong(6, entity.getCreatedAt());
        statement.bindLong(7, entity.getLastModifiedAt());
      }
    };
    // Placeholders in order: synopsis, last_modified_at, case_id. updateSynopsis binds in exactly
    // this order.
    this.__preparedStmtOfUpdateSynopsis = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE  case_common_data_table SET synopsis= ? , last_modified_at=? WHERE case_id= ?";
        return _query;
      }
    };
    // Placeholders in order: status, status text, closing explanation, last_modified_at, case_id.
    // updateCaseStatusDetails borrows this statement.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE  case_common_data_table SET case_status= ?, case_status_text= ?, case_closing_explanation= ? , last_modified_at=? WHERE case_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCase = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM case_common_data_table WHERE case_id= ?";
        return _query;
      }
    };
    // Has the same five placeholders in the same order as the statement above. updateCaseStatus
    // borrows this one.
    this.__preparedStmtOfUpdateCaseStatusDetails = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE  case_common_data_table SET case_status=?, case_status_text=?, case_closing_explanation=?, last_modified_at=? WHERE case_id= ?";
        return _query;
      }
    };
  }

  // No type converters are needed, because every column maps to a long, an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int countCases() {
    // Only ids above zero are counted, so rows with case_id 0 or below are left out. For example,
    // ids 0, 5 and 9 give a count of 2.
    final String _sql = "SELECT COUNT(case_id) FROM case_common_data_table WHERE case_id >0";
    // Takes a query object from Room's pool for this SQL with 0 arguments. The release call in
    // finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,0);
    // Room throws IllegalStateException here if a blocking call comes from a context that
    // inherited a suspending transaction but is not on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    // false keeps the live cursor rather than a copy, which is why it is closed in finally. null
    // means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the 0 branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CaseSummary> getCasesPage(final int limit, final int offset) {
    // Rows come in case_id order, so consecutive pages do not overlap. For example, limit 20 with
    // offset 40 returns rows 41 to 60. SQLite treats a negative LIMIT as no limit.
    final String _sql = "SELECT * FROM case_common_data_table ORDER BY case_id LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. A missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status");
      final int _cursorIndexOfStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status_text");
      final int _cursorIndexOfClosingExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "case_closing_explanation");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
      // Sized to the cursor's row count up front, so the list does not have to grow while rows are
      // added.
      final List<CaseSummary> _result = new ArrayList<CaseSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CaseSummary _item;
        _item = new CaseSummary();
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item.setCaseId(_tmpCaseId);
        final String _tmpSynopsis;
        // Only the three text columns are null-checked. The int and long columns are read
        // directly, so on Android a NULL in one of them reaches CaseSummary as 0.
        if (_cursor.isNull(_cursorIndexOfSynopsis)) {
          _tmpSynopsis = null;
        } else {
          _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
        }
        _item.setSynopsis(_tmpSynopsis);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStatusText;
        if (_cursor.isNull(_cursorIndexOfStatusText)) {
          _tmpStatusText = null;
        } else {
          _tmpStatusText = _cursor.getString(_cursorIndexOfStatusText);
        }
        _item.setStatusText(_tmpStatusText);
        final String _tmpClosingExplanation;
        if (_cursor.isNull(_cursorIndexOfClosingExplanation)) {
          _tmpClosingExplanation = null;
        } else {
          _tmpClosingExplanation = _cursor.getString(_cursorIndexOfClosingExplanation);
        }
        _item.setClosingExplanation(_tmpClosingExplanation);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateCaseStatus(final long case_id, final int current, final String current_s,
      final String acting_s, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    // The placeholders of this borrowed statement are status, status text, explanation, timestamp
    // and case_id. case_id is therefore bound last even though it is the first Java parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCaseStatusDetails.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, current);
    _argIndex = 2;
    if (current_s == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, current_s);
    }
    _argIndex = 3;
    if (acting_s == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, acting_s);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, case_id);
    // Binding happens before the transaction opens, and only the execute runs inside it. If
    // executeUpdateDelete throws, setTransactionSuccessful is skipped, endTransaction rolls back,
    // and the statement is still released.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is 0 when no row has this case_id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCaseStatusDetails.release(_stmt);
    }
  }

  @Override
  public List<Long> getPendingCaseIds() {
    // The two status values are literals in the SQL, so this query takes no bind arguments.
    final String _sql = "SELECT case_id FROM case_common_data_table ct1 WHERE case_status IN (-1,-2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // case_id is null-checked, so a row with a NULL id adds a null entry to the list rather
        // than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getCaseIdsByStatus(final List<Long> case_ids, final int current,
      final int draft) {
    // The IN list length varies, so this SQL is built on every call instead of being shared. With
    // three ids it reads IN (?,?,?) AND (case_status= ? OR case_status= ?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT case_id FROM case_common_data_table WHERE case_id IN (");
    final int _inputSize = case_ids.size();
    // An empty list produces IN (), which SQLite accepts and which matches nothing. A very long
    // list can exceed SQLite's limit on bound parameters and fail to compile.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (case_status= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR case_status= ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot per id, plus one for current and one for draft. Three ids give 1 + 3 + 1 = 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,_argCount);
    int _argIndex = 1;
    // Ids fill slots 1 to n in list order. A null id binds NULL, and NULL never satisfies the IN
    // test.
    for (Long _item : case_ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // current takes slot n+1 and draft takes slot n+2. With three ids, those are slots 4 and 5.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, current);
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, draft);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateSynopsis(final long case_id, final String synopsis, final long modified_at) {
    __db.assertNotSuspendingTransaction();
    // Binds synopsis, modified_at and case_id to slots 1 to 3. A null synopsis sets the column to
    // NULL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSynopsis.acquire();
    int _argIndex = 1;
    if (synopsis == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, synopsis);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, modified_at);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, case_id);
    // A thrown execute skips setTransactionSuccessful, so endTransaction rolls the update back
    // before the statement is released.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSynopsis.release(_stmt);
    }
  }

  @Override
  public int updateCaseStatusDetails(final long case_id, final int current_status,
      final String current_status_s, final String acting_section_s, final long modified_at) {
    __db.assertNotSuspendingTransaction();
    // This statement's SQL sets the same columns in the same placeholder order as the one
    // updateCaseStatus borrows. Given the same arguments, both methods therefore change a row in
    // the same way.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, current_status);
    _argIndex = 2;
    if (current_status_s == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, current_status_s);
    }
    _argIndex = 3;
    if (acting_section_s == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, acting_section_s);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, modified_at);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, case_id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public int deleteCase(final long record_id) {
    __db.assertNotSuspendingTransaction();
    // The delete has a single placeholder, record_id. It returns the number of deleted rows, which
    // is 0 if none match.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCase.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, record_id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCase.release(_stmt);
    }
  }

  @Override
  public List<CaseSummary> getCasesByStatusInTimeRange(final long start, final long end,
      final List<Integer> status) {
    // Built per call because the status list length varies. A start later than end matches no
    // rows.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM case_common_data_table WHERE case_status IN (");
    final int _inputSize = status.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")  AND last_modified_at>=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND last_modified_at<=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The status count plus two slots for start and end. Two statuses give 1 + 2 + 1 = 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,_argCount);
    int _argIndex = 1;
    for (Integer _item : status) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // start and end go after the status slots, even though they come first in the parameter list.
    // For example, status [2, 3], start 100 and end 200 bind 2, 3, 100 and 200 to slots 1 to 4.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, start);
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status");
      final int _cursorIndexOfStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status_text");
      final int _cursorIndexOfClosingExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "case_closing_explanation");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
      final List<CaseSummary> _result = new ArrayList<CaseSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CaseSummary _item_1;
        _item_1 = new CaseSummary();
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item_1.setCaseId(_tmpCaseId);
        final String _tmpSynopsis;
        if (_cursor.isNull(_cursorIndexOfSynopsis)) {
          _tmpSynopsis = null;
        } else {
          _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
        }
        _item_1.setSynopsis(_tmpSynopsis);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final String _tmpStatusText;
        if (_cursor.isNull(_cursorIndexOfStatusText)) {
          _tmpStatusText = null;
        } else {
          _tmpStatusText = _cursor.getString(_cursorIndexOfStatusText);
        }
        _item_1.setStatusText(_tmpStatusText);
        final String _tmpClosingExplanation;
        if (_cursor.isNull(_cursorIndexOfClosingExplanation)) {
          _tmpClosingExplanation = null;
        } else {
          _tmpClosingExplanation = _cursor.getString(_cursorIndexOfClosingExplanation);
        }
        _item_1.setClosingExplanation(_tmpClosingExplanation);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item_1.setLastModifiedAt(_tmpLastModifiedAt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every row goes in under one transaction. If any insert aborts, the rows already inserted in
  // this call are rolled back and the exception propagates.
  @Override
  public List<Long> insertCases(final List<CaseSummary> cases) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // New row ids come back in the same order as the input list.
      final List<Long> _result = __insertionAdapterOfCaseSummary.insertAndReturnIdsList(cases);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns null, not an empty CaseSummary, when no row has this case_id.
  @Override
  public CaseSummary getCaseById(final long case_id) {
    final String _sql = "SELECT * FROM case_common_data_table WHERE case_id= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, case_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status");
      final int _cursorIndexOfStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status_text");
      final int _cursorIndexOfClosingExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "case_closing_explanation");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
      final CaseSummary _result;
      // LIMIT 1 guarantees at most one row, so only moveToFirst is needed.
      if (_cursor.moveToFirst()) {
        final CaseSummary _tmp;
        _tmp = new CaseSummary();
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _tmp.setCaseId(_tmpCaseId);
        final String _tmpSynopsis;
        if (_cursor.isNull(_cursorIndexOfSynopsis)) {
          _tmpSynopsis = null;
        } else {
          _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
        }
        _tmp.setSynopsis(_tmpSynopsis);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _tmp.setStatus(_tmpStatus);
        final String _tmpStatusText;
        if (_cursor.isNull(_cursorIndexOfStatusText)) {
          _tmpStatusText = null;
        } else {
          _tmpStatusText = _cursor.getString(_cursorIndexOfStatusText);
        }
        _tmp.setStatusText(_tmpStatusText);
        final String _tmpClosingExplanation;
        if (_cursor.isNull(_cursorIndexOfClosingExplanation)) {
          _tmpClosingExplanation = null;
        } else {
          _tmpClosingExplanation = _cursor.getString(_cursorIndexOfClosingExplanation);
        }
        _tmp.setClosingExplanation(_tmpClosingExplanation);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmp.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _tmp.setLastModifiedAt(_tmpLastModifiedAt);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A constraint violation throws, and the transaction then ends without success and rolls back.
  @Override
  public long insertCase(final CaseSummary acase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the newly inserted row.
      final long _result = __insertionAdapterOfCaseSummary.insertAndReturnId(acase);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rows come back in no guaranteed order, not the order of ids. An id with no row is simply
  // absent, and an id listed twice still yields its row only once.
  @Override
  public List<CaseSummary> getCasesByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM case_common_data_table WHERE case_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There are no fixed parameters, so the argument count is just the list size: 0 + n.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,_argCount);
    int _argIndex = 1;
    // Ids are bound in list order to slots 1 to n. A null id binds NULL, which matches nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status");
      final int _cursorIndexOfStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "case_status_text");
      final int _cursorIndexOfClosingExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "case_closing_explanation");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
      final List<CaseSummary> _result = new ArrayList<CaseSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CaseSummary _item_1;
        _item_1 = new CaseSummary();
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item_1.setCaseId(_tmpCaseId);
        final String _tmpSynopsis;
        if (_cursor.isNull(_cursorIndexOfSynopsis)) {
          _tmpSynopsis = null;
        } else {
          _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
        }
        _item_1.setSynopsis(_tmpSynopsis);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final String _tmpStatusText;
        if (_cursor.isNull(_cursorIndexOfStatusText)) {
          _tmpStatusText = null;
        } else {
          _tmpStatusText = _cursor.getString(_cursorIndexOfStatusText);
        }
        _item_1.setStatusText(_tmpStatusText);
        final String _tmpClosingExplanation;
        if (_cursor.isNull(_cursorIndexOfClosingExplanation)) {
          _tmpClosingExplanation = null;
        } else {
          _tmpClosingExplanation = _cursor.getString(_cursorIndexOfClosingExplanation);
        }
        _item_1.setClosingExplanation(_tmpClosingExplanation);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item_1.setLastModifiedAt(_tmpLastModifiedAt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
