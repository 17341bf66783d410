/*
 * Room-backed NoteDao over note_table. The constructor prepares one insertion adapter and three
 * shared write statements, which are reused across calls. Each write borrows one inside a
 * transaction and hands it back in finally. Each read binds a pooled RoomSQLiteQuery, maps every
 * cursor row to a CaseNote, then closes the cursor and releases the query. updateNote,
 * deleteByCaseId and both finders match on case_id, so they act on all notes of a case together.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.court.model.CaseNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl implements NoteDao {
  private final RoomDatabase __db;
  
  // Insert adapter whose compiled statement is created once and reused by insert and insertAll.
  private final EntityInsertionAdapter<CaseNote> __insertionAdapterOfCaseNote;
  
  private final SharedSQLiteStatement __preparedStmtOfUpdateNote;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseId;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  public NoteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaseNote = new EntityInsertionAdapter<CaseNote>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL so SQLite assigns the key. OR ABORT throws on a
        // clash, and the calling method's transaction is then rolled back.
        return "INSERT OR ABORT INTO `note_table` (`id`,`case_id`,`note`,`created_at`,`last_modified_on`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CaseNote entity) {
        // Bind order follows the column list: 1 id, 2 case_id, 3 note, 4 created_at, 5
        // last_modified_on.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCaseId());
        // note is the one nullable value, so null goes through bindNull.
        if (entity.getNote() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNote());
        }
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getLastModifiedOn());
      }
    };
    this.__preparedStmtOfUpdateNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches case_id rather than a note's own id, so every note of that case gets the same
        // body and timestamp.
        final String query = "UPDATE  note_table SET note= ? , last_modified_on=? WHERE case_id= ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByCaseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM note_table WHERE case_id= ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM note_table";
        return query;
      }
    };
  }

  @Override
  public long insert(final CaseNote entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new note's rowid. A failed insert throws before setTransactionSuccessful, so
      // the transaction is rolled back.
      final long _result = __insertionAdapterOfCaseNote.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<CaseNote> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back as a List in the same order as entries. If one row fails, the exception
      // skips setTransactionSuccessful and none of the batch is kept.
      final List<Long> _result = __insertionAdapterOfCaseNote.insertAndReturnIdsList(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateNote(final long id, final String body, final long lastModifiedOn) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNote.acquire();
    // Binding is by position: 1 the body, 2 last_modified_on, 3 the id parameter, which is
    // compared with case_id. Example: updateNote(5, "x", 1000) sets note to x and last_modified_on
    // to 1000 on every row with case_id 5.
    int _argIndex = 1;
    // A null body is bound as SQL NULL, which clears the text on the matched rows.
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lastModifiedOn);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Number of rows updated; 0 when no note has that case_id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Runs after endTransaction, including when the update throws, so the shared statement is
      // free for the next call.
      __preparedStmtOfUpdateNote.release(_stmt);
    }
  }

  @Override
  public int deleteByCaseId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCaseId.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // Number of notes removed for that case_id.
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
      // Number of rows removed; 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CaseNote> findByCaseId(final long id) {
    final String _sql = "SELECT * FROM note_table WHERE case_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_on");
      final List<CaseNote> _result = new ArrayList<CaseNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaseNote _item;
        _item = new CaseNote();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item.setCaseId(_tmpCaseId);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedOn;
        _tmpLastModifiedOn = _cursor.getLong(_cursorIndexOfLastModifiedOn);
        _item.setLastModifiedOn(_tmpLastModifiedOn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CaseNote> findByCaseIds(final List<Long> caseIds) {
    // The SQL is built on each call because the number of placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM note_table WHERE case_id IN (");
    // A null caseIds throws NullPointerException here, before any SQL is built.
    final int _inputSize = caseIds.size();
    // Appends one ? per id, separated by commas. For [3, 7] the clause becomes case_id IN (?,?).
    // An empty list gives IN (), which SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at index 1 and follows list order. A null element is bound as NULL, and
    // case_id IN (NULL) is never true, so it matches no row.
    for (Long _item : caseIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_on");
      final List<CaseNote> _result = new ArrayList<CaseNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaseNote _item_1;
        _item_1 = new CaseNote();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item_1.setCaseId(_tmpCaseId);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item_1.setNote(_tmpNote);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedOn;
        _tmpLastModifiedOn = _cursor.getLong(_cursorIndexOfLastModifiedOn);
        _item_1.setLastModifiedOn(_tmpLastModifiedOn);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // Counts rows whose id is non-NULL and 0 or more.
    final String _sql = "SELECT COUNT(id) FROM note_table WHERE id >=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public List<CaseNote> getPage(final int limit, final int offset) {
    // Ordering by id keeps the pages consistent. With limit 10, offset 0 returns the ten lowest
    // ids and offset 10 returns the next ten.
    final String _sql = "SELECT * FROM note_table ORDER BY id LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_on");
      final List<CaseNote> _result = new ArrayList<CaseNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaseNote _item;
        _item = new CaseNote();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item.setCaseId(_tmpCaseId);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedOn;
        _tmpLastModifiedOn = _cursor.getLong(_cursorIndexOfLastModifiedOn);
        _item.setLastModifiedOn(_tmpLastModifiedOn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
