/*
 * Holds the Room Migration objects for the case database, one per version step. Most of them
 * execute table SQL supplied by CaseDatabaseSchema. MIGRATION_7_8 also seeds one
 * case_common_data_table row for each distinct case_id found in case_table.
 */
package com.tortetra.kshitij.db;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.enums.AccountStatus;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.casedb.CaseDatabaseSchema;

public class DatabaseMigrations {

    /**
     * Moves version 1 to 2 without executing any SQL.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3,4){
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(CaseDatabaseSchema.createFtsCaseTableSql());
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4,5){
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(CaseDatabaseSchema.createClientContactsTableSql());
        }
    };

    /**
     * Creates the common-data table first, because the inserts below need it to exist.
     */
    static final Migration MIGRATION_7_8 = new Migration(7,8){
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try{
                database.execSQL(CaseDatabaseSchema.createCaseCommonDataTableSql());

                //Create one row of case common data for each private case id in the DB.
                List<Long> listOfCaseIds = new ArrayList<>();
                // Each distinct case id is collected before any insert. An empty case_table leaves
                // the list empty, so nothing is inserted.
                Cursor mCursor = database.query("SELECT DISTINCT case_id FROM case_table;");
                try {
                if(mCursor != null && mCursor.getCount()>0)
                {
                    mCursor.moveToFirst();
                    do
                    {
                        listOfCaseIds.add(mCursor.getLong(mCursor.getColumnIndex("case_id")));

                    }while(mCursor.moveToNext());
                    Log.i("Migrations", "Cursor is not null and size is: "+listOfCaseIds.size()+" and list has these ids: "+listOfCaseIds);

                    //Close cursor when it is not needed anymore.
                    mCursor.close();
                }
                } finally {
                    // The finally block closes the cursor even when reading it throws.
                    if(mCursor != null) mCursor.close();
                }
                // The status text is wrapped in single quotes because it is concatenated directly
                // into the SQL VALUES list.
                String accountStatusString = "'"+AccountStatus.ACTIVE.toString()+"'";
                if(listOfCaseIds.size()>0)
                {
                    //Now insert one row in the case_common_data_table of database for every private case.
                    List<String> queriesList = new ArrayList<>();

                    for(long caseId: listOfCaseIds)
                    {
                        // Each row gets an empty synopsis and closing explanation, ACTIVE's code
                        // and text as its status, and the current time in milliseconds for
                        // created_at and last_modified_at.
                        String siftSqlQuery = "INSERT INTO case_common_data_table (case_id, synopsis, case_status, case_status_text, case_closing_explanation, created_at, last_modified_at)  VALUES("
                                +caseId+", '', "+ AccountStatus.ACTIVE.getCode()+", "+accountStatusString+", '', "+System.currentTimeMillis()+", "+System.currentTimeMillis()+")";
                        database.execSQL(siftSqlQuery);
                        Log.i("Migrations", "inserted case common data for case id: "+caseId);
                    }
                }
            }catch(Exception e){e.printStackTrace(); throw new RuntimeException(e);}
        }
    };
}
