package app.events;

/**
 * Posted after a fee instalment of a case is added or deleted.
 */
public class InstallmentChangedEvent {

    private final int type;

    public InstallmentChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
