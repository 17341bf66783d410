/*
 * Binds each SkuDetails to a PlanViewHolder row and passes row clicks to the caller's listener,
 * together with the SkuDetails at that row's adapter position. The purchases list only decides
 * whether a row's subscribe button is enabled. Either list can be swapped through its setter,
 * which only replaces the reference; the rows are not redrawn until notify is called on the
 * adapter.
 */
package app.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tortetra.kshitij.R;

import java.util.List;

import app.billing2.PlanViewHolder;

/**
 * The subscription plans list. A click on a row hands the row's SkuDetails to the listener; the
 * plan the user already owns cannot be subscribed again.
 */
public class PlanListAdapter extends RecyclerView.Adapter<PlanViewHolder> {

    private final Context context;
    private List<SkuDetails> skuDetails;
    private List<Purchase> purchases;
    private final PlanViewHolder.PlanClickListener listener;

    public PlanListAdapter(Context context, List<SkuDetails> skuDetails, List<Purchase> purchases,
                           PlanViewHolder.PlanClickListener listener) {
        this.context = context;
        this.skuDetails = skuDetails;
        this.purchases = purchases;
        this.listener = listener;
    }

    public void setSkuDetails(List<SkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setPurchases(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscription_plan_item, parent, false);
        // The holder reports clicks through this wrapper. The wrapper ignores the holder's own
        // SkuDetails argument and looks the item up in the adapter's current list, so a position
        // of NO_POSITION produces no callback at all.
        return new PlanViewHolder(view, new PlanViewHolder.PlanClickListener() {
            @Override
            public void onSubscribeClick(int adapterPosition, SkuDetails clickedView) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onSubscribeClick(adapterPosition, skuDetails.get(adapterPosition));
                }
            }

            @Override
            public void onPlanClick(int adapterPosition, SkuDetails clickedView) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onPlanClick(adapterPosition, skuDetails.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        SkuDetails item = skuDetails.get(position);
        holder.bind(item);
        // A plan counts as owned if any purchase lists its SKU. If the purchases list is null,
        // every button stays enabled.
        holder.subscribeButton.setEnabled(!isOwned(item.getSku()));
    }

    private boolean isOwned(String sku) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains(sku)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null SKU list shows as an empty list rather than throwing.
        return skuDetails == null ? 0 : skuDetails.size();
    }
}
