/*
 * Shows a case breakdown screen: onCreate inflates activity_case_breakdown, adds a
 * CaseBreakdownFragment on a fresh start, and then sets up a toolbar with a visible title, a
 * hidden subtitle and a back icon that calls onBackPressed. Three lists, one of hearings and two
 * of case summaries for fees and payments, start empty as final fields.
 */
package com.tortetra.kshitij.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;

import java.util.ArrayList;
import java.util.List;

import galreno.CaseBreakdownFragment;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;

public class CaseBreakdownActivity extends AppCompatActivity {

    /**
     * Final references, so the lists can be filled or cleared but never swapped for new instances.
     */
    private final List<CaseHearing> breakdownItems = new ArrayList<>();
    private final List<CaseSummary> feeItems = new ArrayList<>();
    private final List<CaseSummary> paymentItems = new ArrayList<>();



    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView moreButton;

    /**
     * Added without a tag; a second call would stack another fragment in the container, which the
     * savedInstanceState check in onCreate prevents.
     */
    private void showBreakdownFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, CaseBreakdownFragment.newInstance());
        fragmentTransaction.commit();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        subtitleView = (TextView) toolbar.findViewById(R.id.tv_subtitle);
        moreButton = (ImageView) toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        // The subtitle is hidden and no title text is set here, so the title shows whatever the
        // layout gives it.
        subtitleView.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_breakdown);
        // The fragment is committed before the toolbar is set up; commit only schedules the
        // transaction, so the fragment's views are built later and this order does not affect the
        // toolbar.
        if (savedInstanceState == null) {
            showBreakdownFragment();
        }
        setupToolbar();
    }


}
