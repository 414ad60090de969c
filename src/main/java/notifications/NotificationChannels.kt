/*
 * The notification channels the app registers at start (YorogniniApplication) and posts push
 * messages to (YorogniniMessagingService): id, name shown in the system settings, importance.
 */
package notifications

import android.app.NotificationManager

object NotificationChannels {
    val specs: List<Triple<String, String, Int>> = listOf(
        Triple("listings", "Mes annonces", NotificationManager.IMPORTANCE_DEFAULT),
        Triple("alerts", "Alertes de recherche", NotificationManager.IMPORTANCE_DEFAULT),
        Triple("account", "Compte", NotificationManager.IMPORTANCE_HIGH),
    )

    val ids: List<String> = specs.map { it.first }
}
