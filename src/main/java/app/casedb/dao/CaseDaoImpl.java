/*
 * Reads and writes rows of the SQLite table case_table for the CaseHearing model through Room's
 * runtime classes. Each row holds entry_id, case_id, the long columns prev_date, next_date and
 * reg_date, and six nullable text columns. The constructor builds two insert adapters and a set of
 * reusable update and delete statements once and keeps them in final fields; each write later
 * acquires one, binds its arguments by position, runs it inside a transaction and releases it.
 * Each read builds a pooled RoomSQLiteQuery, walks a cursor that copies every row into a new
 * CaseHearing, and closes the cursor and releases the query in finally. Every method that touches
 * the database first calls assertNotSuspendingTransaction and blocks the calling thread until
 * SQLite answers.
 */
package app.casedb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.court.model.CaseHearing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every list-returning query builds new CaseHearing objects on each call, so callers may keep or
 * change the returned lists without affecting later calls. Text columns come back as Java null
 * when stored as SQL NULL, while the long columns read a NULL as 0 through Cursor.getLong. The
 * statement fields are shared by every caller of one instance, which is why each write pairs
 * acquire with release in a finally block.
 */
public final class CaseDaoImpl implements CaseRecordDao {
    /**
     * The RoomDatabase given to the constructor; every query, transaction and prepared statement
     * in this class runs against it, so it must stay open for as long as this object is used.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Insert adapter used only by insertRecord. Its INSERT OR ABORT clause makes a clash on a
     * unique or primary key throw instead of overwriting, so this path never changes an existing
     * row; the throw escapes before setTransactionSuccessful and the insert is rolled back.
     */
    private final EntityInsertionAdapter<CaseHearing> insertAdapter;


    /**
     * Insert adapter used only by insertRecords. It binds the same eleven values as insertAdapter
     * but uses INSERT OR REPLACE, so a row that clashes on a unique or primary key is deleted and
     * the new one written in its place, with every column taken from the new entity.
     */
    private final EntityInsertionAdapter<CaseHearing> replaceAdapter;



    /**
     * Shared UPDATE that moves reg_date from one value to another within one case, used only by
     * deleteRecordsByOwner. A SharedSQLiteStatement hands its cached compiled statement to one
     * caller at a time between acquire and release; while it is held, another acquire compiles a
     * separate statement, so release must always follow.
     */
    private final SharedSQLiteStatement updateRegDateStatement;


    /**
     * Compare-and-set UPDATE of prev_date used only by updateRecordRange: a row changes only if
     * its prev_date still equals the old value passed in and it belongs to the given case_id and
     * reg_date.
     */
    private final SharedSQLiteStatement updatePrevDateStatement;


    /**
     * Same compare-and-set shape as updatePrevDateStatement but on next_date, used only by
     * updateRecordStatus.
     */
    private final SharedSQLiteStatement updateNextDateStatement;


    /**
     * Holds the same UPDATE of reg_date as updateRegDateStatement, differing only in whitespace;
     * it is used only by deleteRecordsInRange, so each of the two methods acquires its own
     * compiled statement.
     */
    private final SharedSQLiteStatement updateRegDateByCaseStatement;

    /**
     * UPDATE of the six text columns of the rows matching one case_id and reg_date pair, used only
     * by updateRecordFields.
     */
    private final SharedSQLiteStatement updateCaseDetailsStatement;

    /**
     * UPDATE of case_no and particular across every row of one case_id, with no reg_date filter,
     * used only by updateRecordText.
     */
    private final SharedSQLiteStatement updateCaseNoStatement;

    /**
     * DELETE of rows matching both a case_id and an entry_id, used only by deleteRecordsByCase.
     */
    private final SharedSQLiteStatement deleteByCaseAndEntryStatement;
    /**
     * DELETE of every row carrying a given case_id, used only by deleteRecord.
     */
    private final SharedSQLiteStatement deleteByCaseStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only stores the database and wires up anonymous subclasses. Each subclass's createQuery is
     * called when Room first compiles that statement, not here, so an error in one of these SQL
     * strings surfaces as an exception on the first call of the method that uses it rather than at
     * construction.
     */
    public CaseDaoImpl(final androidx.room.RoomDatabase __db) {
        this.database = __db;
        // The anonymous adapter pairs the SQL text with a bind method; Room calls bind once per
        // entity on the compiled statement, and the parameter numbers used in bind must follow the
        // column order listed in createQuery.
        this.insertAdapter = new EntityInsertionAdapter<CaseHearing>(__db) {
            @Override
            public String createQuery() {
                // Eleven placeholders map in order to the eleven listed columns. The first is
                // wrapped in nullif(?, 0), so an entity whose entry id is 0 is inserted with
                // entry_id NULL; when entry_id is the table's integer primary key SQLite then
                // assigns a new rowid, which insertAndReturnId reports back. A non-zero entry id
                // is stored as given.
                return "INSERT OR ABORT INTO `case_table` (`entry_id`,`case_id`,`prev_date`,`court_name`,`case_no`,`party_name`,`particular`,`year`,`stage`,`next_date`,`reg_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                                 final CaseHearing entity) {
                // The numeric values at positions 1 to 3 and 10 to 11 are bound with no null
                // branch, unlike the six text values that follow.
                statement.bindLong(1, entity.getEntryId());
                statement.bindLong(2, entity.getCaseId());
                statement.bindLong(3, entity.getPrevDate());
                // Each text getter is checked for null so the column receives SQL NULL; the reads
                // in this class turn that NULL back into a Java null through Cursor.isNull.
                if (entity.getCourtName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCourtName());
                }

                if (entity.getCaseNo() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCaseNo());
                }

                if (entity.getPartyName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPartyName());
                }

                if (entity.getParticular() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getParticular());
                }

                if (entity.getYear() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getYear());
                }

                if (entity.getStage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getStage());
                }

                // next_date and reg_date come last because the column list in createQuery ends
                // with them; inserting a column earlier in that list means renumbering every later
                // bind call here and in replaceAdapter.
                statement.bindLong(10, entity.getNextDate());
                statement.bindLong(11, entity.getRegDate());
            }
        };
        this.replaceAdapter = new EntityInsertionAdapter<CaseHearing>(__db) {
            @Override
            public String createQuery() {
                // Same column list and nullif handling as insertAdapter; only the conflict clause
                // differs. With OR REPLACE, when entry_id is the table's key, an entity carrying
                // an existing non-zero entry id overwrites that stored row, while an entry id of 0
                // becomes NULL and produces a new row.
                return "INSERT OR REPLACE INTO `case_table` (`entry_id`,`case_id`,`prev_date`,`court_name`,`case_no`,`party_name`,`particular`,`year`,`stage`,`next_date`,`reg_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                                 final CaseHearing entity) {
                // The binding is line for line the same as insertAdapter.bind; a column added to
                // case_table has to be added to both adapters and to every cursor mapping below.
                statement.bindLong(1, entity.getEntryId());
                statement.bindLong(2, entity.getCaseId());
                statement.bindLong(3, entity.getPrevDate());
                if (entity.getCourtName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCourtName());
                }

                if (entity.getCaseNo() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCaseNo());
                }

                if (entity.getPartyName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPartyName());
                }

                if (entity.getParticular() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getParticular());
                }

                if (entity.getYear() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getYear());
                }

                if (entity.getStage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getStage());
                }

                statement.bindLong(10, entity.getNextDate());
                statement.bindLong(11, entity.getRegDate());
            }
        };
        // The statements from here on carry only SQL text; their callers bind arguments by
        // position after acquire.
        this.updateRegDateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new reg_date, 2 the current reg_date to match and 3 the
                // case_id. Example: binding 900, 800, 5 changes every row of case 5 whose reg_date
                // is 800 to 900 and leaves the other rows of that case alone.
                final String __query = "UPDATE  case_table SET reg_date= ? WHERE reg_date= ? AND  case_id= ?";
                return __query;
            }
        };
        this.updatePrevDateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters are the new prev_date, the current prev_date, case_id and reg_date,
                // in that order; if a row's prev_date has already moved away from the old value,
                // nothing matches and the caller sees a count of 0.
                final String __query = "UPDATE  case_table SET prev_date= ? WHERE prev_date= ? AND case_id= ? AND reg_date= ?";
                return __query;
            }
        };
        this.updateNextDateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters are the new next_date, the current next_date, case_id and reg_date.
                // Example: binding 0, 300, 4, 200 sets next_date to 0 only on rows of case 4
                // registered at 200 whose next_date is 300.
                final String __query = "UPDATE  case_table SET next_date= ?  WHERE next_date= ? AND case_id= ? AND reg_date= ?";
                return __query;
            }
        };
        this.updateRegDateByCaseStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter order matches updateRegDateStatement: new reg_date, old reg_date,
                // case_id.
                final String __query = "UPDATE  case_table SET reg_date= ? WHERE reg_date= ? AND case_id= ?";
                return __query;
            }
        };
        this.updateCaseDetailsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Eight parameters: positions 1 to 6 are court_name, case_no, party_name,
                // particular, year and stage, then 7 is case_id and 8 is reg_date. All six text
                // columns are written every time, so a null argument stores NULL rather than
                // keeping the old text.
                final String __query = "UPDATE  case_table SET court_name=? ,case_no= ? ,party_name= ? ,particular= ?,year= ? ,stage= ? WHERE case_id= ?  AND reg_date= ?";
                return __query;
            }
        };
        this.updateCaseNoStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters are case_no, particular and case_id; since reg_date is absent from
                // the WHERE clause, every row of the case receives the same two values.
                final String __query = "UPDATE  case_table SET case_no= ?, particular= ? WHERE  case_id= ?";
                return __query;
            }
        };

        this.deleteByCaseAndEntryStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is case_id and parameter 2 is entry_id; a row is removed only when
                // both match.
                final String __query = "DELETE FROM case_table where case_id= ? AND entry_id= ?";
                return __query;
            }
        };
        this.deleteByCaseStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single parameter is case_id; all rows of that case are removed in one
                // statement.
                final String __query = "DELETE FROM case_table where case_id= ?";
                return __query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String __query = "DELETE FROM case_table";
                return __query;
            }
        };
    }


    /**
     * Returns Collections.emptyList(), an immutable shared empty list, so calling add or remove on
     * the result throws UnsupportedOperationException; it touches no database state.
     */
    public static List<Class<?>> emptyClassList() {
        List<Class<?>> classes = Collections.emptyList();
        return classes;
    }

    /**
     * Returns every row whose reg_date equals any value in ids, in no set order; the list is
     * compared with reg_date, not with case_id or entry_id. The SQL is built on each call because
     * the number of placeholders depends on the list size.
     */
    @Override
    public List<CaseHearing> findRecordsByIds(final List<Long> ids) {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("SELECT * FROM case_table WHERE reg_date IN (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes one ? per element, comma separated, so three ids give IN
        // (?,?,?). An empty list gives IN (), which SQLite accepts and which matches no row, so
        // the method returns an empty list. A list longer than SQLite's limit on host parameters
        // makes the query fail to compile.
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        // The argument count equals the list size; RoomSQLiteQuery.acquire sizes its binding slots
        // from it, so it has to match the number of placeholders written above.
        final int _argCount = 0 + _inputSize;
        // acquire takes a query object from Room's shared pool rather than allocating one; the
        // finally block below hands it back through release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding indexes start at 1, as SQLite numbers parameters, and advance once per element
        // in list order so each value lands on its own placeholder.
        for (Long _item : ids) {
            // A null element binds SQL NULL; reg_date IN (NULL) never compares true, so that
            // element adds no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it throws instead of running the query there.
        database.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the result into an in-memory cursor, and null
        // means no cancellation signal, so rows are read straight from the SQLite cursor.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name once before the loop, so the mapping does not
            // depend on the order in which SELECT * returns columns; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing, which exposes a schema change on
            // the first query.
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // getCount presizes the list to the number of result rows, so appending rows never has
            // to grow it.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // moveToNext returns false past the last row, so an empty result skips the loop and
            // the method returns an empty list, never null.
            while (_cursor.moveToNext()) {
                final CaseHearing _item_1;
                _item_1 = new CaseHearing();
                final long _tmpEntryId;
                // The long columns are read with getLong and no isNull check, so a NULL stored in
                // entry_id, case_id or a date column arrives on the CaseHearing as 0.
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item_1.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item_1.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item_1.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                // Text columns check isNull first so SQL NULL stays a Java null instead of being
                // read through getString.
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item_1.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item_1.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item_1.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item_1.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item_1.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item_1.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item_1.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item_1.setRegDate(_tmpRegDate);
                // Each row gets its own CaseHearing instance, so no object is shared between list
                // entries.
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and release returns the query
            // object to Room's pool, so neither may be used after this point; both steps run even
            // when the mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Only the first hearing (earliest reg_date) of each case within the range.
    @Override
    public List<CaseHearing> getRecordsBetween( final long startDate, final long endDate) {
        // The inner query finds the smallest reg_date of each case_id; the join keeps only rows
        // whose reg_date equals that minimum, and the outer filter keeps those inside the
        // inclusive range. Example: case 7 has rows at 100 and 200 and case 8 one at 150; for the
        // range 120 to 250 only case 8's row returns, because case 7's earliest row at 100 lies
        // outside and its row at 200 is not its earliest. Two rows of one case sharing the minimum
        // are both returned.
        final String _sql = "SELECT tbl.* FROM case_table tbl INNER JOIN (SELECT case_id, MIN(reg_date) RegDate FROM case_table GROUP BY case_id) tbl1 ON tbl1.case_id = tbl.case_id  WHERE tbl1.RegDate = tbl.reg_date AND tbl.reg_date>=? AND tbl.reg_date<=?";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // startDate binds the lower bound and endDate the upper; the SQL uses >= and <=, so rows
        // exactly on either bound count, and a startDate above endDate matches nothing.
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        database.assertNotSuspendingTransaction();
        // The SQL has no ORDER BY, so the rows arrive in whatever order the join produces them.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // One entry is added per surviving row, so the list holds at most one entry per case
            // unless a case has several rows at its earliest reg_date.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // For each given case, the latest hearing registered before regDate.
    @Override
    public List<CaseHearing> getRecordsByIdsSince(final List<Long> ids,
                                                  final long regDate) {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        // ct1 names the outer table so the subquery appended next can refer back to the outer
        // row's case_id.
        _sb.append("SELECT * FROM case_table ct1 WHERE case_id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        // Correlated subquery: for each outer row it finds the largest reg_date of the same case
        // strictly below the bound, and the outer row survives only when its own reg_date equals
        // that value; the unqualified reg_date inside resolves to ct2. Example: case 3 has rows at
        // 10, 20 and 30 and regDate is 25; the subquery yields 20, so only the row at 20 returns.
        // A case with no row before regDate makes the subquery NULL and contributes nothing.
        _sb.append(") AND reg_date = (SELECT MAX(reg_date) FROM  case_table ct2 WHERE ct1.case_id = ct2.case_id AND reg_date < (");
        _sb.append("?");
        // Results are sorted newest reg_date first across all cases; the trailing semicolon is
        // part of the SQL text SQLite receives.
        _sb.append(")) ORDER BY reg_date DESC;");
        final String _sql = _sb.toString();
        // One placeholder per id plus one for regDate, which comes last in the SQL.
        final int _argCount = 0 + _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The ids fill parameters 1 to n in list order; a null element binds NULL and matches no
        // case.
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // regDate takes the position right after the ids: with three ids, the ids go to 1, 2 and 3
        // and regDate to 4. With an empty list it goes to 1, and the IN () filter still yields no
        // rows.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, regDate);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // The rows already arrive in descending reg_date order from the SQL, and the loop
            // appends them in that order.
            while (_cursor.moveToNext()) {
                final CaseHearing _item_1;
                _item_1 = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item_1.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item_1.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item_1.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item_1.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item_1.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item_1.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item_1.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item_1.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item_1.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item_1.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item_1.setRegDate(_tmpRegDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts or replaces each record in one transaction and returns the row ids in the order of
     * the input list, one per record. An empty list commits an empty transaction and returns an
     * empty list. Because of OR REPLACE, when entry_id is the table's key, a record whose entry id
     * matches an existing row overwrites it instead of failing.
     */
    @Override
    public List<Long> insertRecords(final List<CaseHearing> records) {
        // The check comes before beginTransaction, so a misuse throws without leaving a
        // transaction open.
        database.assertNotSuspendingTransaction();
        // One transaction around the whole batch means either every record is written or, if any
        // insert throws, none is, since endTransaction without setTransactionSuccessful rolls
        // back.
        database.beginTransaction();
        try {
            // setTransactionSuccessful is reached only when this write returns normally. The
            // finally block runs endTransaction in every case, including when the write throws.
            final List<Long> _result = replaceAdapter.insertAndReturnIdsList(records);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Counts rows whose entry_id is greater than 0; COUNT(entry_id) skips NULL values and NULL > 0
     * is not true, so rows with a NULL, zero or negative entry id are left out.
     */
    @Override
    public int countRecords() {
        final String _sql = "SELECT COUNT(entry_id) FROM case_table WHERE entry_id >0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT always returns exactly one row, so moveToFirst succeeds on any table,
            // including an empty one where the value read is 0; the else branch only guards a
            // cursor with no rows.
            if (_cursor.moveToFirst()) {
                // getInt reads the count as an int.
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

    /**
     * Rewrites all six text columns of the rows sharing the given caseId and regDate and returns
     * how many rows changed; 0 means no row matched and nothing was written.
     */
    @Override
    public int updateRecordFields( final String courtName,
                                   final String caseNo,
                                   final String partyName,
                                   final String particular,
                                   final String year,
                                   final String stage,
                                   final long caseId, final long regDate) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled UPDATE; the finally block gives it back through
        // release after the transaction ends.
        final SupportSQLiteStatement _stmt = updateCaseDetailsStatement.acquire();
        int _argIndex = 1;
        // A null argument binds SQL NULL, so passing null for any field clears that column rather
        // than leaving it unchanged.
        if (courtName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, courtName);
        }
        _argIndex = 2;
        if (caseNo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, caseNo);
        }
        _argIndex = 3;
        if (partyName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, partyName);
        }
        _argIndex = 4;
        if (particular == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, particular);
        }
        _argIndex = 5;
        if (year == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, year);
        }
        _argIndex = 6;
        if (stage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, stage);
        }
        // caseId and regDate fill the two WHERE placeholders, 7 and 8; a row changes only when
        // both match.
        _argIndex = 7;
        _stmt.bindLong(_argIndex, caseId);
        _argIndex = 8;
        _stmt.bindLong(_argIndex, regDate);
        // Binding happens before the transaction opens; only the execute runs inside it, and a
        // throw there skips setTransactionSuccessful so endTransaction rolls back.
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the UPDATE changed, which becomes the
            // method's result.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // The transaction is closed before the statement is released, and both steps run
            // whether the update succeeded or threw.
            database.endTransaction();
            updateCaseDetailsStatement.release(_stmt);
        }
    }

    /**
     * Returns the largest case_id in the table. MAX over an empty table yields one row holding
     * NULL, which getLong reads as 0, so an empty table returns 0.
     */
    @Override
    public long getLatestRecordId() {
        final String _sql = "SELECT MAX(case_id) FROM  case_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                // For an empty table getLong turns the NULL into 0, the same value the else branch
                // would give.
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The caseId argument is compared with reg_date, so the result is every row, of any case,
     * whose reg_date equals that value, in no set order.
     */
    @Override
    public List<CaseHearing> getRecordsByCaseId(final long caseId) {
        final String _sql = "SELECT * FROM case_table where reg_date= ? ";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The single argument fills the reg_date placeholder.
        _statement.bindLong(_argIndex, caseId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Rows are appended in SQLite's scan order, since the query has no ORDER BY.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row of each listed case, newest reg_date first, so rows of different cases are
     * interleaved by date rather than grouped by case. An empty list produces IN () and an empty
     * result.
     */
    @Override
    public List<CaseHearing> getRecordsForIds(final List<Long> ids) {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("SELECT * FROM case_table WHERE case_id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        // ORDER BY reg_date DESC sorts across all cases; rows with equal reg_date have no fixed
        // order among themselves.
        _sb.append(") ORDER BY reg_date DESC");
        final String _sql = _sb.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each id binds at its own position in list order; a null element binds NULL and matches
        // nothing.
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CaseHearing _item_1;
                _item_1 = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item_1.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item_1.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item_1.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item_1.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item_1.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item_1.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item_1.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item_1.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item_1.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item_1.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item_1.setRegDate(_tmpRegDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one record in its own transaction and returns the rowid insertAndReturnId reports.
     * With OR ABORT, a clash on a unique or primary key throws, nothing is written and the
     * transaction rolls back. An entry id of 0 becomes NULL through nullif, and the returned rowid
     * equals the new entry_id when entry_id is the integer primary key.
     */
    @Override
    public long insertRecord(final CaseHearing record) {
        database.assertNotSuspendingTransaction();
        // Even a single-row insert runs inside a transaction, pairing the write with the success
        // flag the same way insertRecords does.
        database.beginTransaction();
        try {
            // setTransactionSuccessful follows only a successful insert, and endTransaction in
            // finally always runs last.
            final long _result = insertAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same case_id IN filter as getRecordsForIds but without ORDER BY, so rows come back in
     * SQLite's scan order.
     */
    @Override
    public List<CaseHearing> getRecordsByIdBatch(final List<Long> caseIds) {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("SELECT * FROM case_table WHERE case_id IN (");
        // The placeholder count follows caseIds.size(); a null list throws NullPointerException
        // here before any SQL runs.
        final int _inputSize = caseIds.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : caseIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // One CaseHearing per matching row, so a case with several rows contributes several
            // entries.
            while (_cursor.moveToNext()) {
                final CaseHearing _item_1;
                _item_1 = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item_1.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item_1.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item_1.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item_1.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item_1.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item_1.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item_1.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item_1.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item_1.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item_1.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item_1.setRegDate(_tmpRegDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row whose case_id equals caseId, with no ORDER BY; an id with no rows gives an
     * empty list.
     */
    @Override
    public List<CaseHearing> getRecordsByParent(final long caseId) {
        final String _sql = "SELECT * FROM case_table where case_id= ? ";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The single argument fills the case_id placeholder.
        _statement.bindLong(_argIndex, caseId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // The list keeps SQLite's scan order and is not sorted by any date column.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Searches particular with LIKE and returns matches newest reg_date first. The argument is
     * bound as given, so the caller adds % or _ wildcards: %abc% matches the text anywhere, while
     * abc matches only a whole value equal to it. SQLite's LIKE ignores case for ASCII letters by
     * default. A null argument binds NULL, LIKE NULL is never true, and the list is empty.
     */
    @Override
    public List<CaseHearing> getRecordsByName(final String words) {
        final String _sql = "SELECT * FROM case_table WHERE particular LIKE ? ORDER BY reg_date DESC";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Because words is bound rather than concatenated, a quote in it is matched literally; %
        // and _ still act as LIKE wildcards.
        if (words == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, words);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // The rows arrive in descending reg_date order and are appended in that order.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Only the first hearing (earliest reg_date) of each given case.
    @Override
    public List<CaseHearing> loadRecordsByIds(final List<Long> caseIds) {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        // Same per-case earliest-row join as getRecordsBetween, filtered by a list of case ids
        // instead of a date range. Example: for ids 7 and 8, where case 7 has rows at 100 and 200
        // and case 8 one at 150, the result holds case 7's row at 100 and case 8's row at 150. An
        // id with no rows contributes nothing.
        _sb.append("SELECT tbl.* FROM case_table tbl INNER JOIN (SELECT case_id, MIN(reg_date) RegDate FROM case_table GROUP BY case_id) tbl1 ON tbl1.case_id = tbl.case_id  WHERE tbl1.RegDate = tbl.reg_date AND tbl.case_id IN (");
        final int _inputSize = caseIds.size();
        // The placeholders go inside tbl.case_id IN (...); an empty list gives IN () and an empty
        // result.
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each id binds at its own position in list order; a null element binds NULL and matches
        // no case.
        for (Long _item : caseIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // The SQL has no ORDER BY, so entries follow the join's order, not the order of
            // caseIds.
            while (_cursor.moveToNext()) {
                final CaseHearing _item_1;
                _item_1 = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item_1.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item_1.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item_1.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item_1.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item_1.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item_1.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item_1.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item_1.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item_1.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item_1.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item_1.setRegDate(_tmpRegDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Searches party_name with LIKE under the same rules as getRecordsByName: the caller supplies
     * wildcards, ASCII case is ignored, a null argument returns an empty list, and results are
     * newest reg_date first.
     */
    @Override
    public List<CaseHearing> getRecordsByCode(final String searchString) {
        final String _sql = "SELECT * FROM case_table WHERE party_name LIKE ? ORDER BY reg_date DESC";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The search text is bound, so a quote in it is matched literally while % and _ act as
        // wildcards.
        if (searchString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchString);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the whole table into memory with no filter and no ORDER BY, one CaseHearing per row,
     * so the cost grows with the number of rows.
     */
    @Override
    public List<CaseHearing> getAllRecords() {
        final String _sql = "SELECT * FROM case_table";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Every row of the table passes through this loop, in SQLite's scan order.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Joins case_table with case_common_data_table on case_id and keeps rows whose next_date is 0,
     * whose reg_date lies in the inclusive range and whose case_status equals type, newest first.
     * Only case_table's columns are selected. If case_common_data_table holds several rows for one
     * case_id, each matching row of case_table appears once per such row.
     */
    @Override
    public List<CaseHearing> getRecordsByRangeAndType( final long startDate,
                                                      final long endDate, final int type) {
        // Parameter 1 is the lower reg_date bound, 2 the upper and 3 the case_status value; the
        // parentheses around the first two placeholders do not change their meaning.
        final String _sql = "SELECT case_table.* FROM case_table JOIN case_common_data_table ON "
                + "(case_table.case_id = case_common_data_table.case_id) WHERE  next_date = 0 AND "
                + "reg_date >= (?) AND reg_date <= (?)  AND case_status= ? ORDER BY reg_date DESC";
        final int _argCount = 3;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        _argIndex = 3;
        // The int type is widened to long by bindLong.
        _statement.bindLong(_argIndex, type);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Rows arrive newest reg_date first from the ORDER BY and keep that order in the list.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the UPDATE in updateRegDateByCaseStatement, not a DELETE: rows of caseId whose reg_date
     * equals caseDate get reg_date set to newRegDate, and the method returns how many rows
     * changed. Example: arguments 600, 500 and 9 move every row of case 9 registered at 500 to
     * 600; no row is removed.
     */
    @Override
    public int deleteRecordsInRange( final long newRegDate,
                                   final long caseDate,
                                   final long caseId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateRegDateByCaseStatement.acquire();
        int _argIndex = 1;
        // The arguments follow the SQL's placeholder order: newRegDate, caseDate, caseId.
        _stmt.bindLong(_argIndex, newRegDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, caseDate);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, caseId);
        // Only the execute runs inside the transaction; a throw skips setTransactionSuccessful and
        // rolls the update back.
        database.beginTransaction();
        try {
            // When no row matches, nothing changes, 0 is returned and the empty transaction still
            // commits.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateRegDateByCaseStatement.release(_stmt);
        }
    }

    /**
     * Sets case_no and particular on every row of caseId and returns the number of rows changed;
     * null arguments store NULL.
     */
    @Override
    public int updateRecordText( final String caseNo,
                                final String particular,
                                final long caseId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateCaseNoStatement.acquire();
        int _argIndex = 1;
        if (caseNo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, caseNo);
        }
        _argIndex = 2;
        if (particular == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, particular);
        }
        _argIndex = 3;
        // caseId fills the only WHERE placeholder, the third parameter.
        _stmt.bindLong(_argIndex, caseId);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateCaseNoStatement.release(_stmt);
        }
    }

    /**
     * Compare-and-set of prev_date: rows of caseId at regDate whose prev_date equals case_date get
     * prev_date set to the first argument. Example: arguments 400, 350, 2 and 100 change prev_date
     * from 350 to 400 only on case 2's rows registered at 100; if their prev_date already differs
     * from 350, 0 is returned.
     */
    @Override
    public int updateRecordRange(final long prev_date,
                                 final long case_date, final long caseId,
                                 final long regDate) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updatePrevDateStatement.acquire();
        int _argIndex = 1;
        // The arguments follow the placeholder order: new prev_date, current prev_date, caseId,
        // regDate.
        _stmt.bindLong(_argIndex, prev_date);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, case_date);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, caseId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, regDate);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updatePrevDateStatement.release(_stmt);
        }
    }

    /**
     * Returns rows with next_date 0 whose reg_date lies strictly between the two arguments, in no
     * set order. Both bounds are exclusive, unlike the >= and <= of getRecordsByRangeAndType: with
     * 100 and 200, rows at exactly 100 or 200 are left out. The two arguments are compared with
     * reg_date values and are not used as row positions.
     */
    @Override
    public List<CaseHearing> getRecordsPageRange(final long startIndex, final long endIndex) {
        final String _sql = "SELECT * FROM case_table WHERE next_date=0 AND reg_date > (?) AND reg_date < (?)";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // startIndex is the lower exclusive bound and endIndex the upper one.
        _statement.bindLong(_argIndex, startIndex);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endIndex);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Each row that passes the next_date and reg_date filters becomes one entry.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns each case_id that has at least one row with reg_date in the inclusive range, once
     * each because of DISTINCT, in no set order. Example: with case 4 rows at 110 and 120 and a
     * case 5 row at 300, the range 100 to 200 yields a list holding only 4.
     */
    @Override
    public List<Long> getRecordIdsInRange(final long startDate, final long endDate) {
        final String _sql = "SELECT DISTINCT case_id FROM case_table "
                + "WHERE reg_date >= (?) AND reg_date <= (?)";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list is sized to the number of distinct ids returned.
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // case_id is read as a boxed Long, so a NULL case_id becomes a null element rather
                // than 0, unlike the CaseHearing mappings that call getLong directly.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Searches court_name with LIKE under the same rules as getRecordsByName: caller-supplied
     * wildcards, ASCII case ignored, a null argument returns an empty list, newest reg_date first.
     */
    @Override
    public List<CaseHearing> getRecordsByTag(final String tagName) {
        final String _sql = "SELECT * FROM case_table WHERE court_name LIKE ? ORDER BY reg_date DESC";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (tagName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagName);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Rows arrive newest reg_date first and are appended in that order.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs updateRegDateStatement, an UPDATE with the same effect as deleteRecordsInRange: rows of
     * caseId whose reg_date equals caseDate get newRegDate, and the changed count is returned; no
     * row is deleted.
     */
    @Override
    public int deleteRecordsByOwner( final long newRegDate,
                                    final long caseDate,
                                    final long caseId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateRegDateStatement.acquire();
        int _argIndex = 1;
        // The arguments follow the placeholder order: newRegDate, caseDate, caseId.
        _stmt.bindLong(_argIndex, newRegDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, caseDate);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, caseId);
        // As in the other writes, a throw inside the transaction skips setTransactionSuccessful
        // and endTransaction rolls it back.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateRegDateStatement.release(_stmt);
        }
    }


    /**
     * Deletes rows matching caseId and returns the number removed. The second argument, regDate,
     * is bound to the entry_id placeholder, so a row goes only when its entry_id equals that
     * value; 0 is returned when nothing matches.
     */
    @Override
    public int deleteRecordsByCase( final long caseId, final long regDate) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByCaseAndEntryStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, caseId);
        _argIndex = 2;
        // Position 2 is the entry_id placeholder of the DELETE.
        _stmt.bindLong(_argIndex, regDate);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByCaseAndEntryStatement.release(_stmt);
        }
    }


    /**
     * Compare-and-set on next_date: rows of caseId at regDate whose next_date equals prevDate get
     * nextDate, and the changed count is returned. Example: arguments 500, 0, 4 and 200 set
     * next_date to 500 on case 4's rows registered at 200 whose next_date is still 0.
     */
    @Override
    public int updateRecordStatus( final long nextDate,
                                  final long prevDate,
                                  final long caseId,
                                  final long regDate) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateNextDateStatement.acquire();
        int _argIndex = 1;
        // The arguments follow the placeholder order: new next_date, current next_date, caseId,
        // regDate.
        _stmt.bindLong(_argIndex, nextDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, prevDate);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, caseId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, regDate);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateNextDateStatement.release(_stmt);
        }
    }

    /**
     * Searches case_no with LIKE under the same rules as getRecordsByName: caller-supplied
     * wildcards, ASCII case ignored, a null argument returns an empty list, newest reg_date first.
     */
    @Override
    public List<CaseHearing> getRecordsByLabel(final String words) {
        final String _sql = "SELECT * FROM case_table WHERE case_no LIKE ? ORDER BY reg_date DESC";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (words == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, words);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Rows arrive newest reg_date first and are appended in that order.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The first argument is bound to LIMIT and the second to OFFSET, in the order the placeholders
     * appear, over rows sorted by entry_id. Example: arguments 10 and 20 skip the first 20 rows
     * and return the next 10, the 21st to 30th in entry_id order. SQLite reads a negative LIMIT as
     * no limit, and an offset past the end returns an empty list.
     */
    @Override
    public List<CaseHearing> getRecordsPage(final int pageIndex, final int items) {
        final String _sql = "SELECT * FROM case_table ORDER BY entry_id LIMIT ? OFFSET ?";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // pageIndex fills the LIMIT placeholder, setting how many rows come back.
        _statement.bindLong(_argIndex, pageIndex);
        _argIndex = 2;
        // items fills the OFFSET placeholder, setting how many leading rows are skipped.
        _statement.bindLong(_argIndex, items);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Entries follow ascending entry_id, the order the ORDER BY gives.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Searches stage with LIKE under the same rules as getRecordsByName: caller-supplied
     * wildcards, ASCII case ignored, a null argument returns an empty list, newest reg_date first.
     */
    @Override
    public List<CaseHearing> getRecordsByTitle(final String searchString) {
        final String _sql = "SELECT * FROM case_table WHERE stage LIKE ? ORDER BY reg_date DESC";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (searchString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchString);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "case_id");
            final int _cursorIndexOfPrevDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_date");
            final int _cursorIndexOfCourtName = CursorUtil.getColumnIndexOrThrow(_cursor, "court_name");
            final int _cursorIndexOfCaseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "case_no");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfParticular = CursorUtil.getColumnIndexOrThrow(_cursor, "particular");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfNextDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_date");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            // Same row mapping as findRecordsByIds.
            final List<CaseHearing> _result = new ArrayList<CaseHearing>(_cursor.getCount());
            // Rows arrive newest reg_date first and are appended in that order.
            while (_cursor.moveToNext()) {
                final CaseHearing _item;
                _item = new CaseHearing();
                final long _tmpEntryId;
                _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                _item.setEntryId(_tmpEntryId);
                final long _tmpCaseId;
                _tmpCaseId = _cursor.getLong(_cursorIndexOfCaseId);
                _item.setCaseId(_tmpCaseId);
                final long _tmpPrevDate;
                _tmpPrevDate = _cursor.getLong(_cursorIndexOfPrevDate);
                _item.setPrevDate(_tmpPrevDate);
                final String _tmpCourtName;
                if (_cursor.isNull(_cursorIndexOfCourtName)) {
                    _tmpCourtName = null;
                } else {
                    _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
                }
                _item.setCourtName(_tmpCourtName);
                final String _tmpCaseNo;
                if (_cursor.isNull(_cursorIndexOfCaseNo)) {
                    _tmpCaseNo = null;
                } else {
                    _tmpCaseNo = _cursor.getString(_cursorIndexOfCaseNo);
                }
                _item.setCaseNo(_tmpCaseNo);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                _item.setPartyName(_tmpPartyName);
                final String _tmpParticular;
                if (_cursor.isNull(_cursorIndexOfParticular)) {
                    _tmpParticular = null;
                } else {
                    _tmpParticular = _cursor.getString(_cursorIndexOfParticular);
                }
                _item.setParticular(_tmpParticular);
                final String _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                final String _tmpStage;
                if (_cursor.isNull(_cursorIndexOfStage)) {
                    _tmpStage = null;
                } else {
                    _tmpStage = _cursor.getString(_cursorIndexOfStage);
                }
                _item.setStage(_tmpStage);
                final long _tmpNextDate;
                _tmpNextDate = _cursor.getLong(_cursorIndexOfNextDate);
                _item.setNextDate(_tmpNextDate);
                final long _tmpRegDate;
                _tmpRegDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.setRegDate(_tmpRegDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every row of caseId in one transaction and returns the number removed; 0 means the
     * case had no rows.
     */
    @Override
    public int deleteRecord(final long caseId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByCaseStatement.acquire();
        int _argIndex = 1;
        // caseId fills the only placeholder of the DELETE.
        _stmt.bindLong(_argIndex, caseId);
        database.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows the DELETE removed.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByCaseStatement.release(_stmt);
        }
    }
}
