/*
 * Runs the home screen on top of BaseTableActivity. onCreate wires the toolbar and floating button
 * to this class's onClick, saves the screen size in preferences, registers on the EventBus, and
 * loads the table for selectedDate. It then may show a one-time trial dialog and a reminder popup,
 * and starts a BillingManager. selectedDate is the state the rest shares: the calendar dialog
 * replaces it, and loadSelectedDate redraws the title and table from it, as the case-change and
 * restore events also do. onDestroy undoes the bus registration and the billing setup.
 */
package com.tortetra.kshitij;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.File;
import com.tortetra.kshitij.custom.CustomCalendarView;
import com.tortetra.kshitij.print.PrintCasesForDateActivity;
import com.tortetra.kshitij.print.PrintFeeCollectionForDurationActivity;
import com.tortetra.kshitij.subs_v4.SubscriptionV4Activity;
import com.tortetra.kshitij.ui.AboutActivity;
import com.tortetra.kshitij.ui.CaseBreakdownActivity;
import com.tortetra.kshitij.ui.HelpActivity;
import com.tortetra.kshitij.ui.MissingAdvanceDateActivity;
import com.tortetra.kshitij.ui.SearchActivity;
import com.tortetra.kshitij.ui.SeeAllActivity;
import com.tortetra.kshitij.ui.SettingsActivity;
import com.tortetra.kshitij.ui.ShowCasesByGroupTypeActivity;
import com.tortetra.kshitij.web.WebViewGenericActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.about.BaseTableActivity;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.billing.BillingManager;
import app.casedetails.AppInstallChecker;
import app.casedetails.DateFormats;
import app.casedetails.PopupHelper;
import app.court.model.CaseHearing;
import app.dialog.CalendarDialog;
import app.dialog.FreeTrialDialog;
import app.dravidor.AdvancedDateViewModel;
import app.events.CaseChangedEvent;
import app.events.RestoreCompletedEvent;
import app.listeners.PopupCallback;
import app.subscription.SubscriptionManager;
import prefs.PreferenceStore;

/**
 * The home screen: the diary table of one date (today at start), the calendar to pick another,
 * and the way to every other screen.
 */
public class MainActivity extends BaseTableActivity implements View.OnClickListener, BillingManager.PurchaseListener {

    /**
     * Starts as the current moment, but only its day, month and year reach the table, because
     * loadSelectedDate passes just those three fields on.
     */
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * Created last in onCreate and destroyed in onDestroy; it reports back to this activity as its
     * PurchaseListener.
     */
    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here, so the title that loadSelectedDate sets a few
        // lines later appears on it.
        setSupportActionBar(toolbar);
        tableView = findViewById(R.id.table);
        // Any toolbar click opens the calendar, because onClick treats every view other than the
        // fab as a calendar request.
        toolbar.setOnClickListener(this);
        findViewById(R.id.fab).setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Rewritten on every creation, so the stored width and height follow the current
        // orientation after the activity is recreated.
        PreferenceStore.putInt(this, "DEVICE_SCREEN_WIDTH", metrics.widthPixels);
        PreferenceStore.putInt(this, "DEVICE_SCREEN_HEIGHT", metrics.heightPixels);

        // Registration comes before the first load, and the two @Subscribe methods below rely on
        // it to reload the table on the main thread.
        EventBus.getDefault().register(this);
        loadSelectedDate();
        showFreeTrialOffer();
        showCasesWithoutAdvancedDate();
        // Built after the screen is set up; this activity is passed both as the context and as the
        // purchase listener.
        billingManager = new BillingManager(this, this);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate; without it the bus would keep a reference to
        // this destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
        billingManager.destroy();
        super.onDestroy();
    }

    private void loadSelectedDate() {
        getSupportActionBar().setTitle(DateFormats.formatDate(selectedDate.getTimeInMillis()));
        // Passes Calendar's month value as it is, which is zero-based (0 for January), together
        // with the day of month and the year.
        long date = DateFormats.toEpochMillis(selectedDate.get(Calendar.DAY_OF_MONTH),
                selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.YEAR));
        loadEntriesForCase(date);
    }

    /** Called at every billing setup, before the owned purchases are queried. */
    @Override
    public void onNoPurchases() {
    }

    /** A subscription that has ended: no owned purchase is left, so the level returns to the default. */
    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        // A non-empty list leaves the current access level alone; only an empty result resets the
        // level to the default and clears the subscribed SKU.
        if (purchases.isEmpty()) {
            SubscriptionManager.getInstance().setAccessLevel(SubscriptionManager.getInstance().getDefaultAccessLevel());
            SubscriptionManager.getInstance().setSubscribedSku(null);
        }
    }

    /**
     * A changed case or a finished restore can make the shown table stale, so both handlers reload
     * the same selectedDate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseChanged(CaseChangedEvent event) {
        loadSelectedDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestoreCompleted(RestoreCompletedEvent event) {
        loadSelectedDate();
    }

    /** Offered once; its start button leads to the plans screen. */
    private void showFreeTrialOffer() {
        // The flag is written before the dialog is shown, so the offer counts as shown even if it
        // is dismissed or never gets on screen.
        if (PreferenceStore.getBoolean(this, "IS_GET_FREE_TRAIL_ON_FIRST_LAUNCH_DIALOG_SHOWN")) {
            return;
        }
        PreferenceStore.putBoolean(this, "IS_GET_FREE_TRAIL_ON_FIRST_LAUNCH_DIALOG_SHOWN", true);
        FreeTrialDialog dialog = new FreeTrialDialog();
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from any other view in the dialog are ignored here.
                if (v.getId() == R.id.btn_start_free_trial) {
                    startActivity(new Intent(MainActivity.this, SubscriptionV4Activity.class));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "free_trial_dialog");
    }

    /** Reminds of past hearings whose next date was never entered. */
    private void showCasesWithoutAdvancedDate() {
        // ViewModelProvider scopes the view model to this activity; the observer and the load
        // request are both made again on each onCreate.
        AdvancedDateViewModel viewModel = new ViewModelProvider(this).get(AdvancedDateViewModel.class);
        viewModel.getCases().observe(this, new Observer<List<CaseHearing>>() {
            @Override
            public void onChanged(List<CaseHearing> cases) {
                // A null or empty list shows no popup, and a finishing activity shows none either,
                // since its window is going away.
                if (cases == null || cases.isEmpty() || isFinishing()) {
                    return;
                }
                PopupHelper.showDateNotAdvancedPopup(MainActivity.this, tableView, null, null, null,
                        Gravity.BOTTOM, null, 0f, new PopupCallback() {
                            @Override
                            public void onPopupAction(View view, boolean isChecked, Bundle data) {
                                // The view-all button logs and opens the full list. Otherwise,
                                // when the box is checked, today's day, month and year are stored
                                // as epoch millis under the seen-till key.
                                if (view.getId() == R.id.btn_view_all) {
                                    AnalyticsLogger.logEvent(MainActivity.this, AnalyticsEvent.VIEW_ALL_BTN_CASE_WITH_MISSING_ADVANCED_DATE_PRESSED);
                                    openMissingAdvanceDates();
                                } else if (isChecked) {
                                    AnalyticsLogger.logEvent(MainActivity.this, AnalyticsEvent.DONT_SHOW_MISSING_AVD_DATE_POPUP_CHECKBOX_CHECKED);
                                    Calendar today = Calendar.getInstance();
                                    PreferenceStore.putLong(MainActivity.this, "NEXT_DATE_NOT_ADVANCED_SEEN_TILL_REG_DATE",
                                            DateFormats.toEpochMillis(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR)));
                                }
                            }
                        });
            }
        });
        // The observer is attached first and the load requested after; results arrive through
        // getCases().
        viewModel.loadCasesWithoutAdvancedDate();
    }

    private void openMissingAdvanceDates() {
        Intent intent = new Intent(this, MissingAdvanceDateActivity.class);
        intent.putExtra("SHOULD_SHOW_ALL", true);
        startActivity(intent);
    }

    private void showCalendar() {
        final CalendarDialog calendarDialog = new CalendarDialog();
        // The dialog gets a clone, so nothing it does to its calendar can change selectedDate
        // before a day is tapped.
        calendarDialog.setSelectedDate((Calendar) selectedDate.clone());
        calendarDialog.setCalendarListener(new CustomCalendarView.DayClickListener() {
            @Override
            public void onDayClick(int position, Calendar calendar, Date date, int day, int month, int year) {
                // The tapped calendar is cloned before it is kept, so the dialog's later use of
                // that object cannot shift selectedDate.
                selectedDate = (Calendar) calendar.clone();
                calendarDialog.dismiss();
                loadSelectedDate();
            }
        });
        calendarDialog.show(getSupportFragmentManager(), "calendar_dialog");
    }

    @Override
    public void onClick(View v) {
        // The fab and the menu's new-case entry both open NewCaseActivity, but each logs its own
        // analytics event.
        if (v.getId() == R.id.fab) {
            AnalyticsLogger.logEvent(this, AnalyticsEvent.MAIN_ACTIVITY_FAB_PRESSED);
            startActivity(new Intent(this, NewCaseActivity.class));
        } else {
            showCalendar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true and all but the calendar log an analytics event first;
        // unhandled ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_calendar:
                showCalendar();
                return true;
            case R.id.menu_new_case:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_NEW_CASE_PRESSED);
                startActivity(new Intent(this, NewCaseActivity.class));
                return true;
            case R.id.menu_search:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_SEARCH_PRESSED);
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.menu_print:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_PRINT_PRESSED);
                startActivity(new Intent(this, PrintCasesForDateActivity.class));
                return true;
            case R.id.menu_fee_collection:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_FEE_COLLECTION);
                startActivity(new Intent(this, PrintFeeCollectionForDurationActivity.class));
                return true;
            case R.id.menu_backup_restore:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_BACKUP_RESTORE_PRESSED);
                startActivity(SeeAllActivity.createIntent(this, 2));
                return true;
            case R.id.menu_subscription:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_SUBSCRIPTION_PRESSED);
                startActivity(new Intent(this, SubscriptionV4Activity.class));
                return true;
            case R.id.menu_settings:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_SETTINGS_PRESSED);
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_missed_dates:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_MISSED_AVD_DATES_PRESSED);
                openMissingAdvanceDates();
                return true;
            case R.id.menu_cases_by_group_type:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_SHOW_CASES_BY_GROUP_TYPE_PRESSED);
                startActivity(new Intent(this, ShowCasesByGroupTypeActivity.class));
                return true;
            case R.id.menu_case_breakdown:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_SHOW_CASE_BREAKDOWN_PRESSED);
                startActivity(new Intent(this, CaseBreakdownActivity.class));
                return true;
            case R.id.menu_ecourts:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_ECOURTS_PRESSED);
                openEcourts();
                return true;
            case R.id.menu_share:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_SHARE_PRESSED);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text has the store URL string formatted into it, and the chooser lets
                // the user pick the app that sends it.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text, getString(R.string.playstore_url_for_print_file)));
                startActivity(Intent.createChooser(share, getString(R.string.share_with)));
                return true;
            case R.id.menu_about:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_ABOUT_PRESSED);
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.menu_help:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_HELP_PRESSED);
                startActivity(new Intent(this, HelpActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The eCourts app when it is installed, else its web page inside the app. */
    private void openEcourts() {
        // The launch intent is requested only when the checker reports the app installed, and a
        // null intent from the package manager also falls back to the in-app web view.
        Intent intent = AppInstallChecker.isEcourtsServiceInstalled()
                ? getPackageManager().getLaunchIntentForPackage(getString(R.string.ecourts_service_app_package_name))
                : null;
        if (intent == null) {
            intent = new Intent(this, WebViewGenericActivity.class);
            intent.putExtra("URL_TO_OPEN", getString(R.string.ecourts_services_url));
            intent.putExtra("ACTIVITY_TITLE", getString(R.string.ecrouts_services));
        }
        startActivity(intent);
    }

    /**
     * The Drive callbacks from BaseTableActivity do nothing on this screen.
     */
    @Override
    protected void onDriveReady() {
    }

    @Override
    protected void onFolderReady(File file) {
    }

    @Override
    protected void onSignInResultFailed(int requestCode, int resultCode, Intent resultData) {
    }

    @Override
    protected void onSignOutComplete(Task<Void> task, Exception exception) {
    }
}
