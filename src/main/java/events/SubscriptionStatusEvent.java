package events;

/**
 * Posted when the user's access level changes, with the level before and after the change.
 */
public class SubscriptionStatusEvent {

    private final String previousStatus;
    private final String currentStatus;

    public SubscriptionStatusEvent(String previousStatus, String currentStatus) {
        this.previousStatus = previousStatus;
        this.currentStatus = currentStatus;
    }

    public String getPreviousStatus() {
        return previousStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }
}
