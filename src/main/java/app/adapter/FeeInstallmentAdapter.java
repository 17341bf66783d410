/*
 * Shows a case's fees as a list: a summary header followed by one row per installment payment. Row
 * 0 is always the header and uses FeeHeaderViewHolder; every later row maps to the installment at
 * position minus one. The header takes the total from the first CaseFee, adds up all payment
 * amounts as paid, and derives the remaining amount from those two. Edit and remove taps go to the
 * FeeInstallmentListener, which gets the installment index rather than the adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.CircleShape;

import java.util.List;

import app.casedetails.DateFormats;
import app.court.model.CaseFee;
import app.court.model.Payment;

public class FeeInstallmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Payments shown after the header; the installment at index i sits at adapter position i + 1.
	 */
	private List<Payment> installments;
	/**
	 * Only the first element is read, and its amount is the total fee.
	 */
	private List<CaseFee> fees;
	private Context context;
	private FeeInstallmentListener listener;

	public FeeInstallmentAdapter(Context context, List<CaseFee> fees, List<Payment> installments, FeeInstallmentListener listener) {
		this.installments = installments;
		this.fees = fees;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// With no fees, the count equals the installments alone; otherwise one header row is
		// added. For example, one fee and 3 payments give 4 rows, and one fee with null payments
		// gives 1 row.
		if (fees == null || fees.size() == 0) return installments == null ? 0 : installments.size();
		return installments == null ? 1 : (1 + installments.size());
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the header and type 2 an installment; onCreateViewHolder checks for 1, so
		// the two methods must agree.
		return position == 0 ? 1 : 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Position 0 always has view type 1, so this holder was built as a FeeHeaderViewHolder and
		// the cast holds.
		if (position == 0) {
			final FeeHeaderViewHolder headerViewHolder = (FeeHeaderViewHolder) holder;

			headerViewHolder.totalTitle.setText(R.string.total_fees);
			headerViewHolder.remainingTitle.setText(R.string.remaining);
			headerViewHolder.paidTitle.setText(R.string.paid);

			// Stays 0 when there is no fee or the first fee is null; the remaining amount is then
			// never set, because both branches below require a positive total.
			int totalFee = 0;
			if (fees != null && fees.size() > 0) {
				CaseFee feeFirst = fees.get(0);
				if (feeFirst != null) {
					headerViewHolder.totalAmount.setText(String.valueOf(feeFirst.getAmount()));

					// currency_X_amount takes three arguments: the currency sign, the amount and a
					// trailing sign.
					headerViewHolder.totalAmount.setText(context.getResources().getString(R.string.currency_X_amount, context.getString(R.string.currency), String.valueOf(feeFirst.getAmount()), context.getString(R.string.only_sign)));
					totalFee = feeFirst.getAmount();
				}
			}

			if (installments == null || installments.size() <= 0) {
				//for no installments
				headerViewHolder.paidAmount.setText(context.getResources().getString(R.string.currency_X_amount, context.getString(R.string.currency), String.valueOf(0), context.getString(R.string.only_sign)));
				// With no payments made, the error line shows only when the total itself is
				// negative.
				headerViewHolder.errorTotalText.setVisibility(totalFee < 0 ? View.VISIBLE : View.GONE);
				// Remaining equals the full total here, since nothing has been paid.
				if (totalFee > 0)
					headerViewHolder.remainingAmount.setText(context.getResources().getString(R.string.currency_X_amount, context.getString(R.string.currency), String.valueOf(totalFee), context.getString(R.string.only_sign)));
			} else {
				//calculate the total amount paid in installments
				int sum = 0;
				// Sums into an int, so a very large total would overflow. For example, payments of
				// 500 and 700 against a total of 1000 give paid 1200, a visible error line and
				// remaining -200.
				for (Payment payment : installments) {
					sum += payment.getAmount();
				}

				headerViewHolder.paidAmount.setText(context.getResources().getString(R.string.currency_X_amount, context.getString(R.string.currency), String.valueOf(sum), context.getString(R.string.only_sign)));
				headerViewHolder.errorTotalText.setVisibility(sum > totalFee ? View.VISIBLE : View.GONE);

				// Remaining is totalFee - sum and goes negative when payments exceed the total.
				if (totalFee > 0) {
					headerViewHolder.remainingAmount.setText(context.getResources().getString(R.string.currency_X_amount, context.getString(R.string.currency), String.valueOf((totalFee - sum)), context.getString(R.string.only_sign)));
				}
			}

			// A new listener is set on every bind and replaces the old one; taps do nothing while
			// the listener is null.
			headerViewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onEditClick(headerViewHolder.editLayout);
				}
			});

		} else {
			FeeInstallmentViewHolder feeInstallmentViewHolder = (FeeInstallmentViewHolder) holder;

			int primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);

			// Adapter position 1 maps to installment 0, which skips the header row.
			feeInstallmentViewHolder.installmentText.setText(installments.get(position - 1).getDetail());
			// The same paidOnDate value is formatted three ways by DateFormats: as a date here,
			// then as a weekday and as a time below.
			feeInstallmentViewHolder.dateText.setText(DateFormats.formatDate(installments.get(position - 1).getPaidOnDate()));
			feeInstallmentViewHolder.dateText.setTextColor(primaryColor);

			feeInstallmentViewHolder.amountText.setText(context.getResources().getString(R.string.currency_X_amount, context.getString(R.string.currency), String.valueOf(installments.get(position - 1).getAmount()), context.getString(R.string.only_sign)));
			feeInstallmentViewHolder.amountText.setTextColor(primaryColor);
			feeInstallmentViewHolder.dayText.setTextColor(primaryColor);

			feeInstallmentViewHolder.dayText.setText(DateFormats.getDayOfWeekFromMillis(installments.get(position - 1).getPaidOnDate()));
			feeInstallmentViewHolder.timeText.setTextColor(primaryColor);
			feeInstallmentViewHolder.timeText.setText(DateFormats.formatTime(installments.get(position - 1).getPaidOnDate()));

			int mod = position % 3;
			int blueLightColor = ContextCompat.getColor(context, R.color.blue_light_primary);
			feeInstallmentViewHolder.rightPanel.setBackgroundColor(blueLightColor);
			feeInstallmentViewHolder.dateText.setTextColor(primaryColor);
			feeInstallmentViewHolder.removeText.setTextColor(primaryColor);

			// The handler captures this bind's position and reports the installment index
			// (position - 1) with a null view.
			feeInstallmentViewHolder.removeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onRemoveClick(position - 1, null);
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 1 inflates the header layout; any other type inflates an installment row.
		if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.case_fee_details_header, parent, false);
			return new FeeHeaderViewHolder(view);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.fee_installment_item, parent, false);
		return new FeeInstallmentViewHolder(view);
	}

	/**
	 * Static, because it needs only its own row views and no adapter state.
	 */
	static class FeeInstallmentViewHolder extends RecyclerView.ViewHolder {

		LinearLayout rightPanel;
		TextView dayText;
		TextView timeText;
		TextView installmentText;
		TextView dateText;
		TextView amountText;
		TextView removeText;

		public FeeInstallmentViewHolder(View itemView) {
			super(itemView);

			rightPanel = (LinearLayout) itemView.findViewById(R.id.ll_right_panel);
			dayText = (TextView) itemView.findViewById(R.id.tv_day);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			installmentText = (TextView) itemView.findViewById(R.id.tv_installment_detail);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
			amountText = (TextView) itemView.findViewById(R.id.tv_amount);
			removeText = (TextView) itemView.findViewById(R.id.tv_remove);
		}
	}

	/**
	 * A non-static inner class, because its constructor reads the adapter's context to resolve
	 * colors.
	 */
	class FeeHeaderViewHolder extends RecyclerView.ViewHolder {

		CircleShape totalFeeCircle;
		CircleShape remainingFeeCircle;
		CircleShape paidFeeCircle;
		TextView errorTotalText;

		RelativeLayout editLayout;
		TextView totalTitle, totalAmount, remainingTitle, remainingAmount, paidTitle, paidAmount;

		public FeeHeaderViewHolder(View itemView) {
			super(itemView);

			totalFeeCircle = (CircleShape) itemView.findViewById(R.id.cs_total_fee);
			remainingFeeCircle = (CircleShape) itemView.findViewById(R.id.cs_remaining_fee);
			paidFeeCircle = (CircleShape) itemView.findViewById(R.id.cs_paid_fee);
			errorTotalText = (TextView) itemView.findViewById(R.id.tv_error_total_amount);

			// Each of the three circles gets its own fill color, and its title and amount text get
			// a matching darker color.
			totalFeeCircle.setCircleFillColor(R.color.blue_light_primary);
			((TextView) totalFeeCircle.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
			((TextView) totalFeeCircle.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

			remainingFeeCircle.setCircleFillColor(R.color.primary_orange_light);
			((TextView) remainingFeeCircle.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(context, R.color.primary_orange_dark));
			((TextView) remainingFeeCircle.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(context, R.color.primary_orange_dark));

			paidFeeCircle.setCircleFillColor(R.color.primary_green_light);
			((TextView) paidFeeCircle.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(context, R.color.primary_green_dark));
			((TextView) paidFeeCircle.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(context, R.color.primary_green_dark));

			// Only the total circle's edit area is made visible; the adapter attaches its click
			// handler on bind.
			editLayout = (RelativeLayout) totalFeeCircle.findViewById(R.id.rl_edit_layout);
			editLayout.setVisibility(View.VISIBLE);

			// All three circles use the same ids tv_title and tv_amount, so each lookup runs
			// inside its own circle to get the right text view.
			totalTitle = (TextView) totalFeeCircle.findViewById(R.id.tv_title);
			totalAmount = (TextView) totalFeeCircle.findViewById(R.id.tv_amount);

			remainingTitle = (TextView) remainingFeeCircle.findViewById(R.id.tv_title);
			remainingAmount = (TextView) remainingFeeCircle.findViewById(R.id.tv_amount);

			paidTitle = (TextView) paidFeeCircle.findViewById(R.id.tv_title);
			paidAmount = (TextView) paidFeeCircle.findViewById(R.id.tv_amount);
		}
	}

	/**
	 * Gets header edit taps and installment remove taps; for a remove tap, position is the
	 * installment index.
	 */
	public interface FeeInstallmentListener {

		void onRemoveClick(int position, View itemView);
		void onEditClick(View itemView);
	}
}
