package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Listener which passes back {@link SkuDetails} objects for a query.
 */
@Deprecated
public interface SkuDetailsListener {
    /**
     * Called with the result of a {@link SkuDetails} query.
     *
     * @param billingResult result of the query.
     * @param skuDetailsList {@link List} of {@link SkuDetails}s.
     */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
