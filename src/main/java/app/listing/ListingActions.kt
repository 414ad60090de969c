/*
 * Renders one of four search action layouts, chosen by the kind fixed at construction. Each branch
 * first checks the changed flags to see whether it may skip. Otherwise it takes the stored
 * callback from composer.K(). It builds a new SearchScreenAction, ViewModelAction or StateAction
 * only when an input check reports a change or the stored value equals M.l_2.a, then stores it
 * with composer.e0. The callback goes to a J toggle or button call. All callbacks share the
 * viewModel and expanded fields, and each U(...) call is followed by p(false) before the element
 * that uses its callback.
 */
package app.listing

/**
 * Composable content for the search actions: a pair of toggles (kind 0),
 * single buttons for view model actions 7 and 8 (kinds 1 and 2), and a
 * column of two buttons (any other kind).
 */
class ListingActions(
    @JvmField val viewModel: SearchViewModel,
    @JvmField val expanded: M.b0_2<Boolean>,
    @JvmField val kind: Int,
) : (M.p_2, Int) -> Unit {

    /**
     * Callers that pass only the view model and expanded state get kind 0, the toggle pair.
     */
    constructor(viewModel: SearchViewModel, expanded: M.b0_2<Boolean>) : this(viewModel, expanded, 0)

    override fun invoke(composer: M.p_2, changed: Int) {
        when (kind) {
            // Only the low two bits of changed decide skipping: changed = 6 gives 6 and 3 = 2, so
            // the group is skipped when composer.B() is true, while changed = 7 gives 3 and always
            // renders.
            0 -> {
                // Nothing changed and the composer may skip this group.
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val expanded = this.expanded
                    // The first toggle gets the negated state with action 2 and the second gets
                    // the state itself with action 3, so the two show opposite selections.
                    val collapsed = !expanded.value
                    composer.U(-1906699723)
                    val expandedChanged = composer.f(expanded)
                    val viewModel = this.viewModel
                    val invalid = expandedChanged or composer.h(viewModel)
                    var collapseAction = composer.K()
                    val empty = M.l_2.a
                    // The callback is rebuilt when expanded or viewModel changed or nothing was
                    // stored yet; otherwise the instance from composer.K() is reused, so the
                    // toggle receives the same lambda.
                    if (invalid || collapseAction === empty) {
                        collapseAction = SearchScreenAction(viewModel, expanded, 2)
                        composer.e0(collapseAction)
                    }
                    composer.p(false)
                    J.V3_2.b(24576, 0L, 0L, collapseAction as () -> Unit, composer, ListingKeys.listingKey06, null, collapsed, false)
                    val isExpanded = expanded.value
                    composer.U(-1906694444)
                    // The change checks run again because the second toggle's callback is
                    // validated separately inside its own U/p pair.
                    val stillInvalid = composer.f(expanded) or composer.h(viewModel)
                    var expandAction = composer.K()
                    if (stillInvalid || expandAction === empty) {
                        expandAction = SearchScreenAction(viewModel, expanded, 3)
                        composer.e0(expandAction)
                    }
                    composer.p(false)
                    J.V3_2.b(24576, 0L, 0L, expandAction as () -> Unit, composer, ListingKeys.listingKey07, null, isExpanded, false)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.U(-1405206851)
                    val viewModel = this.viewModel
                    val viewModelChanged = composer.h(viewModel)
                    var action = composer.K()
                    if (viewModelChanged || action === M.l_2.a) {
                        // Kind 1 differs from kind 2 only in the action code (7 versus 8) and the
                        // label key.
                        action = SearchScreenAction(viewModel, this.expanded, 7)
                        composer.e0(action)
                    }
                    composer.p(false)
                    J.s1_2.i(action as () -> Unit, null, false, null, null, null, SearchKeys.searchKey11, composer, 805306368, 510)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.U(-1405202817)
                    val viewModel = this.viewModel
                    val viewModelChanged = composer.h(viewModel)
                    var action = composer.K()
                    if (viewModelChanged || action === M.l_2.a) {
                        action = SearchScreenAction(viewModel, this.expanded, 8)
                        composer.e0(action)
                    }
                    composer.p(false)
                    J.s1_2.i(action as () -> Unit, null, false, null, null, null, SearchKeys.searchKey12, composer, 805306368, 510)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // Column with 8 dp spacing holding two buttons.
                    val arrangement = t.j_2.g(8f)
                    val modifier = Y.n_2.b
                    val measurePolicy = t.h0_2.b(arrangement, Y.b_2.o, composer, 6)
                    val hash = composer.P
                    val localMap = composer.m()
                    val materialized = Y.a_2.c(composer, modifier)
                    val factory = w0.j_2.b
                    composer.Y()
                    // When composer.O is true a new node is created from the factory; otherwise
                    // composer.h0() is called.
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(w0.j_2.f, composer, measurePolicy)
                    M.d_2.T(w0.j_2.e, composer, localMap)
                    val setHash = w0.j_2.g
                    // The hash is passed on again only for a new node or when the stored value
                    // differs from composer.P.
                    if (composer.O || composer.K() != hash) {
                        com.google.android.recaptcha.internal.a_2.q(hash, composer, hash, setHash)
                    }
                    M.d_2.T(w0.j_2.d, composer, materialized)
                    composer.U(1067094868)
                    val viewModel = this.viewModel
                    val viewModelChanged = composer.h(viewModel)
                    var firstAction = composer.K()
                    val empty = M.l_2.a
                    if (viewModelChanged || firstAction === empty) {
                        firstAction = ViewModelAction(viewModel, 7)
                        composer.e0(firstAction)
                    }
                    composer.p(false)
                    J.s1_2.g(firstAction as () -> Unit, null, false, null, null, null, null, ListingButtonContents.firstContent, composer, 805306368, 510)
                    composer.U(1067097237)
                    var secondAction = composer.K()
                    // Only emptiness triggers a rebuild, because StateAction takes just code 3 and
                    // expanded and never reads viewModel.
                    if (secondAction === empty) {
                        secondAction = StateAction(3, this.expanded)
                        composer.e0(secondAction)
                    }
                    composer.p(false)
                    J.s1_2.b(secondAction as () -> Unit, null, false, null, null, null, null, null, ListingButtonContents.secondContent, composer, 805306374, 510)
                    // p(true) closes the composer.Y() call made before the column node was
                    // emitted, after both buttons are inside it.
                    composer.p(true)
                }
            }
        }
    }
}
