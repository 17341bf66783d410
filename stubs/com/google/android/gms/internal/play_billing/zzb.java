// Stand-in for a Play Billing internal class (not served, not rebuilt): only the members that billing/* calls.
// zzj logs a warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {

    public static void zzj(String tag, String message) {
        Log.w(tag, message);
    }
}
