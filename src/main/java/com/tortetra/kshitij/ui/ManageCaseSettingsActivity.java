/*
 * Hosts ManageCaseSettingsFragment for one kind of case setting, picked by the int extra
 * "manage_what" (default 1). The same value sets the toolbar title: 1 for courts, 2 for case
 * types, and any other value for stages. onCreate reads the extra before building the fragment and
 * the toolbar, because both depend on manageWhat.
 */
package com.tortetra.kshitij.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.tortetra.kshitij.R;

import ui.casesettings.ManageCaseSettingsFragment;

public class ManageCaseSettingsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;
    /**
     * Which setting list to manage. It is read from the intent and used for both the fragment and
     * the title.
     */
    private int manageWhat;

    /**
     * Adds the fragment only on a fresh start. After recreation the fragment manager restores the
     * existing fragment, so it is kept instead of being replaced with a new one.
     */
    private void showFragment(int type, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, ManageCaseSettingsFragment.newInstance(manageWhat));
            fragmentTransaction.commit();
        }
    }

    private void setupToolbar() {
        //Get toolbar from inflated layout for activity
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Scroll flags of 0 keep the toolbar pinned instead of letting it scroll away with the
        // content. The cast requires the toolbar's parent to be an AppBarLayout.
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        lp.setScrollFlags(0);

        setSupportActionBar(toolbar);

        //Initialize back button and set any tasks
        backButton = toolbar.findViewById(R.id.iv_back);

        //Initialize title view and set any tasks
        titleView = toolbar.findViewById(R.id.tv_title);

        //Initialize more button and set any tasks
        moreButton = toolbar.findViewById(R.id.iv_more);

        backButton = toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.update_case));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This replaces the update_case title set above. For example, manageWhat 2 shows
        // manage_case_types, and 3 or 0 shows manage_stages.
        titleView.setText(manageWhat == 1 ? R.string.manage_courts : manageWhat == 2 ? R.string.manage_case_types : R.string.manage_stages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_appbar_no_scrolling);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 1 (courts). If there were no intent, the field would stay 0,
            // which the title treats as stages.
            manageWhat = intent.getIntExtra("manage_what", 1);
        }

        showFragment(manageWhat, savedInstanceState);

        setupToolbar();
    }
}
