/*
 * Hosts DateNotAdvancedFragment under a toolbar titled with the missing-advance-date string. The
 * boolean extra "SHOULD_SHOW_ALL" (default false) is passed to the fragment, and the fragment is
 * added only on a fresh start, not after recreation.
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

import app.about.DateNotAdvancedFragment;

public class MissingAdvanceDateActivity extends AppCompatActivity {
    /**
     * Stays false unless the launching intent sets SHOULD_SHOW_ALL.
     */
    private boolean showAllDates = false;
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    /**
     * Makes the toolbar the action bar, shows the title and sends back-arrow taps to
     * onBackPressed.
     */
    private void setupToolbar() {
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

        titleView.setText(getResources().getString(R.string.missing_adv_date));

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
        setContentView(R.layout.activity_with_appbar);

        setupToolbar();

        // The extra is read before the fragment is created because its value goes into
        // newInstance.
        if (getIntent() != null)
            showAllDates = getIntent().getBooleanExtra("SHOULD_SHOW_ALL", false);

        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, DateNotAdvancedFragment.newInstance(showAllDates));
            ft.commit();
        }
    }
}
