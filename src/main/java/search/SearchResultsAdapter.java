/*
 * Shows a list of CaseHearing rows under one header row. Position 0 is the header, so every data
 * position is offset by one. getItemCount adds 1, getItemViewType returns 0 for the header and 1
 * for all other rows, and binding reads items.get(position - 1). The header's clear action and
 * taps on rows are reported through ResultListener; with a null listener both do nothing.
 */
package search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casedetails.DateFormats;
import app.court.model.CaseHearing;
import com.tortetra.kshitij.R;

import java.util.List;

/**
 * This adapter is used to show search results as well as recently searched cases list.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference and may be null, in which case only the header shows.
     */
    private List<CaseHearing> items;
    private ResultListener listener;

    public SearchResultsAdapter(Context context, List<CaseHearing> items,
                                ResultListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return 1 + items.size();    // + 1 for title / header view
        } else {
            return 1;   // header view only
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else  {
            return 1;
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            final HeaderViewHolder header = (HeaderViewHolder) holder;
            header.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The spinner is shown before the callback runs and is hidden again the
                        // next time the header is bound, for example after the host refreshes the
                        // list.
                        header.progressBar.setVisibility(View.VISIBLE);
                        listener.onClearHistory();
                    }
                }
            });
            // The clear button appears only when there is at least one item.
            header.clearButton.setVisibility((items != null && items.size() > 0) ? View.VISIBLE : View.GONE);
            header.progressBar.setVisibility(View.GONE);
            return;
        }

        final ResultViewHolder item = (ResultViewHolder) holder;
        // Row n shows items at index n - 1: position 3 binds the third CaseHearing, at index 2.
        item.regDate.setText(DateFormats.formatDate(items.get(position-1).getRegDate()));
        item.caseNo.setText(items.get(position - 1).getCaseNo());
        item.partyName.setText(items.get(position - 1).getPartyName());
        item.particular.setText(items.get(position - 1).getParticular());
        item.nextDate.setText(DateFormats.formatDate(items.get(position - 1).getNextDate()));

        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the adapter position with the header counted, together
                    // with the item at position - 1.
                    listener.onItemClicked(position, items.get(position-1));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType 0 inflates the header layout; any other value inflates a result row.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recently_viewed_case_list_header, parent, false);
            return new SearchResultsAdapter.HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_list_item, parent, false);

            return new SearchResultsAdapter.ResultViewHolder(itemView);
        }

    }


    /**
     * Implemented by the host: onItemClicked receives a tapped row, and onClearHistory receives a
     * tap on the header's clear button.
     */
    public interface ResultListener {

        void onItemClicked(int position, CaseHearing caseHearing);

        void onClearHistory();
    }


    static class ResultViewHolder extends RecyclerView.ViewHolder {

        TextView regDate;
        TextView caseNo;
        TextView partyName;
        TextView particular;
        TextView nextDate;

        public ResultViewHolder(View view) {
            super(view);
            regDate = view.findViewById(R.id.tv_reg_date);
            caseNo = view.findViewById(R.id.tv_case_no);
            partyName = view.findViewById(R.id.tv_name_of_party);
            particular = view.findViewById(R.id.tv_particular);
            nextDate = view.findViewById(R.id.tv_next_date);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView clearButton;
        ProgressBar progressBar;
        TextView title;

        public HeaderViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_title);
            clearButton = view.findViewById(R.id.tv_clear_history);
            progressBar = view.findViewById(R.id.pbar_progress);

            // The spinner starts hidden, and the title is fixed to the recently-searched text
            // whatever list the adapter shows.
            progressBar.setVisibility(View.GONE);
            title.setText(R.string.recently_searched_cases);
        }
    }
}
