// Stand-in for a Play Billing internal class (not served, not rebuilt): only the members that billing/* calls.
// Builder of zzfb.
package com.google.android.gms.internal.play_billing;

public final class zzfa {

    private final zzfb message = new zzfb();

    public zzfa zzi(zzfh result) {
        message.result = result.build();
        return this;
    }

    public zzfa zzk(int statusCode) {
        message.statusCode = statusCode;
        return this;
    }

    public Object zzc() {
        return message;
    }
}
