// Stand-in for Google AdMob's MobileAds (not served, not rebuilt): initialises nothing and serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
