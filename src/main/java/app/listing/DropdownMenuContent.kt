/*
 * Renders one of four composable bodies selected by caseId, each taking a composer and a changed
 * bit mask as its second and third arguments. Branch 0 lists string options, and branch 1 lists
 * the sort options of SearchFilterScreen. Branch 2 draws a favourite toggle and a context action
 * for a listing inside a flow scope, and the last branch shows a CountrySelector for a
 * SheetRequest. Each click handler comes from composer.K() and is rebuilt only when its inputs
 * changed or the sentinel M.l_2.a came back; the new handler is stored with composer.e0. Every
 * lookup is bracketed by composer.U with a fixed key and composer.p(false), and that pairing must
 * be kept.
 */
package app.listing

import android.content.Context
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.SearchFilters

/**
 * Merges multiple lambda/function implementations into a single class
 * with a [caseId] discriminator. Each former lambda/function-reference
 * becomes an `invoke` branch.
 */
class DropdownMenuContent(
    val stateA: Any?,
    val stateB: Any?,
    val stateC: Any?,
    val caseId: Int,
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?): Any? = when (caseId) {
        0 -> {
            val composer = arg1 as M.p_2
            val changed = (arg2 as Number).toInt()

            // Only composer.P() is called when bit 0x10 of changed is set, bit 0x01 is clear and
            // composer.B() returns true. For example, changed 16 can skip, while 17 always
            // renders.
            if ((changed and 0x11) == 16 && composer.B()) {
                composer.P()
            } else {
                // One menu row is emitted per string in stateA, in list order; an empty list emits
                // nothing.
                for (option in stateA as List<String>) {
                    val text = U.f_2.b(622279286, SwitchedContent(option, 9), composer)
                    composer.U(1977897735)
                    val onSelect = stateB as (String) -> Unit
                    // The cached handler is replaced when composer.f reports a change in either
                    // the callback or the option. This way every row gets a handler bound to its
                    // own option.
                    val invalid = composer.f(onSelect) or composer.f(option)
                    var onClick = composer.K()
                    if (invalid || onClick === M.l_2.a) {
                        // The handler captures the callback, the option and the state in stateC;
                        // the trailing 1 selects its behaviour.
                        onClick = OptionSelectAction(onSelect, option, stateC as M.b0_2<*>, 1)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    J.n_2.b(text, onClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                }
            }
            Unit
        }
        1 -> {
            val composer = arg1 as M.p_2
            val changed = (arg2 as Number).toInt()

            if ((changed and 0x11) == 16 && composer.B()) {
                composer.P()
            } else {
                // Each pair gives a key, used by the handler and the trailing content, and a
                // label, used for the row text.
                for ((key, label) in SearchFilterScreen.sortOptions as List<Pair<String, String>>) {
                    val text = U.f_2.b(758997447, SwitchedContent(label, 13), composer)
                    composer.U(-523548163)
                    val viewModel = stateA as SearchViewModel
                    val viewModelChanged = composer.h(viewModel)
                    val filters = stateB as SearchFilters
                    // The view model and filters are checked with composer.h and the key with
                    // composer.f; a change in any of them rebuilds the SortOptionAction.
                    val invalid = viewModelChanged or composer.h(filters) or composer.f(key)
                    var onClick = composer.K()
                    if (invalid || onClick === M.l_2.a) {
                        onClick = SortOptionAction(viewModel, filters, key, stateC as M.b0_2<*>)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    // Unlike branch 0, this row also gets content that ConfigLambda builds from
                    // the filters and this key, with flags 24582 and 492.
                    J.n_2.b(
                        text,
                        onClick as () -> Unit,
                        null,
                        null,
                        U.f_2.b(-1585572917, ConfigLambda(4, filters, key), composer),
                        false,
                        null,
                        null,
                        composer,
                        24582,
                        492,
                    )
                }
            }
            Unit
        }
        2 -> {
            val flowScope = arg0 as t.M_2
            val composer = arg1 as M.p_2
            val changed = (arg2 as Number).toInt()
            // When bits 0x06 of changed are both clear, 4 is added if composer.f reports a change
            // for the flow scope, and 2 otherwise. For example, changed 0 with no change gives
            // mask 2, and because 2 and 0x13 is not 18, the body renders.
            val mask = if ((changed and 6) == 0) changed or (if (composer.f(flowScope)) 4 else 2) else changed

            // Skipping requires bits 0x10 and 0x02 set, bit 0x01 clear, and composer.B() returning
            // true.
            if ((mask and 0x13) == 18 && composer.B()) {
                composer.P()
            } else {
                val viewModel = stateA as SearchViewModel
                val listing = stateB as Listing
                // The favourite state is read from the view model on each rendering and passed to
                // CheckedContent for the toggle's content.
                val favorite = viewModel.favoriteIds.contains(listing.ref)
                composer.U(608743585)
                val invalid = composer.h(viewModel) or composer.h(listing)
                var onToggle = composer.K()
                // The same sentinel is checked for both cached handlers in this branch.
                val empty = M.l_2.a
                if (invalid || onToggle === empty) {
                    onToggle = ListingAction(viewModel, listing, 2)
                    composer.e0(onToggle)
                }
                composer.p(false)
                val modifier = Y.n_2.b
                J.s1_2.g(
                    onToggle as () -> Unit,
                    flowScope.b(modifier, 1.0f),
                    false,
                    null,
                    null,
                    null,
                    null,
                    U.f_2.b(1374596392, CheckedContent(favorite, 0), composer),
                    composer,
                    805306368,
                    508,
                )
                composer.U(608760486)
                val context = stateC as Context
                // The second handler depends only on the listing and the context, not on the view
                // model.
                val invalidContext = composer.h(listing) or composer.h(context)
                var onAction = composer.K()
                if (invalidContext || onAction === empty) {
                    onAction = ContextListingAction(context, listing, 1)
                    composer.e0(onAction)
                }
                composer.p(false)
                J.s1_2.g(
                    onAction as () -> Unit,
                    flowScope.b(modifier, 1.0f),
                    false,
                    null,
                    null,
                    null,
                    null,
                    ButtonContents.actionLabel,
                    composer,
                    805306368,
                    508,
                )
            }
            Unit
        }
        else -> {
            val composer = arg1 as M.p_2
            val changed = (arg2 as Number).toInt()

            if ((changed and 0x11) == 16 && composer.B()) {
                composer.P()
            } else {
                val request = stateA as SheetRequest
                val text = request.text
                composer.U(-1078730621)
                var onDismiss = composer.K()
                val empty = M.l_2.a
                val visible = stateC as M.b0_2<*>
                // The dismiss handler checks no inputs, so it is built once from the state in
                // stateC and then reused on every later rendering.
                if (onDismiss === empty) {
                    onDismiss = RegionMissingAction(16, visible)
                    composer.e0(onDismiss)
                }
                composer.p(false)
                composer.U(-1078729724)
                val onSubmit = stateB as (Any?) -> Any?
                val invalid = composer.f(onSubmit) or composer.f(request)
                // The confirm handler is rebuilt when the submit callback or the request changes,
                // and it captures the same visibility state as the dismiss handler.
                var onConfirm = composer.K()
                if (invalid || onConfirm === empty) {
                    onConfirm = SheetSubmitAction(onSubmit, request, visible)
                    composer.e0(onConfirm)
                }
                composer.p(false)
                // CountrySelector receives the request's text, both handlers and flag 48.
                ComposeFormsKt.CountrySelector(text, onDismiss as () -> Unit, onConfirm as (String) -> Unit, composer, 48)
            }
            Unit
        }
    }
}
