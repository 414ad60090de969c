package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * The user's points balance, what publishing costs, the store packs, the web pages that sell
 * points and subscriptions, and the points history.
 */
@Serializable
data class Wallet(
    val points: Int = 0,
    val freeListingAvailable: Boolean = false,
    val costs: Costs = Costs(),
    val subscription: Subscription = Subscription(),
    val googlePacks: List<GooglePack> = emptyList(),
    val topupUrl: String? = null,
    val subscribeUrl: String? = null,
    val history: List<WalletEntry> = emptyList(),
)

/** One line of the points history: what it was for, when, and the points gained or spent. */
@Serializable
data class WalletEntry(
    val label: String,
    val date: String,
    val points: Int,
)
