package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * The reply to a store subscription sent for verification: whether the purchase was linked to
 * this account, and the account's subscription afterwards.
 */
@Serializable
data class SubscriptionLink(
    val linked: Boolean = false,
    val subscription: Subscription = Subscription(),
)
