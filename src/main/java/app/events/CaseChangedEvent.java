package app.events;

/**
 * Posted on the event bus after a case is added (0), updated (2), has an entry deleted (3) or is
 * deleted whole (4).
 */
public class CaseChangedEvent {

    private final int type;

    public CaseChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
