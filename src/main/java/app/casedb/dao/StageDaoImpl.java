package app.casedb.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.court.model.CaseStage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StageDaoImpl implements StageDao {
    private final RoomDatabase __db;

    private final j0.g_2<CaseStage> __insertionAdapterOfCaseStage;

    private final j0.f_2<CaseStage> __deletionAdapterOfCaseStage;

    private final j0.m_2 __preparedStmtOfDeleteByTitles;

    public StageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCaseStage = new j0.g_2<CaseStage>(__db) {
            @Override
            public String d() {
                // nullif turns an id of 0 into NULL, so a stage with id 0 is stored without an
                // explicit id. Any other id is inserted as given, and a clash aborts with an
                // exception.
                return "INSERT OR ABORT INTO `stage_table` (`id`,`stage_title`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void g(n0.m_2 statement, CaseStage entity) {
                statement.u(1, entity.getId());
                if (entity.getStageTitle() == null) {
                    statement.P(2);
                } else {
                    statement.k(2, entity.getStageTitle());
                }
            }
        };
        this.__deletionAdapterOfCaseStage = new j0.f_2<CaseStage>(__db) {
            @Override
            public String d() {
                return "DELETE FROM `stage_table` WHERE `id` = ?";
            }

            @Override
            public void g(n0.m_2 statement, CaseStage entity) {
                statement.u(1, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteByTitles = new j0.m_2(__db) {
            @Override
            public String d() {
                return "DELETE FROM stage_table WHERE stage_title= ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int count() {
        // COUNT(id) skips NULL ids and the WHERE clause skips negative ones. An aggregate without
        // GROUP BY always yields one row, so the 0 branch is only a fallback.
        final j0.l_2 _statement = j0.l_2.s("SELECT COUNT(id) FROM stage_table WHERE id >=0", 0);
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
    public List<CaseStage> getPage(final int pageSize, final int pageNumber) {
        // Ordering by id keeps pages stable between calls. pageNumber goes in as the OFFSET:
        // pageSize 20 with pageNumber 2 returns rows 3 to 22, not 41 to 60.
        final j0.l_2 _statement = j0.l_2.s("SELECT * FROM stage_table ORDER BY id LIMIT ? OFFSET ?", 2);
        int _argIndex = 1;
        _statement.u(_argIndex, pageSize);
        _argIndex = 2;
        _statement.u(_argIndex, pageNumber);
        final RoomDatabase __db = this.__db;
        __db.d();
        final Cursor _cursor = l0.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
            final int _cursorIndexOfStageTitle = l0.b_2.e(_cursor, "stage_title");
            final List<CaseStage> _result = new ArrayList<CaseStage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CaseStage _item = new CaseStage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStageTitle;
                if (_cursor.isNull(_cursorIndexOfStageTitle)) {
                    _tmpStageTitle = null;
                } else {
                    _tmpStageTitle = _cursor.getString(_cursorIndexOfStageTitle);
                }
                _item.setStageTitle(_tmpStageTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CaseStage> getAll() {
        // There is no ORDER BY, so the row order is not fixed.
        final j0.l_2 _statement = j0.l_2.s("SELECT * FROM stage_table", 0);
        final RoomDatabase __db = this.__db;
        __db.d();
        final Cursor _cursor = l0.c_2.b(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
            final int _cursorIndexOfStageTitle = l0.b_2.e(_cursor, "stage_title");
            final List<CaseStage> _result = new ArrayList<CaseStage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CaseStage _item = new CaseStage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStageTitle;
                if (_cursor.isNull(_cursorIndexOfStageTitle)) {
                    _tmpStageTitle = null;
                } else {
                    _tmpStageTitle = _cursor.getString(_cursorIndexOfStageTitle);
                }
                _item.setStageTitle(_tmpStageTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CaseStage findByTitle(final String stageTitle) {
        final j0.l_2 _statement = j0.l_2.s("SELECT * FROM stage_table where stage_title= ? ", 1);
        int _argIndex = 1;
        // stage_title = NULL never matches, so a null title returns null.
        if (stageTitle == null) {
            _statement.P(_argIndex);
        } else {
            _statement.k(_argIndex, stageTitle);
        }
        final RoomDatabase __db = this.__db;
        __db.d();
        final Cursor _cursor = l0.c_2.b(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = l0.b_2.e(_cursor, "id");
            final int _cursorIndexOfStageTitle = l0.b_2.e(_cursor, "stage_title");
            final CaseStage _result;
            // Only the first row is used. With several rows sharing a title and no ORDER BY, which
            // one comes back is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new CaseStage();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpStageTitle;
                if (_cursor.isNull(_cursorIndexOfStageTitle)) {
                    _tmpStageTitle = null;
                } else {
                    _tmpStageTitle = _cursor.getString(_cursorIndexOfStageTitle);
                }
                _result.setStageTitle(_tmpStageTitle);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Long> insertAll(List<CaseStage> list) {
        this.__db.d();
        this.__db.e();
        try {
            // All rows go in under one e()/B()/j() bracket. If any insert throws, B() is skipped
            // and no id list is returned.
            final List<Long> _result = this.__insertionAdapterOfCaseStage.k(list);
            this.__db.B();
            return _result;
        } finally {
            this.__db.j();
        }
    }

    @Override
    public int deleteByTitles(final List<String> stageTitle) {
        this.__db.d();
        final StringBuilder _stringBuilder = l0.g_2.b();
        _stringBuilder.append("DELETE FROM stage_table WHERE stage_title IN (");
        // A null list throws here. The statement is compiled fresh on each call because its text
        // depends on the list size, e.g. 3 titles give IN (?,?,?).
        final int _inputSize = stageTitle.size();
        // One placeholder per title in the IN list.
        l0.g_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final n0.m_2 _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : stageTitle) {
            // Placeholders are 1-based and follow list order. A null title binds NULL and deletes
            // nothing.
            if (_item == null) {
                _stmt.P(_argIndex);
            } else {
                _stmt.k(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.e();
        try {
            final int _result = _stmt.m();
            this.__db.B();
            return _result;
        } finally {
            this.__db.j();
        }
    }

    @Override
    public long insert(CaseStage stage) {
        this.__db.d();
        this.__db.e();
        try {
            final long _result = this.__insertionAdapterOfCaseStage.i(stage);
            this.__db.B();
            return _result;
        } finally {
            this.__db.j();
        }
    }
}
