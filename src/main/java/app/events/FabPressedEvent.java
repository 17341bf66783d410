package app.events;

/**
 * Posted when the floating action button of a tabbed screen is pressed, with the FAB type and the
 * position of the tab that was showing.
 */
public class FabPressedEvent {

    private final int fabType;
    private final int tabPosition;

    public FabPressedEvent(int fabType, int tabPosition) {
        this.fabType = fabType;
        this.tabPosition = tabPosition;
    }

    public int getType() {
        return fabType;
    }

    public int getFabType() {
        return fabType;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
