// Stand-in for a Play Billing internal class (not served, not rebuilt): only the members that billing/* calls.
// Builder of zzfj.
package com.google.android.gms.internal.play_billing;

public final class zzfh {

    private final zzfj message = new zzfj();

    public zzfh zzj(int responseCode) {
        message.responseCode = responseCode;
        return this;
    }

    public zzfh zzi(String debugMessage) {
        message.debugMessage = debugMessage;
        return this;
    }

    public zzfh zzk(int event) {
        message.event = event;
        return this;
    }

    zzfj build() {
        return message;
    }
}
