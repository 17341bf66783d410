/*
 * Builds two Play Billing message objects from plain values using the library's builder types;
 * buildResponse nests a result sub-builder inside an outer builder, while buildStatus fills a
 * single builder with one status code.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

public final class PurchaseProtoFactory {
    /**
     * Copies the BillingResult's response code and debug message and the event value into the
     * inner builder, attaches it, sets statusCode on the outer builder, then casts zzc()'s result
     * to zzfb.
     */
    public static zzfb buildResponse(int billingSkuClickEvent, int statusCode, BillingResult result) {
        zzfa builder = zzfb.zzv();
        zzfh resultBuilder = zzfj.zzv();
        resultBuilder.zzj(result.getResponseCode());
        resultBuilder.zzi(result.getDebugMessage());
        resultBuilder.zzk(billingSkuClickEvent);
        builder.zzi(resultBuilder);
        builder.zzk(statusCode);
        return (zzfb)builder.zzc();
    }
    public static zzff buildStatus(int statusCode) {

        zzfe statusBuilder = zzff.zzv();
        statusBuilder.zzj(statusCode);
        return (zzff) statusBuilder.zzc();

    }

}
