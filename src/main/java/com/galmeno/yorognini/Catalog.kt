/*
 * Serializable bundle of lookup tables: string maps, region and area lists, costs, photo limit and
 * per-plan features, all decoded as one object.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * When decoding, communes, quickCities, contactUrl, plans and subscriptionProducts may be missing
 * and take their defaults. Every other field is required, and nothing here checks the range of
 * maxPhotos.
 */
@Serializable
data class Catalog(
    val deals: Map<String, String>,
    val kinds: Map<String, String>,
    val periods: Map<String, String>,
    val features: Map<String, String>,
    val regions: Map<String, List<String>>,
    val bamakoAreas: Map<String, List<String>>,
    val communes: List<String> = emptyList(),
    val quickCities: List<QuickCity> = emptyList(),
    val reportReasons: Map<String, String>,
    val costs: Costs,
    val maxPhotos: Int,
    val contactUrl: String? = null,
    /** Fonctionnalités par offre. */
    val plans: Map<String, PlanFeatures> = emptyMap(),
    /** Catalogue des abonnements. */
    val subscriptionProducts: List<SubscriptionProduct> = emptyList(),
)
