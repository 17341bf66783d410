/*
 * Provides the database name and the SQL for creating three tables, as static methods that return
 * strings for a caller to execute.
 */
package app.casedb;

public class CaseDatabaseSchema {

    public static String getDatabaseName() {
        return "lmd_database";
    }

	/*
    Full-Text search Index
	 */

    public static String createFtsCaseTableSql(){
        // Builds an SQLite FTS4 virtual table for full-text search over case fields. It has no IF
        // NOT EXISTS, so it must be executed only when the table is absent.
        return "CREATE VIRTUAL TABLE fts_casetable " +
                "USING FTS4(" +
                "entry_id INTEGER," +
                "case_id INTEGER, " +
                "previous_date INTEGER," +
                "court_name VARCHAR," +
                "case_no VARCHAR," +
                "party_name VARCHAR," +
                "particular VARCHAR," +
                "year VARCHAR," +
                "stage VARCHAR," +
                "next_date INTEGER," +
                "reg_to_date INTEGER" +
                ");";
    }

	public static String createCaseCommonDataTableSql() {
		// case_id is the primary key, which allows one row per case; case_status and both
		// timestamps must be supplied on every insert.
		return "CREATE TABLE IF NOT EXISTS "
				+ "case_common_data_table" +
				" ("
				+ "case_id INTEGER NOT NULL PRIMARY KEY,"
				+ "synopsis TEXT," //1
				+ "case_status INTEGER NOT NULL," //2
				+ "case_status_text TEXT," //3
				+ "case_closing_explanation TEXT," //4
				+ "created_at INTEGER NOT NULL," //5
				+ "last_modified_at INTEGER NOT NULL" //6
				+ ");";
	}

	public static String createClientContactsTableSql() {
		return "CREATE TABLE IF NOT EXISTS client_contacts_for_case_table "
				+ "(id INTEGER NOT NULL PRIMARY KEY,"
				+ "case_id INTEGER NOT NULL,"
				+ "contact_1_id TEXT,"
				+ "contact_2_id TEXT"
				+ ");";
	}
}
