/*
 * Shows search results, one row per CaseHearing, with text that matches the query highlighted in
 * the case number, party name and particular fields. The two dates are formatted through
 * DateFormats. Taps and long taps pass the position, the case and the row view to
 * OnSearchResultClickListener.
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

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

	private List<CaseHearing> items;
	private String query;
	private Context context;

	private OnSearchResultClickListener listener;

	public SearchResultAdapter(Context context, String query, List<CaseHearing> items, OnSearchResultClickListener listener) {
		this.context = context;
		this.items = items;
		this.query = query;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null item list shows as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(SearchResultViewHolder holder, final int position) {
		if (position != -1) {
			holder.regDateText.setText(DateFormats.formatDate(items.get(position).getRegDate()));

			// A null result from highlightMatch falls back to the plain case number; the party and
			// particular fields below follow the same rule.
			CharSequence caseNo = SearchHighlighter.highlightMatch(context, items.get(position).getCaseNo(), query);
			holder.caseNoText.setText(caseNo == null ? items.get(position).getCaseNo() : caseNo);

			CharSequence partyName = SearchHighlighter.highlightMatch(context, items.get(position).getPartyName(), query);
			holder.partyNameText.setText(partyName == null ? items.get(position).getPartyName() : partyName);

			CharSequence particular = SearchHighlighter.highlightMatch(context, items.get(position).getParticular(), query);
			holder.particularText.setText(particular == null ? items.get(position).getParticular() : particular);

			holder.nextDateText.setText(DateFormats.formatDate(items.get(position).getNextDate()));

			// The handlers are replaced on each bind and capture this bind's position, so a
			// recycled row reports the item it shows now.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onItemClick(position, items.get(position), holder.itemView);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returns true to consume the long press only when a listener exists;
					// otherwise it returns false, so the long press is left unhandled.
					if (listener != null) {
						listener.onItemLongClick(position, items.get(position), holder.itemView);
						return true;
					}
					return false;
				}
			});
		}
	}

	@Override
	public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_list_item, parent, false);
		return new SearchResultViewHolder(v);
	}

	static class SearchResultViewHolder extends RecyclerView.ViewHolder {

		TextView regDateText;
		TextView caseNoText;
		TextView partyNameText;
		TextView particularText;
		TextView nextDateText;

		public SearchResultViewHolder(View itemView) {
			super(itemView);

			regDateText = (TextView) itemView.findViewById(R.id.tv_reg_date);
			caseNoText = (TextView) itemView.findViewById(R.id.tv_case_no);
			partyNameText = (TextView) itemView.findViewById(R.id.tv_name_of_party);
			particularText = (TextView) itemView.findViewById(R.id.tv_particular);
			nextDateText = (TextView) itemView.findViewById(R.id.tv_next_date);
		}
	}

	/**
	 * Both callbacks receive the list index, the case and the tapped row view.
	 */
	public interface OnSearchResultClickListener {

		void onItemLongClick(int position, CaseHearing caseHearing, View convertView);
		void onItemClick(int position, CaseHearing caseHearing, View convertView);
	}
}
