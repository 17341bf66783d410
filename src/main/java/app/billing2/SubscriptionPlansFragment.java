/*
 * Shows the subscription plans offered through the Play Billing client, lets the user buy one or
 * switch plans, and applies the bought plan to the app's access level. On view creation the
 * fragment builds the BillingClient and connects to it; once connected, querySkuDetails fills the
 * plan list and queryActivePurchases fills the owned purchases, and both hand their results to the
 * shared PlanListAdapter on the main handler. A subscribe tap starts a billing flow, and its
 * outcome comes back through purchaseListener into handlePurchases, which acknowledges new
 * purchases, sets SubscriptionManager state and records each order once. The view fields must be
 * bound in onCreateView before any callback touches them.
 */
package app.billing2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.subs.SubscriptionConfirmedDialogActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedetails.DateFormats;
import app.casedetails.ListSorter;
import app.plans.PlanListAdapter;
import app.purchases.PurchaseRecorder;
import app.subscription.SubscriptionManager;
import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PlanViewHolder.PlanClickListener itself, but the adapter is built with its own
 * anonymous listener, so plan taps from the list go there; the fragment's own onSubscribeClick
 * only runs when something else calls it.
 */
public class SubscriptionPlansFragment extends Fragment implements PlanViewHolder.PlanClickListener {

    private static final String TAG = "SubscriptionPlansFragme";
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Defaults to one column and is replaced only when the fragment arguments carry
     * ARG_COLUMN_COUNT; the list below is always laid out with a vertical LinearLayoutManager.
     */
    private int columnCount = 1;

    /**
     * Set in onAttach only when the host activity implements the listener interface, and cleared
     * in onDetach, so it may be null.
     */
    private PlanViewHolder.PlanClickListener listener;
    private PlanListAdapter adapter;
    private RecyclerView recyclerView;

    private TextView errorTextView;
    private View waitView;
    private View errorLayout;

    /**
     * Built in onViewCreated; every query, launch and acknowledge call goes through it, so none of
     * them may run before the view is created.
     */
    private BillingClient billingClient;

    /**
     * Plan flags recomputed from scratch by handlePurchases on each call: all are reset to false,
     * then only the case matching each purchase's first SKU sets one.
     */
    private boolean hasAnnualPlan, hasPremiumPlan, hasLegacyPlan, hasFreeNoAdsPlan;
    private boolean hasGold1MonthPlan, hasGold3MonthPlan, hasGold6MonthPlan, hasGold12MonthPlan;


    /**
     * Same list instance handed to the adapter at construction, which is why querySkuDetails
     * clears and refills it rather than replacing it.
     */
    private List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Reassigned wholesale by the purchase callbacks, so each reassignment is followed by
     * adapter.setPurchases to give the adapter the new list.
     */
    private List<Purchase> purchaseList = new ArrayList<>();


    // Receives the result of every purchase flow
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.v(TAG, "purchase updated: " + purchases);

            // Only OK changes state; every other listed code logs an analytics event and a log
            // line, and codes not listed fall through the switch with no effect.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:

                    for (Purchase purchase : purchases) {}

                    // Acknowledgment, access-level updates and the one-time confirmation happen
                    // before the list is refreshed, so the adapter redraws with
                    // SubscriptionManager already updated.
                    handlePurchases(purchases);

                    purchaseList = purchases;

                    // The adapter exists only after onViewCreated; a purchase result arriving
                    // earlier still updates purchaseList, which the adapter picks up when
                    // constructed.
                    if (adapter != null) {
                        adapter.setPurchases(purchaseList);
                        adapter.notifyDataSetChanged();
                    }

                    break;

                // A cancelled flow counts as both a cancellation and a potential buyer, so two
                // events are logged for it.
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.USER_CANCELLED_SUBSCRIPTION_FLOW);
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.POTENTIAL_BUYER);
                    Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                    break;

                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_SERVICE_UNAVAILABLE);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: " + billingResult.getResponseCode());
                    break;

                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_BILLING_UNAVAILABLE);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: " + billingResult.getResponseCode());
                    break;

                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ITEM_UNAVAILABLE);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: " + billingResult.getResponseCode());
                    break;

                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_DEVELOPER_ERROR);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.DEVELOPER_ERROR: " + billingResult.getResponseCode());
                    break;

                case BillingClient.BillingResponseCode.ERROR:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ERROR);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ERROR: " + billingResult.getResponseCode());
                    break;

                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ITEM_ALREADY_OWNED);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED : " + billingResult.getResponseCode());
                    break;

                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_ITEM_NOT_OWNED);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.ITEM_NOT_OWNED: " + billingResult.getResponseCode());
                    break;

                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    AnalyticsLogger.logEvent(LmdApplication.getContext(), AnalyticsEvent.SUBSCRIPTION_FEATURE_NOT_SUPPORTED);
                    Log.e(TAG, "onPurchasesUpdated() BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: " + billingResult.getResponseCode());
                    break;
            }
        }
    };

    // Reports the outcome of acknowledging a purchase
    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        // Runs after billingClient.acknowledgePurchase finishes; the same profile fields are sent
        // whether the acknowledgment succeeded or failed, and only the event name differs.
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            Map<String, String> events = new HashMap<>();
            events.put("plan_purchased_client_name", PreferenceStore.getString(getContext(), "Full Name"));
            events.put("plan_purchased_client_email", PreferenceStore.getString(getContext(), "Email"));
            events.put("plan_purchased_client_phone_no", PreferenceStore.getString(getContext(), "Contact No."));
            // Age is the time since the stored birth date in milliseconds, divided by a 365-day
            // year and truncated: 946,080,000,000 ms divided by 31,536,000,000 gives 30.
            long getAge = System.currentTimeMillis() - PreferenceStore.getLong(getContext(), "Date Of Birth");
            long getLmdAge = getAge / (365L*24*60*60*1000);
            events.put("plan_purchased_client_age", String.valueOf(getLmdAge));

            // The response code and the library's debug message travel with the event so a failed
            // acknowledgment can be told apart from a successful one in analytics.
            events.put("billing_code", "Billing Response Code is: " + billingResult.getResponseCode());
            events.put("billingResult.getDebugMessage()", billingResult.getDebugMessage());
            events.put("activity-or-fragment", "SubscriptionPlansV4Fragment");


            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                Log.e(TAG, "purchase acknowledged");
                AnalyticsLogger.logEventWithParams(getContext(), AnalyticsEvent.SKU_CONSUME_ACKNOWLEDGEMENT_SUCCEEDED, events);

            } else {
                // Wrapped so that any exception from building or sending the failure event is
                // logged instead of escaping the billing callback.
                try {
                    AnalyticsLogger.logEventWithParams(getContext(), AnalyticsEvent.SKU_CONSUME_ACKNOWLEDGEMENT_FAILED, events);
                    Log.e(TAG, "Sending GA event to old plan new plan during plan replacement");

                } catch (Exception e) {
                    Log.e(TAG, "onAcknowledgePurchaseResponse: error in sending acknowledgemnt for purchased plan");
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Keeps the host as listener when it implements PlanClickListener; otherwise only a warning is
     * logged and listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlanViewHolder.PlanClickListener) {
            listener = (PlanViewHolder.PlanClickListener) context;
        } else {
            Log.w(TAG, "onAttach: Check if the listener is needed here.");
        }
    }

    /**
     * Reads the column count from the arguments bundle; without arguments the default of 1 stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    /**
     * Binds the error text, wait view and error layout here because showBillingError,
     * hideErrorLayout and setWaitVisible dereference them without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_plans, container, false);

        errorTextView = view.findViewById(R.id.error_textview);
        waitView = view.findViewById(R.id.screen_wait);
        errorLayout = view.findViewById(R.id.subs_error_layout);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to an activity that is going away.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(llm);

        // The adapter shares skuDetailsList and purchaseList with the fragment; later updates
        // either refill the shared list or call the setters before notifyDataSetChanged.
        adapter = new PlanListAdapter(getActivity(), skuDetailsList, purchaseList, new PlanViewHolder.PlanClickListener() {
            @Override
            public void onPlanClick(int position, SkuDetails item) {

            }

            @Override
            public void onSubscribeClick(int position, SkuDetails item) {
                // A non-empty purchaseList means the user already owns a subscription, so the tap
                // becomes a replacement flow; with no purchases it falls through to a plain
                // purchase via launchBillingFlow.
                if (purchaseList != null && purchaseList.size() > 0){
                    // If user is upgrading the current plan to another plan, the purchase token
                    // of the first purchase of the purchaseList identifies the plan being replaced.

                    String purchaseToken = purchaseList.get(0).getPurchaseToken();

                    // The token of the first owned purchase is treated as the plan being replaced;
                    // with several owned subscriptions the others are left untouched by this flow.
                    Log.e(TAG, "purchaseToken is; "+purchaseToken);

                    // Proration mode 2 is passed for the replacement
                    BillingFlowParams.SubscriptionUpdateParams updateParams =
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldSkuPurchaseToken(purchaseToken)
                                    .setReplaceSkusProrationMode(2)
                                    .build();

                    // Here, item is an instance of SkuDetail
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSubscriptionUpdateParams(updateParams)
                            .setSkuDetails(item)
                            .build();
                    // Launch the billing flow
                    billingClient.launchBillingFlow(requireActivity(), billingFlowParams).getResponseCode();


                    // The upgrade or downgrade event is logged right after the flow is launched,
                    // not after it completes, so it is sent even if the user then cancels.
                    try {
                        Map<String, String> events = new HashMap<>();
                        events.put("fromPlan", purchaseList.get(0).getPackageName());
                        events.put("toPlan", item.getTitle());
                        events.put("plan_purchased_client_name", PreferenceStore.getString(getContext(), "Full Name"));
                        events.put("plan_purchased_client_email", PreferenceStore.getString(getContext(), "Email"));
                        events.put("plan_purchased_client_phone_no", PreferenceStore.getString(getContext(), "Contact No."));
                        // Same truncating 365-day age calculation as in the acknowledgment
                        // listener.
                        long getAge = System.currentTimeMillis() - PreferenceStore.getLong(getContext(), "Date Of Birth");
                        long getLmdAge = getAge / (365L*24*60*60*1000);
                        events.put("plan_purchased_client_age", String.valueOf(getLmdAge));

                        AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.PLAN_UPGRADE_DOWNGRADE_EVENT_OCCURRED, events);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                } else{
                    // New purchase with no subscription to replace; the result still arrives
                    // through purchaseListener.
                    launchBillingFlow(item);
                }

            }
        });
        // The adapter is attached before the billing client exists, so the list can show empty
        // while the wait view covers it.
        recyclerView.setAdapter(adapter);

        // purchaseListener is registered here, so every purchase flow launched through this client
        // reports back to it; enablePendingPurchases is required by the library before build.
        billingClient = BillingClient.newBuilder(requireActivity())
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();

        // Only a client already in the CONNECTED state skips the connection step; either path ends
        // by running querySkuDetails and queryActivePurchases.
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            setWaitVisible(true);
            hideErrorLayout();
            querySkuDetails();
            queryActivePurchases();
        }
        else {
            startBillingConnection();
        }
    }

    /**
     * Starts the asynchronous connection; queries are only issued from onBillingSetupFinished
     * after an OK result, and a failed setup shows the matching error instead.
     */
    private void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The view changes are posted to the handler because the setup callback may
                    // arrive off the main thread; the two queries run directly since their own
                    // results are posted back.
                    handler.post(this::notifySetupFinished);
                    querySkuDetails();
                    queryActivePurchases();
                }
                else {
                    // Setup failure replaces the wait view with the error layout, and no queries
                    // run in this case.
                    showBillingError(billingResult.getResponseCode());
                }
            }

            private void notifySetupFinished() {
                Log.e(TAG, "inside method onBillingSetupFinished: Current Thread: " + Thread.currentThread().getName());
                setWaitVisible(true);
                hideErrorLayout();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; no reconnection is attempted here, so later billing
                // calls run on a disconnected client.
                Log.w(TAG, "Billing service disconnenced");
            }
        });
    }

    /**
     * Turns a billing response code into a user-facing message, hiding the wait view and showing
     * the error layout; nothing is touched while the activity is missing or finishing.
     */
    private void showBillingError(int responseCode) {

        if ((getActivity() != null) && (!getActivity().isFinishing())) {
            waitView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.VISIBLE);

            switch (responseCode) {
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    errorTextView.setText(getString(R.string.feature_not_supported_by_play_store));
                    break;
                // OK reaching here is shown as a no-SKUs message, since a successful code paired
                // with an error means there was nothing to show.
                case BillingClient.BillingResponseCode.OK:
                    errorTextView.setText(getText(R.string.error_no_skus));
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    errorTextView.setText(getString(R.string.seems_network_related_issue));
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    errorTextView.setText(getText(R.string.error_billing_unavailable));
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    errorTextView.setText(getString(R.string.requested_product_is_not_available));
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    errorTextView.setText(getString(R.string.error_from_developers_side));
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    errorTextView.setText(getString(R.string.fatal_error_from_google));
                    break;
                // Any code not listed, such as ITEM_ALREADY_OWNED or USER_CANCELED, gets the
                // generic billing message.
                default:
                    errorTextView.setText(getText(R.string.error_billing_default));
                    break;
            }
        }
        else {
            Log.i(TAG, "No need to show an error - activity is finishing already");
        }
    }

    /**
     * Hides only the layout; the error text keeps whatever was last set and reappears with it on
     * the next error.
     */
    private void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Plain purchase with no replacement parameters; the returned BillingResult is read but not
     * acted on, so the outcome is only seen in purchaseListener.
     */
    private void launchBillingFlow(SkuDetails skuDetails) {
        FragmentActivity activity = requireActivity();

        Log.e(TAG, "launching billing flow for sku: " + skuDetails);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);

        responseCode.getResponseCode();

    }

    /**
     * Loads the user's current subscriptions; an empty result resets access to the default level,
     * while a non-empty one only refreshes the adapter, without acknowledging or recording them.
     */
    private void queryActivePurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                // A non-OK query result is ignored, leaving the purchase list and access level as
                // they were.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Returns early here, so the adapter update below is skipped for an empty
                    // result.
                    if(purchases.size() == 0){
                        Log.i(TAG, "queryInventory: There are no subscription purchased bcz list is null or empty." +
                                "Let's reset user acces level to default user");
                        // Access level falls back to whatever SubscriptionManager reports as the
                        // default, and the subscribed SKU is cleared to null.
                        SubscriptionManager.getInstance().setAccessLevel(SubscriptionManager.getInstance().getDefaultAccessLevel());
                        SubscriptionManager.getInstance().setSubscribedSku(null);
                        return;
                    }

                    Log.i(TAG, "queryInventory: If there are more than one subscription purchased.Let's find the most expensive one and use it to grant permissions to user");
                    for(Purchase purchase:purchases){
                        if(purchase.getSkus().get(0).startsWith("com.lmd.sub.gold")){}
                        if(purchase.getSkus().get(0).startsWith("com.lmd.sub.no_ads")){}
                    }

                    // A zero delay still queues the update on the handler's thread, so
                    // purchaseList and the adapter are changed on the same thread that drives the
                    // views.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "update purchase list from thread. "+Thread.currentThread().getName());
                            purchaseList = purchases;
                            if (adapter != null) {
                                adapter.setPurchases(purchaseList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 0);
                }
            }
        });
    }
    /**
     * Plan taps routed to the fragment itself do nothing.
     */
    @Override
    public void onPlanClick(int position, SkuDetails item) {}

    /**
     * Unlike the adapter's listener, this path always launches a plain purchase without checking
     * for a subscription to replace.
     */
    @Override
    public void onSubscribeClick(int position, SkuDetails item) {
        launchBillingFlow(item);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    public void handlePurchases(List<Purchase> purchases) {
        // Returns before resetting any flag when the fragment is detached, because the
        // confirmation activity, preferences and analytics below all need the activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Reset the boolean flags
        hasAnnualPlan = false;
        // Flags are cleared before the loop so a plan no longer present in purchases does not stay
        // marked as owned.
        hasPremiumPlan = false;
        hasLegacyPlan = false;
        hasFreeNoAdsPlan = false;

        hasGold12MonthPlan = false;
        hasGold6MonthPlan = false;
        hasGold3MonthPlan = false;
        hasGold1MonthPlan = false;

        // A null or empty list leaves every flag false but does not change SubscriptionManager,
        // unlike the empty case in queryActivePurchases.
        if (purchases != null && purchases.size() > 0) {
            Log.i(TAG, "A purchase was found on queryPurchase call");

            Log.v(TAG, "State of the auto backup is: "+SubscriptionManager.getInstance().getAutoBackupState());
                for (Purchase purchase :purchases) {

                    Log.e(TAG, "Purchase detail: " + purchase.getOriginalJson());
                    // Only unacknowledged purchases are acknowledged; the result arrives
                    // asynchronously in acknowledgeListener while the loop goes on.
                    if (!purchase.isAcknowledged()) {
                        Log.e(TAG, "Marking the purchase acknowledged.");

                        AcknowledgePurchaseParams acknowledgeParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        billingClient.acknowledgePurchase(
                                acknowledgeParams,
                                acknowledgeListener);
                    }

                    // Only the first SKU of each purchase decides the plan; a SKU matching no case
                    // leaves the flags and SubscriptionManager unchanged for that purchase.
                    String ids = purchase.getSkus().get(0);

                    // With several purchases in the list, each matching case overwrites the
                    // subscribed SKU, so the last matching purchase in list order is the one
                    // SubscriptionManager keeps.
                    switch (ids) {
                        case "com.lmd.sub.gold.1month.new": {
                            hasFreeNoAdsPlan = true;
                            SubscriptionManager.getInstance().setSubscribed(true);
                            SubscriptionManager.getInstance().setAccessLevel("free_no_ads_user");
                            SubscriptionManager.getInstance().setSubscribedSku(ids);
                            break;
                        }
                        case "com.lmd.sub.gold.1month": {
                            hasGold1MonthPlan = true;
                            SubscriptionManager.getInstance().setSubscribed(true);
                            SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
                            SubscriptionManager.getInstance().setSubscribedSku(ids);
                            break;
                        }
                        case "com.lmd.sub.gold.3month": {
                            hasGold3MonthPlan = true;
                            SubscriptionManager.getInstance().setSubscribed(true);
                            SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
                            SubscriptionManager.getInstance().setSubscribedSku(ids);
                            break;
                        }
                        case "com.lmd.sub.gold.6month": {
                            hasGold6MonthPlan = true;
                            SubscriptionManager.getInstance().setSubscribed(true);
                            SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
                            SubscriptionManager.getInstance().setSubscribedSku(ids);
                            break;
                        }
                        case "com.lmd.sub.gold.12month": {
                            hasGold12MonthPlan = true;
                            SubscriptionManager.getInstance().setSubscribed(true);
                            SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
                            SubscriptionManager.getInstance().setSubscribedSku(ids);

                            break;
                        }
                    }

                    Log.v(TAG, "State of the auto backup is: "+SubscriptionManager.getInstance().getAutoBackupState());

                    // Compares with the single order id stored by the previous recorded purchase,
                    // so a purchase reported again is recorded, logged and confirmed only once.
                    String orderId = purchase.getOrderId();
                    String prOrderId = PreferenceStore.getString(activity, "last_purchase_order_id");
                    // Calls equals on the order id itself, so the comparison needs getOrderId to
                    // return a value.
                    if (!orderId.equals(prOrderId)) {
                        // The id is stored before recording and showing the dialog, so a later
                        // callback for the same order skips all of them even if a step below
                        // throws.
                        PreferenceStore.putString(activity, "last_purchase_order_id", orderId);
                        PurchaseRecorder.record(purchase);
                        AnalyticsLogger.logEvent(activity, AnalyticsEvent.SKU_PURCHASED);
                        // The confirmation dialog is started from the host activity once per new
                        // order id.
                        activity.startActivity(new Intent(activity, SubscriptionConfirmedDialogActivity.class));

                        // Builds the purchase event from the SKU, order id, formatted purchase
                        // time and stored profile fields; any exception is logged and does not
                        // stop the loop.
                        try {
                            Map<String, String> events = new HashMap<>();
                            events.put("plan_purchased", (purchase.getSkus().get(0)));
                            events.put("plan_purchased_sku", (purchase.getSkus().get(0)));
                            events.put("plan_purchased_order_id", purchase.getOrderId());
                            events.put("plan_purchased_time", DateFormats.formatDateTime(purchase.getPurchaseTime()));
                            events.put("plan_purchased_client_name", PreferenceStore.getString(activity, "Full Name"));
                            events.put("plan_purchased_client_email", PreferenceStore.getString(activity, "Email"));
                            events.put("plan_purchased_client_phone_no", PreferenceStore.getString(activity, "Contact No."));
                            long getAge = System.currentTimeMillis() - PreferenceStore.getLong(activity, "Date Of Birth");
                            long getLmdAge = getAge / (365L*24*60*60*1000);
                            events.put("plan_purchased_client_age", String.valueOf(getLmdAge));

                            AnalyticsLogger.logEventWithParams(activity, AnalyticsEvent.SUBSCRIPTION_PURCHASED, events);

                            Log.e(TAG, "Sending GA event to old plan new plan during plan replacement");

                        }catch (Exception e){
                            Log.e(TAG, "handleSubscriptionPurchaseFlow: error in stting GA event to old plan new plan during plan replacement");
                            e.printStackTrace();
                        }

                    }
                }
        }
    }

    /**
     * In order to make purchases, you need the {@link SkuDetails} for the item you wish to
     * purchase. Connects to Google Play and queries the server for SKUs.
     */
    void querySkuDetails() {

        // Asks for details of the fixed set of subscription SKU ids from SubscriptionSkus; the
        // result drives what the plan list shows.
        List<String> skuIds = SubscriptionSkus.getSkuIds();
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(skuIds).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                // The results are moved onto the handler's thread before they touch the shared
                // list and the views.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Inside onSkuDetailsResponse. Skus are: " + String.valueOf(skuDetails));
                        Log.e(TAG, "Inside onSkuDetailsResponse. Thread is : " + Thread.currentThread().getName());

                        // A null result changes nothing, so the wait view stays up and no error is
                        // shown.
                        if (skuDetails != null) {
                            Log.e(TAG, "Skus are: " + String.valueOf(skuDetails));

                            if(skuDetailsList == null)
                                skuDetailsList = new ArrayList<>();

                            // Clearing and refilling in place keeps the adapter's reference valid;
                            // replacing the list object would leave the adapter with the old one.
                            skuDetailsList.clear();
                            skuDetailsList.addAll(skuDetails);

                            // Without an adapter the list is filled but not sorted, and the wait
                            // view is not hidden.
                            if (adapter != null) {
                                // Sorting happens in place on the shared list before it reaches
                                // the adapter, so the displayed order is whatever
                                // ListSorter.sortSkus defines.
                                ListSorter.sortSkus(skuDetailsList);
                                adapter.setSkuDetails(skuDetailsList);
                                adapter.notifyDataSetChanged();
                                setWaitVisible(false);
                                hideErrorLayout();
                            }
                        }
                    }
                }, 0);
            }}
        );
    }

    /**
     * Shows or hides the wait view; the view must already be bound by onCreateView.
     */
    private void setWaitVisible(boolean visible) {
        waitView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Created when the fragment is constructed, so it posts to the looper of the constructing
     * thread, which the posted view updates rely on being the main thread.
     */
    private Handler handler = new Handler();
}
