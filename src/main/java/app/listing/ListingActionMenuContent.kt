/*
 * Draws the action entries of a listing's dropdown menu. It picks the entries from the status
 * string and sends each click to a handler object built from viewModel, listing, period and the
 * two callbacks. One menuItem renderer draws every entry; each click closes the menu through the
 * pendingDeleteConfirm state (the menu's open flag) before running the entry's handler. Each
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
    val period: String,
    val onDeactivate: (Any?) -> Unit,
    val onSold: (Any?) -> Unit,
    val pendingDeleteConfirm: MutableState<Boolean>,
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
                    onClick = { pendingDeleteConfirm.value = false; onClick() },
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
                val valueK = composer.changedInstance(viewModel) or composer.changedInstance(listing)
                var value2 = composer.rememberedValue()
                // Composer.Empty means no handler has been stored yet, as on the first
                // composition; otherwise the stored handler is reused until an input changes.
                if (valueK || value2 == Composer.Empty) {
                    val onClick = { viewModel.openListing(listing.ref) }
                    composer.updateRememberedValue(onClick)
                    value2 = onClick
                }
                composer.endReplaceGroup()
                menuItem("Voir l'annonce", false, value2 as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589826724)
            if (status == "active" || status == "hidden") {
                composer.startReplaceGroup(1589828925)
                val valueK2 = composer.changedInstance(viewModel) or composer.changed(period)
                var value3 = composer.rememberedValue()
                if (valueK2 || value3 == Composer.Empty) {
                    // Extending opens the publish screen, which offers "Prolonger".
                    val onClick2 = { viewModel.pushScreen(PublishRequest(period)) }
                    composer.updateRememberedValue(onClick2)
                    value3 = onClick2
                }
                composer.endReplaceGroup()
                menuItem("Prolonger", false, value3 as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589830898)
            if (status == "active") {
                composer.startReplaceGroup(1589832355)
                // The three ListingStatusConfirmAction handlers depend on the same four inputs and
                // differ only in their last argument (1, 2 or 3).
                val valueK3 = composer.changed(onDeactivate) or composer.changed(onSold) or composer.changedInstance(viewModel) or composer.changed(period)
                var value4 = composer.rememberedValue()
                if (valueK3 || value4 == Composer.Empty) {
                    value4 = ListingStatusConfirmAction(onDeactivate, onSold, viewModel, period, 1)
                    composer.updateRememberedValue(value4)
                }
                composer.endReplaceGroup()
                menuItem("Masquer", false, value4 as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589843436)
            if (status == "active" || status == "hidden") {
                composer.startReplaceGroup(1589845699)
                val valueK4 = composer.changed(onDeactivate) or composer.changed(onSold) or composer.changedInstance(viewModel) or composer.changed(period)
                var value5 = composer.rememberedValue()
                if (valueK4 || value5 == Composer.Empty) {
                    val onClick3 = ListingStatusConfirmAction(onDeactivate, onSold, viewModel, period, 2)
                    composer.updateRememberedValue(onClick3)
                    value5 = onClick3
                }
                composer.endReplaceGroup()
                menuItem("Loué / vendu", true, value5 as () -> Unit, composer, 3126)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1589856496)
            // Supprimer has no status check, so it appears for every listing, including unknown or
            // empty status values.
            val valueK5 = composer.changed(onDeactivate) or composer.changed(onSold) or composer.changedInstance(viewModel) or composer.changed(period)
            var value6 = composer.rememberedValue()
            if (valueK5 || value6 == Composer.Empty) {
                val onClick4 = ListingStatusConfirmAction(onDeactivate, onSold, viewModel, period, 3)
                composer.updateRememberedValue(onClick4)
                value6 = onClick4
            }
            composer.endReplaceGroup()
            menuItem("Supprimer", true, value6 as () -> Unit, composer, 3126)
        }
    }
}
