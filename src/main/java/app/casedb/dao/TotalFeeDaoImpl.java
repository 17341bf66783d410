package app.casedb.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.court.model.CaseFee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TotalFeeDaoImpl implements TotalFeeDao {
    private final RoomDatabase __db;

    private final j0.g_2<CaseFee> __insertionAdapterOfCaseFee;

    private final j0.m_2 __preparedStmtOfDeleteByCaseId;

    private final j0.m_2 __preparedStmtOfUpdateAmount;

    public TotalFeeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCaseFee = new j0.g_2<CaseFee>(__db) {
            @Override
            public String d() {
                // With OR REPLACE, inserting a case_id that clashes with a unique or primary key
                // replaces the stored amount instead of throwing.
                return "INSERT OR REPLACE INTO `total_fee_table` (`case_id`,`amount`) VALUES (?,?)";
            }

            @Override
            public void g(n0.m_2 statement, CaseFee entity) {
                statement.u(1, entity.getCaseId());
                statement.u(2, entity.getAmount());
            }
        };
        this.__preparedStmtOfDeleteByCaseId = new j0.m_2(__db) {
            @Override
            public String d() {
                return "DELETE FROM total_fee_table WHERE case_id= ?";
            }
        };
        this.__preparedStmtOfUpdateAmount = new j0.m_2(__db) {
            @Override
            public String d() {
                return "UPDATE total_fee_table SET amount=?  WHERE case_id= ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int count() {
        // Counts only non-null, non-negative case ids. The aggregate always returns exactly one
        // row.
        final j0.l_2 _statement = j0.l_2.s("SELECT COUNT(case_id) FROM total_fee_table WHERE case_id >=0", 0);
        final RoomDatabase __db = this.__db;
        __db.d();
        final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
        try {
            final int _result;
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
        // Same offset rule as the stage table: pageNumber 2 skips two rows, not two pages.
        final j0.l_2 _statement = j0.l_2.s("SELECT * FROM total_fee_table ORDER BY case_id LIMIT ? OFFSET ?", 2);
        int _argIndex = 1;
        _statement.u(_argIndex, pageSize);
        _argIndex = 2;
        _statement.u(_argIndex, pageNumber);
        final RoomDatabase __db = this.__db;
        __db.d();
        final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
            final int _cursorIndexOfAmount = l0.b_2.e(_cursor, "amount");
            final List<CaseFee> _result = new ArrayList<CaseFee>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CaseFee _item = new CaseFee();
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final int _tmpAmount;
                // amount is read as int, the same type that setAmount and updateAmount take.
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

    @Override
    public int updateAmount(long caseId, int amount) {
        this.__db.d();
        final n0.m_2 _stmt = this.__preparedStmtOfUpdateAmount.a();
        int _argIndex = 1;
        // amount is parameter 1 and caseId is parameter 2, matching SET before WHERE in the SQL.
        // Swapping them would match rows by the amount value.
        _stmt.u(_argIndex, amount);
        _argIndex = 2;
        _stmt.u(_argIndex, caseId);
        this.__db.e();
        try {
            final int _result = _stmt.m();
            this.__db.B();
            return _result;
        } finally {
            // j() runs before the statement is handed back through f(). Both run even when m()
            // throws.
            this.__db.j();
            this.__preparedStmtOfUpdateAmount.f(_stmt);
        }
    }

    @Override
    public List<Long> insertAll(List<CaseFee> list) {
        this.__db.d();
        this.__db.e();
        try {
            final List<Long> _result = this.__insertionAdapterOfCaseFee.k(list);
            this.__db.B();
            return _result;
        } finally {
            this.__db.j();
        }
    }

    @Override
    public List<CaseFee> findByCaseId(final long caseId) {
        // Returns a list, which is empty when no row has this case id. The query puts no cap on
        // how many rows can match.
        final j0.l_2 _statement = j0.l_2.s("SELECT * FROM total_fee_table WHERE case_id= ?", 1);
        int _argIndex = 1;
        _statement.u(_argIndex, caseId);
        final RoomDatabase __db = this.__db;
        __db.d();
        final Cursor _cursor = l0.c_2.b(__db, _statement, false,null);
        try {
            final int _cursorIndexOfCaseId = l0.b_2.e(_cursor, "case_id");
            final int _cursorIndexOfAmount = l0.b_2.e(_cursor, "amount");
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

    @Override
    public long insert(CaseFee settings) {
        this.__db.d();
        this.__db.e();
        try {
            final long _result = this.__insertionAdapterOfCaseFee.i(settings);
            this.__db.B();
            return _result;
        } finally {
            this.__db.j();
        }
    }

    @Override
    public int deleteByCaseId(final long caseId) {
        this.__db.d();
        // The statement comes from the shared field, so it is handed back through f() in finally
        // on every path.
        final n0.m_2 _stmt = this.__preparedStmtOfDeleteByCaseId.a();
        int _argIndex = 1;
        _stmt.u(_argIndex, caseId);
        this.__db.e();
        try {
            final int _result = _stmt.m();
            this.__db.B();
            return _result;
        } finally {
            this.__db.j();
            this.__preparedStmtOfDeleteByCaseId.f(_stmt);
        }
    }
}
