/*
 * Provides the app's single Room database and its DAO getters. getInstance builds the database
 * lazily under a class-wide lock, names it with CaseDatabaseSchema.getDatabaseName(), and
 * registers MIGRATION_4_5 and MIGRATION_7_8 from DatabaseMigrations. Every later call returns the
 * same instance.
 */
package com.tortetra.kshitij.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.casedb.dao.CaseCommonDataDao;
import app.casedb.dao.CaseDao;
import app.casedb.dao.CaseDao2;
import app.casedb.dao.CaseRecordDao;
import app.casedb.dao.CaseStatusDao;
import app.casedb.dao.CaseTypeDao;
import app.casedb.dao.ContactForCaseDao;
import app.casedb.dao.CourtDao;
import app.casedb.dao.NoteDao;
import app.casedb.dao.SavedCaseDao;
import app.casedb.dao.SearchHistoryDao;
import app.casedb.dao.StageDao;
import app.casedb.dao.TotalFeeDao;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.casedb.CaseDatabaseSchema;

public abstract class LmdDatabase extends RoomDatabase {

    public abstract ContactForCaseDao contactForCaseDao();

    public abstract CaseDao caseDao();

    public abstract CaseDao2 caseDao2();

    public abstract NoteDao noteDao();

    public abstract CourtDao courtDao();

    public abstract CaseTypeDao caseTypeDao();

    public abstract StageDao stageDao();

    public abstract CaseStatusDao caseStatusDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract SavedCaseDao savedCaseDao();

    public abstract TotalFeeDao totalFeeDao();

    public abstract CaseRecordDao caseRecordDao();

    public abstract CaseCommonDataDao caseCommonDataDao();


    /**
     * This instance is shared by all callers and assigned once, on the first getInstance call.
     */
    private static LmdDatabase instance;

    /**
     * synchronized stops two threads from each building an instance. The application context is
     * used so that the database does not keep a reference to the caller's Activity.
     */
    public static synchronized LmdDatabase getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<LmdDatabase> databaseBuilder = null;
            databaseBuilder = Room.databaseBuilder(context.getApplicationContext(), LmdDatabase.class, CaseDatabaseSchema.getDatabaseName());
            databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_4_5, DatabaseMigrations.MIGRATION_7_8);
            // The creation callback only calls super, so it adds nothing when the database is
            // first created.
            databaseBuilder.addCallback(new RoomDatabase.Callback() {
                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    super.onCreate(db);
                }
            });

            instance = databaseBuilder.build();
        }
        return instance;
    }
}
