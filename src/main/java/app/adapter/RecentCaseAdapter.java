/*
 * Shows recently viewed cases under a fixed header row, with any part of a field that matches the
 * current query highlighted. Position 0 is always the header, so the count is one more than the
 * number of items and the item at index i sits at position i + 1. Each field goes through
 * SearchHighlighter.highlightMatch, and the plain value is used when it returns null. Row taps
 * report the item index and the case to OnRecentCaseClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import java.util.List;

import app.casedetails.DateFormats;
import app.casedetails.SearchHighlighter;
import app.court.model.CaseHearing;

public class RecentCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<CaseHearing> items;
	private String query;
	private Context context;
	private OnRecentCaseClickListener listener;

	public RecentCaseAdapter(Context context, List<CaseHearing> items, String query, OnRecentCaseClickListener listener) {
		this.items = items;
		this.context = context;
		this.query = query;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// The header is always counted, so an empty or null list gives 1 row and 3 items give 4.
		return items == null || items.size() == 0 ? 1 : (items.size() + 1);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header and type 1 a case row, matching the check in onCreateViewHolder.
		return position == 0 ? 0 : 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Nothing is bound at position 0; the header's title is set once in its constructor.
		if (position != 0) {
			RecentCaseViewHolder recentCaseHolder = (RecentCaseViewHolder) holder;
			// Adapter position p shows item p - 1 because the header takes position 0.
			recentCaseHolder.regDateText.setText(DateFormats.formatDate(items.get(position - 1).getRegDate()));

			CharSequence courtName = SearchHighlighter.highlightMatch(context, items.get(position - 1).getCourtName(), query);

			CharSequence caseNo = SearchHighlighter.highlightMatch(context, items.get(position - 1).getCaseNo(), query);
			// highlightMatch returning null means there is no highlighted text, so the raw case
			// number is shown.
			recentCaseHolder.caseNoText.setText(caseNo == null ? items.get(position - 1).getCaseNo() : caseNo);

			CharSequence partyName = SearchHighlighter.highlightMatch(context, items.get(position - 1).getPartyName(), query);
			recentCaseHolder.partyNameText.setText(partyName == null ? items.get(position - 1).getPartyName() : partyName);

			CharSequence particular = SearchHighlighter.highlightMatch(context, items.get(position - 1).getParticular(), query);
			recentCaseHolder.particularText.setText(particular == null ? items.get(position - 1).getParticular() : particular);

			CharSequence stage = SearchHighlighter.highlightMatch(context, items.get(position - 1).getStage(), query);

			recentCaseHolder.nextDateText.setText(DateFormats.formatDate(items.get(position - 1).getNextDate()));

			// The handler captures this bind's position and reports index position - 1 together
			// with that item.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onItemClick(position - 1, items.get(position - 1));
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout is inflated from the parent's context, not the stored one.
		if (viewType == 0) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_viewed_case_list_header, parent, false);
			return new RecentHeaderViewHolder(v);
		}
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_list_item, parent, false);
		return new RecentCaseViewHolder(v);
	}

	private static class RecentCaseViewHolder extends RecyclerView.ViewHolder {

		TextView regDateText;
		TextView caseNoText;
		TextView partyNameText;
		TextView particularText;
		TextView nextDateText;

		public RecentCaseViewHolder(View itemView) {
			super(itemView);

			regDateText = (TextView) itemView.findViewById(R.id.tv_reg_date);
			caseNoText = (TextView) itemView.findViewById(R.id.tv_case_no);
			partyNameText = (TextView) itemView.findViewById(R.id.tv_name_of_party);
			particularText = (TextView) itemView.findViewById(R.id.tv_particular);
			nextDateText = (TextView) itemView.findViewById(R.id.tv_next_date);
		}
	}

	/**
	 * setItems and setQuery only swap fields; the caller must notify the adapter for rows to
	 * rebind with the new data or highlight.
	 */
	public void setItems(List<CaseHearing> items) {
		this.items = items;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * The title is fixed to the search results string when the holder is created.
	 */
	static class RecentHeaderViewHolder extends RecyclerView.ViewHolder {

		TextView titleText;

		public RecentHeaderViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.tv_title);
			titleText.setText(R.string.search_results);
		}
	}

	public interface OnRecentCaseClickListener {

		void onItemClick(int position, CaseHearing caseHearing);
	}
}
