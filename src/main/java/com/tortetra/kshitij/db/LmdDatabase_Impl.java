/*
 * Builds and manages the app's Room database: a schema of thirteen tables at version 8, one of
 * which (fts_case_table) is an FTS4 full-text index over case_table that four triggers keep in
 * step. Room calls createOpenHelper once; the open helper then calls back into the delegate to
 * create, drop, migrate, validate or open the SQLite file. The tracker from
 * createInvalidationTracker and the DAO accessors depend on onOpen having stored the connection in
 * mDatabase. Each DAO is built on first request, once per instance, under this object's lock.
 * clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.tortetra.kshitij.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.casedb.dao.CaseCommonDataDao;
import app.casedb.dao.CaseCommonDataDaoImpl;
import app.casedb.dao.CaseDao;
import app.casedb.dao.CaseDao2;
import app.casedb.dao.CaseDaoImpl;
import app.casedb.dao.CaseDaoImpl2;
import app.casedb.dao.CaseRecordDao;
import app.casedb.dao.CaseStatusDao;
import app.casedb.dao.CaseTypeDao;
import app.casedb.dao.CaseTypeDaoImpl;
import app.casedb.dao.ContactDaoImpl;
import app.casedb.dao.ContactForCaseDao;
import app.casedb.dao.ContactForCaseDaoImpl;
import app.casedb.dao.CourtDao;
import app.casedb.dao.CourtDaoImpl;
import app.casedb.dao.FeeInstallmentDaoImpl;
import app.casedb.dao.NoteDao;
import app.casedb.dao.NoteDaoImpl;
import app.casedb.dao.SavedCaseDao;
import app.casedb.dao.SearchHistoryDao;
import app.casedb.dao.SearchHistoryDaoImpl;
import app.casedb.dao.SearchKeywordDaoImpl;
import app.casedb.dao.StageDao;
import app.casedb.dao.StageDaoImpl;
import app.casedb.dao.TotalFeeDao;
import app.casedb.dao.TotalFeeDaoImpl;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database class that Room instantiates behind LmdDatabase; it owns the thirteen cached
 * DAO fields below and the schema knowledge used by the open helper.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LmdDatabase_Impl extends LmdDatabase {
  // All DAO fields are volatile so the unsynchronized read in each accessor sees a fully built
  // object once another thread has assigned it under the lock; they stay null until their accessor
  // is first called.
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile CaseDao2 _caseDao2;

  private volatile CaseRecordDao _caseRecordDao;

  private volatile CaseCommonDataDao _caseCommonDataDao;

  private volatile CaseTypeDao _caseTypeDao;

  private volatile CourtDao _courtDao;

  private volatile StageDao _stageDao;

  private volatile NoteDao _noteDao;

  private volatile TotalFeeDao _totalFeeDao;

  private volatile CaseDao _caseDao;

  // Backs caseStatusDao(); the accessor fills it with a ContactDaoImpl.
  private volatile CaseStatusDao _contactDao;

  private volatile ContactForCaseDao _contactForCaseDao;

  // Backs savedCaseDao(); the accessor fills it with a SearchKeywordDaoImpl.
  private volatile SavedCaseDao _searchKeywordDao;

  // Called by Room while the database is being built; it wraps the schema delegate in a
  // RoomOpenHelper and then asks the configured SQLite factory for the real helper, so all create,
  // open and migrate events pass through the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 is the schema version; the open helper compares it with the file's stored version to
    // choose between onCreate, migration and a plain open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs only for a new file with no schema; IF NOT EXISTS keeps a repeated run from failing
      // on tables that are already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // entry_id is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and the FTS triggers
        // use that rowid as docid; case_id has no unique constraint, so several rows may share one
        // case_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `case_table` (`entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `prev_date` INTEGER NOT NULL, `court_name` TEXT, `case_no` TEXT, `party_name` TEXT, `particular` TEXT, `year` TEXT, `stage` TEXT, `next_date` INTEGER NOT NULL, `reg_date` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `fee_installments_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `paid_on_date` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `detail` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `case_type_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_type` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `courts_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `court_name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `stage_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stage_title` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `note_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `note` TEXT, `created_at` INTEGER NOT NULL, `last_modified_on` INTEGER NOT NULL)");
        // The primary key is case_id, so each case has at most one total-fee row; a second plain
        // insert with the same case_id fails on the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `total_fee_table` (`case_id` INTEGER NOT NULL, `amount` INTEGER NOT NULL, PRIMARY KEY(`case_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_table` (`contact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_name` TEXT, `contact_number` TEXT, `contact_extra_info` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_for_case_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `contact_id` INTEGER NOT NULL, `tn_is_primary_contact` INTEGER NOT NULL)");
        // An FTS4 external-content table: content=`case_table` means the index keeps no copy of
        // the column values and reads them from case_table by rowid, so it only stays correct
        // while the four triggers below run on every change to case_table.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `fts_case_table` USING FTS4(`case_id` INTEGER NOT NULL, `prev_date` INTEGER NOT NULL, `court_name` TEXT, `case_no` TEXT, `party_name` TEXT, `particular` TEXT, `year` TEXT, `stage` TEXT, `next_date` INTEGER NOT NULL, `reg_date` INTEGER NOT NULL, content=`case_table`)");
        // Runs before the row changes because, with external content, deleting an index entry
        // reads the old values from case_table to know which tokens to remove; placed after the
        // update, it would see the new values instead.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_UPDATE BEFORE UPDATE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        // Same reasoning as the update case: the old row must still exist in case_table when its
        // index entry is removed.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_DELETE BEFORE DELETE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        // Re-indexes the updated row under the same docid; together with the BEFORE UPDATE
        // trigger, an update becomes delete-old-then-insert-new in the index.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_UPDATE AFTER UPDATE ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
        // Indexes each new case row; for example, a row inserted with rowid 5 gets an
        // fts_case_table entry with docid 5 holding the same ten column values.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_INSERT AFTER INSERT ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_keyword` (`id` INTEGER NOT NULL, `keyword` TEXT NOT NULL, `search_timestamp` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // Keyed on case_id, so the history holds one row per case, with search_timestamp per
        // entry.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_case_history` (`id` INTEGER NOT NULL, `case_id` INTEGER NOT NULL, `search_timestamp` INTEGER NOT NULL, PRIMARY KEY(`case_id`))");
        // One row per case_id, holding per-case status and text beside the dated entries in
        // case_table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `case_common_data_table` (`case_id` INTEGER NOT NULL, `synopsis` TEXT, `case_status` INTEGER NOT NULL, `case_status_text` TEXT, `case_closing_explanation` TEXT, `created_at` INTEGER NOT NULL, `last_modified_at` INTEGER NOT NULL, PRIMARY KEY(`case_id`))");
        // room_master_table is Room's own bookkeeping table; it is not in the entity list, so it
        // is not validated, tracked or cleared.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash under a fixed row id; INSERT OR REPLACE lets a rerun
        // overwrite that single row, and the same hash is passed to the open helper below, which
        // compares it with this stored value on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f30e8e0bd0fcb77d159e60741bb69709')");
      }

      // Used when Room falls back to destructive migration: all thirteen entity tables are
      // dropped, then every registered callback is told. The triggers on case_table disappear with
      // case_table, and room_master_table is left alone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `case_table`");
        db.execSQL("DROP TABLE IF EXISTS `fee_installments_table`");
        db.execSQL("DROP TABLE IF EXISTS `case_type_table`");
        db.execSQL("DROP TABLE IF EXISTS `courts_table`");
        db.execSQL("DROP TABLE IF EXISTS `stage_table`");
        db.execSQL("DROP TABLE IF EXISTS `note_table`");
        db.execSQL("DROP TABLE IF EXISTS `total_fee_table`");
        db.execSQL("DROP TABLE IF EXISTS `contact_table`");
        db.execSQL("DROP TABLE IF EXISTS `contact_for_case_table`");
        db.execSQL("DROP TABLE IF EXISTS `fts_case_table`");
        db.execSQL("DROP TABLE IF EXISTS `search_keyword`");
        db.execSQL("DROP TABLE IF EXISTS `search_case_history`");
        db.execSQL("DROP TABLE IF EXISTS `case_common_data_table`");
        // mCallbacks is checked for null before the loop; the size is read once before iterating.
        if (LmdDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = LmdDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            LmdDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      // Fires after createAllTables on a new file; its only work is to pass the event to each
      // registered callback, in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (LmdDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = LmdDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            LmdDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      // Order matters here: mDatabase must be set first because the invalidation tracker and the
      // DAOs work through it, and callbacks run last so they see a connection with tracking
      // already installed.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        LmdDatabase_Impl.this.mDatabase = db;
        LmdDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (LmdDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = LmdDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            LmdDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      // Recreates the four sync triggers that onPreMigrate dropped, using the same SQL as
      // createAllTables, so migrated and freshly created files end with identical triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_UPDATE BEFORE UPDATE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_DELETE BEFORE DELETE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_UPDATE AFTER UPDATE ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_INSERT AFTER INSERT ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
      }

      // Drops the FTS sync triggers before any migration step runs, so statements that rebuild or
      // alter case_table do not write into fts_case_table mid-migration; onPostMigrate restores
      // them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks the file against the expected schema one table at a time: it builds the expected
      // TableInfo, reads the real one with TableInfo.read and compares them. It returns on the
      // first mismatch with a message naming the table and entity plus both descriptions, so later
      // tables are not checked; a false result makes the open fail rather than run against a wrong
      // schema.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCaseTable = new HashMap<String, TableInfo.Column>(11);
        // The Column arguments are name, type affinity, NOT NULL flag, position in the primary key
        // (1 for the first key column, 0 for none), default value (null here) and a final value
        // that is the same for every column in this method.
        _columnsCaseTable.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 1, null, 1));
        _columnsCaseTable.put("case_id", new TableInfo.Column("case_id", "INTEGER", true, 0, null, 1));
        _columnsCaseTable.put("prev_date", new TableInfo.Column("prev_date", "INTEGER", true, 0, null, 1));
        _columnsCaseTable.put("court_name", new TableInfo.Column("court_name", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("case_no", new TableInfo.Column("case_no", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("party_name", new TableInfo.Column("party_name", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("particular", new TableInfo.Column("particular", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("stage", new TableInfo.Column("stage", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("next_date", new TableInfo.Column("next_date", "INTEGER", true, 0, null, 1));
        _columnsCaseTable.put("reg_date", new TableInfo.Column("reg_date", "INTEGER", true, 0, null, 1));
        // Both sets are empty, which declares that case_table is expected to have no foreign keys
        // and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaseTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaseTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaseTable = new TableInfo("case_table", _columnsCaseTable, _foreignKeysCaseTable, _indicesCaseTable);
        final TableInfo _existingCaseTable = TableInfo.read(db, "case_table");
        // TableInfo equality covers the table name, the column map and the key and index sets, so
        // a column that differs only in nullability or type still counts as a mismatch.
        if (!_infoCaseTable.equals(_existingCaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "case_table(com.tortetra.kshitij.db.entity.CaseEntity).\n"
                  + " Expected:\n" + _infoCaseTable + "\n"
                  + " Found:\n" + _existingCaseTable);
        }
        // Six columns, matching the CREATE statement for fee_installments_table: an auto id as
        // key, required case_id, paid_on_date, amount and created_at, and an optional detail.
        final HashMap<String, TableInfo.Column> _columnsFeeInstallmentsTable = new HashMap<String, TableInfo.Column>(6);
        _columnsFeeInstallmentsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFeeInstallmentsTable.put("case_id", new TableInfo.Column("case_id", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("paid_on_date", new TableInfo.Column("paid_on_date", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeeInstallmentsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeeInstallmentsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeeInstallmentsTable = new TableInfo("fee_installments_table", _columnsFeeInstallmentsTable, _foreignKeysFeeInstallmentsTable, _indicesFeeInstallmentsTable);
        final TableInfo _existingFeeInstallmentsTable = TableInfo.read(db, "fee_installments_table");
        if (!_infoFeeInstallmentsTable.equals(_existingFeeInstallmentsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "fee_installments_table(com.tortetra.kshitij.db.entity.FeeInstallmentEntity).\n"
                  + " Expected:\n" + _infoFeeInstallmentsTable + "\n"
                  + " Found:\n" + _existingFeeInstallmentsTable);
        }
        // The case-type, court and stage lookup tables all share the same two-column shape: an
        // integer key at position 1 and one nullable TEXT value.
        final HashMap<String, TableInfo.Column> _columnsCaseTypeTable = new HashMap<String, TableInfo.Column>(2);
        _columnsCaseTypeTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCaseTypeTable.put("case_type", new TableInfo.Column("case_type", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaseTypeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaseTypeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaseTypeTable = new TableInfo("case_type_table", _columnsCaseTypeTable, _foreignKeysCaseTypeTable, _indicesCaseTypeTable);
        final TableInfo _existingCaseTypeTable = TableInfo.read(db, "case_type_table");
        if (!_infoCaseTypeTable.equals(_existingCaseTypeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "case_type_table(com.tortetra.kshitij.db.entity.CaseTypeEntity).\n"
                  + " Expected:\n" + _infoCaseTypeTable + "\n"
                  + " Found:\n" + _existingCaseTypeTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCourtsTable = new HashMap<String, TableInfo.Column>(2);
        _columnsCourtsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCourtsTable.put("court_name", new TableInfo.Column("court_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourtsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourtsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourtsTable = new TableInfo("courts_table", _columnsCourtsTable, _foreignKeysCourtsTable, _indicesCourtsTable);
        final TableInfo _existingCourtsTable = TableInfo.read(db, "courts_table");
        if (!_infoCourtsTable.equals(_existingCourtsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "courts_table(com.tortetra.kshitij.db.entity.CourtEntity).\n"
                  + " Expected:\n" + _infoCourtsTable + "\n"
                  + " Found:\n" + _existingCourtsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsStageTable = new HashMap<String, TableInfo.Column>(2);
        _columnsStageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStageTable.put("stage_title", new TableInfo.Column("stage_title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStageTable = new TableInfo("stage_table", _columnsStageTable, _foreignKeysStageTable, _indicesStageTable);
        final TableInfo _existingStageTable = TableInfo.read(db, "stage_table");
        if (!_infoStageTable.equals(_existingStageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "stage_table(com.tortetra.kshitij.db.entity.StageEntity).\n"
                  + " Expected:\n" + _infoStageTable + "\n"
                  + " Found:\n" + _existingStageTable);
        }
        // Expected note_table: the key id, required case_id and two required timestamps, plus a
        // nullable note.
        final HashMap<String, TableInfo.Column> _columnsNoteTable = new HashMap<String, TableInfo.Column>(5);
        _columnsNoteTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNoteTable.put("case_id", new TableInfo.Column("case_id", "INTEGER", true, 0, null, 1));
        _columnsNoteTable.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
        _columnsNoteTable.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsNoteTable.put("last_modified_on", new TableInfo.Column("last_modified_on", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoteTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoteTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoteTable = new TableInfo("note_table", _columnsNoteTable, _foreignKeysNoteTable, _indicesNoteTable);
        final TableInfo _existingNoteTable = TableInfo.read(db, "note_table");
        if (!_infoNoteTable.equals(_existingNoteTable)) {
          return new RoomOpenHelper.ValidationResult(false, "note_table(com.tortetra.kshitij.db.entity.NoteEntity).\n"
                  + " Expected:\n" + _infoNoteTable + "\n"
                  + " Found:\n" + _existingNoteTable);
        }
        // case_id is primary-key position 1 here, which matches PRIMARY KEY(`case_id`) in
        // createAllTables; a file where the key was changed to another column would fail this
        // check.
        final HashMap<String, TableInfo.Column> _columnsTotalFeeTable = new HashMap<String, TableInfo.Column>(2);
        _columnsTotalFeeTable.put("case_id", new TableInfo.Column("case_id", "INTEGER", true, 1, null, 1));
        _columnsTotalFeeTable.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalFeeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTotalFeeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTotalFeeTable = new TableInfo("total_fee_table", _columnsTotalFeeTable, _foreignKeysTotalFeeTable, _indicesTotalFeeTable);
        final TableInfo _existingTotalFeeTable = TableInfo.read(db, "total_fee_table");
        if (!_infoTotalFeeTable.equals(_existingTotalFeeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "total_fee_table(com.tortetra.kshitij.db.entity.TotalFeeEntity).\n"
                  + " Expected:\n" + _infoTotalFeeTable + "\n"
                  + " Found:\n" + _existingTotalFeeTable);
        }
        // contact_id is the key at position 1; the name, number and extra-info columns are all
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsContactTable = new HashMap<String, TableInfo.Column>(4);
        _columnsContactTable.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 1, null, 1));
        _columnsContactTable.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0, null, 1));
        _columnsContactTable.put("contact_number", new TableInfo.Column("contact_number", "TEXT", false, 0, null, 1));
        _columnsContactTable.put("contact_extra_info", new TableInfo.Column("contact_extra_info", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactTable = new TableInfo("contact_table", _columnsContactTable, _foreignKeysContactTable, _indicesContactTable);
        final TableInfo _existingContactTable = TableInfo.read(db, "contact_table");
        if (!_infoContactTable.equals(_existingContactTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_table(com.tortetra.kshitij.db.entity.ContactEntity).\n"
                  + " Expected:\n" + _infoContactTable + "\n"
                  + " Found:\n" + _existingContactTable);
        }
        // Link rows between a case and a contact; tn_is_primary_contact is a required INTEGER, so
        // whatever flag it carries is stored as a number.
        final HashMap<String, TableInfo.Column> _columnsContactForCaseTable = new HashMap<String, TableInfo.Column>(4);
        _columnsContactForCaseTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsContactForCaseTable.put("case_id", new TableInfo.Column("case_id", "INTEGER", true, 0, null, 1));
        _columnsContactForCaseTable.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, 1));
        _columnsContactForCaseTable.put("tn_is_primary_contact", new TableInfo.Column("tn_is_primary_contact", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactForCaseTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactForCaseTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactForCaseTable = new TableInfo("contact_for_case_table", _columnsContactForCaseTable, _foreignKeysContactForCaseTable, _indicesContactForCaseTable);
        final TableInfo _existingContactForCaseTable = TableInfo.read(db, "contact_for_case_table");
        if (!_infoContactForCaseTable.equals(_existingContactForCaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_for_case_table(com.tortetra.kshitij.db.entity.ContactForCaseEntity).\n"
                  + " Expected:\n" + _infoContactForCaseTable + "\n"
                  + " Found:\n" + _existingContactForCaseTable);
        }
        // FTS tables are checked with FtsTableInfo, which holds column names only (a set, not
        // typed columns) plus options parsed from the CREATE SQL, so the comparison covers names
        // and options such as the content table rather than column types.
        final HashSet<String> _columnsFtsCaseTable = new HashSet<String>(11);
        _columnsFtsCaseTable.add("case_id");
        _columnsFtsCaseTable.add("prev_date");
        _columnsFtsCaseTable.add("court_name");
        _columnsFtsCaseTable.add("case_no");
        _columnsFtsCaseTable.add("party_name");
        _columnsFtsCaseTable.add("particular");
        _columnsFtsCaseTable.add("year");
        _columnsFtsCaseTable.add("stage");
        _columnsFtsCaseTable.add("next_date");
        _columnsFtsCaseTable.add("reg_date");
        // This SQL has to match the statement in createAllTables character for character in its
        // options; if one is edited without the other, validation of a freshly created file would
        // fail.
        final FtsTableInfo _infoFtsCaseTable = new FtsTableInfo("fts_case_table", _columnsFtsCaseTable, "CREATE VIRTUAL TABLE IF NOT EXISTS `fts_case_table` USING FTS4(`case_id` INTEGER NOT NULL, `prev_date` INTEGER NOT NULL, `court_name` TEXT, `case_no` TEXT, `party_name` TEXT, `particular` TEXT, `year` TEXT, `stage` TEXT, `next_date` INTEGER NOT NULL, `reg_date` INTEGER NOT NULL, content=`case_table`)");
        // Reads the real table's column names and its stored CREATE statement from the open
        // database for the comparison below.
        final FtsTableInfo _existingFtsCaseTable = FtsTableInfo.read(db, "fts_case_table");
        if (!_infoFtsCaseTable.equals(_existingFtsCaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "fts_case_table(com.tortetra.kshitij.db.entity.CaseFtsEntity).\n"
                  + " Expected:\n" + _infoFtsCaseTable + "\n"
                  + " Found:\n" + _existingFtsCaseTable);
        }
        // keyword is key position 1 while id is 0, matching PRIMARY KEY(`keyword`) in the CREATE
        // statement; keeping these positions aligned with the SQL is what lets the check pass.
        final HashMap<String, TableInfo.Column> _columnsSearchKeyword = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchKeyword.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsSearchKeyword.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
        _columnsSearchKeyword.put("search_timestamp", new TableInfo.Column("search_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchKeyword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchKeyword = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchKeyword = new TableInfo("search_keyword", _columnsSearchKeyword, _foreignKeysSearchKeyword, _indicesSearchKeyword);
        final TableInfo _existingSearchKeyword = TableInfo.read(db, "search_keyword");
        if (!_infoSearchKeyword.equals(_existingSearchKeyword)) {
          return new RoomOpenHelper.ValidationResult(false, "search_keyword(com.tortetra.kshitij.db.entity.SearchKeywordEntity).\n"
                  + " Expected:\n" + _infoSearchKeyword + "\n"
                  + " Found:\n" + _existingSearchKeyword);
        }
        // Same pattern as search_keyword, but case_id is the key at position 1 and id is an
        // ordinary required column.
        final HashMap<String, TableInfo.Column> _columnsSearchCaseHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchCaseHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsSearchCaseHistory.put("case_id", new TableInfo.Column("case_id", "INTEGER", true, 1, null, 1));
        _columnsSearchCaseHistory.put("search_timestamp", new TableInfo.Column("search_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchCaseHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchCaseHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchCaseHistory = new TableInfo("search_case_history", _columnsSearchCaseHistory, _foreignKeysSearchCaseHistory, _indicesSearchCaseHistory);
        final TableInfo _existingSearchCaseHistory = TableInfo.read(db, "search_case_history");
        if (!_infoSearchCaseHistory.equals(_existingSearchCaseHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_case_history(com.tortetra.kshitij.db.entity.SearchCaseHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchCaseHistory + "\n"
                  + " Found:\n" + _existingSearchCaseHistory);
        }
        // Seven columns with case_id as the only key; synopsis, status text and closing
        // explanation may be null while the status code and both timestamps may not.
        final HashMap<String, TableInfo.Column> _columnsCaseCommonDataTable = new HashMap<String, TableInfo.Column>(7);
        _columnsCaseCommonDataTable.put("case_id", new TableInfo.Column("case_id", "INTEGER", true, 1, null, 1));
        _columnsCaseCommonDataTable.put("synopsis", new TableInfo.Column("synopsis", "TEXT", false, 0, null, 1));
        _columnsCaseCommonDataTable.put("case_status", new TableInfo.Column("case_status", "INTEGER", true, 0, null, 1));
        _columnsCaseCommonDataTable.put("case_status_text", new TableInfo.Column("case_status_text", "TEXT", false, 0, null, 1));
        _columnsCaseCommonDataTable.put("case_closing_explanation", new TableInfo.Column("case_closing_explanation", "TEXT", false, 0, null, 1));
        _columnsCaseCommonDataTable.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsCaseCommonDataTable.put("last_modified_at", new TableInfo.Column("last_modified_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaseCommonDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaseCommonDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaseCommonDataTable = new TableInfo("case_common_data_table", _columnsCaseCommonDataTable, _foreignKeysCaseCommonDataTable, _indicesCaseCommonDataTable);
        final TableInfo _existingCaseCommonDataTable = TableInfo.read(db, "case_common_data_table");
        if (!_infoCaseCommonDataTable.equals(_existingCaseCommonDataTable)) {
          return new RoomOpenHelper.ValidationResult(false, "case_common_data_table(com.tortetra.kshitij.db.entity.CaseCommonDataEntity).\n"
                  + " Expected:\n" + _infoCaseCommonDataTable + "\n"
                  + " Found:\n" + _existingCaseCommonDataTable);
        }
        // Reached only when all thirteen tables matched; a null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f30e8e0bd0fcb77d159e60741bb69709", "f452e1aec58ff8c71b2e259b0d4bf998");
    // The RoomOpenHelper is installed as the SQLite helper's callback, which is how the delegate's
    // methods get invoked; the file name comes from the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    // The factory from the configuration decides which SQLite implementation backs the database;
    // the returned helper is what Room uses for every connection.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that tells observers which tables changed; every table in the list gets
  // change tracking, and queries that read any of them can be refreshed.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // Maps the FTS table to its content table, so an observer of fts_case_table is notified when
    // case_table changes, since writes land in case_table and reach the index only through
    // triggers.
    _shadowTablesMap.put("fts_case_table", "case_table");
    // No database views are declared, so the view-to-table map stays empty.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "case_table","fee_installments_table","case_type_table","courts_table","stage_table","note_table","total_fee_table","contact_table","contact_for_case_table","fts_case_table","search_keyword","search_case_history","case_common_data_table");
  }

  // Lazy accessor with double-checked locking: the fast path returns the cached instance without
  // locking; otherwise it locks on this database, checks again and builds a CaseCommonDataDaoImpl
  // bound to this database. Every other accessor below follows the same pattern.
  @Override
  public CaseCommonDataDao caseCommonDataDao() {
    if (_caseCommonDataDao != null) {
      return _caseCommonDataDao;
    } else {
      synchronized(this) {
        // The second check is what keeps two threads that both saw null outside the lock from each
        // building a DAO; the one that enters second finds the first one's instance and returns
        // it.
        if(_caseCommonDataDao == null) {
          _caseCommonDataDao = new CaseCommonDataDaoImpl(this);
        }
        return _caseCommonDataDao;
      }
    }
  }

  // Caches a CaseDaoImpl in _caseRecordDao and returns it as the CaseRecordDao.
  @Override
  public CaseRecordDao caseRecordDao() {
    if (_caseRecordDao != null) {
      return _caseRecordDao;
    } else {
      synchronized(this) {
        if(_caseRecordDao == null) {
          _caseRecordDao = new CaseDaoImpl(this);
        }
        return _caseRecordDao;
      }
    }
  }

  // Builds CaseTypeDaoImpl once and returns that same instance afterwards.
  @Override
  public CaseTypeDao caseTypeDao() {
    if (_caseTypeDao != null) {
      return _caseTypeDao;
    } else {
      synchronized(this) {
        if(_caseTypeDao == null) {
          _caseTypeDao = new CaseTypeDaoImpl(this);
        }
        return _caseTypeDao;
      }
    }
  }

  // Returns the CaseStatusDao, built from ContactDaoImpl and cached in _contactDao.
  @Override
  public CaseStatusDao caseStatusDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }

  // Builds ContactForCaseDaoImpl once under the database lock.
  @Override
  public ContactForCaseDao contactForCaseDao() {
    if (_contactForCaseDao != null) {
      return _contactForCaseDao;
    } else {
      synchronized(this) {
        if(_contactForCaseDao == null) {
          _contactForCaseDao = new ContactForCaseDaoImpl(this);
        }
        return _contactForCaseDao;
      }
    }
  }

  // Builds CourtDaoImpl once; repeated calls return that same object.
  @Override
  public CourtDao courtDao() {
    if (_courtDao != null) {
      return _courtDao;
    } else {
      synchronized(this) {
        if(_courtDao == null) {
          _courtDao = new CourtDaoImpl(this);
        }
        return _courtDao;
      }
    }
  }

  // Returns the CaseDao, built from FeeInstallmentDaoImpl and cached in _caseDao.
  @Override
  public CaseDao caseDao() {
    if (_caseDao != null) {
      return _caseDao;
    } else {
      synchronized(this) {
        if(_caseDao == null) {
          _caseDao = new FeeInstallmentDaoImpl(this);
        }
        return _caseDao;
      }
    }
  }

  // Builds NoteDaoImpl once under the lock.
  @Override
  public NoteDao noteDao() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDaoImpl(this);
        }
        return _noteDao;
      }
    }
  }

  // Builds CaseDaoImpl2 once and caches it in _caseDao2.
  @Override
  public CaseDao2 caseDao2() {
    if (_caseDao2 != null) {
      return _caseDao2;
    } else {
      synchronized(this) {
        if(_caseDao2 == null) {
          _caseDao2 = new CaseDaoImpl2(this);
        }
        return _caseDao2;
      }
    }
  }

  // Builds SearchHistoryDaoImpl once and caches it in _searchHistoryDao.
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // Returns the SavedCaseDao, built from SearchKeywordDaoImpl and cached in _searchKeywordDao.
  @Override
  public SavedCaseDao savedCaseDao() {
    if (_searchKeywordDao != null) {
      return _searchKeywordDao;
    } else {
      synchronized(this) {
        if(_searchKeywordDao == null) {
          _searchKeywordDao = new SearchKeywordDaoImpl(this);
        }
        return _searchKeywordDao;
      }
    }
  }

  // Builds StageDaoImpl once and returns the cached instance after that.
  @Override
  public StageDao stageDao() {
    if (_stageDao != null) {
      return _stageDao;
    } else {
      synchronized(this) {
        if(_stageDao == null) {
          _stageDao = new StageDaoImpl(this);
        }
        return _stageDao;
      }
    }
  }

  // Builds TotalFeeDaoImpl once and returns the cached instance after that.
  @Override
  public TotalFeeDao totalFeeDao() {
    if (_totalFeeDao != null) {
      return _totalFeeDao;
    } else {
      synchronized(this) {
        if(_totalFeeDao == null) {
          _totalFeeDao = new TotalFeeDaoImpl(this);
        }
        return _totalFeeDao;
      }
    }
  }

  // Empties every entity table while keeping the schema, triggers and room_master_table. It throws
  // if called on the main thread, runs all deletes in one transaction, then checkpoints and
  // vacuums the file.
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes, checkpoint and VACUUM below
    // are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes share one transaction: if any of them throws,
      // setTransactionSuccessful is never reached and endTransaction rolls everything back, so the
      // tables are not left half cleared.
      super.beginTransaction();
      // Deleting from case_table also fires the BEFORE DELETE trigger for each row, removing index
      // entries before fts_case_table itself is emptied below.
      _db.execSQL("DELETE FROM `case_table`");
      _db.execSQL("DELETE FROM `fee_installments_table`");
      _db.execSQL("DELETE FROM `case_type_table`");
      _db.execSQL("DELETE FROM `courts_table`");
      _db.execSQL("DELETE FROM `stage_table`");
      _db.execSQL("DELETE FROM `note_table`");
      _db.execSQL("DELETE FROM `total_fee_table`");
      _db.execSQL("DELETE FROM `contact_table`");
      _db.execSQL("DELETE FROM `contact_for_case_table`");
      _db.execSQL("DELETE FROM `fts_case_table`");
      _db.execSQL("DELETE FROM `search_keyword`");
      _db.execSQL("DELETE FROM `search_case_history`");
      _db.execSQL("DELETE FROM `case_common_data_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction on this connection; then the data is deleted but the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns an empty list, so no automatic migrations exist; moving from an older version depends
  // on migrations given to the builder or on destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Returns an empty set, so Room requires no AutoMigrationSpec instances from the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Maps each DAO interface to the converter classes its implementation reports, so Room can check
  // when the database is built that the builder supplied every converter a DAO needs.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters(
      ) {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CaseRecordDao gets its list from CaseDaoImpl.emptyClassList() rather than
    // getRequiredConverters().
    _typeConvertersMap.put(CaseRecordDao.class, CaseDaoImpl.emptyClassList());
    _typeConvertersMap.put(CaseCommonDataDao.class, CaseCommonDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaseTypeDao.class, CaseTypeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CourtDao.class, CourtDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StageDao.class, StageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NoteDao.class, NoteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TotalFeeDao.class, TotalFeeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactForCaseDao.class, ContactForCaseDaoImpl.getRequiredConverters());
    // Keys follow the accessors above: each DAO interface is paired with the implementation class
    // its accessor builds, e.g. CaseDao with FeeInstallmentDaoImpl and CaseStatusDao with
    // ContactDaoImpl.
    _typeConvertersMap.put(CaseDao.class, FeeInstallmentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaseStatusDao.class, ContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SavedCaseDao.class, SearchKeywordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaseDao2.class, CaseDaoImpl2.getRequiredConverters());
    return _typeConvertersMap;
  }
}
