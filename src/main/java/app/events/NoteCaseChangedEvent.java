package app.events;

/**
 * Posted after the note of a case is saved (2) or deleted (3).
 */
public class NoteCaseChangedEvent {

    private final int type;
    private final long caseId;

    public NoteCaseChangedEvent(int type, long caseId) {
        this.type = type;
        this.caseId = caseId;
    }

    public int getType() {
        return type;
    }

    public long getCaseId() {
        return caseId;
    }
}
