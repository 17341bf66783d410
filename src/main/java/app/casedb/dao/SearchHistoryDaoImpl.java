/*
 * Keeps search history rows in search_case_history and maps them to and from CaseEvent. The
 * constructor prepares the insert adapter and the shared delete statements once. Writes borrow
 * them inside a transaction and release them in finally. getRecent binds a pooled query, maps the
 * rows and releases the query. A CaseEvent's kind is stored in the id column and its event id in
 * case_id, and reads use the same pairing.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.court.model.CaseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter<CaseEvent> __insertionAdapterOfCaseEvent;
  
  private final EntityDeletionOrUpdateAdapter<CaseEvent> __deletionAdapterOfCaseEvent;
  
  private final EntityDeletionOrUpdateAdapter<CaseEvent> __updateAdapterOfCaseEvent;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseId;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;
  
  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaseEvent = new EntityInsertionAdapter<CaseEvent>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on a key or unique constraint is deleted and the new
        // one is written, so re-inserting an existing id replaces that row instead of throwing.
        // There is no nullif here, so a kind of 0 is stored as id 0.
        return "INSERT OR REPLACE INTO `search_case_history` (`id`,`case_id`,`search_timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CaseEvent entity) {
        // Column mapping: kind goes to id, event id goes to case_id, and the timestamp goes to
        // search_timestamp. getRecent reads them back in the same pairing.
        statement.bindLong(1, entity.getKind());
        statement.bindLong(2, entity.getEventId());
        statement.bindLong(3, entity.getTimestamp());
      }
    };
    this.__deletionAdapterOfCaseEvent = new EntityDeletionOrUpdateAdapter<CaseEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `search_case_history` WHERE `case_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CaseEvent entity) {
        statement.bindLong(1, entity.getEventId());
      }
    };
    this.__updateAdapterOfCaseEvent = new EntityDeletionOrUpdateAdapter<CaseEvent>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `search_case_history` SET `id` = ?,`case_id` = ?,`search_timestamp` = ? WHERE `case_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CaseEvent entity) {
        statement.bindLong(1, entity.getKind());
        statement.bindLong(2, entity.getEventId());
        statement.bindLong(3, entity.getTimestamp());
        statement.bindLong(4, entity.getEventId());
      }
    };
    this.__preparedStmtOfDeleteByCaseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM search_case_history WHERE case_id =?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose case_id is 0 or more are removed. Rows with a negative or NULL case_id
        // stay.
        final String query = "DELETE FROM search_case_history where case_id >= 0";
        return query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM search_case_history WHERE search_timestamp < ?";
        return query;
      }
    };
  }

  @Override
  public long insert(final CaseEvent entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that was written. Under OR REPLACE this is the new row, even when it
      // replaced an old one.
      final long _result = __insertionAdapterOfCaseEvent.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByCaseId(final long caseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCaseId.acquire();
    _stmt.bindLong(1, caseId);
    __db.beginTransaction();
    try {
      // Number of history rows removed for that case_id; 0 when none match.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCaseId.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CaseEvent> getRecent(final int limit) {
    // Newest first: with timestamps 10, 20, through 80 and a limit of 3, the rows come back as 80,
    // 70, 60.
    final String _sql = "SELECT * FROM search_case_history ORDER BY search_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfSearchTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
      final List<CaseEvent> _result = new ArrayList<CaseEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaseEvent _item;
        _item = new CaseEvent();
        final int _tmpId;
        // The id column is read with getInt and stored as the event's kind, matching how insert
        // writes it.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setKind(_tmpId);
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item.setEventId(_tmpCaseId);
        final long _tmpSearchTimestamp;
        _tmpSearchTimestamp = _cursor.getLong(_cursorIndexOfSearchTimestamp);
        _item.setTimestamp(_tmpSearchTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // After release the pooled query may go to another caller, so it must come after the cursor
      // is closed.
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to an int or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
