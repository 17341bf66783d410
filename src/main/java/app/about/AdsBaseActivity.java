/*
 * Lays out a subclass's screen and shows a banner ad in its fl_ad_placeholder frame while the
 * application reports ads as enabled. onCreate sets the subclass layout and then sets up ads. The
 * lifecycle methods pause, resume and destroy the banner, and onResume builds or drops it when the
 * ads setting has changed. Subclasses supply the layout resource and the ad unit id.
 */
package app.about;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import java.util.Arrays;

public abstract class AdsBaseActivity extends AppCompatActivity {

    protected AdView adView;
    protected FrameLayout adContainer;
    protected abstract int getLayoutResId();
    protected abstract String getAdUnitId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        initAds();
    }

    /**
     * Pauses and destroys the banner, empties the frame and clears adView, so a later onResume can
     * build a fresh one.
     */
    private void releaseAdView(){
        if(adView != null){
            adView.pause();
            adView.destroy();
            if(adContainer != null){
                adContainer.removeAllViews();
            }
            adView = null;
        }
    }

    /**
     * Without the placeholder frame, adContainer stays null and onResume does not retry, so that
     * screen shows no ads.
     */
    private void initAds(){
        adContainer = findViewById(R.id.fl_ad_placeholder);
        if(adContainer == null){
            Log.e("AdsBaseActivity", "Ads container frame is null can't display ads");
            return;
        }

        if(LmdApplication.areAdsEnabled()){
            MobileAds.initialize(this);
            adContainer.setVisibility(View.VISIBLE);
            loadBanner();
        }
    }

    private void loadBanner(){
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getAdUnitId());
        adContainer.removeAllViews();
        adContainer.addView(adView);
        showBannerAd();
    }

    /**
     * Sets the SDK request configuration, including a test device list, before each banner load.
     */
    private void showBannerAd(){
        Log.d("AdsBaseActivity", "Google Mobile Ads SDK Version: " + MobileAds.getVersion());
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB")).build();
        MobileAds.setRequestConfiguration(configuration);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If ads were switched on after creation, a missing banner is built now; if they were
        // switched off, any existing banner is released.
        if (LmdApplication.areAdsEnabled()) {
            if (adView != null) {
                adView.resume();
            } else if (adContainer != null) {
                initAds();
            }
        } else {
            releaseAdView();
        }
    }
}
