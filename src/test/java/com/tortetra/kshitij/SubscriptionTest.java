package com.tortetra.kshitij;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.TestPlayAccount;
import com.google.android.gms.ads.AdView;
import com.tortetra.kshitij.dialog.SubscriptionPlansDialog;
import com.tortetra.kshitij.subs.SubscriptionConfirmedDialogActivity;
import com.tortetra.kshitij.subs_v4.SubscriptionV4Activity;
import com.tortetra.kshitij.ui.CaseDetailsActivity;
import com.tortetra.kshitij.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cases.InputDialog;
import app.court.model.CaseHearing;
import app.dialog.PromoCodeDialog;
import app.enums.PremiumFeature;
import app.subscription.SubscriptionManager;
import prefs.PreferenceStore;

/**
 * Subscriptions through the app's screens, with the Play Billing stand-in unpaid unless a test
 * lets it take payments.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SubscriptionManager subscriptions = SubscriptionManager.getInstance();

    @Before
    public void unpaid() {
        TestPlayAccount.reset();
        // The plans screen's free-trial notice is out of the way.
        PreferenceStore.putBoolean(context, "IS_AVAIL_FREE_TRIAL_DIALOG_ACKNOWLEDGED", true);
    }

    private static <T extends Activity> T idle(T activity) {
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private SubscriptionV4Activity openPlans() {
        return idle(Robolectric.buildActivity(SubscriptionV4Activity.class).setup().get());
    }

    private static RecyclerView plansList(Activity plans) {
        RecyclerView list = plans.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void subscribe(Activity plans, int row) {
        plansList(plans).getChildAt(row).findViewById(R.id.btn_subscribe).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Opens a case's fee tab and taps "add total fee", the fee feature's premium check. */
    private CaseDetailsActivity tapAddTotalFee() throws Exception {
        // The case has a hearing, so the screen does not delete it as empty and close itself.
        BackupTest.onWorker(db -> {
            CaseHearing hearing = new CaseHearing();
            hearing.setCaseId(1);
            hearing.setRegDate(1000);
            db.caseRecordDao().insertRecord(hearing);
        });
        Intent intent = new Intent(context, CaseDetailsActivity.class).putExtra("case_id", 1L);
        CaseDetailsActivity details = idle(Robolectric.buildActivity(CaseDetailsActivity.class, intent).setup().get());
        ((ViewPager) details.findViewById(R.id.vp_view_pager)).setCurrentItem(1);
        idle(details).findViewById(R.id.btn_add_total_fee).performClick();
        return idle(details);
    }

    @Test
    public void premiumCheckWhenUnpaidOpensPromptAndViewPlansListsTheAppSkus() throws Exception {
        Intent prompt = shadowOf(tapAddTotalFee()).getNextStartedActivity();
        assertEquals(SubscriptionPlansDialog.class.getName(), prompt.getComponent().getClassName());
        assertEquals(PremiumFeature.FEE_MANAGEMENT, prompt.getSerializableExtra("PREMIUM_FEATURE"));

        SubscriptionPlansDialog dialog = idle(Robolectric.buildActivity(SubscriptionPlansDialog.class, prompt).setup().get());
        assertEquals(context.getString(R.string.fee_tracking), ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_view_plans).performClick();
        assertEquals(SubscriptionV4Activity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = plansList(openPlans());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_plan_title)).getText().toString());
        }
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("[Gold 1 month, Gold 3 month, Gold 6 month, Gold 12 month]", titles.toString());
    }

    @Test
    public void buyingWithTheUnpaidStandInLeavesTheUserUnpaid() {
        subscribe(openPlans(), 0);

        assertFalse(subscriptions.isSubscribed());
        assertEquals(subscriptions.getDefaultAccessLevel(), subscriptions.getAccessLevel());
    }

    @Test
    public void paidPurchaseRaisesTheAccessLevelAndTheFeeScreenOpens() throws Exception {
        TestPlayAccount.acceptPayments();
        subscribe(openPlans(), 1);

        assertTrue(subscriptions.isSubscribed());
        assertEquals("subscribed_user", subscriptions.getAccessLevel());
        assertNotNull(PreferenceStore.getString(context, "last_purchase_order_id"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the permission setup

        CaseDetailsActivity details = tapAddTotalFee();
        assertNull(shadowOf(details).getNextStartedActivity());
        boolean feeDialogShown = false;
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            feeDialogShown |= fragment instanceof InputDialog;
        }
        assertTrue(feeDialogShown);
    }

    @Test
    public void promoCodeAnswersComingSoon() {
        SubscriptionV4Activity plans = openPlans();
        plans.findViewById(R.id.tv_have_a_coupon_code).performClick();
        idle(plans);
        PromoCodeDialog promo = (PromoCodeDialog) plans.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment");
        ((EditText) promo.getView().findViewById(R.id.actv_input_box)).setText("LAW50");
        promo.getView().findViewById(R.id.btn_redeem).performClick();

        assertEquals(context.getString(R.string.this_feature_is_coming_soon), ShadowToast.getTextOfLatestToast());
        assertFalse(subscriptions.isSubscribed());
    }

    @Test
    public void refreshWithNoPurchasesResetsToTheDefaultLevel() {
        subscriptions.setSubscribed(true);
        subscriptions.setAccessLevel("subscribed_user");
        openPlans();

        assertEquals(subscriptions.getDefaultAccessLevel(), subscriptions.getAccessLevel());
        assertFalse(subscriptions.isSubscribed());
    }

    @Test
    public void homeScreenStartKeepsAnOwnedPlanAndEndsOneNoLongerOwned() {
        TestPlayAccount.acceptPayments();
        subscribe(openPlans(), 1);
        PreferenceStore.putBoolean(context, "IS_GET_FREE_TRAIL_ON_FIRST_LAUNCH_DIALOG_SHOWN", true);
        idle(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("subscribed_user", subscriptions.getAccessLevel());

        TestPlayAccount.reset();
        idle(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(subscriptions.getDefaultAccessLevel(), subscriptions.getAccessLevel());
        assertFalse(subscriptions.isSubscribed());
    }

    @Test
    public void newPurchaseOpensThePermissionSetupThatClosesOnlyOnceStorageAndAccountAccessAreGranted() {
        TestPlayAccount.acceptPayments();
        SubscriptionV4Activity plans = openPlans();
        subscribe(plans, 1);
        Intent started = shadowOf(plans).getNextStartedActivity();
        assertEquals(SubscriptionConfirmedDialogActivity.class.getName(), started.getComponent().getClassName());

        SubscriptionConfirmedDialogActivity setup = idle(Robolectric.buildActivity(SubscriptionConfirmedDialogActivity.class, started).setup().get());
        setup.findViewById(R.id.btn_done).performClick();
        assertEquals(context.getString(R.string.grant_all_permission_before_closing), ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());

        shadowOf(setup).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        setup.findViewById(R.id.btn_done).performClick();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void adsScreenShowsNoAdWhenTheUserIsSubscribed() {
        PreferenceStore.putBoolean(context, "are_ads_enabled_from_backend", true);
        PreferenceStore.putLong(context, "FIRST_USE_OF_APP_TIMESTAMP_IN_MILLIS", System.currentTimeMillis() - 15 * 24 * 3600 * 1000L);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        FrameLayout adFrame = search.get().findViewById(R.id.fl_ad_placeholder);
        assertTrue(adFrame.getChildAt(0) instanceof AdView);

        subscriptions.setSubscribed(true);
        search.pause().resume();
        assertEquals(0, adFrame.getChildCount());
        FrameLayout newAdFrame = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.fl_ad_placeholder);
        assertEquals(0, newAdFrame.getChildCount());
    }
}
