/*
 * Shows the About screen: a toolbar titled with the about string, whose back icon calls
 * onBackPressed, above an AboutFragment placed in the fragment container.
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

import app.about.AboutFragment;

public class AboutActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    /**
     * Views are looked up inside the toolbar, not the whole activity, so the toolbar layout must
     * contain iv_back and tv_title; if either is missing, findViewById returns null and the later
     * setVisibility or setOnClickListener call throws a NullPointerException.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView) toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.about));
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
        setContentView(R.layout.activity_with_appbar);
        setupToolbar();

        // Only on a fresh start, since the fragment manager restores the fragment after
        // recreation; replace also clears whatever the container already holds.
        if(savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            AboutFragment aboutFragment = new AboutFragment();
            transaction.replace(R.id.fragment_container, aboutFragment);

            transaction.commit();
        }
    }

}
