/*
 * Shows a generated HTML print file in a WebView and lets the user share it or send it to the
 * system print service as an A4 document. onCreate takes the file path, date and PDF name from the
 * intent first, then from saved state, and falls back to a timestamped name. The file loads at
 * once on Android 10 and later or when read-storage permission is held; otherwise permission is
 * requested with code 3007 and the file loads on grant. Sharing falls back in a chain:
 * shareHtmlFile, then shareFileViaGmail if that throws, then shareFileWithChooser. htmlFilePath
 * and dateMillis are saved and restored across recreation.
 */
package com.tortetra.kshitij.print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.about.AdsBaseActivity;
import app.casedetails.DateFormats;
import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tortetra.kshitij.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PrintFileViewerActivity extends AdsBaseActivity {

    private String htmlFilePath;
    private long dateMillis;
    private FloatingActionButton shareButton;
    private FloatingActionButton printButton;
    private WebView webView;
    /**
     * The job returned by PrintManager.print on the latest printPdf call.
     */
    PrintJob printJob;
    /**
     * Set to true by printPdf when a print is requested.
     */
    boolean printStarted = false;
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    /**
     * Read from resources in onCreate. FileProvider.getUriForFile throws if it names no configured
     * provider, and that sends sharing down its fallback chain.
     */
    private String fileProviderAuthority;
    /**
     * Used as the print job title, and always non-null once onCreate finishes.
     */
    private String pdfFileName;

    private void setupWebView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        shareButton = findViewById(R.id.fab);
        printButton = findViewById(R.id.fab_print_to_pdf);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AnalyticsLogger.logEvent(PrintFileViewerActivity.this, AnalyticsEvent.PRINT_FILE_SHARE_BTN_PRESSED);
                    // Builds a snackbar message in white text with the app font. The span's
                    // onClick does nothing, and any styling failure is caught so sharing still
                    // goes ahead.
                    SpannableString ss = new SpannableString(getString(R.string.checking_all_apps_that_can_share_this_file));
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {

                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(getResources().getColor(R.color.white));
                            Typeface tf = Typeface.createFromAsset(getAssets(),
                                    "fonts/ObjektivMk1_Trial_Rg.ttf");
                            ds.setTypeface(tf);
                        }
                    }, 0, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Snackbar sbar = Snackbar.make(PrintFileViewerActivity.this.findViewById(R.id.coordinator_layout), ss , Snackbar.LENGTH_LONG);
                    sbar.show();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after the try block, so a snackbar failure does not stop sharing.
                shareHtmlFile(htmlFilePath);
            }
        });

        printButton.setVisibility(View.VISIBLE);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prints whatever the WebView currently shows, not the file read again from disk.
                printPdf(webView);
            }
        });
    }

    /**
     * The last fallback: it sends a generic type through a chooser. A missing file does nothing,
     * and any exception ends in a toast.
     */
    private void shareFileWithChooser(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File attachFile = new File(filePath);

            if (attachFile.exists()) {
                intent.setType("*/*");

                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.getApplicationContext(), fileProviderAuthority, attachFile));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.all_cases_for_date, DateFormats.formatDate(dateMillis)));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.here_is_the_a4_print_file, DateFormats.formatDate(dateMillis)));
                startActivity(Intent.createChooser(intent, getString(R.string.share_file)));
            }
        }catch (Exception e){
            Log.e("PrintFileViewerActivity", "shareFile: No app must have been found to share this file so an error seem to have been thrown.");
            e.printStackTrace();
            Toast.makeText(PrintFileViewerActivity.this, getString(R.string.seems_like_no_app_installed_that_can_share_this_file), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadHtmlFile(String htmlFilePath){
        if(htmlFilePath == null){
            finish();
            return;
        }
        File reportHtmlFile = new File(htmlFilePath);

        if(reportHtmlFile.exists()) {
            webView.loadUrl("file://" + htmlFilePath);
        } else {
            Toast.makeText(PrintFileViewerActivity.this, getString(R.string.couldnt_locate_file), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * onCreate always fills pdfFileName, so the date-based title is only used if it is null. Only
     * the media size is preset, to ISO A4.
     */
    private void printPdf(WebView webView) {
        printStarted = true;
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String title  = pdfFileName != null ? pdfFileName :getString(R.string.print_case_in_pdf_for_date_x_pdf_file_name, DateFormats.formatDateWithPattern(dateMillis, "dd MMM yyyy HH:mm:ss a"));
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(title);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        printJob = printManager.print(title, printAdapter, builder.build());
    }

    /**
     * The middle fallback, which sends directly without a chooser. setType replaces the earlier
     * type, so text/plain is the one that applies. The read-URI flag lets the receiving app open
     * the content URI, and any exception moves on to shareFileWithChooser.
     */
    private void shareFileViaGmail(String filePath) {
        try {
            File attachFile = new File(filePath);
            if (attachFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("png/image");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.all_cases_for_date, DateFormats.formatDate(dateMillis)));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.here_is_the_a4_print_file, DateFormats.formatDate(dateMillis)));
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.getApplicationContext(), fileProviderAuthority, attachFile));
                intent.setType("text/plain");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }catch (Exception e){
            Log.e("PrintFileViewerActivity", "sendFileUsingGmail: There is an error in sendFileUsingGmail method.");
            e.printStackTrace();
            shareFileWithChooser(filePath);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_print_file_viewer;
    }

    @Override
    protected String getAdUnitId() {
        return getResources().getString(R.string.view_printed_file_activity_banner_ad_unit_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.fileProviderAuthority = getString(R.string.lmd_app_file_provider_name);

        // Intent values take priority. Saved state only fills what the intent left null or 0.
        if(getIntent() != null){
            if(getIntent().getStringExtra("local_html_file_path") != null){
                this.htmlFilePath = getIntent().getStringExtra("local_html_file_path");
            }
            this.dateMillis = getIntent().getLongExtra("date_long", 0);

            if (getIntent().getStringExtra("local_pdf_file_name") != null) {
                this.pdfFileName = getIntent().getStringExtra("local_pdf_file_name");
            }
        }
        if(htmlFilePath == null) {
            if (savedInstanceState != null && savedInstanceState.getString("local_html_file_path") != null) {
                this.htmlFilePath = savedInstanceState.getString("local_html_file_path");
                }
        }
        // A date_long of 0, the default, is treated as absent.
        if(dateMillis == 0){
            if (savedInstanceState != null) {
                this.dateMillis = savedInstanceState.getLong("date_long");
            }
        }

        // finish() does not return early, so setup below still runs. On a fresh launch with no
        // path, it is loadHtmlFile that ends the activity.
        if(htmlFilePath == null){
            if (savedInstanceState != null) {
                Log.e("PrintFileViewerActivity", "Couldn't find local path for HTML file");
                finish();
            }
        }

        if(pdfFileName == null){
            if (savedInstanceState != null) {
                this.pdfFileName = savedInstanceState.getString("local_pdf_file_name");
            }
        }
        // The fallback name uses hyphens between the time parts, unlike the colons in printPdf's
        // date pattern.
        if(pdfFileName == null){
            this.pdfFileName = "Acme Print File " + DateFormats.formatDateWithPattern(System.currentTimeMillis(), "dd MMM yyyy HH-mm-ss a");
        }

        setupWebView();

        // Below Android 10 without permission, the request uses code 3007.
        // onRequestPermissionsResult then loads the file once the permission is held.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionHelper.hasPermission(this, Permissions.READ_STORAGE)){
            loadHtmlFile(htmlFilePath);
        } else {
            PermissionHelper.requestPermission(this, Permissions.READ_STORAGE, 3007);
        }
        setupToolbar();

        Map<String, String> eventMap = new HashMap<>();
        // Records "Unknown" when the caller passed no origin.
        eventMap.put("From Activity", getIntent().getStringExtra("From Activity") != null ? getIntent().getStringExtra("From Activity") : "Unknown");
        AnalyticsLogger.logEventWithParams(this, AnalyticsEvent.PRINT_VIEWER_SCREEN_OPENED, eventMap);
    }

    /**
     * The title includes the formatted date only when dateMillis is positive, otherwise it is
     * filled with an empty string. The more button is hidden.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView)toolbar.findViewById(R.id.iv_back);
        titleView = (TextView)toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView)toolbar.findViewById(R.id.iv_more);
        moreButton.setVisibility(View.GONE);

        backButton = (ImageView)toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.print_file_xxx_date, dateMillis > 0 ? DateFormats.formatDate(dateMillis) : ""));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintFileViewerActivity.this.onBackPressed();
            }
        });
    }

    private void shareHtmlFile(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File attachFile = new File(filePath);

            if (attachFile.exists()) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this.getApplicationContext(), fileProviderAuthority, attachFile) : Uri.parse("file://"+filePath));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.all_cases_for_date, DateFormats.formatDate(dateMillis)));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.here_is_the_a4_print_file, DateFormats.formatDate(dateMillis)));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share_file)));
            }
        }catch (Exception e){
            Log.e("PrintFileViewerActivity", "shareFile: No app must have been found to share this file so an error seem to have been thrown.");
            e.printStackTrace();
            shareFileViaGmail(filePath);
        }
    }

    /**
     * Runs after onCreate, so the saved path and date replace the intent values. By then the
     * WebView has already been given the earlier path.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.htmlFilePath = savedInstanceState.getString("local_html_file_path");
        this.dateMillis = savedInstanceState.getLong("date_long");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate and onRestoreInstanceState read.
        outState.putString("local_html_file_path", htmlFilePath);
        outState.putLong("date_long", dateMillis);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the real permission state rather than grantResults. On denial nothing loads and
        // the activity stays open with an empty WebView.
        if (requestCode == 3007 && PermissionHelper.hasPermission(this, Permissions.READ_STORAGE)) {
            loadHtmlFile(htmlFilePath);
        }
    }
}
