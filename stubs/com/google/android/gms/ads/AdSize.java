// Stand-in for Google AdMob's AdSize (not served, not rebuilt): the banner size only.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
