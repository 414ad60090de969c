/*
 * Draws one piece of content whose type and layout are picked by index, from short texts and icons
 * to a wallet history, a notifications-disabled notice and an update message. content is typed Any
 * and every branch casts it, so each index must be paired with the matching type or the cast
 * throws. Only the wallet and notice branches lay out more than one element.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galmeno.yorognini.Feature
import com.galmeno.yorognini.Photo
import com.galmeno.yorognini.Wallet
import kotlin.math.abs

/** Renders [content] in the way selected by [index]. */
class NotificationScreenContent(
    private val content: Any,
    private val index: Int,
) {
    @Composable
    operator fun invoke() {
        when (index) {
            0 -> Text((content as Confirm).question)
            1 -> {
                Box(
                    Modifier.size(36.dp).background(Color.Black.copy(alpha = 0.35f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Boolean picks the filled or outlined heart, the content description and
                    // the tint; Color.Unspecified leaves the icon untinted when not saved.
                    val saved = content as Boolean
                    Icon(
                        if (saved) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        if (saved) "Retirer des favoris" else "Sauvegarder",
                        tint = if (saved) Color(0xFFEF4444) else Color.Unspecified,
                    )
                }
            }
            2 -> ShowImage(content as ByteArray)
            3 -> AsyncImage((content as Photo).thumbUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            4 -> {
                for (entry in (content as Wallet).history) {
                    Row {
                        Column(Modifier.weight(1f)) {
                            Text(entry.label)
                            Text(
                                formatDate(entry.date),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        // One row per history entry: label and formatted date on the left take the
                        // remaining width, and the signed points sit on the right.
                        val points = entry.points
                        val sign = if (points > 0) "+" else ""
                        // The plus sign is added only for gains because negative numbers already
                        // print their minus. The word is plural only when the magnitude exceeds
                        // one, so 5 gives "+5 points", -1 gives "-1 point" and 0 gives "0 point".
                        val pointsText = sign + if (abs(points) > 1) "$points points" else "$points point"
                        // Only gains get positiveColor, while losses and zero both use onSurface.
                        val pointsColor = if (points > 0) {
                            positiveColor()
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        }
                        Text(pointsText, color = pointsColor, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
            5 -> Text((content as Feature).label, Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
            6 -> {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        "Les notifications sont désactivées sur ce téléphone",
                        color = warningColor(),
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        "Vous les retrouvez ici, mais votre téléphone ne vous prévient pas. Activez-les pour ne rien manquer.",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    val context = content as Context
                    // Index 1 makes the handler open the system notification settings, and
                    // remembering it by context keeps one handler across recompositions.
                    val onClick = remember(context) { LinkClickAction(context, 1) }
                    Button(onClick) {
                        Text("Activer les notifications")
                    }
                }
            }
            7 -> {
                val example = PhoneNumbers.exampleNumber((content as PhoneInput).regionCode)
                // The lookup may return null for a region, and then this branch draws nothing.
                if (example != null) {
                    Text(example)
                }
            }
            8 -> SettingsRow((content as SettingsItem).entry)
            else -> {
                val update = content as UpdateInfo
                val notes = update.notes
                // Blank notes, such as only spaces, add nothing. Otherwise they follow the version
                // line after one empty line, e.g. notes "Fixes" give the message, a blank line,
                // then Fixes.
                val notesSuffix = if (!notes.isBlank()) "\n\n$notes" else ""
                Text("Yorognini ${update.versionName} est disponible.$notesSuffix")
            }
        }
    }
}
