/*
 * Draws one of five small pieces of the listing screen, chosen by the screen field: a filter row
 * with save and apply actions, a listing card whose button either contacts or runs item, a confirm
 * button, an alert button, or a notification toggle. The generic payload, target, item, state and
 * auxiliary fields change meaning per branch. Each branch casts them to the types it needs, so the
 * constructor and arguments must match the screen number. The third constructor always sets screen
 * 4 for the toggle. Click handlers are built from these fields and reused from composer.K() until
 * an input they compare reports a change.
 */
package app.listing

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.MutableState
import app.actions.ViewModelAction
import com.galmeno.yorognini.Contact
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.NotificationCategory
import com.galmeno.yorognini.NotificationSettings
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.CoroutineScope

class SearchSectionContent : Function2<M.p_2, Int, Unit> {
    /**
     * Selects the branch in invoke. Values 0 to 3 pick their own layouts; any other value,
     * including the 4 set by the notification constructor, reaches the toggle branch.
     */
    val screen: Int
    /**
     * Holds a CoroutineScope, a query string, a contact callback, a Y4.c_2 scope or a
     * NotificationCategory, depending on the branch that reads it.
     */
    val payload: Any?
    val target: Any?
    val item: Any?
    val state: MutableState<*>
    /**
     * Extra state for the branch: the second MutableState for filters, listings and alerts, a busy
     * flag for the listing card, or the Y4.c_2 scope for the toggle.
     */
    val auxiliary: Any?

    constructor(
        screen: Int,
        viewModel: SearchViewModel,
        state: MutableState<*>,
        auxiliary: MutableState<*>,
        scope: CoroutineScope,
        item: Any?,
    ) {
        // Fits screen 2, which casts payload to CoroutineScope, target to SearchViewModel and item
        // to Listing.
        this.screen = screen
        payload = scope
        target = viewModel
        this.item = item
        this.state = state
        this.auxiliary = auxiliary
    }

    constructor(
        screen: Int,
        state: MutableState<*>,
        auxiliary: MutableState<*>,
        payload: Any?,
        item: Any?,
        target: Any?,
    ) {
        // General form that suits screens 0, 1 and 3. payload, item and target are stored as given
        // and must already have the types those branches cast to; a mismatch throws
        // ClassCastException when invoke runs.
        this.screen = screen
        this.payload = payload
        this.item = item
        this.target = target
        this.state = state
        this.auxiliary = auxiliary
    }

    constructor(
        viewModel: SearchViewModel,
        state: MutableState<*>,
        scope: Y4.c_2,
        category: NotificationCategory,
        settings: NotificationSettings,
    ) {
        // The screen number is fixed at 4, so invoke falls to the else branch. The scope goes into
        // auxiliary, not payload.
        screen = 4
        payload = category
        item = settings
        auxiliary = scope
        target = viewModel
        this.state = state
    }

    override fun invoke(composer: M.p_2, changed: Int) {
        val state = state
        val empty = M.l_2.a
        val auxiliary = auxiliary
        val item = item
        val payload = payload
        val target = target
        when (screen) {
            0 -> {
                // The same skip rule holds in every branch: the work runs unless the low two bits
                // of changed equal 2 and composer.B() returns true, in which case composer.P() is
                // called instead.
                if (changed and 3 != 2 || !composer.B()) {
                    val modifier = Y.n_2.b
                    val rowModifier = androidx.compose.foundation.layout.a_2.n(modifier, 12f, 0.0f, 4f, 0.0f, 10)
                    val alignment = Y.b_2.p
                    val rowPolicy = t.h0_2.b(t.j_2.a, alignment, composer, 48)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = Y.a_2.c(composer, rowModifier)
                    val factory = w0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(w0.j_2.f, composer, rowPolicy)
                    M.d_2.T(w0.j_2.e, composer, locals)
                    val setHash = w0.j_2.g
                    if (composer.O || composer.K() != keyHash) {
                        com.google.android.recaptcha.internal.a_2.q(keyHash, composer, keyHash, setHash)
                    }
                    M.d_2.T(w0.j_2.d, composer, materialized)
                    J.R0_2.a(K4.a_2.x(), null, null, 0L, composer, 48, 12)
                    composer.U(-1077393118)
                    // Without a query only the row's leading icon is drawn. The filter panel, its
                    // spacer and both callbacks exist only when payload holds a non-null string.
                    val query = payload as String?
                    if (query != null) {
                        t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 6f))
                        composer.U(-1077386484)
                        val filters = item as SearchFilters
                        val filtersChanged = composer.h(filters)
                        var onSave = composer.K()
                        // The save handler is rebuilt only when filters reports a change. state
                        // and the second MutableState from auxiliary are captured at build time
                        // but are not compared.
                        if (filtersChanged || onSave === empty) {
                            val secondState = auxiliary as MutableState<*>
                            onSave = FilterAction(filters, state, secondState, 4)
                            composer.e0(onSave)
                        }
                        composer.p(false)
                        composer.U(-1077384526)
                        val viewModel = target as SearchViewModel
                        val anyChanged = composer.h(viewModel) or composer.h(filters)
                        var onApply = composer.K()
                        // The apply handler depends on both viewModel and filters, so a change in
                        // either gives a new ViewModelAction(5, ...).
                        if (anyChanged || onApply === empty) {
                            onApply = ViewModelAction(5, viewModel, filters)
                            composer.e0(onApply)
                        }
                        composer.p(false)
                        SearchFilterPanel(query, onSave as () -> Unit, onApply as () -> Unit, composer, 0)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.P()
                }
            }
            1 -> {
                if (changed and 3 != 2 || !composer.B()) {
                    val modifier = Y.n_2.b
                    val rowModifier = androidx.compose.foundation.layout.a_2.k(
                        t.c_2.i(androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)), 16f, 10f
                    )
                    val alignment = Y.b_2.p
                    val rowPolicy = t.h0_2.b(t.j_2.a, alignment, composer, 48)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = Y.a_2.c(composer, rowModifier)
                    val factory = w0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    val setPolicy = w0.j_2.f
                    M.d_2.T(setPolicy, composer, rowPolicy)
                    val setLocals = w0.j_2.e
                    M.d_2.T(setLocals, composer, locals)
                    val setHash = w0.j_2.g
                    if (composer.O || composer.K() != keyHash) {
                        com.google.android.recaptcha.internal.a_2.q(keyHash, composer, keyHash, setHash)
                    }
                    val setModifier = w0.j_2.d
                    M.d_2.T(setModifier, composer, materialized)
                    // Weight must be positive; it is capped at Float.MAX_VALUE
                    if (!(1.0f > 0.0)) {
                        val message = com.google.android.recaptcha.internal.a_2.g(
                            "invalid weight ", 1.0f, "; must be greater than zero"
                        ).toString()
                        throw IllegalArgumentException(message)
                    }
                    // With the fixed weight 1.0f both checks pass and the value stays 1.0f.
                    // LayoutWeightElement gets it with fill set to true for the inner column.
                    val weight = if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE
                    val element = LayoutWeightElement(weight, true)
                    // The inner column repeats the row's setup with its own policy, locals and
                    // modifier, and reuses the same factory and setter values.
                    val columnPolicy = t.q_2.a(t.j_2.c, Y.b_2.r, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Y.a_2.c(composer, element)
                    composer.Y()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(setPolicy, composer, columnPolicy)
                    M.d_2.T(setLocals, composer, columnLocals)
                    if (composer.O || composer.K() != columnHash) {
                        com.google.android.recaptcha.internal.a_2.q(columnHash, composer, columnHash, setHash)
                    }
                    M.d_2.T(setModifier, composer, columnModifier)
                    // In this branch target is the Listing. Its title and subtitle are drawn one
                    // above the other, the title colored by listingTitleColor.
                    val listing = target as Listing
                    val titleColor = listingTitleColor(composer)
                    val bold = K0.j_2.l
                    val typography = J.n4_2.a
                    val titleStyle = (composer.k(typography) as J.m4_2).h
                    J.h4_2.b(
                        listing.title, null, titleColor, 0L, bold, 0L, null, 0L, 0, false, 1, 0, null, titleStyle,
                        composer, 196608, 3072, 57306
                    )
                    val bodyStyle = (composer.k(typography) as J.m4_2).l
                    val subtitleColor = (composer.k(J.Y_2.a) as J.W_2).s
                    J.h4_2.b(
                        listing.subtitle, null, subtitleColor, 0L, null, 0L, null, 0L, 0, false, 1, 0, null, bodyStyle,
                        composer, 0, 3072, 57338
                    )
                    composer.p(true)
                    // A non-null Contact in state makes the button call the payload callback with
                    // that contact. With null, the button runs item directly and depends on the
                    // busy flag.
                    val contact = state.value as Contact?
                    if (contact != null) {
                        composer.U(-1264494711)
                        composer.U(1067589331)
                        val onContact = payload as (Contact) -> Unit
                        val anyChanged = composer.f(onContact) or composer.h(contact)
                        var onClick = composer.K()
                        // ContactAction is rebuilt when either the callback or the contact reports
                        // a change.
                        if (anyChanged || onClick === empty) {
                            onClick = ContactAction(onContact, contact, 1)
                            composer.e0(onClick)
                        }
                        composer.p(false)
                        J.s1_2.b(
                            onClick as () -> Unit, androidx.compose.foundation.layout.c_2.g(modifier, 48f), false,
                            null, null, null, null, null, ListingCardSlots.contactButtonContent, composer,
                            805306416, 508
                        )
                        composer.p(false)
                    } else {
                        composer.U(-1264185486)
                        val busyState = auxiliary as MutableState<*>
                        // auxiliary must hold a non-null Boolean, since the cast fails on null or
                        // other types. For example, a value of true disables the button, while
                        // ToggleButtonContent still receives the same state.
                        val enabled = !(busyState.value as Boolean)
                        val buttonModifier = androidx.compose.foundation.layout.c_2.g(modifier, 48f)
                        val content = U.f_2.b(971393783, ToggleButtonContent(2, busyState), composer)
                        J.s1_2.b(
                            item as () -> Unit, buttonModifier, enabled, null, null, null, null, null, content,
                            composer, 805306416, 504
                        )
                        composer.p(false)
                    }
                    composer.p(true)
                } else {
                    composer.P()
                }
            }
            2 -> {
                if (changed and 3 != 2 || !composer.B()) {
                    composer.U(387434100)
                    // The confirm handler is rebuilt when the scope, view model or listing reports
                    // a change. state and auxiliary are captured but not compared.
                    val anyChanged = composer.h(payload as CoroutineScope) or composer.h(target as SearchViewModel)
                    val listing = item as Listing
                    val allChanged = anyChanged or composer.h(listing)
                    var onClick = composer.K()
                    if (allChanged || onClick === empty) {
                        val viewModel = target as SearchViewModel
                        val scope = payload as CoroutineScope
                        val secondState = auxiliary as MutableState<*>
                        onClick = ListingActionLambda(2, viewModel, state, secondState, scope, listing)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    J.s1_2.b(
                        onClick as () -> Unit, null, false, null, null, null, null, null,
                        ListingCardSlots.confirmButtonContent, composer, 805306368, 510
                    )
                } else {
                    composer.P()
                }
            }
            3 -> {
                if (changed and 3 != 2 || !composer.B()) {
                    composer.U(-890044270)
                    val scope = payload as Y4.c_2
                    val anyChanged = composer.h(scope) or composer.h(target as SearchViewModel)
                    val alert = item as SearchAlert
                    val allChanged = anyChanged or composer.h(alert)
                    var onClick = composer.K()
                    if (allChanged || onClick === empty) {
                        val secondState = auxiliary as MutableState<*>
                        val viewModel = target as SearchViewModel
                        // Same ListingActionLambda as screen 2, but with code 3, the Y4.c_2 scope
                        // and the SearchAlert in place of a CoroutineScope and Listing.
                        val action = ListingActionLambda(3, viewModel, state, secondState, scope, alert)
                        composer.e0(action)
                        onClick = action
                    }
                    composer.p(false)
                    val colorScheme = J.Y_2.a
                    J.s1_2.b(
                        onClick as () -> Unit, null, false, null,
                        J.w_2.a((composer.k(colorScheme) as J.W_2).w, (composer.k(colorScheme) as J.W_2).x, composer, 12),
                        null, null, null, AlertButtonSlots.buttonContent, composer, 805306368, 494
                    )
                } else {
                    composer.P()
                }
            }
            else -> {
                if (changed and 3 != 2 || !composer.B()) {
                    val category = payload as NotificationCategory
                    val label = category.label
                    // A locked category still shows its checked value, but the toggle is disabled;
                    // for example, locked = true gives enabled = false.
                    val enabled = !category.locked
                    composer.U(925647985)
                    val settings = item as NotificationSettings
                    val anyChanged = composer.h(settings) or composer.h(category)
                    val scope = auxiliary as Y4.c_2
                    val allChanged = anyChanged or composer.h(scope) or composer.h(target as SearchViewModel)
                    var onToggle = composer.K()
                    // NotificationToggleHandler captures view model, state, scope, category and
                    // settings. It is rebuilt when settings, category, scope or view model reports
                    // a change, while state is not compared.
                    if (allChanged || onToggle === empty) {
                        val viewModel = target as SearchViewModel
                        onToggle = NotificationToggleHandler(viewModel, state, scope, category, settings)
                        composer.e0(onToggle)
                    }
                    composer.p(false)
                    NotificationToggle(
                        label, category.description, category.checked, enabled, onToggle as (Boolean) -> Unit,
                        composer, 0, 0
                    )
                } else {
                    composer.P()
                }
            }
        }
    }
}
