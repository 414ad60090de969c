/*
 * Draws the action entries of a listing's dropdown menu. It picks the entries from the status
 * string and sends each click to a handler object built from viewModel, listing, listingId and the
 * two callbacks. One menuItem renderer draws every entry; each click closes the menu through the
 * expanded state (the menu's open flag) before running the entry's handler. Each
 * handler is kept in the composer's remembered
 * slots, so recomposition reuses it. Each optional entry sits in its own replace group, which
 * keeps slot positions stable when entries appear or disappear.
 */
package app.listing

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galmeno.yorognini.Listing

class ListingActionMenuContent(
    val status: String,
    val viewModel: SearchViewModel,
    val listing: Listing,
    val listingId: String,
    val onConfirm: (Any?) -> Unit,
    val dispatch: (Any?) -> Unit,
    val expanded: MutableState<Boolean>,
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(dropdownMenuScope: ColumnScope, composer: Composer, changed: Int) {
        // When the flags show the arguments unchanged and the composer can skip, the previous
        // output is kept and no entry is rebuilt.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val itemContent: @Composable (String, Boolean, () -> Unit) -> Unit = { label, destructive, onClick ->
                DropdownMenuItem(
                    text = { Text(label, color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified) },
                    onClick = { expanded.value = false; onClick() },
                )
            }
            // At run time a composable lambda takes the composer and the changed flags last.
            // (A cast to a function type would check the arity, which ComposableLambda reports as 2.)
            val menuItem = itemContent as ComposableLambda
            composer.startReplaceGroup(1589822789)
            // Entries by status: "active" gives all five, "hidden" gives Prolonger, Loué / vendu
            // and Supprimer, "pending" gives Voir l'annonce and Supprimer, and any other value
            // gives only Supprimer.
            if (status == "active" || status == "pending") {
                composer.startReplaceGroup(1589825176)
                // The non-short-circuit or makes every comparison run, because each one records
                // its input in the slot table; || would skip the later checks and misalign the
                // slots.
                val inputsChanged = composer.changedInstance(viewModel) or composer.changedInstance(listing)
                var handler = composer.rememberedValue()
                // Composer.Empty means no handler has been stored yet, as on the first
                // composition; otherwise the stored handler is reused until an input changes.
                if (inputsChanged || handler == Composer.Empty) {
                    val onClick = { viewModel.openListing(listing.ref) }
                    composer.updateRememberedValue(onClick)
                    handler = onClick
                }
                composer.endReplaceGroup()
                menuItem("Voir l'annonce", false, handler as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589826724)
            if (status == "active" || status == "hidden") {
                composer.startReplaceGroup(1589828925)
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(listingId)
                var handler = composer.rememberedValue()
                if (inputsChanged || handler == Composer.Empty) {
                    // Extending opens the publish screen, which offers "Prolonger".
                    val onClick = { viewModel.pushScreen(PublishRequest(listingId)) }
                    composer.updateRememberedValue(onClick)
                    handler = onClick
                }
                composer.endReplaceGroup()
                menuItem("Prolonger", false, handler as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589830898)
            if (status == "active") {
                composer.startReplaceGroup(1589832355)
                // The three ListingStatusConfirmAction handlers depend on the same four inputs and
                // differ only in their last argument (1, 2 or 3).
                val inputsChanged = composer.changed(onConfirm) or composer.changed(dispatch) or composer.changedInstance(viewModel) or composer.changed(listingId)
                var handler = composer.rememberedValue()
                if (inputsChanged || handler == Composer.Empty) {
                    handler = ListingStatusConfirmAction(onConfirm, dispatch, viewModel, listingId, 1)
                    composer.updateRememberedValue(handler)
                }
                composer.endReplaceGroup()
                menuItem("Masquer", false, handler as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589843436)
            if (status == "active" || status == "hidden") {
                composer.startReplaceGroup(1589845699)
                val inputsChanged = composer.changed(onConfirm) or composer.changed(dispatch) or composer.changedInstance(viewModel) or composer.changed(listingId)
                var handler = composer.rememberedValue()
                if (inputsChanged || handler == Composer.Empty) {
                    val onClick = ListingStatusConfirmAction(onConfirm, dispatch, viewModel, listingId, 2)
                    composer.updateRememberedValue(onClick)
                    handler = onClick
                }
                composer.endReplaceGroup()
                menuItem("Loué / vendu", true, handler as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589856496)
            // Supprimer has no status check, so it appears for every listing, including unknown or
            // empty status values.
            val inputsChanged = composer.changed(onConfirm) or composer.changed(dispatch) or composer.changedInstance(viewModel) or composer.changed(listingId)
            var handler = composer.rememberedValue()
            if (inputsChanged || handler == Composer.Empty) {
                val onClick = ListingStatusConfirmAction(onConfirm, dispatch, viewModel, listingId, 3)
                composer.updateRememberedValue(onClick)
                handler = onClick
            }
            composer.endReplaceGroup()
            menuItem("Supprimer", true, handler as () -> Unit, composer, 3126)
        }
    }
}
