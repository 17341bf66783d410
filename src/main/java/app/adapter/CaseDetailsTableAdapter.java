/*
 * Supplies a SectionedAdapter with the sizes and cell views for a table of case hearings. Row
 * heights come from dimension resources. Column widths start with a previous-date column, followed
 * by one column per title in BaseTableActivity.columnTitles. No row is ever marked as a section.
 * Creating either kind of body view resets the shared selected row in TableColumnBodyView to
 * unsetValue.
 */
package app.adapter;

import android.content.Context;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.about.BaseTableActivity;
import app.cases.ColumnHeaderView;
import app.cases.IndexedColumnHeaderView;
import app.cases.TableColumnBodyView;
import app.columns.SearchColumn;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.sectioned.SectionedAdapter;

public class CaseDetailsTableAdapter extends SectionedAdapter<String, ColumnHeaderView, String, IndexedColumnHeaderView, CaseHearing, TableColumnBodyView, TableColumnBodyView, TableColumnBodyView> {
    private Context context;
    private Map<Long, CaseNote> detailsById = new HashMap<>();

    /**
     * Marker for no selected row; Integer.MIN_VALUE is never a valid row index.
     */
    public static int unsetValue = Integer.MIN_VALUE;

    public CaseDetailsTableAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getBodyRowHeight() {
        return (int) context.getResources().getDimension(R.dimen.main_table_entry_body_height);
    }

    @Override
    protected int getHeaderRowHeight() {
        return (int) context.getResources().getDimension(R.dimen.main_table_entry_header_height);
    }

    /**
     * Returns one width more than there are titles; e.g. four titles give five widths, the first
     * from the previous-date dimension and the rest from SearchColumn.fromTitle for each title in
     * order.
     */
    @Override
    protected List<Integer> getColumnWidths() {
        List<Integer> widths = new ArrayList<>();
        widths.add((int) context.getResources().getDimension(R.dimen.prev_date_column_width));

        for (int i = 0; i < BaseTableActivity.columnTitles.length; i++) {
            float minWidth = LmdApplication
                    .getInstance().getResources().getDimension(R.dimen.table_header_column_min_width);
            widths.add(SearchColumn.fromTitle(BaseTableActivity.columnTitles[i]).getWidth());
        }

        return widths;
    }

    @Override
    protected int getSectionRowHeight() {
        return (int) context.getResources().getDimension(R.dimen.main_table_entry_section_height);
    }

    @Override
    protected boolean isSection(List<CaseHearing> sectionItems, int position) {
        // Returning false for every position means every hearing is laid out as a body row.
        return false;
    }

    @Override
    protected TableColumnBodyView createBodyView() {
        TableColumnBodyView itemBodyView = new TableColumnBodyView(context);
        // selectedRow is static, so this clears the selection for every body view, not only the
        // new one.
        TableColumnBodyView.selectedRow = unsetValue;

        return itemBodyView;
    }

    @Override
    protected TableColumnBodyView createFirstBodyView() {
        TableColumnBodyView firstBodyView = new TableColumnBodyView(context, true);
        // The first-column body view resets the same shared selection.
        TableColumnBodyView.selectedRow = unsetValue;

        return firstBodyView;
    }

    @Override
    protected ColumnHeaderView createFirstHeaderView() {
        return new ColumnHeaderView(context);
    }

    @Override
    protected IndexedColumnHeaderView createHeaderView() {
        return new IndexedColumnHeaderView(context);
    }

    @Override
    protected TableColumnBodyView createSectionView() {
        return new TableColumnBodyView(context);
    }
}
