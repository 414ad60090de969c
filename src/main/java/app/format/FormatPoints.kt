/*
 * Points amounts as the app writes them: singular for 0, 1 and -1, plural otherwise.
 */
package app.format

import kotlin.math.abs

// 1 gives "1 point", 250 gives "250 points".
fun formatPoints(points: Int): String = if (abs(points) > 1) "$points points" else "$points point"
