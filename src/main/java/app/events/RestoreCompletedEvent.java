package app.events;

/**
 * Posted on the event bus when a restore ("SD CARD RESTORE" or "CLOUD RESTORE") has finished.
 */
public class RestoreCompletedEvent {

    private final String restoreType;

    public RestoreCompletedEvent(String restoreType, long time) {
        this.restoreType = restoreType;
    }

    public String getRestoreType() {
        return restoreType;
    }
}
