package app.casedb.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.court.model.CaseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;
  
  private final j0.g_2<CaseEvent> __insertionAdapterOfCaseEvent;
  
  private final j0.f_2<CaseEvent> __deletionAdapterOfCaseEvent;
  
  private final j0.f_2<CaseEvent> __updateAdapterOfCaseEvent;
  
  private final j0.m_2 __preparedStmtOfDeleteByCaseId;
  
  private final j0.m_2 __preparedStmtOfDeleteAll;
  
  private final j0.m_2 __preparedStmtOfDeleteOlderThan;
  
  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaseEvent = new j0.g_2<CaseEvent>(__db) {
      @Override
      public String d() {
        // The id is bound as given with no nullif, so 0 is written as 0. OR REPLACE removes any
        // row the new one conflicts with before inserting.
        return "INSERT OR REPLACE INTO `search_case_history` (`id`,`case_id`,`search_timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void g(n0.m_2 statement, CaseEvent entity) {
        statement.u(1, entity.getEventId());
        statement.u(2, entity.getCaseId());
        statement.u(3, entity.getTimestamp());
      }
    };
    this.__deletionAdapterOfCaseEvent = new j0.f_2<CaseEvent>(__db) {
      @Override
      public String d() {
        // Deletion matches case_id, so removing one event removes every history row of that case.
        return "DELETE FROM `search_case_history` WHERE `case_id` = ?";
      }

      @Override
      public void g(n0.m_2 statement, CaseEvent entity) {
        statement.u(1, entity.getCaseId());
      }
    };
    this.__updateAdapterOfCaseEvent = new j0.f_2<CaseEvent>(__db) {
      @Override
      public String d() {
        // case_id is bound twice: once as the new value and once in the WHERE clause to pick the
        // rows. OR REPLACE drops rows that the new values conflict with.
        return "UPDATE OR REPLACE `search_case_history` SET `id` = ?,`case_id` = ?,`search_timestamp` = ? WHERE `case_id` = ?";
      }

      @Override
      public void g(n0.m_2 statement, CaseEvent entity) {
        statement.u(1, entity.getEventId());
        statement.u(2, entity.getCaseId());
        statement.u(3, entity.getTimestamp());
        statement.u(4, entity.getCaseId());
      }
    };
    this.__preparedStmtOfDeleteByCaseId = new j0.m_2(__db) {
      @Override
      public String d() {
        final String query = "DELETE FROM search_case_history WHERE case_id =?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new j0.m_2(__db) {
      @Override
      public String d() {
        // Only rows with a case_id of 0 or more are removed. Rows with a negative or NULL case_id
        // remain.
        final String query = "DELETE FROM search_case_history where case_id >= 0";
        return query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new j0.m_2(__db) {
      @Override
      public String d() {
        final String query = "DELETE FROM search_case_history WHERE search_timestamp < ?";
        return query;
      }
    };
  }

  @Override
  public long insert(final CaseEvent entry) {
    __db.d();
    __db.e();
    try {
      final long _result = __insertionAdapterOfCaseEvent.i(entry);
      __db.B();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public int deleteByCaseId(final long caseId) {
    __db.d();
    final n0.m_2 _stmt = __preparedStmtOfDeleteByCaseId.a();
    _stmt.u(1, caseId);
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
  public List<CaseEvent> getRecent(final int limit) {
    // Rows come newest first by search_timestamp. Ties come back in no set order.
    final String _sql = "SELECT * FROM search_case_history ORDER BY search_timestamp DESC LIMIT ?";
    final j0.l_2 _statement = j0.l_2.s(_sql, 1);
    // A negative limit means no upper bound in SQLite.
    _statement.u(1, limit);
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
      final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
      final int _cursorIndexOfSearchTimestamp = l0.b_2.e(_cursor, "search_timestamp");
      final List<CaseEvent> _result = new ArrayList<CaseEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaseEvent _item;
        _item = new CaseEvent();
        final int _tmpId;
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
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
