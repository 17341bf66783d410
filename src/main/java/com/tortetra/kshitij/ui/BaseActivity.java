/*
 * Gives subclasses a shared toolbar setup: onCreate inflates activity_with_appbar, then the
 * toolbar is made the action bar, its title view is made visible and its back icon calls
 * onBackPressed. The fields are protected so subclasses can set the title text and use the more
 * button.
 */
package com.tortetra.kshitij.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortetra.kshitij.R;

public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected ImageView backButton;
    protected TextView titleView;
    protected ImageView moreButton;

    /**
     * Protected so a subclass that sets its own layout can call it again; that layout must hold a
     * toolbar containing iv_back and tv_title, or the view calls throw. No title text is set here.
     */
    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView) toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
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
    }
}
