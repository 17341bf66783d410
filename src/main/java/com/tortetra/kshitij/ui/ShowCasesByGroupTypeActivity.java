/*
 * Lets the user pick a case category, then a date range, and then shows the matching cases. On a
 * fresh start the activity adds a category list fragment. Picking a category stores it in
 * selectedCategory and opens a duration dialog. When a range is chosen, it becomes start and end
 * epoch millis, and the stored category becomes an AccountStatus. After a short delay, a cases
 * fragment is pushed on top of the list. The toolbar title and subtitle follow LiveData in a
 * shared CasesByTypeViewModel, and pressing back resets both.
 */
package com.tortetra.kshitij.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.tortetra.kshitij.R;

import java.util.ArrayList;
import java.util.List;

import app.about.AdsBaseActivity;

import app.casedetails.DateFormats;
import casedetails.DateRangeHelper;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import app.cases2.CasesByTypeFragment;
import app.cases2.GroupedCategoriesFragment;

import app.court.model.CaseHearing;

import app.dravidor.CasesByTypeViewModel;

import app.dialog.DurationSelectorDialog;

import app.enums.AccountStatus;
import app.enums.DateRange;

import app.court.group.GroupTypeItem;

/**
 * The two listener callbacks must arrive in order: onCategorySelected sets selectedCategory before
 * the dialog it opens can call onDurationSelected.
 */
public class ShowCasesByGroupTypeActivity extends AdsBaseActivity implements DurationSelectorDialog.DurationSelectedListener, GroupedCategoriesFragment.CategorySelectionListener {
    private ImageView backButton, moreButton;
    private TextView titleView, subtitleView;
    private Toolbar toolbar;
    private CasesByTypeViewModel viewModel;
    /**
     * This is compared with equals against the two DateRangeHelper groups; any other value, null
     * included, maps to ACTIVE.
     */
    private GroupTypeItem selectedCategory;
    private List<CaseHearing> items;

    @Override
    protected int getLayoutResId() {
        return R.layout.show_cases_by_group_type_activity;
    }

    @Override
    protected String getAdUnitId() {
        return getResources().getString(R.string.search_result_activity_banner_ad_unit_id);
    }

    /**
     * After recreation the fragment manager may restore the dialog under its tag, so the listener
     * is pointed back at the current activity instance; with no dialog showing, nothing happens.
     */
    private void reattachDurationListener() {
        DurationSelectorDialog d = (DurationSelectorDialog)
                getSupportFragmentManager().findFragmentByTag("DURATION_SELECTOR_DIALOG");
        if (d != null) {
            d.setListener(ShowCasesByGroupTypeActivity.this);
        }
    }

    @Override
    public void onCategorySelected(GroupTypeItem category) {
        selectedCategory = category;
        showDurationSelector();
    }

    /**
     * The fragment is added on top of the category list rather than replacing it, and the
     * transaction goes on the back stack, so back removes it and shows the list again.
     */
    private void showCasesFragment(Long startTimeEpochMillis, Long endDateEpochMillis, AccountStatus accountStatus) {
        FragmentManager fm = getSupportFragmentManager();
        CasesByTypeFragment sf = CasesByTypeFragment.newInstance(startTimeEpochMillis, endDateEpochMillis, accountStatus);
        FragmentTransaction tr = fm.beginTransaction();
        tr.addToBackStack(null);
        tr.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        tr.add(R.id.fragment_container, sf, "SHOW_CASES_GROUPED_BY_TYPE_FRAGMENT");
        tr.commit();
    }

    /**
     * This calls toString on the posted value, so message must not be null.
     */
    private void setTitleText(String message) {
        titleView.setText(message.toString());
    }

    /**
     * Null, empty or whitespace-only text hides the subtitle, for example "  " after trim has
     * length 0 and gives GONE.
     */
    private void setSubtitleText(SpannableString breakdownText) {
        if (breakdownText == null || breakdownText.toString().trim().length() == 0) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(breakdownText);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The subtitle starts hidden until the view model posts non-blank breakdown text.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = toolbar.findViewById(R.id.iv_back);
        titleView = toolbar.findViewById(R.id.tv_title);
        subtitleView = toolbar.findViewById(R.id.tv_subtitle);
        moreButton = toolbar.findViewById(R.id.iv_more);
        backButton = toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The tag must match the one reattachDurationListener looks up.
     */
    private void showDurationSelector() {
        String title = getString(R.string.select_duration);
        String subtitle = getString(R.string.select_duration);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        DurationSelectorDialog d = DurationSelectorDialog.newInstance(title, subtitle, null, null, new Bundle());
        d.setListener(ShowCasesByGroupTypeActivity.this);
        d.show(transaction, "DURATION_SELECTOR_DIALOG");
    }

    @Override
    public void onDurationSelected(DateRange range) {
        // first is the range start and second is the range end, both in epoch millis.
        Pair<Long, Long> bounds = DateRangeHelper.toMillisPair(range);
        System.out.println("start Date: " + DateFormats.formatDateTime(bounds.first));
        System.out.println("end Date: " + DateFormats.formatDateTime(bounds.second));
        AccountStatus accountStatus = DateRangeHelper.DISPOSED_GROUP.equals(selectedCategory) ? AccountStatus.DISPOSED_OF : DateRangeHelper.LEFT_GROUP.equals(selectedCategory) ? AccountStatus.LEFT : AccountStatus.ACTIVE;

        // The fragment transaction runs on the main thread 200 ms later, using the bounds and
        // status captured here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                launchCases(ShowCasesByGroupTypeActivity.this, bounds.first, bounds.second, accountStatus);
            }
        }, 200);
    }

    static void launchCases(ShowCasesByGroupTypeActivity activity, Long startTimeEpochMillis, Long endDateEpochMillis, AccountStatus accountStatus) {
        activity.showCasesFragment(startTimeEpochMillis, endDateEpochMillis, accountStatus);
    }

    /**
     * After super pops the cases fragment, the title goes back to my_cases and the subtitle is set
     * to an empty string, which setSubtitleText hides.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        viewModel.breakdownText.setValue(new SpannableString(""));
        viewModel.message.setValue(getResources().getString(R.string.my_cases));
    }

    /**
     * The view model is scoped to this activity, so the fragments it hosts can post title and
     * subtitle text through the same instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CasesByTypeViewModel.class);
        initViews();
        viewModel.message.observe(this, message -> {
            setTitleText(message);
        });
        viewModel.breakdownText.observe(this, breakdownText -> {
            setSubtitleText(breakdownText);
        });
        items = new ArrayList<>();
        // The category fragment is added only on a fresh start; after recreation the fragment
        // manager restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            tr.add(R.id.fragment_container, GroupedCategoriesFragment.newInstance(true));
            tr.commit();
        }
        // This is logged on every onCreate, recreations included.
        AnalyticsLogger.logEvent(ShowCasesByGroupTypeActivity.this, AnalyticsEvent.SHOW_CASES_GROUPED_BY_TYPES_CATEGORIES_SCREEN_OPENED);
    }

    @Override
    public void onResume() {
        super.onResume();
        reattachDurationListener();
    }
}
