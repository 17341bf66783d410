// Stand-in for a Play Billing internal class (not served, not rebuilt): only the members that billing/* calls.
// A response message: the billing result and a status code.
package com.google.android.gms.internal.play_billing;

public final class zzfb {

    zzfj result;
    int statusCode;

    public static zzfa zzv() {
        return new zzfa();
    }
}
