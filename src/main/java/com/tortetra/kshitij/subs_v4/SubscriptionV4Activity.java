/*
 * Hosts the subscription plans screen. onCreate inflates the layout and sets up the toolbar, shows
 * the free-trial dialog while the "IS_AVAIL_FREE_TRIAL_DIALOG_ACKNOWLEDGED" preference reads
 * false, adds the plans fragment on a fresh start only, and logs a screen-opened analytics event.
 * The trial dialog is registered under the tag "avail_free_trial_dialog", and onPause dismisses it
 * by that tag, so the two strings must stay identical. showPromoDialog is public and takes a View,
 * which matches the signature Android needs for a click handler named in a layout; redeeming a
 * code only shows a toast.
 */
package com.tortetra.kshitij.subs_v4;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.billing2.SubscriptionPlansFragment;
import app.dialog.PromoCodeDialog;
import app.dialog.SubscribeTrialDialog;
import prefs.PreferenceStore;

public class SubscriptionV4Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;


    /**
     * Uses add rather than replace, so a second call while a plans fragment is in the container
     * would stack another one on top. onCreate calls it only without saved state, because after
     * recreation the fragment manager restores the earlier fragment itself.
     */
    private void showPlansFragment() {
        SubscriptionPlansFragment subscriptionPlansFragment = new SubscriptionPlansFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, subscriptionPlansFragment);
        fragmentTransaction.commit();
    }

    /**
     * The dialog is found by tag rather than by a kept reference, so this still works on an
     * instance created after recreation. When no fragment has the tag (never shown, or already
     * dismissed) nothing happens.
     */
    private void dismissDialog(String dialogTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialogTag);
        if (dialogFragment != null) {
            Log.e("SubscriptionActivity", "dismissing "+ dialogTag +" dialog due onPause being called for SubscriptionActivity");
            dialogFragment.dismiss();
        }   
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView) toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.subscription_plans));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showFreeTrialDialog() {
        // Must equal the tag passed to dismissDialog in onPause, or the dialog will outlive a
        // pause.
        final String TAG = "avail_free_trial_dialog";
        final String title = getString(R.string.add_fee_installment_dialog_title);
        final String subtitle = getString(R.string.add_fee_installment_dialog_subtitle);
        final String actionButtonLeftText = getString(R.string.cancel);
        final String actionButtonRightText = getString(R.string.save);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SubscribeTrialDialog dialog1 = SubscribeTrialDialog.newInstance(title, subtitle,
                null, null, new Bundle());
        dialog1.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        });
        // Showing through a transaction registers the dialog in the fragment manager under TAG,
        // which is what lets dismissDialog find it later.
        dialog1.show(fragmentTransaction, TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        setupToolbar();
        // show the dialog unless IS_AVAIL_FREE_TRIAL_DIALOG_ACKNOWLEDGED is true
        if(!PreferenceStore.getBoolean(this, "IS_AVAIL_FREE_TRIAL_DIALOG_ACKNOWLEDGED")) {
            showFreeTrialDialog();
        }
        // Guarded so that recreation, which restores the plans fragment from saved state, does not
        // add a duplicate.
        if (savedInstanceState == null) {
            showPlansFragment();
        }

        AnalyticsLogger.logEvent(this, AnalyticsEvent.SUBSCRIPTION_PLANS_SCREEN_OPENED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the dialog is dismissed on each pause, it appears again the next time the
        // activity is created, for as long as the preference stays false.
        dismissDialog("avail_free_trial_dialog");
    }

    public void showPromoDialog(View v) {
        AnalyticsLogger.logEvent(this, AnalyticsEvent.HAVE_A_COUPON_CODE_PRESSED);
        PromoCodeDialog promoCodeDialog =
                PromoCodeDialog.newInstance(new PromoCodeDialog.OnRedeemListener() {
                    @Override
                    public void onRedeem(View v, String code, Bundle bundle) {
                        Toast.makeText(SubscriptionV4Activity.this, getString(R.string.this_feature_is_coming_soon), Toast.LENGTH_SHORT).show();
                    }
                });
        promoCodeDialog.show(getSupportFragmentManager(), "add_photo_dialog_fragment");
    }
}
