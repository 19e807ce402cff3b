/*
 * Stand-in for the billing library's product details (see BillingClient): the product's id and
 * type.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
