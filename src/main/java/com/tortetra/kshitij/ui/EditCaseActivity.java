/*
 * Opens CaseEditorFragment in update mode for the case passed in the intent, finishes when the
 * fragment's click callback fires, and sets up a toolbar with a title and a back button.
 */
package com.tortetra.kshitij.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortetra.kshitij.R;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.callbacks.OnClickCallback;
import app.court.model.CaseHearing;
import app.sylarel.CaseEditorFragment;

/**
 * Hosts CaseEditorFragment in update mode for the entry in the CaseEditorFragment.DATA_KEY extra
 * and closes once the update is saved.
 */
public class EditCaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_appbar);
    AnalyticsLogger.logEvent(this, AnalyticsEvent.UPDATE_CASE_SCREEN_OPENED);

    CaseEditorFragment fragment;
    // Only a first launch creates and adds the fragment. After recreation the fragment manager
    // restores it, and adding it again would stack a second editor.
    if (savedInstanceState == null) {
      CaseHearing caseHearing = getIntent().getParcelableExtra(CaseEditorFragment.DATA_KEY);
      fragment = CaseEditorFragment.newInstance(CaseEditorFragment.TYPE_UPDATE_CASE, caseHearing);
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    } else {
      // The restored fragment is fetched so the finish callback can be attached to it again, since
      // the listener is not part of the restored state.
      fragment = (CaseEditorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
    fragment.setClickListener(new OnClickCallback() {
      @Override
      public void onClick(Button button) {
        // Closes the screen when the fragment reports its button click; the button itself is not
        // checked.
        finish();
      }
    });

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    TextView titleView = toolbar.findViewById(R.id.tv_title);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(R.string.update_case);
    ImageView backButton = toolbar.findViewById(R.id.iv_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }
}
