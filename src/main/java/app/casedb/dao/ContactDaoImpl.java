/*
 * Reads and writes contacts through Room's support classes. The constructor prepares one insertion
 * adapter and two reusable delete statements over the shared database, and each method asserts it
 * is not inside a suspending transaction before using it. Writes run in their own transaction and
 * commit only if the statement finishes; reads go through __query, which maps the contact columns
 * onto Contact objects. Every cursor is closed and every statement released in a finally block, so
 * a query that throws still gives back its resources.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.court.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation over contact_table, bound to LmdDatabase.caseStatusDao(). contact_table
 * has no case_id, so the by-case methods go through contact_for_case_table.
 */
public final class ContactDaoImpl implements CaseStatusDao {
    private final RoomDatabase __db;

    /**
     * nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key, while a non-zero id is
     * stored as given; INSERT OR ABORT makes a constraint conflict throw rather than replace a
     * row.
     */
    private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

    private final SharedSQLiteStatement __preparedStmtOfDeleteStatus;

    private final SharedSQLiteStatement __preparedStmtOfDeleteStatusesByCaseId;

    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `contact_table` (`contact_id`,`contact_name`,`contact_number`,`contact_extra_info`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Contact entity) {
                statement.bindLong(1, entity.getContactId());
                // Each null text field is bound as SQL NULL, since bindString would reject null.
                if (entity.getContactName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getContactName());
                }
                if (entity.getContactNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getContactNumber());
                }
                if (entity.getExtraInfo() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getExtraInfo());
                }
            }
        };
        this.__preparedStmtOfDeleteStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM contact_table WHERE contact_id= ?";
            }
        };
        this.__preparedStmtOfDeleteStatusesByCaseId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every contact linked to the case through contact_for_case_table, whether
                // or not other cases link it too; the link rows themselves are left in place.
                return "DELETE FROM contact_table WHERE contact_id IN (SELECT contact_id FROM contact_for_case_table WHERE case_id= ?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps to a long or a String.
        return Collections.emptyList();
    }

    @Override
    public List<Long> insertStatusList(final List<Contact> parties) {
        __db.assertNotSuspendingTransaction();
        // The whole list shares one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the rows already inserted; on success the ids come
        // back in list order.
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfContact.insertAndReturnIdsList(parties);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertStatuses(final List<Contact> parties) {
        // Same single transaction as insertStatusList.
        return insertStatusList(parties);
    }

    @Override
    public int deleteStatus(final long id) {
        // Returns the number of rows deleted, 0 when no contact has that id.
        return __executeUpdateDelete(__preparedStmtOfDeleteStatus, id);
    }

    @Override
    public int deleteStatusesByCaseId(final long uid) {
        return __executeUpdateDelete(__preparedStmtOfDeleteStatusesByCaseId, uid);
    }

    @Override
    public int countStatuses() {
        // COUNT(contact_id) with contact_id >= 0 skips rows whose id is NULL or negative; the 0
        // fallback covers a cursor with no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(contact_id) FROM contact_table WHERE contact_id >=0", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches contact_number, the key the callers check for an existing contact. Null when none.
     */
    @Override
    public Contact getStatusByName(final String name) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_table WHERE contact_number= ? LIMIT 1", 1);
        // A null name binds NULL, and contact_number = NULL is never true in SQL, so the call then
        // returns null.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        final List<Contact> _result = __query(_statement);
        // When several contacts share a number, LIMIT 1 keeps one, and with no ORDER BY which one
        // is up to SQLite.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public List<Contact> getStatusesByIds(final List<Long> party_ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM contact_table WHERE contact_id IN (");
        final int _inputSize = party_ids.size();
        // One placeholder per id, so three ids give IN (?,?,?); an id repeated in the list still
        // returns its contact once, and rows come back in no set order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (Long _item : party_ids) {
            // A null id binds NULL, which matches no row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        return __query(_statement);
    }

    @Override
    public List<Contact> getStatusesByCaseId(final long record_id) {
        // A contact linked twice to the same case still appears once, because IN tests membership.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_table WHERE contact_id IN (SELECT contact_id FROM contact_for_case_table WHERE case_id= ?)", 1);
        _statement.bindLong(1, record_id);
        return __query(_statement);
    }

    /**
     * The contact whose contact_id (its row id) is given, as a list of at most one.
     */
    @Override
    public List<Contact> getStatusesByParent(final long record_id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_table WHERE contact_id= ?", 1);
        _statement.bindLong(1, record_id);
        return __query(_statement);
    }

    @Override
    public List<Contact> getStatusesPage(final int limit, final int offset) {
        // offset counts rows, not pages: limit 20 with offset 40 returns the third page of 20,
        // ordered by contact_id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_table ORDER BY contact_id LIMIT ? OFFSET ?", 2);
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        return __query(_statement);
    }

    @Override
    public List<Contact> getAllStatuses() {
        return __query(RoomSQLiteQuery.acquire("SELECT * FROM contact_table", 0));
    }

    private int __executeUpdateDelete(final SharedSQLiteStatement _shared, final long _arg) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction opens and released in finally so
        // the next call can reuse it; its single parameter is always at index 1.
        final SupportSQLiteStatement _stmt = _shared.acquire();
        _stmt.bindLong(1, _arg);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            _shared.release(_stmt);
        }
    }

    private List<Contact> __query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once per query, so the mapping holds if the
            // table's column order changes; a missing column throws.
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
            final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
            final int _cursorIndexOfContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_extra_info");
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Contact _item = new Contact();
                _item.setContactId(_cursor.getLong(_cursorIndexOfContactId));
                // Text columns are checked with isNull first so a NULL stays null on the Contact.
                _item.setContactName(_cursor.isNull(_cursorIndexOfContactName) ? null : _cursor.getString(_cursorIndexOfContactName));
                _item.setContactNumber(_cursor.isNull(_cursorIndexOfContactNumber) ? null : _cursor.getString(_cursorIndexOfContactNumber));
                _item.setExtraInfo(_cursor.isNull(_cursorIndexOfExtraInfo) ? null : _cursor.getString(_cursorIndexOfExtraInfo));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released here, so it must not be bound or run again after __query
            // returns.
            _statement.release();
        }
    }
}
