/*
 * Reads and writes stage_table rows, each an id and a stage title, as CaseStage objects through
 * one RoomDatabase. Each write wraps its statement in its own begin, setTransactionSuccessful and
 * end sequence, so if a write throws, its transaction is never marked successful and its changes
 * are not committed. Each read acquires a pooled RoomSQLiteQuery and copies cursor columns into
 * new CaseStage objects, then closes the cursor and releases the query in finally. Every method
 * starts with assertNotSuspendingTransaction().
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.court.model.CaseStage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StageDaoImpl implements StageDao {
    private final RoomDatabase __db;

    /**
     * Shared by insert() and insertAll(), so both map ids and titles the same way and both abort
     * on a constraint clash.
     */
    private final EntityInsertionAdapter<CaseStage> __insertionAdapterOfCaseStage;

    private final EntityDeletionOrUpdateAdapter<CaseStage> __deletionAdapterOfCaseStage;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByTitles;

    public StageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCaseStage = new EntityInsertionAdapter<CaseStage>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a CaseStage with id 0 is inserted
                // without an explicit id. An id such as 7 is written as 7, and if that clashes, OR
                // ABORT fails the insert.
                return "INSERT OR ABORT INTO `stage_table` (`id`,`stage_title`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseStage entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getStageTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getStageTitle());
                }
            }
        };
        // Matches on id only, so the title plays no part in which row is deleted.
        this.__deletionAdapterOfCaseStage = new EntityDeletionOrUpdateAdapter<CaseStage>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `stage_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseStage entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteByTitles = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes rows whose title equals a single bound value. Under SQL equality, a NULL
                // value matches nothing.
                return "DELETE FROM stage_table WHERE stage_title= ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int count() {
        // COUNT(id) skips NULL ids and the WHERE drops negative ones, so rows with ids 1, 2 and -1
        // count as 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM stage_table WHERE id >=0", 0);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate without GROUP BY yields one row, so the 0 branch is only a fallback for
            // an empty cursor.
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
        // Ordering by id keeps page contents stable between calls. For example, pageSize 10 with
        // pageNumber 20 skips 20 rows and returns rows 21 to 30 in id order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stage_table ORDER BY id LIMIT ? OFFSET ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, pageNumber);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "stage_title");
            // The list is presized from the cursor's row count, and rows are appended in cursor
            // order.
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
        // There is no ORDER BY, so the list order is whatever SQLite returns and callers should
        // not rely on it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stage_table", 0);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "stage_title");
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
        // Only the first matching row is mapped. With several equal titles and no ORDER BY, which
        // row is returned is not fixed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stage_table where stage_title= ? ", 1);
        int _argIndex = 1;
        // A null title is bound as NULL, and stage_title = NULL is never true, so the method
        // returns null for it.
        if (stageTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stageTitle);
        }
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "stage_title");
            final CaseStage _result;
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
                // No matching row gives null rather than an empty CaseStage.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one id per element, in list order. Because the transaction is not marked successful
     * when an insert aborts, none of the rows from this call are kept.
     */
    @Override
    public List<Long> insertAll(List<CaseStage> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All rows go in under one begin/success/end transaction bracket. If any insert throws,
            // setTransactionSuccessful() is skipped
            // and no id list is returned.
            final List<Long> _result = this.__insertionAdapterOfCaseStage.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Builds the IN list at call time: ["Filed", "Heard"] becomes stage_title IN (?,?), with Filed
     * bound at 1 and Heard at 2. The return value is the number of rows deleted.
     */
    @Override
    public int deleteByTitles(final List<String> stageTitle) {
        this.__db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM stage_table WHERE stage_title IN (");
        final int _inputSize = stageTitle.size();
        // One placeholder per title in the IN list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call, because the SQL text changes with the list size, unlike the
        // fixed shared statements.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : stageTitle) {
            // A null title is bound as NULL, which IN never matches, so it removes no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction opens, so only
        // executeUpdateDelete() runs inside it.
        this.__db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the row id SQLite reports for the new row. With an id of 0, this is the id the table
     * assigned.
     */
    @Override
    public long insert(CaseStage stage) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final long _result = this.__insertionAdapterOfCaseStage.insertAndReturnId(stage);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
