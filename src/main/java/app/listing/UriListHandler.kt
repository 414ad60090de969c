/*
 * Callback for a list of picked URIs that hands them to photoLoader in a new coroutine on the
 * given scope, along with the lists, limit, context and state holders it was built with.
 */
package app.listing

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UriListHandler(
    private val scope: CoroutineScope,
    private val existing: ArrayList<Any>,
    private val photos: SnapshotStateList<Any>,
    private val limit: Int,
    private val context: Context,
    private val busy: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        // An empty list starts no coroutine and leaves every state untouched.
        if (uris.isNotEmpty()) {
            scope.launch {
                photoLoader(uris, existing, photos, limit, context, busy, errorState)
            }
        }
    }
}

/**
 * Reads the picked images for the listing form: each one's bytes are appended to [photos] until
 * the form holds [limit] photos together with the [existing] ones. [busy] is raised while reading
 * and [error] gets a message when an image cannot be read.
 */
internal suspend fun photoLoader(
    uris: List<Uri>,
    existing: ArrayList<Any>,
    photos: SnapshotStateList<Any>,
    limit: Int,
    context: Context,
    busy: MutableState<Any?>,
    error: MutableState<Any?>,
) {
    busy.value = true
    error.value = null
    for (uri in uris.take((limit - existing.size - photos.size).coerceAtLeast(0))) {
        val bytes = withContext(Dispatchers.IO) {
            runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
        }
        if (bytes != null) photos.add(bytes) else error.value = "Impossible de lire une des photos."
    }
    busy.value = false
}
