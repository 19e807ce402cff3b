/*
 * Stand-in for the billing library's purchase (see BillingClient). The stand-in never makes one;
 * only a test may, to drive the paid branch.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }
}
