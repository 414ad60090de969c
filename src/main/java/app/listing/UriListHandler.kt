/*
 * Callback for a list of picked URIs that hands them to photoLoader in a new coroutine on the
 * given scope, along with the lists, count, context and state holders it was built with.
 */
package app.listing

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UriListHandler(
    private val scope: CoroutineScope,
    private val items: ArrayList<Any>,
    private val selectionState: SnapshotStateList<Any>,
    private val count: Int,
    private val context: Context,
    private val pendingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        // An empty list starts no coroutine and leaves every state untouched.
        if (uris.isNotEmpty()) {
            scope.launch {
                photoLoader(uris, items, selectionState, count, context, pendingState, errorState)
            }
        }
    }
}
