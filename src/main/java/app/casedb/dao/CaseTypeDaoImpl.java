/*
 * Implements CaseTypeDao against one RoomDatabase. Inserts go through an adapter whose SQL lets
 * the database assign the id when the given id is 0. Deletion by name builds an IN list on each
 * call, and reads map the id and case_type columns into CaseType objects. Writes run inside a
 * transaction that rolls back if the statement throws, and reads release their cursor and pooled
 * query in finally. Every DAO method first runs Room's check against blocking calls from a context
 * inherited from a suspending transaction.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.court.model.CaseType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CaseTypeDaoImpl implements CaseTypeDao {
  // The database shared by the adapters, queries and transactions of every method.
  private final RoomDatabase __db;

  // Insert adapter used by both insert methods. It holds one INSERT and rebinds it for each
  // CaseType.
  private final EntityInsertionAdapter<CaseType> __insertionAdapterOfCaseType;

  private final EntityDeletionOrUpdateAdapter<CaseType> __deletionAdapterOfCaseType;

  public CaseTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaseType = new EntityInsertionAdapter<CaseType>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id and the insert
        // methods return it. Any other id is inserted as given, and a constraint violation aborts
        // the insert.
        return "INSERT OR ABORT INTO `case_type_table` (`id`,`case_type`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final CaseType entity) {
        // The id is bound even when it is 0, because the SQL handles that case rather than this
        // binding.
        statement.bindLong(1, entity.getId());
        if (entity.getCaseType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCaseType());
        }
      }
    };
    this.__deletionAdapterOfCaseType = new EntityDeletionOrUpdateAdapter<CaseType>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `case_type_table` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final CaseType entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  // Returns an empty list, because id and case_type map to a long and a String and need no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int countCaseTypes() {
    // id >= 0 includes rows with id 0. For example, ids 0, 1 and 2 give a count of 3.
    final String _sql = "SELECT COUNT(id) FROM case_type_table WHERE id >=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,0);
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
  public List<CaseType> getCaseTypesPage(final int limit, final int offset) {
    // Pages in id order. For example, limit 10 with offset 10 returns rows 11 to 20.
    final String _sql = "SELECT * FROM case_type_table ORDER BY id LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "case_type");
      final List<CaseType> _result = new ArrayList<CaseType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CaseType _item;
        _item = new CaseType();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCaseType;
        if (_cursor.isNull(_cursorIndexOfCaseType)) {
          _tmpCaseType = null;
        } else {
          _tmpCaseType = _cursor.getString(_cursorIndexOfCaseType);
        }
        _item.setCaseType(_tmpCaseType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteCaseTypesByName(final List<String> case_type_list) {
    __db.assertNotSuspendingTransaction();
    // The placeholder count depends on the list, so the SQL is compiled on every call instead of
    // being shared. Two names give IN (?,?), and an empty list gives IN (), which deletes nothing.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM case_type_table WHERE case_type IN (");
    StringUtil.appendPlaceholders(_stringBuilder, case_type_list.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null name binds NULL, and case_type IN (NULL) is never true, so that entry deletes
    // nothing.
    for (String _item : case_type_list) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execute runs inside the transaction. It returns the number of deleted rows, which
    // is 0 if no name matched.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CaseType getCaseTypeByName(final String case_type) {
    // If several rows share this name, only the first row the cursor yields is returned. A null
    // name binds NULL, which never equals a value, so the method returns null.
    final String _sql = "SELECT * FROM case_type_table where case_type= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,1);
    int _argIndex = 1;
    if (case_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, case_type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "case_type");
      final CaseType _result;
      if (_cursor.moveToFirst()) {
        _result = new CaseType();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCaseType;
        if (_cursor.isNull(_cursorIndexOfCaseType)) {
          _tmpCaseType = null;
        } else {
          _tmpCaseType = _cursor.getString(_cursorIndexOfCaseType);
        }
        _result.setCaseType(_tmpCaseType);
      } else {
        // No match gives null, not an empty CaseType.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CaseType> getAllCaseTypes() {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields. Use
    // getCaseTypesPage when id order matters.
    final String _sql = "SELECT * FROM case_type_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "case_type");
      final List<CaseType> _result = new ArrayList<CaseType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CaseType _item;
        _item = new CaseType();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCaseType;
        if (_cursor.isNull(_cursorIndexOfCaseType)) {
          _tmpCaseType = null;
        } else {
          _tmpCaseType = _cursor.getString(_cursorIndexOfCaseType);
        }
        _item.setCaseType(_tmpCaseType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The whole batch runs in one transaction, so a failing row rolls back the rows inserted before
  // it in this call. Ids come back in input order, with database-assigned ids for entries whose id
  // was 0.
  @Override
  public List<Long> insertCaseTypes(final List<CaseType> case_type_list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfCaseType.insertAndReturnIdsList(case_type_list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row id of the new row, which is the assigned id when the given id was 0.
  @Override
  public long insertCaseType(final CaseType cases_type) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCaseType.insertAndReturnId(cases_type);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
