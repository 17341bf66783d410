package app.events;

/**
 * Posted on the event bus when a restore ("SD CARD RESTORE" or "CLOUD RESTORE") has finished.
 */
public class RestoreCompletedEvent {

    private final String restoreType;
    private final long time;

    public RestoreCompletedEvent(String restoreType, long time) {
        this.restoreType = restoreType;
        this.time = time;
    }

    public String getRestoreType() {
        return restoreType;
    }
}
