/*
 * Stores and reads payment rows in fee_installments_table through Room. The constructor builds its
 * statement objects once per instance: an insertion adapter, a delete-by-id adapter and shared
 * DELETE statements. Each write borrows one of them inside a transaction. Each read binds a pooled
 * RoomSQLiteQuery, maps every cursor row to a Payment, then closes the cursor and returns the
 * query to the pool. All methods block the calling thread until the database call ends.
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

import app.court.model.Payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeeInstallmentDaoImpl implements CaseDao {
  private final RoomDatabase __db;
  
  // Compiled once and reused for every insert and batch insert in this DAO.
  private final EntityInsertionAdapter<Payment> __insertionAdapterOfPayment;
  
  // Matches on the primary key only: the row removed is the one whose id equals the entity's id,
  // and the other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<Payment> __deletionAdapterOfPayment;

  
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  
  // Shared DELETE for all installments of one case. Each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseId;
  
  public FeeInstallmentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which SQLite turns into a fresh rowid for an
        // INTEGER PRIMARY KEY column, while an id of 7 is stored as 7. OR ABORT makes a constraint
        // clash throw and leaves the table unchanged.
        return "INSERT OR ABORT INTO `fee_installments_table` (`id`,`case_id`,`paid_on_date`,`amount`,`created_at`,`detail`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Payment entity) {
        // Positions follow the column list above: 1 id, 2 case_id, 3 paid_on_date, 4 amount, 5
        // created_at, 6 detail. Reordering either side puts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCaseId());
        statement.bindLong(3, entity.getPaidOnDate());
        statement.bindLong(4, entity.getAmount());
        statement.bindLong(5, entity.getCreatedAt());
        // detail is the one nullable value bound here, so a null string goes through bindNull.
        if (entity.getDetail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDetail());
        }
      }
    };
    this.__deletionAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fee_installments_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Payment entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM fee_installments_table WHERE id = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByCaseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM fee_installments_table WHERE case_id = ?";
        return query;
      }
    };
  }

  @Override
  public long insert(final Payment payment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // __db.setTransactionSuccessful() is reached only if the insert returns normally. An exception skips it and still
    // goes through the finally block.
    try {
      // Returns the rowid of the new installment. A constraint failure throws instead, which
      // leaves the transaction unmarked, so it is rolled back.
      final long _result = __insertionAdapterOfPayment.insertAndReturnId(payment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if setTransactionSuccessful ran and rolls back otherwise. When the caller already
      // holds a transaction, this nests inside it.
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(final List<Payment> payments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. Ids come back in list order, and one failing row
      // aborts the batch so none of the earlier rows stay.
      final long[] _result = __insertionAdapterOfPayment.insertAndReturnIdsArray(payments);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Payment payments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows deleted for the entity's id, which is 0 when no row has
      // that id.
      _total += __deletionAdapterOfPayment.handle(payments);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByCaseId(final long caseId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one if another call holds it, so the
    // binding below can't mix with a concurrent call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCaseId.acquire();
    _stmt.bindLong(1, caseId);
    __db.beginTransaction();
    try {
      // Number of installments deleted for the case; 0 when the case has none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // This runs after __db.endTransaction(), and it also runs when the statement throws.
      __preparedStmtOfDeleteByCaseId.release(_stmt);
    }
  }

  @Override
  public List<Payment> getByCaseId(final long caseId) {
    final String _sql = "SELECT * FROM fee_installments_table where case_id= ?";
    // Pooled query object sized for one argument. The finally block releases it after closing the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, caseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result lacks a mapped column, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfPaidOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_on_date");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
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
        // The null check keeps a NULL detail as null on the Payment.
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
      // Release comes after close. After release the pool may hand this object to another caller,
      // so it must not be used again.
      _statement.release();
    }
  }

  @Override
  public List<Payment> findBetween(final long caseId, final long createdAt) {
    // The first argument, caseId, is bound as the inclusive lower bound on paid_on_date, and
    // createdAt as the inclusive upper bound. case_id is not in the WHERE clause, so the result
    // holds rows from every case in that range. Example: (100, 200) returns every row with
    // paid_on_date from 100 through 200.
    final String _sql = "SELECT * FROM fee_installments_table where paid_on_date >= ? AND paid_on_date <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, caseId);
    _statement.bindLong(2, createdAt);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
      final int _cursorIndexOfPaidOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_on_date");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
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
    // Ordering by id keeps the pages consistent: limit 20 with offset 40 returns the 41st to 60th
    // rows by id. In SQLite a negative limit means no limit.
    final String _sql = "SELECT * FROM fee_installments_table ORDER BY id LIMIT ? OFFSET ?";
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
      final int _cursorIndexOfPaidOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_on_date");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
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
    // COUNT(id) skips NULL ids and the WHERE clause skips negative ones, so only rows with an id
    // of 0 or more are counted.
    final String _sql = "SELECT COUNT(id) FROM fee_installments_table WHERE id >=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row, and the 0 branch covers a cursor with none.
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

  // No type converters are needed, because every column maps to a long, an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
