/*
 * Shows the case settings list under an app bar and reacts to its items. CaseSettingsFragment
 * reports each tap as the item's label, which onSettingItemClicked matches against string
 * resources. A match starts a management screen, opens the system alarm list or shows the rate-us
 * dialog. The rate-us dialog's buttons are handled by the single rateUsClickListener field, which
 * onResume attaches again to a dialog found by tag.
 */
package com.tortetra.kshitij.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.contact.ManageContactsActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.RateUsDialog;
import casesettings.CaseSettingsFragment;

public class SettingsActivity extends AppCompatActivity implements CaseSettingsFragment.CaseSettingsFragmentListener {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;


    private int selectedTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_appbar);
        setupToolbar();
        showSettingsFragment(selectedTab, savedInstanceState);
        AnalyticsLogger.logEvent(this, AnalyticsEvent.SETTINGS_SCREEN_OPENED);
    }

    private void showSettingsFragment(int selectedTab, Bundle savedInstanceState) {
        // The fragment is added only on first creation, so a recreated activity keeps the fragment
        // the manager restored.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, CaseSettingsFragment.newInstance(null, null));
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        attachRateUsListener();
    }

    private void attachRateUsListener(){
        // A dialog restored after recreation is a new instance on which setListener has not been
        // called, so it is looked up by the same tag showRateUsDialog uses and given the listener
        // again.
        RateUsDialog dialog =  (RateUsDialog) getSupportFragmentManager().findFragmentByTag("rate_us_dialog");
        if(dialog != null){
            dialog.setListener(rateUsClickListener);
        }
    }

    @Override
    public void onSettingItemClicked(String item) {
        Intent intent;
        // Items are matched by their label text, so a label equal to none of these strings falls
        // to the final else and does nothing.
        if(item.equals(getResources().getString(R.string.manage_courts))){

            AnalyticsLogger.logEvent(this, AnalyticsEvent.MANAGE_COURTS_ITEM_PRESSED);
            intent = new Intent(this, ManageCaseSettingsActivity.class);
            // The manage_what values 1, 2 and 3 tell courts, case types and stages apart while all
            // three open the same activity.
            intent.putExtra("manage_what", 1);
        }
        else if(item.equals(getResources().getString(R.string.manage_case_types))){

            AnalyticsLogger.logEvent(this, AnalyticsEvent.MANAGE_CASE_TYPES_ITEM_PRESSED);
            intent = new Intent(this, ManageCaseSettingsActivity.class);
            intent.putExtra("manage_what", 2);
        }
        else if(item.equals(getResources().getString(R.string.manage_stages))){
            AnalyticsLogger.logEvent(this, AnalyticsEvent.MANAGE_STAGES_ITEM_PRESSED);
            intent = new Intent(this, ManageCaseSettingsActivity.class);
            intent.putExtra("manage_what", 3);
        }
        else if(item.equals(getResources().getString(R.string.manage_contacts))){
            AnalyticsLogger.logEvent(this, AnalyticsEvent.MANAGE_CONTACTS_ITEM_PRESSED);
            intent = new Intent(this, ManageContactsActivity.class);
            intent.putExtra("action_mode", 0);
        }
        else if(item.equals(getResources().getString(R.string.update_user_details))){
            AnalyticsLogger.logEvent(this, AnalyticsEvent.UPDATE_USER_DETAILS_ITEM_PRESSED);
            intent = new Intent(this, UpdateUserActivity.class);


        }
        else if(item.equals(getResources().getString(R.string.dismiss_alarm))){
            AnalyticsLogger.logEvent(this, AnalyticsEvent.DISMISS_ALARM_ITEM_PRESSED);
            dismissAlarm();
            // Returns early because this branch sets no intent for the startActivity at the end.
            return;
        }
        else if(item.equals(getResources().getString(R.string.rate_us))){
            AnalyticsLogger.logEvent(this, AnalyticsEvent.RATE_US_ITEM_PRESSED);
            showRateUsDialog();
            return;
        }
        else{
            return;
        }

        // Reached only from the branches that assign intent.
        startActivity(intent);

    }

    private void dismissAlarm(){
        try {
            // If no app handles ACTION_SHOW_ALARMS, startActivity throws
            // ActivityNotFoundException, and the catch shows a toast instead.
            // overridePendingTransition(0, 0) turns off the transition animation.
            startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
            overridePendingTransition(0, 0);
        } catch (Exception ignored) {
            Toast.makeText(this,
                    getString(R.string.alarm_cant_be_dismissed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void setupToolbar(){
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton=(ImageView) toolbar.findViewById(R.id.iv_back);
        titleView=(TextView) toolbar.findViewById(R.id.tv_title);
        moreButton=(ImageView) toolbar.findViewById(R.id.iv_more);
        backButton=(ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.settings));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showRateUsDialog(){
        String title = getString(R.string.add_fee_installment_dialog_title);
        String description = getString(R.string.add_fee_installment_dialog_subtitle);
        String cancelbuttontext  = getString(R.string.cancel);
        String okbuttontext = getString(R.string.save);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Bundle data = new Bundle();
        RateUsDialog dialog = RateUsDialog.newInstance(title, description, null, null,
                data);
        dialog.setListener(rateUsClickListener);
        // The tag "rate_us_dialog" must match the lookup in attachRateUsListener.
        dialog.show(transaction, "rate_us_dialog");
    }

    private View.OnClickListener rateUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int vid = view.getId();
            switch (vid){
                case R.id.btn_not_now:
                    AnalyticsLogger.logEvent(SettingsActivity.this, AnalyticsEvent.RATE_US_CANCEL_BTN_PRESSED);
                    break;
                case R.id.btn_ok:
                    AnalyticsLogger.logEvent(SettingsActivity.this, AnalyticsEvent.RATE_US_OK_BTN_PRESSED);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getString(R.string.app_package_name))));
                    } catch (Exception e) {
                        Log.e("SettingsActivity", "onSettingItemClicked: " + e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(SettingsActivity.this,
                                getString(R.string.google_play_store_not_available),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };

}
