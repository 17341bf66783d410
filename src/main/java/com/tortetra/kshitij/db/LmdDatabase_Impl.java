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

import l0.h_2;
import n0.j_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LmdDatabase_Impl extends LmdDatabase {
  // Each DAO field is volatile and filled lazily by its getter. volatile makes a fully constructed
  // instance visible to threads that take the unlocked path.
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

  private volatile CaseStatusDao _contactDao;

  private volatile ContactForCaseDao _contactForCaseDao;

  private volatile SavedCaseDao _searchKeywordDao;

  @Override
  protected n0.j_2 i(DatabaseConfiguration configuration) {
    // Schema version 8. A change to any CREATE statement must be mirrored in the validation step
    // and the identity hash, or opening an existing file fails validation.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void a(n0.i_2 db) {
        // entry_id is the row key. case_id is neither key nor unique, so several rows may carry
        // the same case_id. No table declares a foreign key, so deleting a case leaves rows that
        // share its case_id in the other tables.
        db.j("CREATE TABLE IF NOT EXISTS `case_table` (`entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `prev_date` INTEGER NOT NULL, `court_name` TEXT, `case_no` TEXT, `party_name` TEXT, `particular` TEXT, `year` TEXT, `stage` TEXT, `next_date` INTEGER NOT NULL, `reg_date` INTEGER NOT NULL)");
        // Installments link to a case only through case_id; many may share one case_id.
        db.j("CREATE TABLE IF NOT EXISTS `fee_installments_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `paid_on_date` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `detail` TEXT)");
        db.j("CREATE TABLE IF NOT EXISTS `case_type_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_type` TEXT)");
        db.j("CREATE TABLE IF NOT EXISTS `courts_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `court_name` TEXT)");
        db.j("CREATE TABLE IF NOT EXISTS `stage_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stage_title` TEXT)");
        db.j("CREATE TABLE IF NOT EXISTS `note_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `note` TEXT, `created_at` INTEGER NOT NULL, `last_modified_on` INTEGER NOT NULL)");
        // case_id is the primary key, so each case has at most one total, and a second insert for
        // the same case conflicts.
        db.j("CREATE TABLE IF NOT EXISTS `total_fee_table` (`case_id` INTEGER NOT NULL, `amount` INTEGER NOT NULL, PRIMARY KEY(`case_id`))");
        db.j("CREATE TABLE IF NOT EXISTS `contact_table` (`contact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_name` TEXT, `contact_number` TEXT, `contact_extra_info` TEXT)");
        // Nothing makes case_id plus contact_id unique, so the same contact can be linked to a
        // case twice. The schema does not limit how many links are marked primary.
        db.j("CREATE TABLE IF NOT EXISTS `contact_for_case_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `case_id` INTEGER NOT NULL, `contact_id` INTEGER NOT NULL, `tn_is_primary_contact` INTEGER NOT NULL)");
        // The FTS table keeps no copy of the text. content=`case_table` makes it read column
        // values from case_table, matching each docid to a case_table rowid. The four triggers
        // below keep the index in step, so adding a column here means adding it to case_table and
        // to every trigger.
        db.j("CREATE VIRTUAL TABLE IF NOT EXISTS `fts_case_table` USING FTS4(`case_id` INTEGER NOT NULL, `prev_date` INTEGER NOT NULL, `court_name` TEXT, `case_no` TEXT, `party_name` TEXT, `particular` TEXT, `year` TEXT, `stage` TEXT, `next_date` INTEGER NOT NULL, `reg_date` INTEGER NOT NULL, content=`case_table`)");
        // The index entry is deleted before the update or delete, while the old row is still
        // readable in case_table. An external-content FTS4 table needs the old values to remove
        // their terms; deleting afterwards would leave stale terms that still match searches.
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_UPDATE BEFORE UPDATE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_DELETE BEFORE DELETE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        // Re-adds the entry after the update with the new values and the same rowid, so in the
        // index an update becomes delete then insert.
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_UPDATE AFTER UPDATE ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_INSERT AFTER INSERT ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
        // The key is keyword, not id, so there is one row per distinct keyword. id has no
        // AUTOINCREMENT and is NOT NULL, so callers must supply it.
        db.j("CREATE TABLE IF NOT EXISTS `search_keyword` (`id` INTEGER NOT NULL, `keyword` TEXT NOT NULL, `search_timestamp` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // Keyed by case_id, so each case appears at most once in the history.
        db.j("CREATE TABLE IF NOT EXISTS `search_case_history` (`id` INTEGER NOT NULL, `case_id` INTEGER NOT NULL, `search_timestamp` INTEGER NOT NULL, PRIMARY KEY(`case_id`))");
        // Keyed by case_id: at most one synopsis and status row per case.
        db.j("CREATE TABLE IF NOT EXISTS `case_common_data_table` (`case_id` INTEGER NOT NULL, `synopsis` TEXT, `case_status` INTEGER NOT NULL, `case_status_text` TEXT, `case_closing_explanation` TEXT, `created_at` INTEGER NOT NULL, `last_modified_at` INTEGER NOT NULL, PRIMARY KEY(`case_id`))");
        db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash string passed to RoomOpenHelper below; a
        // file holding any other value is treated as a different schema. Fixed id 42 with INSERT
        // OR REPLACE keeps exactly one row.
        db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f30e8e0bd0fcb77d159e60741bb69709')");
      }

      @Override
      public void b(n0.i_2 db) {
        // No DROP TRIGGER is needed because SQLite drops a table's triggers with the table.
        // Dropping case_table first removes the FTS sync triggers before fts_case_table itself
        // goes.
        db.j("DROP TABLE IF EXISTS `case_table`");
        db.j("DROP TABLE IF EXISTS `fee_installments_table`");
        db.j("DROP TABLE IF EXISTS `case_type_table`");
        db.j("DROP TABLE IF EXISTS `courts_table`");
        db.j("DROP TABLE IF EXISTS `stage_table`");
        db.j("DROP TABLE IF EXISTS `note_table`");
        db.j("DROP TABLE IF EXISTS `total_fee_table`");
        db.j("DROP TABLE IF EXISTS `contact_table`");
        db.j("DROP TABLE IF EXISTS `contact_for_case_table`");
        db.j("DROP TABLE IF EXISTS `fts_case_table`");
        db.j("DROP TABLE IF EXISTS `search_keyword`");
        db.j("DROP TABLE IF EXISTS `search_case_history`");
        db.j("DROP TABLE IF EXISTS `case_common_data_table`");
        // Callbacks run after all drops, in list order; a null list skips them.
        if (LmdDatabase_Impl.this.h != null) {
          for (int i = 0, _size = LmdDatabase_Impl.this.h.size(); i < _size; i++) {
            LmdDatabase_Impl.this.h.get(i).b(db);
          }
        }
      }

      @Override
      protected void c(n0.i_2 db) {
        if (LmdDatabase_Impl.this.h != null) {
          for (int i = 0, _size = LmdDatabase_Impl.this.h.size(); i < _size; i++) {
            LmdDatabase_Impl.this.h.get(i).a(db);
          }
        }
      }

      @Override
      public void d(n0.i_2 db) {
        // The connection is stored before u and the callbacks run, so anything they reach through
        // this database sees it.
        LmdDatabase_Impl.this.a = db;
        LmdDatabase_Impl.this.u(db);
        if (LmdDatabase_Impl.this.h != null) {
          for (int i = 0, _size = LmdDatabase_Impl.this.h.size(); i < _size; i++) {
            LmdDatabase_Impl.this.h.get(i).c(db);
          }
        }
      }

      @Override
      public void e(n0.i_2 db) {
        // These run on every open, not only when the tables are created, so a database whose
        // tables already exist still gets the sync triggers. IF NOT EXISTS makes the repeat
        // harmless. The text must stay identical to the create step's triggers.
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_UPDATE BEFORE UPDATE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_BEFORE_DELETE BEFORE DELETE ON `case_table` BEGIN DELETE FROM `fts_case_table` WHERE `docid`=OLD.`rowid`; END");
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_UPDATE AFTER UPDATE ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
        db.j("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_fts_case_table_AFTER_INSERT AFTER INSERT ON `case_table` BEGIN INSERT INTO `fts_case_table`(`docid`, `case_id`, `prev_date`, `court_name`, `case_no`, `party_name`, `particular`, `year`, `stage`, `next_date`, `reg_date`) VALUES (NEW.`rowid`, NEW.`case_id`, NEW.`prev_date`, NEW.`court_name`, NEW.`case_no`, NEW.`party_name`, NEW.`particular`, NEW.`year`, NEW.`stage`, NEW.`next_date`, NEW.`reg_date`); END");
      }

      @Override
      public void f(n0.i_2 db) {
        l0.c_2.a(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(n0.i_2 db) {
        // The capacity equals the column count, 11. Each entry mirrors one column of the CREATE
        // TABLE statement for case_table; any difference from the file fails validation.
        final HashMap<String, h_2.a_2> _columnsCaseTable = new HashMap<String, h_2.a_2>(11);
        _columnsCaseTable.put("entry_id", new h_2.a_2("entry_id", "INTEGER", true, 1, null, 1));
        _columnsCaseTable.put("case_id", new h_2.a_2("case_id", "INTEGER", true, 0, null, 1));
        _columnsCaseTable.put("prev_date", new h_2.a_2("prev_date", "INTEGER", true, 0, null, 1));
        _columnsCaseTable.put("court_name", new h_2.a_2("court_name", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("case_no", new h_2.a_2("case_no", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("party_name", new h_2.a_2("party_name", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("particular", new h_2.a_2("particular", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("year", new h_2.a_2("year", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("stage", new h_2.a_2("stage", "TEXT", false, 0, null, 1));
        _columnsCaseTable.put("next_date", new h_2.a_2("next_date", "INTEGER", true, 0, null, 1));
        _columnsCaseTable.put("reg_date", new h_2.a_2("reg_date", "INTEGER", true, 0, null, 1));
        // Empty because the schema declares no foreign keys or indices; the expected definition
        // therefore contains none.
        final HashSet<h_2.b_2> _foreignKeysCaseTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesCaseTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoCaseTable = new h_2("case_table", _columnsCaseTable, _foreignKeysCaseTable, _indicesCaseTable);
        final h_2 _existingCaseTable = h_2.a(db, "case_table");
        // Tables are checked in this order and the first mismatch is returned. Its message names
        // the entity class and shows the expected and found definitions; later tables are not
        // inspected.
        if (!_infoCaseTable.equals(_existingCaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "case_table(com.tortetra.kshitij.db.entity.CaseEntity).\n"
                  + " Expected:\n" + _infoCaseTable + "\n"
                  + " Found:\n" + _existingCaseTable);
        }
        final HashMap<String, h_2.a_2> _columnsFeeInstallmentsTable = new HashMap<String, h_2.a_2>(6);
        _columnsFeeInstallmentsTable.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFeeInstallmentsTable.put("case_id", new h_2.a_2("case_id", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("paid_on_date", new h_2.a_2("paid_on_date", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("amount", new h_2.a_2("amount", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("created_at", new h_2.a_2("created_at", "INTEGER", true, 0, null, 1));
        _columnsFeeInstallmentsTable.put("detail", new h_2.a_2("detail", "TEXT", false, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysFeeInstallmentsTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesFeeInstallmentsTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoFeeInstallmentsTable = new h_2("fee_installments_table", _columnsFeeInstallmentsTable, _foreignKeysFeeInstallmentsTable, _indicesFeeInstallmentsTable);
        final h_2 _existingFeeInstallmentsTable = h_2.a(db, "fee_installments_table");
        if (!_infoFeeInstallmentsTable.equals(_existingFeeInstallmentsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "fee_installments_table(com.tortetra.kshitij.db.entity.FeeInstallmentEntity).\n"
                  + " Expected:\n" + _infoFeeInstallmentsTable + "\n"
                  + " Found:\n" + _existingFeeInstallmentsTable);
        }
        final HashMap<String, h_2.a_2> _columnsCaseTypeTable = new HashMap<String, h_2.a_2>(2);
        _columnsCaseTypeTable.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCaseTypeTable.put("case_type", new h_2.a_2("case_type", "TEXT", false, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysCaseTypeTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesCaseTypeTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoCaseTypeTable = new h_2("case_type_table", _columnsCaseTypeTable, _foreignKeysCaseTypeTable, _indicesCaseTypeTable);
        final h_2 _existingCaseTypeTable = h_2.a(db, "case_type_table");
        if (!_infoCaseTypeTable.equals(_existingCaseTypeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "case_type_table(com.tortetra.kshitij.db.entity.CaseTypeEntity).\n"
                  + " Expected:\n" + _infoCaseTypeTable + "\n"
                  + " Found:\n" + _existingCaseTypeTable);
        }
        final HashMap<String, h_2.a_2> _columnsCourtsTable = new HashMap<String, h_2.a_2>(2);
        _columnsCourtsTable.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCourtsTable.put("court_name", new h_2.a_2("court_name", "TEXT", false, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysCourtsTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesCourtsTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoCourtsTable = new h_2("courts_table", _columnsCourtsTable, _foreignKeysCourtsTable, _indicesCourtsTable);
        final h_2 _existingCourtsTable = h_2.a(db, "courts_table");
        if (!_infoCourtsTable.equals(_existingCourtsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "courts_table(com.tortetra.kshitij.db.entity.CourtEntity).\n"
                  + " Expected:\n" + _infoCourtsTable + "\n"
                  + " Found:\n" + _existingCourtsTable);
        }
        final HashMap<String, h_2.a_2> _columnsStageTable = new HashMap<String, h_2.a_2>(2);
        _columnsStageTable.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsStageTable.put("stage_title", new h_2.a_2("stage_title", "TEXT", false, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysStageTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesStageTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoStageTable = new h_2("stage_table", _columnsStageTable, _foreignKeysStageTable, _indicesStageTable);
        final h_2 _existingStageTable = h_2.a(db, "stage_table");
        if (!_infoStageTable.equals(_existingStageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "stage_table(com.tortetra.kshitij.db.entity.StageEntity).\n"
                  + " Expected:\n" + _infoStageTable + "\n"
                  + " Found:\n" + _existingStageTable);
        }
        final HashMap<String, h_2.a_2> _columnsNoteTable = new HashMap<String, h_2.a_2>(5);
        _columnsNoteTable.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsNoteTable.put("case_id", new h_2.a_2("case_id", "INTEGER", true, 0, null, 1));
        _columnsNoteTable.put("note", new h_2.a_2("note", "TEXT", false, 0, null, 1));
        _columnsNoteTable.put("created_at", new h_2.a_2("created_at", "INTEGER", true, 0, null, 1));
        _columnsNoteTable.put("last_modified_on", new h_2.a_2("last_modified_on", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysNoteTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesNoteTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoNoteTable = new h_2("note_table", _columnsNoteTable, _foreignKeysNoteTable, _indicesNoteTable);
        final h_2 _existingNoteTable = h_2.a(db, "note_table");
        if (!_infoNoteTable.equals(_existingNoteTable)) {
          return new RoomOpenHelper.ValidationResult(false, "note_table(com.tortetra.kshitij.db.entity.NoteEntity).\n"
                  + " Expected:\n" + _infoNoteTable + "\n"
                  + " Found:\n" + _existingNoteTable);
        }
        final HashMap<String, h_2.a_2> _columnsTotalFeeTable = new HashMap<String, h_2.a_2>(2);
        _columnsTotalFeeTable.put("case_id", new h_2.a_2("case_id", "INTEGER", true, 1, null, 1));
        _columnsTotalFeeTable.put("amount", new h_2.a_2("amount", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysTotalFeeTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesTotalFeeTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoTotalFeeTable = new h_2("total_fee_table", _columnsTotalFeeTable, _foreignKeysTotalFeeTable, _indicesTotalFeeTable);
        final h_2 _existingTotalFeeTable = h_2.a(db, "total_fee_table");
        if (!_infoTotalFeeTable.equals(_existingTotalFeeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "total_fee_table(com.tortetra.kshitij.db.entity.TotalFeeEntity).\n"
                  + " Expected:\n" + _infoTotalFeeTable + "\n"
                  + " Found:\n" + _existingTotalFeeTable);
        }
        final HashMap<String, h_2.a_2> _columnsContactTable = new HashMap<String, h_2.a_2>(4);
        _columnsContactTable.put("contact_id", new h_2.a_2("contact_id", "INTEGER", true, 1, null, 1));
        _columnsContactTable.put("contact_name", new h_2.a_2("contact_name", "TEXT", false, 0, null, 1));
        _columnsContactTable.put("contact_number", new h_2.a_2("contact_number", "TEXT", false, 0, null, 1));
        _columnsContactTable.put("contact_extra_info", new h_2.a_2("contact_extra_info", "TEXT", false, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysContactTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesContactTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoContactTable = new h_2("contact_table", _columnsContactTable, _foreignKeysContactTable, _indicesContactTable);
        final h_2 _existingContactTable = h_2.a(db, "contact_table");
        if (!_infoContactTable.equals(_existingContactTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_table(com.tortetra.kshitij.db.entity.ContactEntity).\n"
                  + " Expected:\n" + _infoContactTable + "\n"
                  + " Found:\n" + _existingContactTable);
        }
        final HashMap<String, h_2.a_2> _columnsContactForCaseTable = new HashMap<String, h_2.a_2>(4);
        _columnsContactForCaseTable.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsContactForCaseTable.put("case_id", new h_2.a_2("case_id", "INTEGER", true, 0, null, 1));
        _columnsContactForCaseTable.put("contact_id", new h_2.a_2("contact_id", "INTEGER", true, 0, null, 1));
        _columnsContactForCaseTable.put("tn_is_primary_contact", new h_2.a_2("tn_is_primary_contact", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysContactForCaseTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesContactForCaseTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoContactForCaseTable = new h_2("contact_for_case_table", _columnsContactForCaseTable, _foreignKeysContactForCaseTable, _indicesContactForCaseTable);
        final h_2 _existingContactForCaseTable = h_2.a(db, "contact_for_case_table");
        if (!_infoContactForCaseTable.equals(_existingContactForCaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_for_case_table(com.tortetra.kshitij.db.entity.ContactForCaseEntity).\n"
                  + " Expected:\n" + _infoContactForCaseTable + "\n"
                  + " Found:\n" + _existingContactForCaseTable);
        }
        // Names only. docid is implicit in FTS4, so it is not listed; entry_id is not part of the
        // FTS table.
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
        // Built from the same CREATE VIRTUAL TABLE text as the create step, so the two copies must
        // be edited together.
        final l0.e_2 _infoFtsCaseTable = new l0.e_2("fts_case_table", _columnsFtsCaseTable, "CREATE VIRTUAL TABLE IF NOT EXISTS `fts_case_table` USING FTS4(`case_id` INTEGER NOT NULL, `prev_date` INTEGER NOT NULL, `court_name` TEXT, `case_no` TEXT, `party_name` TEXT, `particular` TEXT, `year` TEXT, `stage` TEXT, `next_date` INTEGER NOT NULL, `reg_date` INTEGER NOT NULL, content=`case_table`)");
        final l0.e_2 _existingFtsCaseTable = l0.e_2.b(db, "fts_case_table");
        if (!_infoFtsCaseTable.equals(_existingFtsCaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "fts_case_table(com.tortetra.kshitij.db.entity.CaseFtsEntity).\n"
                  + " Expected:\n" + _infoFtsCaseTable + "\n"
                  + " Found:\n" + _existingFtsCaseTable);
        }
        final HashMap<String, h_2.a_2> _columnsSearchKeyword = new HashMap<String, h_2.a_2>(3);
        // Here keyword, not id, carries the primary key, matching the CREATE statement.
        _columnsSearchKeyword.put("id", new h_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsSearchKeyword.put("keyword", new h_2.a_2("keyword", "TEXT", true, 1, null, 1));
        _columnsSearchKeyword.put("search_timestamp", new h_2.a_2("search_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysSearchKeyword = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesSearchKeyword = new HashSet<h_2.d_2>(0);
        final h_2 _infoSearchKeyword = new h_2("search_keyword", _columnsSearchKeyword, _foreignKeysSearchKeyword, _indicesSearchKeyword);
        final h_2 _existingSearchKeyword = h_2.a(db, "search_keyword");
        if (!_infoSearchKeyword.equals(_existingSearchKeyword)) {
          return new RoomOpenHelper.ValidationResult(false, "search_keyword(com.tortetra.kshitij.db.entity.SearchKeywordEntity).\n"
                  + " Expected:\n" + _infoSearchKeyword + "\n"
                  + " Found:\n" + _existingSearchKeyword);
        }
        final HashMap<String, h_2.a_2> _columnsSearchCaseHistory = new HashMap<String, h_2.a_2>(3);
        _columnsSearchCaseHistory.put("id", new h_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsSearchCaseHistory.put("case_id", new h_2.a_2("case_id", "INTEGER", true, 1, null, 1));
        _columnsSearchCaseHistory.put("search_timestamp", new h_2.a_2("search_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysSearchCaseHistory = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesSearchCaseHistory = new HashSet<h_2.d_2>(0);
        final h_2 _infoSearchCaseHistory = new h_2("search_case_history", _columnsSearchCaseHistory, _foreignKeysSearchCaseHistory, _indicesSearchCaseHistory);
        final h_2 _existingSearchCaseHistory = h_2.a(db, "search_case_history");
        if (!_infoSearchCaseHistory.equals(_existingSearchCaseHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_case_history(com.tortetra.kshitij.db.entity.SearchCaseHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchCaseHistory + "\n"
                  + " Found:\n" + _existingSearchCaseHistory);
        }
        final HashMap<String, h_2.a_2> _columnsCaseCommonDataTable = new HashMap<String, h_2.a_2>(7);
        _columnsCaseCommonDataTable.put("case_id", new h_2.a_2("case_id", "INTEGER", true, 1, null, 1));
        _columnsCaseCommonDataTable.put("synopsis", new h_2.a_2("synopsis", "TEXT", false, 0, null, 1));
        _columnsCaseCommonDataTable.put("case_status", new h_2.a_2("case_status", "INTEGER", true, 0, null, 1));
        _columnsCaseCommonDataTable.put("case_status_text", new h_2.a_2("case_status_text", "TEXT", false, 0, null, 1));
        _columnsCaseCommonDataTable.put("case_closing_explanation", new h_2.a_2("case_closing_explanation", "TEXT", false, 0, null, 1));
        _columnsCaseCommonDataTable.put("created_at", new h_2.a_2("created_at", "INTEGER", true, 0, null, 1));
        _columnsCaseCommonDataTable.put("last_modified_at", new h_2.a_2("last_modified_at", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysCaseCommonDataTable = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesCaseCommonDataTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoCaseCommonDataTable = new h_2("case_common_data_table", _columnsCaseCommonDataTable, _foreignKeysCaseCommonDataTable, _indicesCaseCommonDataTable);
        final h_2 _existingCaseCommonDataTable = h_2.a(db, "case_common_data_table");
        if (!_infoCaseCommonDataTable.equals(_existingCaseCommonDataTable)) {
          return new RoomOpenHelper.ValidationResult(false, "case_common_data_table(com.tortetra.kshitij.db.entity.CaseCommonDataEntity).\n"
                  + " Expected:\n" + _infoCaseCommonDataTable + "\n"
                  + " Found:\n" + _existingCaseCommonDataTable);
        }
        // Reached only when all thirteen definitions match the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f30e8e0bd0fcb77d159e60741bb69709", "f452e1aec58ff8c71b2e259b0d4bf998");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(configuration.b).c(configuration.c).b(_openHelper).a();
    final n0.j_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker h() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // Ties the FTS table to its content table, so a write to case_table also notifies observers of
    // queries on fts_case_table.
    _shadowTablesMap.put("fts_case_table", "case_table");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table left out of this list never notifies observers, so every table a query can watch
    // must be named.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "case_table","fee_installments_table","case_type_table","courts_table","stage_table","note_table","total_fee_table","contact_table","contact_for_case_table","fts_case_table","search_keyword","search_case_history","case_common_data_table");
  }

  // The unlocked check returns the cached DAO without synchronizing. The second check inside the
  // lock stops two threads from both constructing one, so each DAO is built once per database
  // instance and then shared.
  @Override
  public CaseCommonDataDao getCaseCommonDataDao() {
    if (_caseCommonDataDao != null) {
      return _caseCommonDataDao;
    } else {
      synchronized(this) {
        if(_caseCommonDataDao == null) {
          _caseCommonDataDao = new CaseCommonDataDaoImpl(this);
        }
        return _caseCommonDataDao;
      }
    }
  }

  @Override
  public CaseRecordDao getCaseRecordDao() {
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

  @Override
  public CaseTypeDao getCaseTypeDao() {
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

  // Backed by the field _contactDao; the instance handed out is a ContactDaoImpl.
  @Override
  public CaseStatusDao getCaseStatusDao() {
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

  @Override
  public ContactForCaseDao getContactForCaseDao() {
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

  @Override
  public CourtDao getCourtDao() {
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

  // Hands out a FeeInstallmentDaoImpl, the same class whose converters are registered under
  // CaseDao.
  @Override
  public CaseDao getCaseDao() {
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

  @Override
  public NoteDao getNoteDao() {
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

  @Override
  public CaseDao2 getCaseDao2() {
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

  @Override
  public SearchHistoryDao getSearchHistoryDao() {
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

  // Backed by _searchKeywordDao; the instance handed out is a SearchKeywordDaoImpl.
  @Override
  public SavedCaseDao getSavedCaseDao() {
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

  @Override
  public StageDao getStageDao() {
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

  @Override
  public TotalFeeDao getTotalFeeDao() {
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

  // Empties every table in a single try block, then checkpoints and compacts the file. Schema,
  // triggers and room_master_table are kept, so the database still passes validation on the next
  // open.
  @Override
  public void f() {
    super.c();
    final n0.i_2 _db = super.m().C();
    try {
      super.e();
      // Each row deleted from case_table fires the BEFORE DELETE trigger, which removes that row's
      // index entry; the later delete from fts_case_table clears whatever is left. DELETE does not
      // reset AUTOINCREMENT counters, so new ids continue past the old highest ones.
      _db.j("DELETE FROM `case_table`");
      _db.j("DELETE FROM `fee_installments_table`");
      _db.j("DELETE FROM `case_type_table`");
      _db.j("DELETE FROM `courts_table`");
      _db.j("DELETE FROM `stage_table`");
      _db.j("DELETE FROM `note_table`");
      _db.j("DELETE FROM `total_fee_table`");
      _db.j("DELETE FROM `contact_table`");
      _db.j("DELETE FROM `contact_for_case_table`");
      _db.j("DELETE FROM `fts_case_table`");
      _db.j("DELETE FROM `search_keyword`");
      _db.j("DELETE FROM `search_case_history`");
      _db.j("DELETE FROM `case_common_data_table`");
      // Reached only if every delete succeeded. When one throws, this is skipped and the finally
      // block still runs.
      super.B();
    } finally {
      super.j();
      // Runs whether or not the deletes succeeded. The checkpoint copies the write-ahead log into
      // the main file; the returned cursor is closed at once.
      _db.E("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.U()) {
        // VACUUM rebuilds the file so the pages freed by the deletes are given back.
        _db.j("VACUUM");
      }
    }
  }

  @Override
  public List<k0.b_2> k(
      Map<Class<? extends k0.a_2>, k0.a_2> autoMigrationSpecs) {
    // Returns an empty list whatever map is passed.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends k0.a_2>> o(
      ) {
    // Always empty.
    final HashSet<Class<? extends k0.a_2>> _autoMigrationSpecs = new HashSet<Class<? extends k0.a_2>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p(
      ) {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the converter classes its implementation needs. The keys are the
    // interface types the getters return, so CaseRecordDao pairs with CaseDaoImpl and CaseDao with
    // FeeInstallmentDaoImpl.
    _typeConvertersMap.put(CaseRecordDao.class, CaseDaoImpl.emptyClassList());
    _typeConvertersMap.put(CaseCommonDataDao.class, CaseCommonDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaseTypeDao.class, CaseTypeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CourtDao.class, CourtDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StageDao.class, StageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NoteDao.class, NoteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TotalFeeDao.class, TotalFeeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactForCaseDao.class, ContactForCaseDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaseDao.class, FeeInstallmentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaseStatusDao.class, ContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SavedCaseDao.class, SearchKeywordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaseDao2.class, CaseDaoImpl2.getRequiredConverters());
    return _typeConvertersMap;
  }
}
