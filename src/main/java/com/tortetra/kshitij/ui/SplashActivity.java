/*
 * Runs the app's first screen: it either asks the user to accept the terms and privacy policy or
 * routes onward. On every launch it records the first-use timestamp if none is stored yet. In
 * testing mode it also clears the free-trial dialog flag. If the stored terms flag is false, only
 * the terms layout is shown, and Accept saves the flag and opens signup while Decline closes the
 * screen. If the terms were accepted before, a background thread fills the progress bar step by
 * step. It then opens signup or the main screen, depending on the stored device-registration flag,
 * and finishes. The terms text is built from string resources with two clickable spans that open
 * their links in a browser.
 */
package com.tortetra.kshitij.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortetra.kshitij.MainActivity;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.onboarding.SignupActivity;

import app.casedetails.FontHelper;

import prefs.PreferenceStore;

/**
 * Splash screen. On first launch it shows the terms and privacy policy to accept;
 * once accepted it shows a progress bar and then opens the signup screen or,
 * if the device is already registered, the main screen.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the sleep per progress step; with 101 steps, 0 through 100, the bar takes about 101
     * × 7 = 707 ms to fill.
     */
    private static long splashDelayMillis = 7;
    private TextView termsView;
    private TextView versionView;
    private View termsLayout;
    private View progressLayout;
    private Button acceptButton;
    private Button declineButton;
    private ProgressBar progressBar;
    private Marker mr = new Marker() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The resource is compared ignoring case, so "TRUE" also turns testing on and resets the
        // free-trial flag on each launch.
        boolean isTestingEnabled = getResources().getString(R.string.enable_testing).equalsIgnoreCase("true");
        if(isTestingEnabled){
            PreferenceStore.putBoolean(SplashActivity.this,"IS_GET_FREE_TRAIL_ON_FIRST_LAUNCH_DIALOG_SHOWN",false);
        }
        // A stored value of 0 means unset, so the first launch's time is written once and kept on
        // later launches.
        if(PreferenceStore.getLong(this,"FIRST_USE_OF_APP_TIMESTAMP_IN_MILLIS")== 0){
            PreferenceStore.putLong(this,"FIRST_USE_OF_APP_TIMESTAMP_IN_MILLIS",System.currentTimeMillis());
        }
        // Views must be bound before checkTermsAndRoute, which changes their visibility.
        initViews();
        checkTermsAndRoute();
    }

    private void initViews() {
        termsView = (TextView) findViewById(R.id.tv_terms);
        versionView = (TextView) findViewById(R.id.tv_version);
        termsLayout = (View) findViewById(R.id.ll_terms_layout);
        progressLayout = (View) findViewById(R.id.ll_progress_layout);
        acceptButton = (Button) findViewById(R.id.btn_accept);
        declineButton = (Button) findViewById(R.id.btn_decline);
        progressBar = (ProgressBar) findViewById(R.id.pbar_progress);
        // The bar ends up with max 100 and progress 1, which matches the 0 to 100 values the
        // progress thread later sets.
        progressBar.setMax(50);
        progressBar.setProgress(20);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setProgress(1);
        FontHelper.setButtonFont(this, acceptButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(this, declineButton, "ObjektivMk1_Trial_Rg.ttf");
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        showVersion();
        setupTermsText();
    }

    /**
     * A missing terms flag reads as false here, so a first launch always sees the terms layout.
     */
    private void checkTermsAndRoute() {
        boolean isTestingEnabled = getString(R.string.enable_testing).equalsIgnoreCase("true");
        boolean isTermsAndCondAccepted = PreferenceStore.getBoolean(this, "IS_TERMS_AND_COND_ACCEPTED");
        if (isTermsAndCondAccepted == false) {
            termsLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } else {
            boolean isDeviceRegistered = PreferenceStore.getBoolean(this, "IS_USER_DEVICE_REGISTERED");
            // This locks the screen to its current orientation while the progress runs.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            Class toClass = null;
            if (isDeviceRegistered == false) {
                toClass = SignupActivity.class;
                termsLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                toClass = MainActivity.class;
                termsLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }
            runProgressThenOpen(3 * 1000l, toClass);

        }
    }
    /**
     * Finishing removes the splash from the back stack, so back from signup does not return here.
     */
    private void goToSignup() {
        Intent i = new Intent(this, SignupActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Each loop step sleeps splashDelayMillis, sets the progress to i and then increments i. When
     * i passes 100 the loop breaks, and the target activity opens and this one finishes.
     */
    private void runProgressThenOpen(long millis, Class toClass) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                do {
                    try {
                        Thread.sleep(splashDelayMillis);
                        progressBar.setProgress(i);
                        i++;
                        if (i > 100) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(SplashActivity.this, toClass);
                        startActivity(intent);
                        finish();
                        break;
                    }

                } while (true);
                Intent intent = new Intent(SplashActivity.this, toClass);
                startActivity(intent);
                finish();
            }
        }).start();
    }

    private void openUrl(String url) {
        try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This uses versionName from the package info, or the basic_dummy_version string if the lookup
     * threw. The result is formatted through version_v_xyz.
     */
    private void showVersion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
        } catch (Exception e) {
            Log.e(SplashActivity.class.getSimpleName(), "Couldn't find package info.");
        }
        String version = (info != null) ? info.versionName : getString(R.string.basic_dummy_version);
        versionView.setText(getString(R.string.version_v_xyz, version));
    }

    /**
     * The text is built as prefix, space, terms, space, "and", space, privacy, and each clickable
     * span covers its whole substring. LinkMovementMethod is what makes the TextView pass taps to
     * the spans. Any exception falls back to plain, non-clickable text.
     */
    private void setupTermsText() {
        try {
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(getString(R.string.by_pressing_the_btn_you));
            span.append(" ");
            SpannableString terms = new SpannableString(getString(R.string.terms_and_conditions));
            ClickableSpan termsSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openUrl(getResources().getString(R.string.terms_and_conditions_link));
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    ds.setUnderlineText(false); // set to false to remove underline
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    // The bold font is loaded from assets each time the span's paint is updated.
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ObjektivMk1_Trial_Bd.ttf");
                    ds.setTypeface(type);
                }
            };
            terms.setSpan(termsSpan, 0, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(terms);
            span.append(" ");
            span.append(getString(R.string.and));
            span.append(" ");
            SpannableString privacy = new SpannableString(getString(R.string.privacy_policy));
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openUrl(getResources().getString(R.string.privacy_policy_link));
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    ds.setUnderlineText(false); // set to false to remove underline
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ObjektivMk1_Trial_Bd.ttf");
                    ds.setTypeface(type);
                }
            };
            privacy.setSpan(privacySpan, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(privacy);
            // Copying the builder into a SpannableString keeps both clickable spans.
            SpannableString ss2 = new SpannableString(span);
            termsView.setText(ss2);
            termsView.setClickable(true);
            termsView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            termsView.setText(getString(R.string.by_clicking_accept_you_accept_the_terms_and_conditions_and_privacy_policy));
        }
    }

    /**
     * Handles the accept and decline buttons of the terms layout.
     *
     * @param v current clicked view
     */
    @Override
    public void onClick(View v) {
        // Accept stores the flag so later launches skip the terms and go straight to routing.
        // Accept here always opens signup, whatever the registration flag says. Decline only
        // finishes, so the terms appear again on the next launch.
        switch (v.getId()) {
            case R.id.btn_accept: //acceptTnC
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                PreferenceStore.putBoolean(this, "IS_TERMS_AND_COND_ACCEPTED", true);
                goToSignup();
                break;
            case R.id.btn_decline: //declineTC
                finish();
                break;
        }

    }

    interface Marker {

    }
}
