/*
 * Hosts the new-case editor screen: onCreate sets the app-bar layout, adds a CaseEditorFragment in
 * new-case mode to the fragment container, then wires the toolbar title and back button.
 */
package com.tortetra.kshitij;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.sylarel.CaseEditorFragment;

public class NewCaseActivity extends AppCompatActivity {

  private Toolbar toolbar;
  private ImageView backButton;
  private TextView titleView;
  private ImageView moreButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_with_appbar);
    addCaseFragment(savedInstanceState);
    // setupToolbar must run after setContentView, since it looks up the toolbar views inside that
    // layout.
    setupToolbar();
  }

  private void addCaseFragment(Bundle savedInstanceState) {
    // Only on first creation; after recreation the fragment manager restores the existing
    // fragment, so adding it again would stack a second editor.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.fragment_container,
          CaseEditorFragment.newInstance(CaseEditorFragment.TYPE_NEW_CASE, null));
      transaction.commit();
    }
  }

  private void setupToolbar() {
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    backButton = toolbar.findViewById(R.id.iv_back);
    titleView = toolbar.findViewById(R.id.tv_title);
    moreButton = toolbar.findViewById(R.id.iv_more);
    backButton = toolbar.findViewById(R.id.iv_back);

    titleView.setVisibility(View.VISIBLE);
    titleView.setText(R.string.add_new_case);

    // The back icon delegates to onBackPressed, so it behaves like the system back button.
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

}
