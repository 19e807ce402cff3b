/*
 * Stand-in for the billing library's result (see BillingClient).
 */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    private BillingResult() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        /**
         * Returns this builder's one instance, where Play Billing builds a new result each time.
         */
        public BillingResult build() {
            return result;
        }
    }
}
