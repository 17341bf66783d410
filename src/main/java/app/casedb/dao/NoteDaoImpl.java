package app.casedb.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.court.model.CaseNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl implements NoteDao {
  private final RoomDatabase __db;
  
  private final j0.g_2<CaseNote> __insertionAdapterOfCaseNote;
  
  private final j0.m_2 __preparedStmtOfUpdateNote;
  
  private final j0.m_2 __preparedStmtOfDeleteByCaseId;
  
  private final j0.m_2 __preparedStmtOfDeleteAll;
  
  public NoteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaseNote = new j0.g_2<CaseNote>(__db) {
      @Override
      public String d() {
        // An id of 0 is bound as NULL through nullif, so 0 is never written as an id. A constraint
        // conflict aborts the insert.
        return "INSERT OR ABORT INTO `note_table` (`id`,`case_id`,`note`,`created_at`,`last_modified_on`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void g(n0.m_2 statement, CaseNote entity) {
        statement.u(1, entity.getId());
        statement.u(2, entity.getCaseId());
        // note may be NULL. The other columns are always bound as numbers.
        if (entity.getNote() == null) {
          statement.P(3);
        } else {
          statement.k(3, entity.getNote());
        }
        statement.u(4, entity.getCreatedAt());
        statement.u(5, entity.getLastModifiedOn());
      }
    };
    this.__preparedStmtOfUpdateNote = new j0.m_2(__db) {
      @Override
      public String d() {
        // The binding order is note, then last_modified_on, then case_id, matching the three
        // placeholders from left to right.
        final String query = "UPDATE  note_table SET note= ? , last_modified_on=? WHERE case_id= ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByCaseId = new j0.m_2(__db) {
      @Override
      public String d() {
        final String query = "DELETE FROM note_table WHERE case_id= ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new j0.m_2(__db) {
      @Override
      public String d() {
        // Removes every row of note_table, with no condition.
        final String query = "DELETE FROM note_table";
        return query;
      }
    };
  }

  @Override
  public long insert(final CaseNote entry) {
    __db.d();
    __db.e();
    try {
      final long _result = __insertionAdapterOfCaseNote.i(entry);
      __db.B();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public List<Long> insertAll(final List<CaseNote> entries) {
    __db.d();
    __db.e();
    try {
      final List<Long> _result = __insertionAdapterOfCaseNote.k(entries);
      __db.B();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public int updateNote(final long id, final String body, final long lastModifiedOn) {
    __db.d();
    final n0.m_2 _stmt = __preparedStmtOfUpdateNote.a();
    int _argIndex = 1;
    // A null body is written as SQL NULL, which clears the note rather than storing an empty
    // string.
    if (body == null) {
      _stmt.P(_argIndex);
    } else {
      _stmt.k(_argIndex, body);
    }
    _argIndex = 2;
    _stmt.u(_argIndex, lastModifiedOn);
    _argIndex = 3;
    _stmt.u(_argIndex, id);
    __db.e();
    try {
      final int _result = _stmt.m();
      __db.B();
      return _result;
    } finally {
      __db.j();
      __preparedStmtOfUpdateNote.f(_stmt);
    }
  }

  @Override
  public int deleteByCaseId(final long id) {
    __db.d();
    final n0.m_2 _stmt = __preparedStmtOfDeleteByCaseId.a();
    _stmt.u(1, id);
    __db.e();
    try {
      final int _result = _stmt.m();
      __db.B();
      return _result;
    } finally {
      __db.j();
      __preparedStmtOfDeleteByCaseId.f(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    // This delete takes no argument, so nothing is bound before the try block.
    __db.d();
    final n0.m_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.e();
    try {
      final int _result = _stmt.m();
      __db.B();
      return _result;
    } finally {
      __db.j();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<CaseNote> findByCaseId(final long id) {
    final String _sql = "SELECT * FROM note_table WHERE case_id= ?";
    final j0.l_2 _statement = j0.l_2.s(_sql, 1);
    _statement.u(1, id);
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
      final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
      final int _cursorIndexOfNote = l0.b_2.e(_cursor, "note");
      final int _cursorIndexOfCreatedAt = l0.b_2.e(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedOn = l0.b_2.e(_cursor, "last_modified_on");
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
    final StringBuilder _stringBuilder = l0.g_2.b();
    // Builds one placeholder per id. Example: 3 ids give IN (?,?,?), bound at indexes 1 to 3, so
    // the argument count must equal the list size.
    _stringBuilder.append("SELECT * FROM note_table WHERE case_id IN (");
    final int _inputSize = caseIds.size();
    l0.g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final j0.l_2 _statement = j0.l_2.s(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : caseIds) {
      // A null id is bound as SQL NULL. NULL never equals any case_id, so that entry matches no
      // row.
      if (_item == null) {
        _statement.P(_argIndex);
      } else {
        _statement.u(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
      final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
      final int _cursorIndexOfNote = l0.b_2.e(_cursor, "note");
      final int _cursorIndexOfCreatedAt = l0.b_2.e(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedOn = l0.b_2.e(_cursor, "last_modified_on");
      final List<CaseNote> _result = new ArrayList<CaseNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The name _item_1 avoids a clash with the loop variable _item used for binding above.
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
    // Rows with a NULL or negative id are not counted.
    final String _sql = "SELECT COUNT(id) FROM note_table WHERE id >=0";
    final j0.l_2 _statement = j0.l_2.s(_sql, 0);
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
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
    // Pages are ordered by id. Example: limit 10, offset 0 gives the first ten notes. A negative
    // limit means no upper bound.
    final String _sql = "SELECT * FROM note_table ORDER BY id LIMIT ? OFFSET ?";
    final j0.l_2 _statement = j0.l_2.s(_sql, 2);
    int _argIndex = 1;
    _statement.u(_argIndex, limit);
    _argIndex = 2;
    _statement.u(_argIndex, offset);
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
      final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
      final int _cursorIndexOfNote = l0.b_2.e(_cursor, "note");
      final int _cursorIndexOfCreatedAt = l0.b_2.e(_cursor, "created_at");
      final int _cursorIndexOfLastModifiedOn = l0.b_2.e(_cursor, "last_modified_on");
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

  // This list is empty because every column maps to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
