/*
 * Supplies the fixed JSON file names that FileStorage uses for the ten per-table files of a backup
 * folder. createDataFileMap creates these files and createDataFileMapAt only builds paths to them,
 * so renaming one here changes both.
 */
package app.files;

/**
 * Each getter returns a constant, and the names must stay distinct because all of them share one
 * folder.
 */
public class DataFileNames {
    public static String getCasesFileName() {
        return "all_cases.json";
    }

    public static String getNotesFileName() {
        return "all_notes.json";
    }

    public static String getCourtsFileName() {
        return "all_courts.json";
    }

    public static String getCaseTypesFileName() {
        return "all_case_types.json";
    }

    public static String getStagesFileName() {
        return "all_stages.json";
    }

    public static String getTotalFeeFileName() {
        return "all_total_fee.json";
    }

    public static String getInstallmentsFileName() {
        return "all_installments.json";
    }

    public static String getContactsForCaseFileName() {
        return "all_contacts_for_case.json";
    }

    public static String getContactsFileName() {
        return "all_contacts.json";
    }

    public static String getCaseCommonDataFileName() {
        return "all_case_common_data.json";
    }
}
