/*
 * Small shared pieces of the listing screens (Java calls them on ListingComposablesKt): an
 * optional error line, a centred title/body message with an optional action, and a titled section;
 * and wrappers of the composables Java cannot call by name (value-class parameters).
 */
package app.listing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Draws text in the error colour, or nothing when it is null.
@Composable
fun OptionalText(text: String?, modifier: Modifier = Modifier) {
    if (text != null) Text(text, modifier, color = MaterialTheme.colorScheme.error)
}

/** Empty, not-found or error message: a title, a body and an optional action below them. */
@Composable
fun InfoRow(title: String, body: String, action: @Composable () -> Unit = {}) {
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium)
        Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
        action()
    }
}

/** A column of content under an optional title. */
@Composable
fun LabeledSection(title: String? = null, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (title != null) Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        content()
    }
}

// For Java callers (AlertBannerContent).

@Composable
fun PlainText(text: String) {
    Text(text)
}

/** A button's label. */
fun buttonLabel(text: String): @Composable RowScope.() -> Unit = { Text(text) }

/** An icon without description, as the content of an icon button. */
fun iconContent(icon: ImageVector): @Composable () -> Unit = { Icon(icon, null) }

@Composable
fun listItemColors(): ListItemColors = ListItemDefaults.colors()

fun clickableRow(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

/** A settings row: a title, a description below it and a trailing chevron. */
@Composable
fun OptionItem(title: String, modifier: Modifier, description: String, colors: ListItemColors) {
    ListItem(
        headlineContent = { Text(title) },
        modifier = modifier,
        supportingContent = { Text(description) },
        trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) },
        colors = colors,
    )
}

@Composable
fun PlainSurface(content: @Composable () -> Unit) {
    Surface(content = content)
}
