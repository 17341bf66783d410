/*
 * Search entry screen built on AdsBaseActivity, which gets its layout and banner ad unit from the
 * two overrides here. onCreate sets up the toolbar and then places SearchMainFragment in the
 * container unless one is already there. No setContentView is called here, so the layout must be
 * in place once super.onCreate returns, before the toolbar lookup.
 */
package com.tortetra.kshitij.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;

import app.about.AdsBaseActivity;

import search.SearchMainFragment;

public class SearchActivity extends AdsBaseActivity {
    protected Toolbar toolbar;
    protected ImageView backButton;
    protected TextView titleView;
    protected ImageView moreButton;

    /**
     * Checks the container first so a recreated activity keeps its restored fragment instead of
     * adding a second one. The cast assumes only a SearchMainFragment ever goes into this
     * container.
     */
    private void addSearchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        SearchMainFragment searchMainFragment = (SearchMainFragment) fragmentManager.findFragmentById(R.id.fragment_container);

        if (searchMainFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, new SearchMainFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getAdUnitId() {
        // Uses the same banner ad unit string as the search results screen.
        return getResources().getString(R.string.search_result_activity_banner_ad_unit_id);
    }

    /**
     * Protected so subclasses can reuse or override it. It makes the toolbar the action bar, shows
     * the Search title and sends back-arrow taps to onBackPressed.
     */
    protected void setupToolbar() {
        //Get toolbar from inflated layout for activity
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        //Initialize back button and set any tasks
        backButton = toolbar.findViewById(R.id.iv_back);

        //Initialize title view and set any tasks
        titleView = toolbar.findViewById(R.id.tv_title);

        //Initialize more button and set any tasks
        moreButton = toolbar.findViewById(R.id.iv_more);

        backButton = toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);

        titleView.setText(R.string.search);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar is set up before the fragment is added.
        setupToolbar();

        addSearchFragment();
    }
}
