/*
 * Keeps recent search keywords in the search_keyword table, using CaseFile objects as row holders:
 * sequence maps to id, file name to keyword and file size to search_timestamp. The constructor
 * builds every statement adapter over the one RoomDatabase it is given, and the shown methods
 * share those adapters. insert() writes through the INSERT OR REPLACE adapter inside a
 * transaction. getRecent() reads rows back newest first into new CaseFile objects. Both methods
 * call assertNotSuspendingTransaction() before touching the database.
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

import app.court.model.CaseFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchKeywordDaoImpl implements SavedCaseDao {
    private final RoomDatabase __db;

    /**
     * Insert adapter used by insert(). Under OR REPLACE, a row that hits a uniqueness constraint,
     * such as an existing id, is removed and the new row is written in its place.
     */
    private final EntityInsertionAdapter<CaseFile> __insertionAdapterOfSavedWord;

    /**
     * Uses the same column mapping as the adapter above, but with OR ABORT, so a constraint clash
     * makes the statement fail instead of overwriting.
     */
    private final EntityInsertionAdapter<CaseFile> __insertionAdapterOfSavedWord_1;

    /**
     * Deletes by keyword rather than by id, so every row whose keyword equals the entity's file
     * name is removed.
     */
    private final EntityDeletionOrUpdateAdapter<CaseFile> __deletionAdapterOfSavedWord;

    /**
     * Update keyed on keyword. The entity's file name fills both the new keyword value and the
     * WHERE value.
     */
    private final EntityDeletionOrUpdateAdapter<CaseFile> __updateAdapterOfSavedWord;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyword;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

    public SearchKeywordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSavedWord = new EntityInsertionAdapter<CaseFile>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `search_keyword` (`id`,`keyword`,`search_timestamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseFile entity) {
                statement.bindLong(1, entity.getSequence());
                // A null file name goes through bindNull, so bindString is only reached with a
                // non-null value.
                if (entity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFileName());
                }
                // The file size is stored as search_timestamp, which is the column getRecent()
                // sorts on.
                statement.bindLong(3, entity.getFileSize());
            }
        };
        this.__insertionAdapterOfSavedWord_1 = new EntityInsertionAdapter<CaseFile>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `search_keyword` (`id`,`keyword`,`search_timestamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseFile entity) {
                statement.bindLong(1, entity.getSequence());
                if (entity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFileName());
                }
                statement.bindLong(3, entity.getFileSize());
            }
        };
        this.__deletionAdapterOfSavedWord = new EntityDeletionOrUpdateAdapter<CaseFile>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `search_keyword` WHERE `keyword` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseFile entity) {
                // With a null file name the WHERE becomes keyword = NULL, which SQL never treats
                // as true, so nothing is deleted.
                if (entity.getFileName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getFileName());
                }
            }
        };
        this.__updateAdapterOfSavedWord = new EntityDeletionOrUpdateAdapter<CaseFile>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `search_keyword` SET `id` = ?,`keyword` = ?,`search_timestamp` = ? WHERE `keyword` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseFile entity) {
                statement.bindLong(1, entity.getSequence());
                if (entity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFileName());
                }
                statement.bindLong(3, entity.getFileSize());
                // Parameter 4 repeats the file name, so the row matched is the one whose keyword
                // equals the entity's. As with the deletion adapter, a null name matches no row.
                if (entity.getFileName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getFileName());
                }
            }
        };
        this.__preparedStmtOfDeleteByKeyword = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM search_keyword WHERE keyword =?";
            }
        };
        this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Uses a strict less-than: with 100 bound, a row stamped 99 is deleted and a row
                // stamped 100 is kept.
                return "DELETE FROM search_keyword WHERE search_timestamp < ?";
            }
        };
    }

    /**
     * Returns an empty list, because this DAO declares no type converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<CaseFile> getRecent(final int limit) {
        // LIMIT caps the row count after sorting by search_timestamp descending, so limit 5
        // returns at most the 5 rows with the highest timestamps. In SQLite a negative LIMIT
        // imposes no cap.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_keyword ORDER BY search_timestamp DESC LIMIT ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
            final List<CaseFile> _result = new ArrayList<CaseFile>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CaseFile _item = new CaseFile();
                final int _tmpSequence;
                _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                _item.setSequence(_tmpSequence);
                final String _tmpFileName;
                // A NULL keyword comes back as a null file name instead of going through
                // getString.
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _item.setFileName(_tmpFileName);
                final long _tmpFileSize;
                _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                _item.setFileSize(_tmpFileSize);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(CaseFile word) {
        // If insertAndReturnId() throws, setTransactionSuccessful() is skipped and no row id is
        // returned. endTransaction() in finally runs on every
        // path.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Uses the OR REPLACE adapter, so a clashing existing row is overwritten instead of
            // making insert() throw.
            final long _result = this.__insertionAdapterOfSavedWord.insertAndReturnId(word);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
