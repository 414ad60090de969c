/*
 * Stand-in for Play Billing's ProductDetails (see BillingClient.java), built from a small price
 * table in FCFA: points packs are one-time products, "com.example.yorognini.<plan>.<period>" are
 * subscriptions with one base-plan offer (P1M for month, P3M for quarter).
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProductDetails {
    private static final Map<String, Long> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put("points_50", 1_000L);
        PRICES.put("points_120", 2_000L);
        PRICES.put("points_300", 4_500L);
        PRICES.put("com.example.yorognini.basic.month", 5_000L);
        PRICES.put("com.example.yorognini.basic.quarter", 13_500L);
        PRICES.put("com.example.yorognini.pro.month", 15_000L);
        PRICES.put("com.example.yorognini.pro.quarter", 40_500L);
    }

    /** The details of a product of the table with that type, or null for any other id. */
    static ProductDetails fromTable(String productId, String productType) {
        Long price = PRICES.get(productId);
        boolean inapp = productId.startsWith("points_");
        if (price == null || inapp != BillingClient.ProductType.INAPP.equals(productType)) return null;
        // Prices come from the fixed table, not from Play. For example, points_300 gives
        // 4_500_000_000 micros and "4 500 FCFA", whatever the user's locale or country.
        long micros = price * 1_000_000L;
        // 13500 becomes "13 500 FCFA".
        String formatted = String.format(Locale.US, "%,d FCFA", price).replace(',', ' ');
        if (inapp) return new ProductDetails(productId, new OneTimePurchaseOfferDetails(formatted, micros), null);
        // Any subscription id not ending in .quarter is billed P1M. Each subscription gets one
        // single-phase base-plan offer with the token offer-<id>, where Play gives opaque tokens
        // and can add more phases.
        String period = productId.endsWith(".quarter") ? "P3M" : "P1M";
        PricingPhase phase = new PricingPhase(formatted, micros, period);
        SubscriptionOfferDetails offer = new SubscriptionOfferDetails("offer-" + productId, new PricingPhases(Collections.singletonList(phase)));
        return new ProductDetails(productId, null, Collections.singletonList(offer));
    }

    private final String productId;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails(String productId, OneTimePurchaseOfferDetails oneTime, List<SubscriptionOfferDetails> offers) {
        this.productId = productId;
        this.oneTimePurchaseOfferDetails = oneTime;
        this.subscriptionOfferDetails = offers;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        /** Null: the stand-in only has base-plan offers. */
        public String getOfferId() {
            return null;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(String formattedPrice, long priceAmountMicros, String billingPeriod) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
