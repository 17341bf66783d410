/*
 * Wraps a Play Billing client to load the user's subscription purchases and report them to a
 * PurchaseListener, logging an analytics event for each failed result. The constructor builds the
 * client and connects; once setup succeeds, the listener gets onNoPurchases and a subscription
 * query starts. Queries go through executeWhenReady, which runs the task at once while
 * setupFinished is true and otherwise reconnects first. Query results and the client's own
 * purchase updates both end in onPurchasesUpdated, which rebuilds the shared purchases list and
 * hands it to the listener. The startSetup callbacks keep the connection flag, and destroy ends
 * the connection.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tortetra.kshitij.application.LmdApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";

    private final Activity activity;
    private final PurchaseListener listener;

    /**
     * True only between a successful setup callback and the next disconnect; executeWhenReady
     * reads it to decide whether to reconnect first.
     */
    private boolean setupFinished;

    /**
     * Rebuilt on every update and passed as-is to the listener, so a reference the listener keeps
     * sees later clears and refills.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<SkuDetails> skuDetailsList = new ArrayList<>();

    /**
     * -1 until the first setup callback, then the code of the most recent one, whether it
     * succeeded or not.
     */
    private int lastResponseCode = -1;
    private BillingClient billingClient;

    public BillingManager(Activity activity, PurchaseListener listener) {
        Log.d(TAG, "BillingManager: Creating Billing Client.");
        this.activity = activity;
        this.listener = listener;

        // Pending purchases are enabled on the builder, and this manager itself receives purchase
        // updates through setListener.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        Log.d(TAG, "BillingManager: Starting setup.");

        startSetup(new Runnable() {
            @Override
            public void run() {
                // Runs only if the first connection returns 0; on any other code neither the
                // listener nor the query is called, and nothing retries.
                listener.onNoPurchases();

                // The billing client is ready. You can query purchases here.
                Log.d(TAG, "Setup Successful. Querying inventory.");
                queryPurchases2();
            }
        });
    }

    /**
     * Code 0 means the feature is supported; any other code is logged and read as unsupported.
     */
    private boolean areSubscriptionsSupported2() {
        int responseCode = billingClient.isFeatureSupported("subscriptions").getResponseCode();
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }

        return responseCode == 0;
    }

    /**
     * A disconnect resets setupFinished, so a later call reconnects and runs the task from the new
     * setup callback; if that setup fails, the task is dropped.
     */
    private void executeWhenReady(Runnable onReadyRunnable) {
        if (setupFinished) {
            onReadyRunnable.run();
        } else {
            startSetup(onReadyRunnable);
        }
    }

    private void onInventoryQueried(BillingResult billingResult, List<Purchase> purchasesList) {
        // The query answers asynchronously, so destroy may have nulled the client by the time the
        // answer arrives; such results and failed queries leave the list and the listener
        // untouched.
        if (billingClient == null || billingResult.getResponseCode() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + billingResult.getResponseCode()
                    + ") was bad - quitting");
            return;
        }
        Log.d(TAG, "Query inventory was successful.");
        purchases.clear();
        onPurchasesUpdated(billingResult, purchasesList);
    }

    // Handle a result from querying of purchases and report an updated list to the listener
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        // Cleared before the switch, so any non-OK result, for example 1 for a cancelled flow,
        // leaves the list empty without calling the listener.
        this.purchases.clear();
        switch (responseCode) {
            case 0: { // OK
                // The field, not the incoming list, is what the listener receives.
                for (Purchase purchase : purchases) {
                    this.purchases.add(purchase);
                }
                listener.onPurchasesLoaded(this.purchases);
                break;
            }
            case 1: { // USER_CANCELED
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.USER_CANCELLED_SUBSCRIPTION_FLOW);
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.POTENTIAL_BUYER);
                Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                break;
            }
            case -2: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_FEATURE_NOT_SUPPORTED);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: " + responseCode);
                break;
            }
            case 3: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_BILLING_UNAVAILABLE);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: " + responseCode);
                break;
            }
            case 2: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_SERVICE_UNAVAILABLE);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: " + responseCode);
                break;
            }
            case 5: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_DEVELOPER_ERROR);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.DEVELOPER_ERROR: " + responseCode);
                break;
            }
            case 7: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ITEM_ALREADY_OWNED);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED : " + responseCode);
                break;
            }
            case 4: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ITEM_UNAVAILABLE);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: " + responseCode);
                break;
            }
            case 8: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ITEM_NOT_OWNED);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ITEM_NOT_OWNED: " + responseCode);
                break;
            }
            case 6: {
                AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ERROR);
                Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ERROR: " + responseCode);
                break;
            }
            // Codes not listed above only empty the list; nothing is logged or reported.
            default: {
                // Do Nothing
            }
        }
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        // The client is ended and released only when it is connected; otherwise it stays set.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public int getLastResponseCode() {
        return this.lastResponseCode;
    }

    /**
     * Only subscription purchases ("subs") are queried; if the subscriptions feature is
     * unsupported, nothing is queried and the listener hears nothing.
     */
    public void queryPurchases2() {
        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                // Captured so the response callback can log the round-trip time of the query.
                final long startTime = System.currentTimeMillis();
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime)
                        + "ms");
                if (!areSubscriptionsSupported2()) {
                    return;
                }
                billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                        Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - startTime)
                                + "ms");
                        Log.i(TAG, "Querying subscriptions result code: "
                                + billingResult.getResponseCode() + " res: " + purchasesList.size());
                        if (billingResult.getResponseCode() != 0) {
                            Log.e(TAG, "Got an error response trying to query subscription "
                                    + "purchases");
                        }
                        if (billingResult.getResponseCode() == 0) {
                            Log.i(TAG, "Skipped subscription purchases query since they " +
                                    "are not supported");
                        } else {
                            Log.w(TAG, "queryPurchases() got an error response code: " +
                                    billingResult.getResponseCode());
                        }
                        // Both success and failure are passed on; onInventoryQueried filters out
                        // failures.
                        onInventoryQueried(billingResult, purchasesList);
                    }
                });
            }
        });
    }

    /**
     * Each call starts a new connection attempt whose result overwrites lastResponseCode; the
     * callback passed in may be null and runs only on code 0.
     */
    public void startSetup(final Runnable onSetupComplete) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                final int responseCode = billingResult.getResponseCode();
                Log.d(TAG, "onBillingSetupFinished: Setup finished. Response code: " + responseCode);
                lastResponseCode = responseCode;

                if (responseCode == 0) {
                    setupFinished = true;
                    if (onSetupComplete != null) {
                        onSetupComplete.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeWhenReady call reconnect instead of
                // using the dropped connection.
                setupFinished = false;
            }
        });
    }

    /**
     * onNoPurchases is called once setup succeeds, before the query result arrives;
     * onPurchasesLoaded receives the manager's own list after each OK result.
     */
    public interface PurchaseListener {
        void onNoPurchases();

        void onPurchasesLoaded(List<Purchase> purchases);
    }
}
