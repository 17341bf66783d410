/*
 * Shows the subscription plans screen with a titled toolbar and logs an analytics event each time
 * it is created. When the stored flag IS_AVAIL_FREE_TRIAL_DIALOG_ACKNOWLEDGED reads false, a
 * free-trial dialog is shown under the tag "avail_free_trial_dialog". That same tag lets onPause
 * find the dialog and dismiss it, so it is never left open while the screen is paused.
 */
package com.tortetra.kshitij.subs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.PromoCodeDialog;
import app.dialog.SubscribeTrialDialog;

import com.tortetra.kshitij.R;

import ui.BaseActivity;

import prefs.PreferenceStore;

public class SubscriptionActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView backIcon;
    private TextView titleText;
    private ImageView moreIcon;


    /**
     * The tag must match the one passed to show in showFreeTrialDialog, or the dialog is not found
     * and stays open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissFragmentDialog("avail_free_trial_dialog");
    }

    private void dismissFragmentDialog(String tag) {
        getSupportFragmentManager().beginTransaction();
        // Returns null when no dialog with the tag is showing; in that case nothing is dismissed.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag); //See if there is a Dialog with that tag
        if (dialog != null) {
            Log.e("SubscriptionActivity", "dismissing " + tag + " dialog due onPause being called for SubscriptionActivity");
            dialog.dismiss(); //Dismissing the dialog
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subscription;
    }

    /**
     * Binds the toolbar views that the custom layout provides and sets the plans title; the back
     * icon acts like the system back key.
     */
    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backIcon = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleText = (TextView) toolbar.findViewById(R.id.tv_title);
        moreIcon = (ImageView) toolbar.findViewById(R.id.iv_more);

        backIcon = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.subscription_plans));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription);

        setupToolbar();
        // Checked on every creation, including recreation after rotation, so the dialog reappears
        // until the flag is stored as true.
        boolean isAvailFreeTrialDialogAcknowledged = PreferenceStore.getBoolean(this, "IS_AVAIL_FREE_TRIAL_DIALOG_ACKNOWLEDGED");
        if(!isAvailFreeTrialDialogAcknowledged) {
            showFreeTrialDialog();
        }

        AnalyticsLogger.logEvent(this, AnalyticsEvent.SUBSCRIPTION_PLANS_SCREEN_OPENED);


    }

    /**
     * Logs the coupon press and then opens the promo dialog; redeeming only shows a "coming soon"
     * toast, and the entered text is ignored.
     */
    public void showPromoDialog(View view) {
        AnalyticsLogger.logEvent(this, AnalyticsEvent.HAVE_A_COUPON_CODE_PRESSED);
        PromoCodeDialog promoCodeDialog = PromoCodeDialog.newInstance(new PromoCodeDialog.OnRedeemListener() {
            @Override
            public void onRedeem(View button, String text, Bundle userObject) {
                Toast.makeText(SubscriptionActivity.this, getString(R.string.this_feature_is_coming_soon), Toast.LENGTH_SHORT).show();

            }
        });


        promoCodeDialog.show(getSupportFragmentManager(), "add_photo_dialog_fragment");
    }

    /**
     * The title and subtitle come from string resources. The dialog is shown through a new
     * transaction under the tag that dismissFragmentDialog looks up.
     */
    private void showFreeTrialDialog() {
        String title = getString(R.string.add_fee_installment_dialog_title);
        String positiveButtonText = getString(R.string.save);
        String negativeButtonText = getString(R.string.cancel);
        String subTitle = getString(R.string.add_fee_installment_dialog_subtitle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SubscribeTrialDialog dialogFragment = SubscribeTrialDialog.newInstance(title, subTitle, null, null, new Bundle());
        dialogFragment.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();

            }
        });
        dialogFragment.show(fragmentTransaction, "avail_free_trial_dialog");
    }


}
