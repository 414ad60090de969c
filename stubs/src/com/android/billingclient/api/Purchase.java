/*
 * Stand-in for Play Billing's Purchase (see BillingClient.java). The stand-in never creates one;
 * a test builds it and adds it to BillingClient.testPurchases.
 */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {}
    }

    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;

    public Purchase(List<String> products, String purchaseToken, int purchaseState) {
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
