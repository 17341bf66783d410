package app.columns;

import android.content.res.Resources;

/**
 * The case_table columns a search or the case table names: display title, database column and
 * table column width in dp.
 */
public enum SearchColumn {
    PREVIOUS_DATE("Previous Date", "prev_date", 100),
    COURT_NAME("Court Name", "court_name", 140),
    CASE_NO("Case No.", "case_no", 110),
    NAME_OF_PARTY("Name of Party", "party_name", 160),
    PARTICULAR("Particular", "particular", 120),
    YEAR("Year", "year", 70),
    STAGE("Stage", "stage", 120),
    NEXT_DATE("Next Date", "next_date", 100),
    REGISTRATION_DATE("Registration Date", "reg_date", 120);

    private final String title;
    private final String columnName;
    private final int widthDp;

    SearchColumn(String title, String columnName, int widthDp) {
        this.title = title;
        this.columnName = columnName;
        this.widthDp = widthDp;
    }

    public String getTitle() {
        return title;
    }

    public String getColumnName() {
        return columnName;
    }

    /** Width in pixels. */
    public Integer getWidth() {
        return (int) (widthDp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static SearchColumn fromTitle(String title) {
        for (SearchColumn column : values()) {
            if (column.title.equals(title)) {
                return column;
            }
        }
        return null;
    }

    /** The spinners show the title. */
    @Override
    public String toString() {
        return title;
    }
}
