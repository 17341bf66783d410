// Stand-in for a Play Billing internal class (not served, not rebuilt): only the members that billing/* calls.
// Builder of zzff.
package com.google.android.gms.internal.play_billing;

public final class zzfe {

    private final zzff message = new zzff();

    public zzfe zzj(int statusCode) {
        message.statusCode = statusCode;
        return this;
    }

    public Object zzc() {
        return message;
    }
}
