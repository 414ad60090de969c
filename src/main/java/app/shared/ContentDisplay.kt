/*
 * A remote image (URL or any Coil model), loaded and drawn by Coil.
 */
package app.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

@Composable
fun ContentDisplay(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(model, contentDescription, modifier, contentScale = contentScale)
}
