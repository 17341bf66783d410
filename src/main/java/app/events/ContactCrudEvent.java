package app.events;

/**
 * Posted after contacts are added, changed or deleted (4).
 */
public class ContactCrudEvent {

    private final int eventType;

    public ContactCrudEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
