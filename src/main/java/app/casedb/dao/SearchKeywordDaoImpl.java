package app.casedb.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.court.model.CaseFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps CaseFile onto the search_keyword table: getSequence fills id, getFileName fills keyword and
 * getFileSize fills search_timestamp. Every adapter below binds them in that column order.
 */
public final class SearchKeywordDaoImpl implements SavedCaseDao {
    private final RoomDatabase __db;

    /**
     * Used by insert(). With OR REPLACE, a row that clashes on a unique or primary key is deleted
     * and the new row is written in its place.
     */
    private final j0.g_2<CaseFile> __insertionAdapterOfSavedWord;

    /**
     * Same bindings as the adapter above, but OR ABORT makes a key clash throw instead of
     * replacing the row.
     */
    private final j0.g_2<CaseFile> __insertionAdapterOfSavedWord_1;

    private final j0.f_2<CaseFile> __deletionAdapterOfSavedWord;

    private final j0.f_2<CaseFile> __updateAdapterOfSavedWord;

    private final j0.m_2 __preparedStmtOfDeleteByKeyword;

    private final j0.m_2 __preparedStmtOfDeleteOlder;

    public SearchKeywordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSavedWord = new j0.g_2<CaseFile>(__db) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `search_keyword` (`id`,`keyword`,`search_timestamp`) VALUES (?,?,?)";
            }

            @Override
            public void g(n0.m_2 statement, CaseFile entity) {
                statement.u(1, entity.getSequence());
                if (entity.getFileName() == null) {
                    statement.P(2);
                } else {
                    statement.k(2, entity.getFileName());
                }
                statement.u(3, entity.getFileSize());
            }
        };
        this.__insertionAdapterOfSavedWord_1 = new j0.g_2<CaseFile>(__db) {
            @Override
            public String d() {
                return "INSERT OR ABORT INTO `search_keyword` (`id`,`keyword`,`search_timestamp`) VALUES (?,?,?)";
            }

            @Override
            public void g(n0.m_2 statement, CaseFile entity) {
                statement.u(1, entity.getSequence());
                if (entity.getFileName() == null) {
                    statement.P(2);
                } else {
                    statement.k(2, entity.getFileName());
                }
                statement.u(3, entity.getFileSize());
            }
        };
        this.__deletionAdapterOfSavedWord = new j0.f_2<CaseFile>(__db) {
            @Override
            public String d() {
                return "DELETE FROM `search_keyword` WHERE `keyword` = ?";
            }

            @Override
            public void g(n0.m_2 statement, CaseFile entity) {
                // A null file name binds NULL. Since keyword = NULL matches no row, nothing is
                // deleted.
                if (entity.getFileName() == null) {
                    statement.P(1);
                } else {
                    statement.k(1, entity.getFileName());
                }
            }
        };
        this.__updateAdapterOfSavedWord = new j0.f_2<CaseFile>(__db) {
            @Override
            public String d() {
                return "UPDATE OR REPLACE `search_keyword` SET `id` = ?,`keyword` = ?,`search_timestamp` = ? WHERE `keyword` = ?";
            }

            @Override
            public void g(n0.m_2 statement, CaseFile entity) {
                statement.u(1, entity.getSequence());
                if (entity.getFileName() == null) {
                    statement.P(2);
                } else {
                    statement.k(2, entity.getFileName());
                }
                statement.u(3, entity.getFileSize());
                // Parameter 4 is the WHERE value and takes the same file name as parameter 2. The
                // row is found by its current keyword, so this update never changes a keyword.
                if (entity.getFileName() == null) {
                    statement.P(4);
                } else {
                    statement.k(4, entity.getFileName());
                }
            }
        };
        this.__preparedStmtOfDeleteByKeyword = new j0.m_2(__db) {
            @Override
            public String d() {
                return "DELETE FROM search_keyword WHERE keyword =?";
            }
        };
        this.__preparedStmtOfDeleteOlder = new j0.m_2(__db) {
            @Override
            public String d() {
                // Strictly older: rows whose timestamp equals the cutoff are kept.
                return "DELETE FROM search_keyword WHERE search_timestamp < ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<CaseFile> getRecent(final int limit) {
        // Newest first. In SQLite a negative limit means no limit.
        final j0.l_2 _statement = j0.l_2.s("SELECT * FROM search_keyword ORDER BY search_timestamp DESC LIMIT ?", 1);
        int _argIndex = 1;
        _statement.u(_argIndex, limit);
        final RoomDatabase __db = this.__db;
        __db.d();
        final Cursor _cursor = l0.c_2.b(__db, _statement, false,null);
        try {
            final int _cursorIndexOfSequence = l0.b_2.e(_cursor, "id");
            final int _cursorIndexOfFileName = l0.b_2.e(_cursor, "keyword");
            final int _cursorIndexOfFileSize = l0.b_2.e(_cursor, "search_timestamp");
            final List<CaseFile> _result = new ArrayList<CaseFile>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CaseFile _item = new CaseFile();
                final int _tmpSequence;
                _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                _item.setSequence(_tmpSequence);
                final String _tmpFileName;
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
            // Runs whether or not reading throws, so the cursor is closed and the statement
            // released on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(CaseFile word) {
        // If i() throws, B() is skipped and no row id is returned. j() in finally runs on every
        // path.
        this.__db.d();
        this.__db.e();
        try {
            final long _result = this.__insertionAdapterOfSavedWord.i(word);
            this.__db.B();
            return _result;
        } finally {
            this.__db.j();
        }
    }
}
