package app.casedb.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.court.model.Payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeeInstallmentDaoImpl implements FeeInstallmentDao {
  private final RoomDatabase __db;
  
  private final j0.g_2<Payment> __insertionAdapterOfPayment;
  
  private final j0.f_2<Payment> __deletionAdapterOfPayment;
  
  private final j0.m_2 __preparedStmtOfDeleteById;
  
  private final j0.m_2 __preparedStmtOfDeleteByCaseId;
  
  public FeeInstallmentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayment = new j0.g_2<Payment>(__db) {
      @Override
      public String d() {
        // An id of 0 is bound as NULL through nullif, so 0 is never written as an id. OR ABORT
        // makes a constraint conflict, such as a reused non-zero id, fail the insert instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `fee_installments_table` (`id`,`case_id`,`paid_on_date`,`amount`,`created_at`,`detail`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(n0.m_2 statement, Payment entity) {
        statement.u(1, entity.getId());
        statement.u(2, entity.getCaseId());
        statement.u(3, entity.getPaidOnDate());
        statement.u(4, entity.getAmount());
        statement.u(5, entity.getCreatedAt());
        // detail is the only column that may be NULL. The other columns are bound as numbers on
        // every insert.
        if (entity.getDetail() == null) {
          statement.P(6);
        } else {
          statement.k(6, entity.getDetail());
        }
      }
    };
    this.__deletionAdapterOfPayment = new j0.f_2<Payment>(__db) {
      @Override
      public String d() {
        // Only the id of the passed payment picks the row. Its other fields are ignored.
        return "DELETE FROM `fee_installments_table` WHERE `id` = ?";
      }

      @Override
      public void g(n0.m_2 statement, Payment entity) {
        statement.u(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new j0.m_2(__db) {
      @Override
      public String d() {
        final String query = "DELETE FROM fee_installments_table WHERE id = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByCaseId = new j0.m_2(__db) {
      @Override
      public String d() {
        final String query = "DELETE FROM fee_installments_table WHERE case_id = ?";
        return query;
      }
    };
  }

  @Override
  public long insert(final Payment payment) {
    __db.d();
    __db.e();
    // __db.B() is reached only if the insert returns normally. An exception skips it and still
    // goes through the finally block.
    try {
      final long _result = __insertionAdapterOfPayment.i(payment);
      __db.B();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public long[] insertAll(final List<Payment> payments) {
    __db.d();
    __db.e();
    try {
      final long[] _result = __insertionAdapterOfPayment.j(payments);
      __db.B();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public int delete(final Payment payments) {
    __db.d();
    __db.e();
    try {
      int _total = 0;
      _total += __deletionAdapterOfPayment.h(payments);
      __db.B();
      return _total;
    } finally {
      __db.j();
    }
  }

  @Override
  public int deleteByCaseId(final long caseId) {
    __db.d();
    final n0.m_2 _stmt = __preparedStmtOfDeleteByCaseId.a();
    // caseId is bound before the try block, so a failure while binding skips the finally block.
    _stmt.u(1, caseId);
    __db.e();
    try {
      final int _result = _stmt.m();
      __db.B();
      return _result;
    } finally {
      __db.j();
      // This runs after __db.j(), and it also runs when the statement throws.
      __preparedStmtOfDeleteByCaseId.f(_stmt);
    }
  }

  @Override
  public List<Payment> getByCaseId(final long caseId) {
    // Returns every installment of one case. The query has no ORDER BY, so the order is not
    // guaranteed. The list is empty when the case has none.
    final String _sql = "SELECT * FROM fee_installments_table where case_id= ?";
    final j0.l_2 _statement = j0.l_2.s(_sql, 1);
    _statement.u(1, caseId);
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
      final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
      final int _cursorIndexOfPaidOnDate = l0.b_2.e(_cursor, "paid_on_date");
      final int _cursorIndexOfAmount = l0.b_2.e(_cursor, "amount");
      final int _cursorIndexOfCreatedAt = l0.b_2.e(_cursor, "created_at");
      final int _cursorIndexOfDetail = l0.b_2.e(_cursor, "detail");
      // getCount() only sizes the list. Rows are added one per moveToNext().
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment _item;
        _item = new Payment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item.setCaseId(_tmpCaseId);
        final long _tmpPaidOnDate;
        _tmpPaidOnDate = _cursor.getLong(_cursorIndexOfPaidOnDate);
        _item.setPaidOnDate(_tmpPaidOnDate);
        final int _tmpAmount;
        _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpDetail;
        // A NULL detail is kept as null rather than read as a string.
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Payment> getByCaseAndContact(final long caseId, final long createdAt) {
    final String _sql = "SELECT * FROM fee_installments_table where paid_on_date >= ? AND paid_on_date <= ?";
    final j0.l_2 _statement = j0.l_2.s(_sql, 2);
    _statement.u(1, caseId);
    _statement.u(2, createdAt);
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
      final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
      final int _cursorIndexOfPaidOnDate = l0.b_2.e(_cursor, "paid_on_date");
      final int _cursorIndexOfAmount = l0.b_2.e(_cursor, "amount");
      final int _cursorIndexOfCreatedAt = l0.b_2.e(_cursor, "created_at");
      final int _cursorIndexOfDetail = l0.b_2.e(_cursor, "detail");
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment _item;
        _item = new Payment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item.setCaseId(_tmpCaseId);
        final long _tmpPaidOnDate;
        _tmpPaidOnDate = _cursor.getLong(_cursorIndexOfPaidOnDate);
        _item.setPaidOnDate(_tmpPaidOnDate);
        final int _tmpAmount;
        _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Payment> getPage(final int limit, final int offset) {
    // Ordering by id keeps pages stable between calls. Example: limit 20, offset 40 returns the
    // 41st to 60th rows by id. A negative limit means no upper bound in SQLite.
    final String _sql = "SELECT * FROM fee_installments_table ORDER BY id LIMIT ? OFFSET ?";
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
      final int _cursorIndexOfPaidOnDate = l0.b_2.e(_cursor, "paid_on_date");
      final int _cursorIndexOfAmount = l0.b_2.e(_cursor, "amount");
      final int _cursorIndexOfCreatedAt = l0.b_2.e(_cursor, "created_at");
      final int _cursorIndexOfDetail = l0.b_2.e(_cursor, "detail");
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment _item;
        _item = new Payment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCaseId;
        _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
        _item.setCaseId(_tmpCaseId);
        final long _tmpPaidOnDate;
        _tmpPaidOnDate = _cursor.getLong(_cursorIndexOfPaidOnDate);
        _item.setPaidOnDate(_tmpPaidOnDate);
        final int _tmpAmount;
        _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(id) skips NULL ids, and the WHERE clause drops negative ones, so neither kind of row
    // is counted.
    final String _sql = "SELECT COUNT(id) FROM fee_installments_table WHERE id >=0";
    final j0.l_2 _statement = j0.l_2.s(_sql, 0);
    __db.d();
    final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always yields one row, so the 0 fallback only covers an
      // empty cursor.
      if(_cursor.moveToFirst()) {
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

  // This list is empty because every column maps to a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
