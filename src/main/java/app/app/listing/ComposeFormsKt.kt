/*
 * Builds process-wide shared instances and two composables: one that shows raw image bytes as a
 * cropped full-size image, and one that lays out a centered footer row of buttons for legal pages.
 * Each footer button hands its path, with the current context, to LegalPages.open.
 */
package app.listing

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import com.galmeno.yorognini.Costs

/**
 * Top-level values are created once, when this file's class first loads, and are shared by every
 * caller.
 */
val costs = Costs()
val sharedHolder = SharedHolder()

// Shows the decoded image filling its space; nothing is drawn when the bytes are not a valid bitmap.
@Composable
fun showImage(bs: ByteArray) {
    // Keyed on the array reference, so decoding reruns only for a new array instance; mutating the
    // same array in place keeps the old bitmap.
    val bmp = remember(bs) { BitmapFactory.decodeByteArray(bs, 0, bs.size)?.asImageBitmap() }
    if (bmp != null) {
        Image(
            bitmap = bmp,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun showFooterLinks() {
    // Read during composition because onClick lambdas cannot read composition locals.
    val ctx = LocalContext.current
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        listOf("Confidentialité" to "/confidentialite", "Conditions" to "/conditions", "Aide" to "/aide").forEachIndexed { i, item ->
            val (label, path) = item
            // A separator goes only between items, so three links give two dots.
            if (i > 0) Text("·", color = MaterialTheme.colorScheme.onSurfaceVariant)
            Button(
                onClick = { LegalPages.open(ctx, path) },
            ) { Text(label, fontSize = 8.sp, maxLines = 1) }
        }
    }
}
