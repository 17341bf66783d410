package model;

/**
 * One row of the post-subscription permission list: the permission's name, why it is needed,
 * the label of its action button, whether it is granted and whether the row is expanded.
 */
public class PermissionItem {

    private final String name;
    private final Integer iconResId;
    private final String rationale;
    private final String actionText;
    private boolean granted;
    private boolean expanded;

    public PermissionItem(String name, Integer iconResId, String rationale, String actionText) {
        this.name = name;
        this.iconResId = iconResId;
        this.rationale = rationale;
        this.actionText = actionText;
    }

    public String getName() {
        return name;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public String getRationale() {
        return rationale;
    }

    public String getActionText() {
        return actionText;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
