/*
 * Draws the Notifications tab bell from a vector that is built once and kept in a top-level
 * variable. Its accessibility description includes the unread count read from the view model.
 */
package app.listing

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Icône « Filled.Notifications », mise en cache après sa première construction. */
private var notificationsIcon: ImageVector? = null

/**
 * Cloche de l'onglet Notifications ; sa description mentionne le nombre de
 * notifications non lues lorsqu'il y en a.
 */
class NotificationsTabIcon(
    private val viewModel: SearchViewModel,
    /** The packed value of a Color, as Java holds it. */
    private val tint: Long,
) {
    /**
     * Must be called from composition; unreadCount is read each time this runs, so the description
     * reflects the value at that recomposition.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        // The cache is shared by every instance in the process; the first call builds the vector
        // and stores it, and later calls reuse it without rebuilding the path.
        var icon = notificationsIcon
        if (icon == null) {
            icon =
                materialIcon(name = "Filled.Notifications") {
                    materialPath {
                        moveTo(12.0f, 22.0f)
                        curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        horizontalLineToRelative(-4.0f)
                        curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        close()
                        moveTo(18.0f, 16.0f)
                        verticalLineToRelative(-5.0f)
                        curveToRelative(0.0f, -3.07f, -1.64f, -5.64f, -4.5f, -6.32f)
                        lineTo(13.5f, 4.0f)
                        curveToRelative(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                        reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
                        verticalLineToRelative(0.68f)
                        curveTo(7.63f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f)
                        verticalLineToRelative(5.0f)
                        lineToRelative(-2.0f, 2.0f)
                        verticalLineToRelative(1.0f)
                        horizontalLineToRelative(16.0f)
                        verticalLineToRelative(-1.0f)
                        lineToRelative(-2.0f, -2.0f)
                        close()
                    }
                }
            notificationsIcon = icon
        }
        // The count appears only in the description: with unreadCount 3 it reads "Notifications, 3
        // non lues", and with 0 or less it is just "Notifications".
        Icon(
            icon,
            if (viewModel.unreadCount() > 0) "Notifications, ${viewModel.unreadCount()} non lues" else "Notifications",
            tint = Color(tint.toULong()),
        )
    }
}
