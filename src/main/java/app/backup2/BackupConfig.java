/*
 * Supplies fixed Drive folder names and backup file name parts: a month-and-year prefix and a
 * lowercased date-time suffix with spaces turned to underscores.
 */
package app.backup2;

import app.casedetails.DateFormats;

public class BackupConfig {
    public static final String getAppFolderName() {
        return "LawyersMobileDiary";
    }

    public static final String getBackupFolderName() {
        return "Backups";
    }

    public static final String getBackupFilePrefix() {
        return (DateFormats.currentMonth() + DateFormats.currentYear());
    }

    public static String getBackupDateSuffix() {
        return DateFormats.formatDateTime(0L).toLowerCase().replace(" ", "_");
    }

}
