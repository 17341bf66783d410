/*
 * Loads a web page given by the URL_TO_OPEN intent extra into an in-app WebView, under a toolbar
 * whose back arrow acts as the system back and whose title comes from the ACTIVITY_TITLE extra.
 * When the URL extra is missing it shows a toast and finishes.
 */
package com.tortetra.kshitij.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortetra.kshitij.R;

public class WebViewGenericActivity extends AppCompatActivity {

    private String urlToOpen;
    private String activityTitle;

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = toolbar.findViewById(R.id.iv_back);
        titleView = toolbar.findViewById(R.id.tv_title);
        moreButton = toolbar.findViewById(R.id.iv_more);
        backButton = toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        // This placeholder title is replaced later in onCreate by the ACTIVITY_TITLE extra.
        titleView.setText(getResources().getString(R.string.ecrouts_services));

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
        setContentView(R.layout.activity_generic_web_view);
        setupToolbar();

        // urlToOpen stays null unless the extra is present.
        if (getIntent() != null && getIntent().getStringExtra("URL_TO_OPEN") != null) {
            urlToOpen = getIntent().getStringExtra("URL_TO_OPEN");
        }
        if (getIntent() != null) {
            // A missing title extra becomes "", so the toolbar ends up blank rather than keeping
            // the placeholder.
            activityTitle = getIntent().getStringExtra("ACTIVITY_TITLE") != null ? getIntent().getStringExtra("ACTIVITY_TITLE") : "";
        }
        if (urlToOpen == null) {
            Toast.makeText(this, "The url to open was missing. ", Toast.LENGTH_SHORT).show();
            // finish() only schedules the close; the rest of onCreate still runs.
            finish();
        }

        titleView.setText(activityTitle);

        WebView myWebView = findViewById(R.id.webview);

        // Pages loaded here run their JavaScript.
        myWebView.getSettings().setJavaScriptEnabled(true);

        // Open links inside this WebView instead of an external browser
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(urlToOpen);

    }


}
