/*
 * Stand-in for Google Play Billing's BillingClient (no Play Store here): it connects at once, lists
 * products from a small in-code price table built from the ids asked for, never completes a
 * purchase (launchBillingFlow answers BILLING_UNAVAILABLE, to the caller and to the listener) and
 * owns no purchases. Only test code may make it paid, by adding to testPurchases.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    /** Test hook: purchases that queryPurchasesAsync reports as owned. App code never writes it. */
    public static final List<Purchase> testPurchases = new ArrayList<>();

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds even without a listener or pending-purchase support, unlike Play Billing, which
         * throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.ok());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = ProductDetails.fromTable(product.productId, product.productType);
            if (details != null) found.add(details);
        }
        responseListener.onProductDetailsResponse(BillingResult.ok(), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            // Chooses the type from a points_ prefix on the first product id, unlike Play Billing,
            // which returns the purchases it holds for the requested type.
            String type = purchase.getProducts().get(0).startsWith("points_") ? ProductType.INAPP : ProductType.SUBS;
            if (type.equals(params.productType)) owned.add(purchase);
        }
        responseListener.onQueryPurchasesResponse(BillingResult.ok(), owned);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = BillingResult.newBuilder()
            .setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
            .setDebugMessage("Play Billing stand-in: no purchase can be completed")
            .build();
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    /**
     * Ignores the params and answers OK at once, unlike Play Billing, which can report failure.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(BillingResult.ok());
    }
}
