/*
 * Hosts a toolbar and a three-tab ViewPager whose pages are TabContentFragment instances built for
 * indexes 0 to 2, with tab titles supplied by the inner adapter. onCreate must call setupToolbar
 * and then bindViews, because setupViewPager uses the pager and tab views that bindViews has just
 * looked up. Results from other activities are only logged, for request code 3000.
 */
package com.tortetra.kshitij.subs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tortetra.kshitij.R;

import app.adapter.TabPagerAdapter;

import ui.TabContentFragment;

public class SubscriptionMainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView backIcon;
    private TextView titleText;
    private ImageView moreIcon;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Inner adapter instance; it writes currentFragment when it builds the third page.
     */
    private SubscriptionMainActivity.SubscriptionTabsAdapter pagerAdapter;
    /**
     * Holds the third tab's fragment once the pager has created it, and stays null until then.
     */
    private TabContentFragment currentFragment;


    protected void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backIcon = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleText = (TextView) toolbar.findViewById(R.id.tv_title);
        moreIcon = (ImageView) toolbar.findViewById(R.id.iv_more);

        backIcon = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.subscription));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }
    private void setupViewPager() {
        pagerAdapter = new SubscriptionMainActivity.SubscriptionTabsAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // The limit of 5 is above the page count of 3, so once created, all three pages stay
        // loaded while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        // Called after setAdapter, so the tab setup works with an adapter that is already attached
        // to the pager.
        pagerAdapter.setupTabs(viewPager, tabLayout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page selection is only logged; nothing else reacts to a tab change.
                Log.d("Tab", "OnPageSelected " + position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_details);

        setupToolbar();
        bindViews();

    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);


        setupViewPager();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3000 is handled, and only by logging; any other code is ignored.
        switch (requestCode) {
            case 3000:
                Log.e("CaseDetailsActivity", "Contacts Pick Activity Returned contacts");
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("CaseDetailsActivity", "Successfully picked client contact for this case.");


                }
                break;

        }
    }

    /**
     * Declared as a non-static inner class so that getItem can store the third page in the
     * activity's currentFragment field.
     */
    public class SubscriptionTabsAdapter extends TabPagerAdapter {


        public SubscriptionTabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            initTitles();
        }

        private void initTitles() {
            // Fills the titles array inherited from TabPagerAdapter; its length must stay equal to
            // getCount, or getPageTitle goes out of bounds.
            this.titles = new String[]{"All Hearings", "Fee Details", "Contact Info"};
        }

        @Override
        public int getCount() {
            // A fixed count of 3, matching the three titles and the three positions that getItem
            // builds.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        /**
         * The pager calls this only when it creates a page, so currentFragment refers to the
         * latest instance built for position 2; any position outside 0 to 2 gets an empty
         * Fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {

                return TabContentFragment.newInstance(0);
            } else if (position == 1) {

                return TabContentFragment.newInstance(1);
            } else if (position == 2) {
                currentFragment = TabContentFragment.newInstance(2);
                return currentFragment;
            }


            return new Fragment();
        }
    }

}
