package billing;

/**
 * Parameters holding a purchase token.
 */
public final class PurchaseTokenParams {

    private String purchaseToken;

    /** Constructs a new {@link Builder} instance. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Instances come only from Builder.build(), so every instance holds a non-null token.
     */
    private PurchaseTokenParams() {}

    /**
     * Get a purchase token.
     */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Builder used to construct an instance of {@link PurchaseTokenParams}. */
    public static final class Builder {

        private String purchaseToken;

        private Builder() {}

        /**
         * Sets the value of the {@code purchaseToken} field.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            // The token is not checked here. A null token is rejected only when build() is called.
            this.purchaseToken = purchaseToken;
            return this;
        }

        public PurchaseTokenParams build() {
            // Only null is rejected. An empty string passes and is stored as given.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            PurchaseTokenParams result = new PurchaseTokenParams();
            result.purchaseToken = purchaseToken;
            return result;
        }


    }
}
