/*
 * Shows case hearings in a RecyclerView, grouped under month banners. The constructor and
 * updateItems flatten the cases into one list in which each header is a blank CaseHearing with
 * caseId Long.MAX_VALUE and the reg date of the first case of its month. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all test that sentinel id to choose between the banner
 * holder and the case row holder. Before grouping, a "Disposed" or "Left" status can replace reg
 * dates from an override map, and the list is then sorted and reversed. Taps on a case row go to
 * the CaseClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import app.casedetails.DateFormats;
import app.casedetails.ListSorter;
import app.court.model.CaseHearing;
import app.listener.CaseClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CaseBreakupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String status;
    private List<CaseHearing> items;
    private Map<Long, Long> dateOverrides;
    private CaseClickListener listener;

    public CaseBreakupAdapter(Context context, List<CaseHearing> cases, String status, Map<Long, Long> dateOverrides,
                              CaseClickListener listener) {
        this.context = context;
        // status and dateOverrides are needed while building the items
        this.status = status;
        this.dateOverrides = dateOverrides;
        // The listener is assigned after the build, which is harmless because
        // buildItemsWithMonthHeaders never reads it.
        this.items = buildItemsWithMonthHeaders(cases);
        this.listener = listener;
    }

    /**
     * Builds the display list. It changes the caller's list and objects in place: reg dates may be
     * overwritten and the list is reordered. For example, two cases in one month followed by one
     * case in an earlier month give five entries: header, case, case, header, case.
     */
    private List<CaseHearing> buildItemsWithMonthHeaders(List<CaseHearing> cases) {
        List<CaseHearing> out = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        // Overrides apply only when status matches one of the two words, ignoring case, and a map
        // was given. A case whose id has no entry, or maps to null, keeps its own reg date.
        if (("Disposed".equalsIgnoreCase(status) || "Left".equalsIgnoreCase(status))
                && dateOverrides != null) {
            for (CaseHearing caseHearing : cases) {
                caseHearing.setRegDate(dateOverrides.get(caseHearing.getCaseId()) == null ?
                        caseHearing.getRegDate() : dateOverrides.get(caseHearing.getCaseId()));
            }
        }
        // Sorts the caller's list by ListSorter.AmountComparator and then reverses it. The header
        // logic below gives one banner per month only if cases of the same month end up next to
        // each other.
        Collections.sort(cases, new ListSorter.AmountComparator());
        Collections.reverse(cases);
        // Holds the previous real case, never a header, so each case is compared with the case
        // just before it.
        CaseHearing pre = null;
        for (CaseHearing caseHearing : cases) {
            CaseHearing c;
            // The first case always opens a banner, so a non-empty input always starts with a
            // header. An empty input gives an empty list.
            if (pre == null) {
                c = new CaseHearing();
                // Long.MAX_VALUE marks a header. A real case carrying that id would also be drawn
                // as a banner.
                c.setCaseId(Long.MAX_VALUE);
                c.setRegDate(caseHearing.getRegDate());
                out.add(c);
            } else {
                cal.setTimeInMillis(pre.getRegDate());
                cal2.setTimeInMillis(caseHearing.getRegDate());

                // Year is compared as well as month, so the same month in two different years gets
                // two banners. Calendar.getInstance uses the device's default time zone, which
                // decides which month a timestamp falls in.
                if (cal.get(Calendar.MONTH) != cal2.get(Calendar.MONTH) || cal.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
                    c = new CaseHearing();
                    c.setCaseId(Long.MAX_VALUE);
                    c.setRegDate(caseHearing.getRegDate());
                    out.add(c);
                }
            }

            out.add(caseHearing);
            pre = caseHearing;
        }
        return out;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match onCreateViewHolder, which treats 1 as a banner and any other
        // value as a case row.
        if (items.get(position).getCaseId() == Long.MAX_VALUE) {
            return 1; // This signifies that we need to show Month Separator Banner
        } else {
            return 2; // This signifies that we need to show the case details List Item
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast is valid because RecyclerView creates the holder from getItemViewType for this
        // same position, which applies the same sentinel test.
        if (items.get(position).getCaseId() == Long.MAX_VALUE) { // This signifies that we need to show Month Separator Banner
            BreakupMonthHeaderViewHolder monthHeaderViewHolder = (BreakupMonthHeaderViewHolder) viewHolder;
            monthHeaderViewHolder.bindMonth(items.get(position));
        } else { // This signifies that we need to show the case details List Item
            BreakupCaseViewHolder caseViewHolder = (BreakupCaseViewHolder) viewHolder;
            caseViewHolder.bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) { // This signifies that we need to show Month Separator Banner
            View itemView = LayoutInflater.from(context).inflate(R.layout.case_breakdown_month_separator_banner_item, parent, false);
            return new BreakupMonthHeaderViewHolder(itemView);
        } else { // This signifies that we need to show the case details List Item
            View itemView = LayoutInflater.from(context).inflate(R.layout.case_entity_list_item_for_case_breakup, parent, false);
            return new BreakupCaseViewHolder(itemView, listener);
        }
    }

    /**
     * Only the data is replaced. The caller must notify the adapter of the change for the list to
     * redraw.
     */
    public void updateItems(List<CaseHearing> cases) {
        this.items = buildItemsWithMonthHeaders(cases);
    }

    public static class BreakupMonthHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView monthText;

        public BreakupMonthHeaderViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_month);
        }

        public void bindMonth(CaseHearing caseHearing) {
            // The header's reg date comes from the first case of its month, so only its month and
            // year show.
            monthText.setText(DateFormats.formatDateWithPattern(caseHearing.getRegDate(), "MMM yyyy"));
        }
    }

    /**
     * Kept as an inner, non-static class because bind reads the outer adapter's context to format
     * the case number.
     */
    public class BreakupCaseViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView caseNoText;
        TextView partyText;
        TextView particularText;
        TextView stageText;
        TextView nextDateText;
        private CaseClickListener listener;

        public BreakupCaseViewHolder(View itemView, CaseClickListener listener) {
            super(itemView);
            this.listener = listener;

            dateText = itemView.findViewById(R.id.tv_upcoming_date);
            caseNoText = itemView.findViewById(R.id.tv_case_no);
            partyText = itemView.findViewById(R.id.tv_name_of_party);
            particularText = itemView.findViewById(R.id.tv_particular);
            stageText = itemView.findViewById(R.id.tv_stage);
            nextDateText = itemView.findViewById(R.id.tv_next_date);
        }

        public void bind(final CaseHearing caseHearing) {
            dateText.setText(DateFormats.formatDate(caseHearing.getRegDate()));
            // The case number is placed into the cases_no_x string resource, not shown raw.
            caseNoText.setText(context.getString(R.string.cases_no_x, caseHearing.getCaseNo()));
            partyText.setText(caseHearing.getPartyName());
            particularText.setText(caseHearing.getParticular());
            stageText.setText(caseHearing.getStage());
            // A new click listener is set on every bind, so a recycled row reports the case it
            // currently shows and not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(caseHearing);
                    }
                }
            });
        }

    }
}
