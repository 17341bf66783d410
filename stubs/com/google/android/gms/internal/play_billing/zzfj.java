// Stand-in for a Play Billing internal class (not served, not rebuilt): only the members that billing/* calls.
// A billing result message: response code, debug message and the event it belongs to.
package com.google.android.gms.internal.play_billing;

public final class zzfj {

    int responseCode;
    String debugMessage;
    int event;

    public static zzfh zzv() {
        return new zzfh();
    }
}
