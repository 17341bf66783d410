/*
 * Stores court names, each row holding an id and a court_name. The insertion adapter built in the
 * constructor serves both insert and insertAll, each inside its own transaction. The reads query
 * through DBUtil and map the id and court_name columns, found by name, into Court objects.
 * deleteByNames compiles a fresh statement per call because its placeholder count depends on the
 * list. The only shared state is the database handle, and every method asserts it is not inside a
 * suspending transaction before using it.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.court.model.Court;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation over courts_table, in the same generated form as StageDaoImpl.
 */
public final class CourtDaoImpl implements CourtDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Court> __insertionAdapterOfCourt;

    public CourtDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCourt = new EntityInsertionAdapter<Court>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets SQLite assign the id when a Court's id is 0, and INSERT OR
                // ABORT makes a constraint conflict throw rather than replace a row.
                return "INSERT OR ABORT INTO `courts_table` (`id`,`court_name`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Court entity) {
                statement.bindLong(1, entity.getId());
                // A null court name is stored as SQL NULL.
                if (entity.getCourtName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCourtName());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters: the columns are a long and a String.
        return Collections.emptyList();
    }

    @Override
    public int count() {
        // Counts rows with a non-null id of 0 or more; a cursor with no row yields 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM courts_table WHERE id >=0", 0);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    public List<Court> getPage(final int pageSize, final int pageNumber) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM courts_table ORDER BY id LIMIT ? OFFSET ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        // The second argument is bound to OFFSET, so it counts rows skipped, not pages:
        // getPage(10, 20) returns the 21st to 30th courts by id.
        _statement.bindLong(_argIndex, pageNumber);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            // Presized to the cursor's row count; each row becomes a new Court, with a NULL
            // court_name kept as null.
            final List<Court> _result = new ArrayList<Court>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Court _item = new Court();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Court> getAll() {
        // Every court, in no set order since there is no ORDER BY.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM courts_table", 0);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final List<Court> _result = new ArrayList<Court>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Court _item = new Court();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Court findByName(final String courtName) {
        // With no LIMIT, all matches are fetched but only the first row the cursor yields is used,
        // and with no ORDER BY which duplicate that is depends on SQLite.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM courts_table where court_name= ? ", 1);
        int _argIndex = 1;
        // A null name binds NULL, which court_name = NULL never matches, so the result is null.
        if (courtName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courtName);
        }
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final Court _result;
            // moveToFirst is false on an empty result, giving null instead of an empty Court.
            if (_cursor.moveToFirst()) {
                _result = new Court();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _result.setCourtName(_tmpCourtName);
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
    public List<Long> insertAll(List<Court> list) {
        this.__db.assertNotSuspendingTransaction();
        // The whole list is one transaction: if any insert throws, the rows before it are rolled
        // back; on success the new ids come back in list order.
        this.__db.beginTransaction();
        try {
            final List<Long> _result = this.__insertionAdapterOfCourt.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteByNames(final List<String> courtName) {
        this.__db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM courts_table WHERE court_name IN (");
        final int _inputSize = courtName.size();
        // One placeholder per name, so two names give IN (?,?); a null name binds NULL and deletes
        // nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call because the SQL text changes with the list size, unlike the shared
        // statements of the other DAOs.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : courtName) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is bound before the transaction opens; only its execution runs inside it,
        // and the result is the number of rows deleted.
        this.__db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long insert(Court court) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the inserted row; a failed insert throws and
            // the transaction is rolled back.
            final long _result = this.__insertionAdapterOfCourt.insertAndReturnId(court);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
