/*
 * Fixed list of backup choices, each with the label shown to the user.
 */
package app.backup;

public enum BackupOption {
    BACKUP("Backup"),RESTORE("Restore");
    private String label;
    BackupOption(String label){
        this.label = label;
    }

    public String getLabel(){
        return label;
    }
}
