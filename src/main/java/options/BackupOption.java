package options;

/**
 * One auto-backup interval choice from the backup_interval_options.json asset: its key, its
 * interval in days and its title.
 */
public class BackupOption {
    private String key;
    private float interval;
    private String title;

    public BackupOption(String key, float interval, String title) {
        this.key = key;
        this.interval = interval;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public float getInterval() {
        return interval;
    }
}
