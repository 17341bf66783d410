// Stand-in for Google Play Billing's BillingFlowParams (not served, not rebuilt).
package com.android.billingclient.api;

public class BillingFlowParams {

    private SkuDetails skuDetails;
    private SubscriptionUpdateParams subscriptionUpdateParams;

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    SubscriptionUpdateParams getSubscriptionUpdateParams() {
        return subscriptionUpdateParams;
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private SubscriptionUpdateParams subscriptionUpdateParams;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
            this.subscriptionUpdateParams = params;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.skuDetails = skuDetails;
            params.subscriptionUpdateParams = subscriptionUpdateParams;
            return params;
        }
    }

    public static class SubscriptionUpdateParams {

        private String oldSkuPurchaseToken;

        public static Builder newBuilder() {
            return new Builder();
        }

        String getOldSkuPurchaseToken() {
            return oldSkuPurchaseToken;
        }

        public static class Builder {
            private String oldSkuPurchaseToken;

            public Builder setOldSkuPurchaseToken(String purchaseToken) {
                this.oldSkuPurchaseToken = purchaseToken;
                return this;
            }

            /** With no payment taken, the proration mode changes nothing here. */
            public Builder setReplaceSkusProrationMode(int prorationMode) {
                return this;
            }

            public SubscriptionUpdateParams build() {
                SubscriptionUpdateParams params = new SubscriptionUpdateParams();
                // Only the old purchase token is copied here, so the proration mode is lost,
                // whereas Play Billing's SubscriptionUpdateParams keeps it.
                params.oldSkuPurchaseToken = oldSkuPurchaseToken;
                return params;
            }
        }
    }
}
