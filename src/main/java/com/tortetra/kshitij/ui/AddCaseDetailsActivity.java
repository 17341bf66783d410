/*
 * Runs a two-step flow in one container for the case whose id comes from the "case_id" intent
 * extra. It first shows an AddFeeFragment and, as that fragment's OnFeeActionListener, reacts to
 * its buttons: save-and-add-contact or skip swaps in an AddContactFragment, while saving fee
 * details shows a success toast and finishes. Both steps use the tag "FRAGMENT_TAG", so a lookup
 * by that tag returns whichever step is current.
 */
package com.tortetra.kshitij.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;

import app.sylarel.AddContactFragment;
import app.sylarel.AddFeeFragment;

public class AddCaseDetailsActivity extends AppCompatActivity implements AddFeeFragment.OnFeeActionListener {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    /**
     * Stays 0 when the intent has no extras or no "case_id" entry, and is passed unchanged to both
     * fragments.
     */
    private long caseId;

    /**
     * On a fresh start no fragment carries the tag, so a new AddFeeFragment is added. After
     * recreation the restored fragment, which may be the contact step because it shares the tag,
     * is found and passed to replace instead of a new fee form being built.
     */
    private void showDetailsFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction;
        if(getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG") == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, AddFeeFragment.newInstance(caseId, null), "FRAGMENT_TAG");
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG"), "FRAGMENT_TAG");
        }

        fragmentTransaction.commit();
    }

    /**
     * No back-stack entry is added, so pressing back from the contact step leaves the activity
     * rather than returning to the fee step.
     */
    private void showAddContactFragment() {
        AddContactFragment fragment = AddContactFragment.newInstance(caseId, null);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace the currently shown fragment, reusing the same tag
        fragmentTransaction.replace(R.id.fragment_container, fragment, "FRAGMENT_TAG");
        fragmentTransaction.commit();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView) toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.add_case_details));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_case_details);
        setupToolbar();
        if(getIntent() != null && getIntent().getExtras() != null) {
            // getLongExtra falls back to 0 when extras exist but hold no "case_id".
            caseId = getIntent().getLongExtra("case_id", 0);
        }
        showDetailsFragment(savedInstanceState);
    }

    /**
     * Called by AddFeeFragment through OnFeeActionListener with the clicked view. The choice rests
     * only on the view's ID: the save-and-add-contact and skip buttons both lead to the contact
     * step, and any ID not matched here is ignored.
     */
    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_save_and_add_contact || id == R.id.btn_skip) {
            showAddContactFragment();
        } else if(id == R.id.btn_save_fee_details) {
            Toast.makeText(AddCaseDetailsActivity.this, R.string.case_details_saved_successfully, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
