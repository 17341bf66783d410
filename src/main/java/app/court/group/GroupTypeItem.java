package app.court.group;

/**
 * A group of cases shown in the category list: a title and an HTML-formatted info line.
 */
public class GroupTypeItem {

    private final String title;
    private final String info;

    public GroupTypeItem(String title, String info) {
        this.title = title;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
