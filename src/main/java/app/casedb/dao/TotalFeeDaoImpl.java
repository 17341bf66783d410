/*
 * Stores CaseFee objects in total_fee_table as a case id and an integer amount, through one
 * RoomDatabase. Inserts go through a single INSERT OR REPLACE adapter, while deleteByCaseId() and
 * updateAmount() borrow reusable statements from SharedSQLiteStatement fields and hand them back
 * in finally. Each write runs inside its own begin, setTransactionSuccessful and end sequence.
 * Each read maps a pooled RoomSQLiteQuery's cursor into new CaseFee objects, then closes the
 * cursor and releases the query. Every method first calls assertNotSuspendingTransaction().
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.court.model.CaseFee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TotalFeeDaoImpl implements TotalFeeDao {
    private final RoomDatabase __db;

    /**
     * Used by insert() and insertAll(). Under OR REPLACE, a row that breaks a uniqueness
     * constraint deletes the existing row and takes its place instead of failing.
     */
    private final EntityInsertionAdapter<CaseFee> __insertionAdapterOfCaseFee;

    /**
     * Reused across calls: acquire() hands out the compiled statement and release() returns it, so
     * each acquire needs a matching release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateAmount;

    public TotalFeeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCaseFee = new EntityInsertionAdapter<CaseFee>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `total_fee_table` (`case_id`,`amount`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseFee entity) {
                statement.bindLong(1, entity.getCaseId());
                // Both values are bound as longs, with the int amount widened to long.
                statement.bindLong(2, entity.getAmount());
            }
        };
        this.__preparedStmtOfDeleteByCaseId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM total_fee_table WHERE case_id= ?";
            }
        };
        this.__preparedStmtOfUpdateAmount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Amount is parameter 1 and case id is parameter 2, so updateAmount() must bind
                // them in that order. Swapping them would write the case id as the amount and
                // match on the amount.
                return "UPDATE total_fee_table SET amount=?  WHERE case_id= ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int count() {
        // Counts rows with a non-null case_id of at least 0. For case ids 3, 3 and -1 the result
        // is 2, since each duplicate counts.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(case_id) FROM total_fee_table WHERE case_id >=0", 0);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT without GROUP BY returns one row, so the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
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
    public List<CaseFee> getPage(final int pageSize, final int pageNumber) {
        // Rows come sorted by case_id. For example, pageSize 5 with pageNumber 10 skips 10 rows
        // and returns up to the next 5.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM total_fee_table ORDER BY case_id LIMIT ? OFFSET ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, pageNumber);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final List<CaseFee> _result = new ArrayList<CaseFee>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CaseFee _item = new CaseFee();
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final int _tmpAmount;
                // The amount is read with getInt to match the int field on CaseFee.
                _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                _item.setAmount(_tmpAmount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the number of rows changed. A case id with no row gives 0, and no row is inserted.
     */
    @Override
    public int updateAmount(long caseId, int amount) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAmount.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, amount);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, caseId);
        this.__db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction() runs before the statement is handed back through release(). Both run
            // even when executeUpdateDelete()
            // throws.
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateAmount.release(_stmt);
        }
    }

    /**
     * Returns ids in list order. If one insert throws, the transaction is left unmarked and none
     * of this call's rows are kept.
     */
    @Override
    public List<Long> insertAll(List<CaseFee> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final List<Long> _result = this.__insertionAdapterOfCaseFee.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<CaseFee> findByCaseId(final long caseId) {
        // Returns every row with the case id as a list. No match gives an empty list rather than
        // null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM total_fee_table WHERE case_id= ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, caseId);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final List<CaseFee> _result = new ArrayList<CaseFee>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CaseFee _item = new CaseFee();
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final int _tmpAmount;
                _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
                _item.setAmount(_tmpAmount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row id of the written row. Under OR REPLACE, this may be a new row that replaced
     * an older one.
     */
    @Override
    public long insert(CaseFee settings) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final long _result = this.__insertionAdapterOfCaseFee.insertAndReturnId(settings);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns how many rows were deleted, which is 0 when no row has the case id.
     */
    @Override
    public int deleteByCaseId(final long caseId) {
        this.__db.assertNotSuspendingTransaction();
        // The statement comes from the shared field, so it is handed back through release() in finally
        // on every path.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByCaseId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, caseId);
        this.__db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByCaseId.release(_stmt);
        }
    }
}
