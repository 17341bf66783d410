/*
 * Lists court cases that are missing an advance date, one row per CaseHearing. The adapter
 * inflates rows and hands each one its case, and the holder fills in the registration date, party,
 * case number and court, and forwards row taps to the CaseClickListener. The list can be swapped
 * through setCases.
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
import app.court.model.CaseHearing;
import app.listener.CaseClickListener;

public class MissingAdvanceDateAdapter extends RecyclerView.Adapter<MissingAdvanceDateAdapter.MissingAdvanceDateViewHolder> {

	private List<CaseHearing> cases;
	private Context context;
	private CaseClickListener listener;

	public MissingAdvanceDateAdapter(Context context, List<CaseHearing> cases, CaseClickListener listener) {
		this.context = context;
		this.cases = cases;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list shows as an empty list.
		return cases == null ? 0 : cases.size();
	}

	@Override
	public void onBindViewHolder(MissingAdvanceDateViewHolder holder, int position) {
		// Binding is left to the holder, which also sets the click handler for this row's case.
		holder.bind(cases.get(position));
	}

	@Override
	public MissingAdvanceDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.missing_advance_date_for_case_list_item_2, parent, false);
		return new MissingAdvanceDateViewHolder(v, listener);
	}

	/**
	 * Only replaces the reference; the caller must notify the adapter before the list shows the
	 * change.
	 */
	public void setCases(List<CaseHearing> cases) {
		this.cases = cases;
	}

	public static class MissingAdvanceDateViewHolder extends RecyclerView.ViewHolder {

		private CaseClickListener listener;

		TextView regDateText, partyNameText, caseNoText, courtNameText;

		/**
		 * Each holder keeps the adapter's listener, so rows created before a listener change keep
		 * the old one.
		 */
		public MissingAdvanceDateViewHolder(View itemView, CaseClickListener listener) {
			super(itemView);
			this.listener = listener;

			regDateText = (TextView) itemView.findViewById(R.id.tv_reg_date);
			partyNameText = (TextView) itemView.findViewById(R.id.tv_name_of_party);
			caseNoText = (TextView) itemView.findViewById(R.id.tv_case_no);
			courtNameText = (TextView) itemView.findViewById(R.id.tv_name_of_court);
		}

		public void bind(final CaseHearing caseHearing) {
			regDateText.setText(DateFormats.formatDate(caseHearing.getRegDate()));
			partyNameText.setText(caseHearing.getPartyName());
			caseNoText.setText(caseHearing.getCaseNo());
			// A null court name shows as empty text.
			courtNameText.setText(caseHearing.getCourtName() != null ? caseHearing.getCourtName() : "");

			// Set again on every bind so that a recycled row reports the case it shows now and not
			// an earlier one.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onCaseClick(caseHearing);
				}
			});
		}
	}
}
