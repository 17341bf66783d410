/*
 * Builds one row of the subscription plan list from a Play Billing SkuDetails and reports taps
 * back through PlanClickListener. The constructor looks up the row's views once and attaches the
 * click handlers. bind must then be called with a product before the row is shown. It shows the
 * product's title and description, a per-month price in the store's currency, and the full price
 * to pay. The "value" line is visible only for yearly plans.
 */
package app.billing2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.tortetra.kshitij.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import app.casedetails.FontHelper;

public final class PlanViewHolder extends RecyclerView.ViewHolder {

    /**
     * Both callbacks receive the holder's adapter position at tap time, and this holder passes
     * null as the SkuDetails argument.
     */
    public interface PlanClickListener {
        void onSubscribeClick(int adapterPosition, SkuDetails clickedView);

        void onPlanClick(int adapterPosition, SkuDetails clickedView);
    }

    /**
     * The constructor fills these once per holder. Only subscribeButton is null-checked, so bind
     * needs every other id to be present in the layout.
     */
    TextView titleView, valueView, descriptionView, trialView, priceView, priceToPayView, discountView;
    public Button subscribeButton;

    public PlanViewHolder(View itemView, PlanClickListener listener) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_plan_title);
        valueView = itemView.findViewById(R.id.tv_plan_value_to_user);
        descriptionView = itemView.findViewById(R.id.tv_plan_description);
        trialView = itemView.findViewById(R.id.tv_trial_detail);
        priceView = itemView.findViewById(R.id.tv_plan_price);
        priceToPayView = itemView.findViewById(R.id.tv_plan_price_to_pay);
        discountView = itemView.findViewById(R.id.tv_discount_percent);

        subscribeButton = itemView.findViewById(R.id.btn_subscribe);
        // The button is optional. Without it, this row reports only whole-row clicks.
        if (subscribeButton != null) {
            FontHelper.setButtonFont(itemView.getContext(), subscribeButton, "ObjektivMk1_Trial_Rg.ttf");

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is RecyclerView.NO_POSITION (-1) if the holder is no longer
                        // bound to the adapter.
                        listener.onSubscribeClick(getAdapterPosition(), null);
                    }
                }
            });
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlanClick(getAdapterPosition(), null);
                }
            }
        });
    }

    public void bind(SkuDetails skuDetails) {
        // Removes a fixed parenthesised suffix from the store title. Titles without it are shown
        // unchanged.
        titleView.setText(skuDetails.getTitle().replace("(Lawyer Diary & Handbook)",""));
        descriptionView.setText(skuDetails.getDescription());

        // This is an ISO 8601 period such as "P3M". Switching on a null String throws
        // NullPointerException.
        String type = skuDetails.getSubscriptionPeriod();
        // Converts micros to currency units, for example 2,997,000,000 becomes 2997.0.
        double decrement = (skuDetails.getPriceAmountMicros()/1000000.0);
        int divisorFactor = 1;

        // Number of months in the subscription period, used to show a monthly price
        switch (type) {
            case "P3M":
                divisorFactor = 3;
                break;
            case "P6M":
                divisorFactor = 6;
                break;
            case "P1Y":
                divisorFactor = 12;
                break;
        }
        // Any other period, such as "P1M" or "P1W", keeps divisor 1. For "P3M", 2997.0 / 3 gives
        // 999.0 per month.
        decrement = decrement/Double.valueOf(divisorFactor);


        String currencyCode = skuDetails.getPriceCurrencyCode();

        boolean isYearlyPlan = "P1Y".equals(skuDetails.getSubscriptionPeriod());
        valueView.setVisibility(isYearlyPlan ? View.VISIBLE : View.GONE);

        // Symbols and grouping come from the device locale, while the currency comes from the SKU.
        // Currency.getInstance throws IllegalArgumentException for an unknown code.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        Currency currency = Currency.getInstance(currencyCode);
        format.setCurrency(currency);
        String formattedPrice = format.format(decrement);

        priceView.setText(itemView.getContext().getResources().getString(R.string.amount_currency_per_month, formattedPrice));
        // Shows the full billed amount as the store formatted it, unlike the per-month figure
        // derived above.
        priceToPayView.setText(itemView.getContext().getResources().getString(R.string.you_pay_s, skuDetails.getPrice()));
    }
}
