// Stand-in for a Play Billing internal class (not served, not rebuilt): only the members that billing/* calls.
// A status message holding only a status code.
package com.google.android.gms.internal.play_billing;

public final class zzff {

    int statusCode;

    public static zzfe zzv() {
        return new zzfe();
    }
}
