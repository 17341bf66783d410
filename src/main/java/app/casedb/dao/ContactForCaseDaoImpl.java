/*
 * Keeps the links that tie a case id to a contact id, each with a primary-contact flag stored as
 * an integer. The constructor prepares the insertion adapter and three reusable delete statements.
 * Each delete method acquires its statement and binds its keys; __executeUpdateDelete then runs it
 * in a transaction and releases it. Reads build a RoomSQLiteQuery and share __query, which maps
 * rows to CaseContactLink and frees the cursor and statement in finally.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.court.model.CaseContactLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation over contact_for_case_table, in the generated form of the other DAOs.
 */
public final class ContactForCaseDaoImpl implements ContactForCaseDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CaseContactLink> __insertionAdapterOfCaseContactLink;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseAndContact;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByCaseId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByContactId;

    public ContactForCaseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCaseContactLink = new EntityInsertionAdapter<CaseContactLink>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets SQLite assign the link id when getId is 0; INSERT OR ABORT
                // turns a constraint conflict into an exception.
                return "INSERT OR ABORT INTO `contact_for_case_table` (`id`,`case_id`,`contact_id`,`tn_is_primary_contact`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CaseContactLink entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getCaseId());
                statement.bindLong(3, entity.getContactId());
                // The primary-contact flag is written as a number and read back with getInt, so
                // any int the entity holds comes back unchanged.
                statement.bindLong(4, entity.getPrimaryContact());
            }
        };
        this.__preparedStmtOfDeleteByCaseAndContact = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM contact_for_case_table WHERE case_id= ? AND contact_id= ?";
            }
        };
        this.__preparedStmtOfDeleteByCaseId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM contact_for_case_table WHERE case_id= ?";
            }
        };
        this.__preparedStmtOfDeleteByContactId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM contact_for_case_table WHERE contact_id= ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters: every column is a long or an int.
        return Collections.emptyList();
    }

    @Override
    public List<Long> insertAll(final List<CaseContactLink> links) {
        __db.assertNotSuspendingTransaction();
        // One transaction for the whole list; an exception from any insert leaves
        // setTransactionSuccessful unreached and rolls back the earlier rows.
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfCaseContactLink.insertAndReturnIdsList(links);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CaseContactLink> getAll() {
        // All links, in no set order since there is no ORDER BY.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_for_case_table", 0);
        return __query(_statement);
    }

    @Override
    public List<CaseContactLink> findByCaseId(final long caseId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_for_case_table WHERE case_id= ?", 1);
        _statement.bindLong(1, caseId);
        return __query(_statement);
    }

    @Override
    public List<CaseContactLink> findByCaseAndContact(final long caseId, final long contactId) {
        // Returned as a list because the query puts no limit on how many links match the pair.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_for_case_table WHERE case_id= ? AND contact_id= ?", 2);
        _statement.bindLong(1, caseId);
        _statement.bindLong(2, contactId);
        return __query(_statement);
    }

    @Override
    public List<CaseContactLink> getPage(final int limit, final int offset) {
        // offset counts rows to skip: limit 50 with offset 100 returns the 101st to 150th links in
        // id order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_for_case_table ORDER BY id LIMIT ? OFFSET ?", 2);
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        return __query(_statement);
    }

    @Override
    public int count() {
        // Counts links with a non-null, non-negative id; 0 if the cursor has no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM contact_for_case_table WHERE id >=0", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByCaseAndContact(final long caseId, final long contactId) {
        // The assertion runs before the shared statement is acquired, so a call inside a
        // suspending transaction fails without taking the statement.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCaseAndContact.acquire();
        // Case id goes to the first placeholder and contact id to the second, matching their order
        // in the DELETE.
        _stmt.bindLong(1, caseId);
        _stmt.bindLong(2, contactId);
        return __executeUpdateDelete(__preparedStmtOfDeleteByCaseAndContact, _stmt);
    }

    @Override
    public int deleteByCaseId(final long caseId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCaseId.acquire();
        _stmt.bindLong(1, caseId);
        // Removes every link of the case and returns how many, 0 when it had none.
        return __executeUpdateDelete(__preparedStmtOfDeleteByCaseId, _stmt);
    }

    @Override
    public int deleteByContactId(final long contactId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByContactId.acquire();
        _stmt.bindLong(1, contactId);
        // Removes the contact's links to every case, leaving the contact row itself.
        return __executeUpdateDelete(__preparedStmtOfDeleteByContactId, _stmt);
    }

    /**
     * Expects a statement already acquired from _shared and bound; it releases that statement in
     * finally, so callers must not release it themselves.
     */
    private int __executeUpdateDelete(final SharedSQLiteStatement _shared, final SupportSQLiteStatement _stmt) {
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

    private List<CaseContactLink> __query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the mapping holds if the table's column order changes;
            // a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
            final int _cursorIndexOfPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "tn_is_primary_contact");
            final List<CaseContactLink> _result = new ArrayList<CaseContactLink>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CaseContactLink _item = new CaseContactLink();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setCaseId(_cursor.getLong(_cursorIndexOfCaseId));
                _item.setContactId(_cursor.getLong(_cursorIndexOfContactId));
                _item.setPrimaryContact(_cursor.getInt(_cursorIndexOfPrimaryContact));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and statement are freed even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
