/*
 * Bundles several screen callbacks in one class: each constructor fixes or receives an id and
 * stores its arguments in shared untyped fields, and invoke casts them back according to that id.
 * Ids 0 and 1 act on a photo key, where a "new" prefix plus an index addresses the list of unsaved
 * photo bytes and any other key names a stored photo. Id 0 removes the photo and posts a message
 * with an undo action, and id 1 makes the photo the cover. Ids 2, 3 and 4 reset one state, then
 * launch a task in the stored coroutine scope.
 */
package app.listing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.SearchAlert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Several screen callbacks sharing one class; [id] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class PhotoRetireAction : () -> Unit {
    /**
     * Selects the invoke branch; the second, third and fourth constructors fix it at 4, 0 and 1,
     * so only the first constructor can yield 2, 3 or other values, which run the else branch like
     * 4.
     */
    val id: Int
    /**
     * Holds the photo key string for ids 0 and 1 and the CoroutineScope used to launch tasks for
     * every other id.
     */
    val subject: Any?
    val source: Any?
    val primaryState: MutableState<*>
    /**
     * Meaning depends on id: the notification slot for 0, the cover key for 1, and the state
     * handed to the launched task for 2 to 4.
     */
    val secondaryState: MutableState<*>
    /**
     * Holds the key set state for 0, a list checked only for emptiness for 1, the Listing or
     * SearchAlert for 2 or 3, and the view model for 4.
     */
    val extra: Any?

    constructor(id: Int, viewModel: SearchViewModel, primaryState: MutableState<*>, secondaryState: MutableState<*>, scope: CoroutineScope, extra: Any?) : super() {
        this.id = id
        this.subject = scope
        this.primaryState = primaryState
        this.source = viewModel
        this.extra = extra
        this.secondaryState = secondaryState
    }

    /**
     * Unlike the first constructor, the view model goes into extra and the photo list into source.
     */
    constructor(viewModel: SearchViewModel, primaryState: MutableState<*>, secondaryState: MutableState<*>, photos: SnapshotStateList<ByteArray>, scope: CoroutineScope) : super() {
        this.id = 4
        this.subject = scope
        this.extra = viewModel
        this.source = photos
        this.primaryState = primaryState
        this.secondaryState = secondaryState
    }

    constructor(key: String, photos: SnapshotStateList<ByteArray>, primaryState: MutableState<*>, secondaryState: MutableState<*>, keys: MutableState<*>) : super() {
        this.id = 0
        this.subject = key
        this.source = photos
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.extra = keys
    }

    constructor(key: String, photos: SnapshotStateList<ByteArray>, extra: ArrayList<*>, primaryState: MutableState<*>, secondaryState: MutableState<*>) : super() {
        this.id = 1
        this.subject = key
        this.source = photos
        this.extra = extra
        this.primaryState = primaryState
        this.secondaryState = secondaryState
    }

    /**
     * All field reads are unchecked casts, so a field whose type does not match its id throws
     * ClassCastException here.
     */
    override fun invoke() {
        when (id) {
            0 -> {
                val key = subject as String
                val selected = primaryState as MutableState<String?>
                val notification = secondaryState as MutableState<Any?>
                // Keys starting with "new" point into the list of photos not yet uploaded
                if (key.startsWith("new", false)) {
                    // For "new2" the index is 2; a non-numeric suffix throws NumberFormatException
                    // and an index outside the list makes removeAt throw.
                    val index = Integer.parseInt(key.removePrefix("new"))
                    val photos = source as SnapshotStateList<ByteArray>
                    val removed = photos.removeAt(index)
                    // The selection "new" matches only index 0, so it is cleared when the first
                    // unsaved photo goes and kept for any other index.
                    if (index == 0 && selected.value == "new") {
                        selected.value = null
                    }
                    // The undo action keeps the list, index and removed bytes, and is posted
                    // together with the message as a Pair.
                    val restore = PhotoRestoreAction(photos, index, removed)
                    notification.value = Pair("Photo retir\u00e9e", restore)
                } else {
                    if (selected.value == key) {
                        selected.value = null
                    }
                    val keys = extra as MutableState<Set<String>>
                    // Set minus builds a new set, so assigning it replaces the state value rather
                    // than mutating the old set.
                    keys.value = keys.value - key
                    val restore = KeyedStateAction(key, keys, 4)
                    notification.value = Pair("Photo retir\u00e9e", restore)
                }
            }
            1 -> {
                (primaryState as MutableState<Boolean>).value = false
                val key = subject as String
                val cover = secondaryState as MutableState<String?>
                if (key.startsWith("new", false)) {
                    val index = Integer.parseInt(key.removePrefix("new"))
                    val photos = source as SnapshotStateList<ByteArray>
                    // Moves the unsaved photo to the front, so with [a, b, c] and key "new2" the
                    // list becomes [c, a, b] and the cover "new" points at c.
                    photos.add(0, photos.removeAt(index))
                    cover.value = if ((extra as ArrayList<*>).isEmpty()) null else "new"
                } else {
                    cover.value = key
                }
            }
            2 -> {
                (primaryState as MutableState<Boolean>).value = false
                val listing = extra as Listing
                val viewModel = source as SearchViewModel
                // The trailing null is passed as the task's last argument; the task runs
                // asynchronously after invoke returns.
                val task = ListingLoadAction(viewModel, listing, secondaryState, null)
                (subject as CoroutineScope).launch(block = task)
            }
            3 -> {
                (primaryState as MutableState<Any?>).value = null
                val alert = extra as SearchAlert
                val viewModel = source as SearchViewModel
                val task = SearchAlertAction(viewModel, alert, secondaryState, null)
                (subject as CoroutineScope).launch(block = task)
            }
            else -> {
                // Reached for id 4 and for any id outside 0 to 3.
                val photos = source as SnapshotStateList<ByteArray>
                val viewModel = extra as SearchViewModel
                val task = ListingSearchAction(viewModel, photos, primaryState, secondaryState, null)
                (subject as CoroutineScope).launch(block = task)
            }
        }
    }
}
