package app.model;

/**
 * One paid feature, as read from the paid_features.json asset by PaidFeatureLoader.
 */
public class Feature {

    private String title;
    private String info;
    private int iconResId;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
