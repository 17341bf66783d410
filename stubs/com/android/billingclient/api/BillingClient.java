// Stand-in for Google Play Billing's BillingClient (Play Billing is not served and not rebuilt). It answers
// unpaid: it lists the app's subscription SKUs that are asked for, owns no purchase, and a purchase flow ends
// without one. Only code among the tests can let a flow be paid (see PlayAccount).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingClient {

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    // A subscription SKU of the app names its length in months, e.g. com.lmd.sub.gold.3month.
    private static final Pattern MONTHS = Pattern.compile("(\\d+)month");

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTED;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        return "subscriptions".equals(feature)
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Unknown feature");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        if (SkuType.SUBS.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                Matcher matcher = MONTHS.matcher(sku);
                if (matcher.find()) {
                    details.add(subscriptionDetails(sku, Integer.parseInt(matcher.group(1))));
                }
            }
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    private SkuDetails subscriptionDetails(String sku, int months) {
        try {
            long priceMicros = months * 100L * 1000000L;
            JSONObject json = new JSONObject()
                    .put("productId", sku)
                    .put("type", SkuType.SUBS)
                    .put("title", "Gold " + months + " month")
                    .put("description", "All premium features for " + months + " month")
                    .put("price", "\u20B9" + (priceMicros / 1000000L))
                    .put("price_amount_micros", priceMicros)
                    .put("price_currency_code", "INR")
                    .put("subscriptionPeriod", months % 12 == 0 ? "P" + (months / 12) + "Y" : "P" + months + "M");
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>()));
            return;
        }
        final List<Purchase> owned = new ArrayList<>();
        if (SkuType.SUBS.equals(skuType)) {
            owned.addAll(PlayAccount.owned);
        }
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        if (!PlayAccount.paymentsAccepted) {
            // No payment can be made here: the flow ends as if the user left it, without a purchase.
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "No payment"), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
        if (update != null) {
            PlayAccount.owned.remove(PlayAccount.findByToken(update.getOldSkuPurchaseToken()));
        }
        final Purchase purchase = newPurchase(params.getSkuDetails().getSku());
        PlayAccount.owned.add(purchase);
        final List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private Purchase newPurchase(String sku) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productIds", new JSONArray().put(sku))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = PlayAccount.findByToken(params.getPurchaseToken());
        final BillingResult result;
        if (purchase == null) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Not owned");
        } else {
            purchase.acknowledged = true;
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
