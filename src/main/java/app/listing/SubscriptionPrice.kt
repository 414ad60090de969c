/*
 * Groups a price's formatted text with its micros value and offer token; also tells whether a
 * subscription is active.
 */
package app.listing

import com.galmeno.yorognini.Subscription

data class SubscriptionPrice(val formatted: String, val micros: Long, val offerToken: String)

/** The plan's id ("free", "basic" or "pro"), as the plan screens read it. */
val Subscription.planId: String get() = plan

/** A paid plan whose status is not "expired". */
fun Subscription.isActive(): Boolean = isPaid && status != "expired"
