package prefs;

import com.tortetra.kshitij.application.LmdApplication;

/**
 * The auto-backup interval chosen by key in backup_interval_options.json; daily until one is
 * chosen.
 */
public class BackupPreferences {
    private static final BackupPreferences instance = new BackupPreferences();

    public static BackupPreferences getInstance() {
        return instance;
    }

    public String getSelectedKey() {
        String key = PreferenceStore.getString(LmdApplication.getContext(), "auto_backup_interval");
        return key == null ? "daily" : key;
    }
}
