package app.events;

/**
 * Posted after the total fee of a case is changed.
 */
public class TotalFeeChangedEvent {

    private final int type;

    public TotalFeeChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
