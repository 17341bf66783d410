/*
 * Shows upcoming case hearings in a RecyclerView, with a month banner whenever the month changes
 * between consecutive cases. A banner is a blank CaseHearing with caseId Long.MAX_VALUE and the
 * first case's reg date, and the view type and binding code check that sentinel. The cases are
 * neither sorted nor changed, so the order the caller gives decides the grouping. Case rows show
 * the court name and fall back to "NA", and taps go to the CaseClickListener.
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
import app.court.model.CaseHearing;
import app.listener.CaseClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpcomingCasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CaseHearing> items;
    private CaseClickListener listener;

    public UpcomingCasesAdapter(Context context, List<CaseHearing> cases, CaseClickListener listener) {
        this.context = context;
        this.items = buildItemsWithMonthHeaders(cases);
        this.listener = listener;
    }

    /**
     * Uses the input order as given. If cases run month A, month B, month A, the result has three
     * banners, with month A appearing twice.
     */
    private List<CaseHearing> buildItemsWithMonthHeaders(List<CaseHearing> cases) {
        List<CaseHearing> out = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // Holds the last real case seen, never a header. It stays null only for the first
        // iteration, which always emits a banner.
        CaseHearing prev = null;

        for (CaseHearing cur : cases) {
            CaseHearing header;
            if (prev == null) {
                header = new CaseHearing();
                header.setCaseId(Long.MAX_VALUE);
                header.setRegDate(cur.getRegDate());
                out.add(header);
            } else {
                cal.setTimeInMillis(prev.getRegDate());
                cal2.setTimeInMillis(cur.getRegDate());

                // Year is compared as well as month, so the same month in different years still
                // gets separate banners. The month is read in the device's default time zone.
                if (cal.get(Calendar.MONTH) != cal2.get(Calendar.MONTH) || cal.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
                    header = new CaseHearing();
                    header.setCaseId(Long.MAX_VALUE);
                    header.setRegDate(cur.getRegDate());
                    out.add(header);
                }
            }

            out.add(cur);
            prev = cur;
        }
        // An empty input gives an empty list with no header.
        return out;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must match onCreateViewHolder, where 1 means banner and any other value means case row.
        if (items.get(position).getCaseId() == Long.MAX_VALUE) {
            return 1; // This signifies that we need to show Month Separator Banner
        } else {
            return 2; // This signifies that we need to show the case details List Item
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because RecyclerView created this holder from getItemViewType for the
        // same position.
        if (items.get(position).getCaseId() == Long.MAX_VALUE) { // This signifies that we need to show Month Separator Banner
            MonthHeaderViewHolder monthHeaderViewHolder = (MonthHeaderViewHolder) viewHolder;
            monthHeaderViewHolder.bindMonth(items.get(position));
        } else { // This signifies that we need to show the case details List Item
            CaseViewHolder caseViewHolder = (CaseViewHolder) viewHolder;
            caseViewHolder.bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) { // This signifies that we need to show Month Separator Banner
            View itemView = LayoutInflater.from(context).inflate(R.layout.all_cases_month_separator_banner_item, parent, false);
            return new MonthHeaderViewHolder(itemView);
        } else { // This signifies that we need to show the case details List Item
            View itemView = LayoutInflater.from(context).inflate(R.layout.case_entity_list_item_v2, parent, false);
            return new CaseViewHolder(itemView, listener);
        }
    }

    /**
     * Only the data is rebuilt. The caller must notify the adapter of the change for the screen to
     * update.
     */
    public void updateItems(List<CaseHearing> cases) {
        this.items = buildItemsWithMonthHeaders(cases);
    }

    /**
     * Static, because bind uses only the holder's own views and listener.
     */
    public static class CaseViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView caseNoText;
        TextView partyText;
        TextView particularText;
        TextView stageText;
        TextView courtText;
        TextView nextDateText;
        private CaseClickListener listener;

        public CaseViewHolder(View itemView, CaseClickListener listener) {
            super(itemView);
            this.listener = listener;

            dateText = itemView.findViewById(R.id.tv_upcoming_date);
            caseNoText = itemView.findViewById(R.id.tv_case_no);
            partyText = itemView.findViewById(R.id.tv_name_of_party);
            particularText = itemView.findViewById(R.id.tv_particular);
            stageText = itemView.findViewById(R.id.tv_stage);
            courtText = itemView.findViewById(R.id.tv_court_name);
            nextDateText = itemView.findViewById(R.id.tv_next_date);
        }

        public void bind(final CaseHearing caseHearing) {
            dateText.setText(DateFormats.formatDate(caseHearing.getRegDate()));
            // The case number is shown as is, with no formatting string.
            caseNoText.setText(caseHearing.getCaseNo());
            partyText.setText(caseHearing.getPartyName());
            particularText.setText(caseHearing.getParticular());
            stageText.setText(caseHearing.getStage());
            // Only a null court name becomes "NA"; an empty name is shown empty.
            courtText.setText(caseHearing.getCourtName()==null ? "NA" : caseHearing.getCourtName());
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

    public static class MonthHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView monthText;

        public MonthHeaderViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_month);
        }

        /**
         * Shows the month and year of the case that opened this banner.
         */
        public void bindMonth(CaseHearing caseHearing) {
            monthText.setText(DateFormats.formatDateWithPattern(caseHearing.getRegDate(), "MMM yyyy"));
        }
    }
}
