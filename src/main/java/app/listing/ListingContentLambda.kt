/*
 * Renders one of six Compose bodies, chosen by kind, from three untyped inputs: a listing card, a
 * title row with a character counter, a button whose action depends on whether a string is null, a
 * selectable option row, a filters button, a saved search alert row, and a contextual action
 * button. Each branch casts primary, secondary and tertiary to the types it needs, so a caller
 * must pass values that match the kind. Every branch goes through the composer, building layout
 * nodes and reusing click lambdas held between calls. Some inputs are M.b0_2 state holders that
 * the built lambdas or the shown text read from.
 */
package app.listing

import actions.ContextButtonAction
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import java.util.ArrayList
import java.util.Locale
import places.PlaceNames
import app.search.PlaceSearchUtils

/**
 * Composable bodies for listing cards, form rows, filter buttons and search alert rows,
 * selected by [kind].
 */
class ListingContentLambda(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Returns Unit in every branch. Kind 0 is the listing card, 1 the title row, 2 the
     * null-dependent button, 3 the option row, 4 the filters button and 5 the alert row; any other
     * value is the contextual action button. Each branch first checks the low two bits of
     * changedArg. When they equal 2 and composer.B() returns true, only composer.P() runs and
     * nothing else is emitted.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Used only as the empty plural suffix in the alert row's place summary.
        val empty = ""
        val modifier = Y.n_2.b
        val emptySlot = M.l_2.a
        val unit = Unit
        val tertiaryValue = tertiary
        val secondaryValue = secondary
        val primaryValue = primary
        when (kind) {
            0 -> {
                val composer = composerArg as M.p_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // The card is a column holding an image box with badges and dots, followed by
                    // a details column. Every node follows the same sequence: compute the policy,
                    // read composer.P and composer.m(), build the modifier, call composer.Y(), and
                    // then choose l(nodeFactory) or h0() depending on composer.O.
                    val baseModifier = Y.n_2.b
                    val topArrangement = t.j_2.c
                    val startAlignment = Y.b_2.r
                    val columnPolicy = t.q_2.a(topArrangement, startAlignment, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Y.a_2.c(composer, baseModifier)
                    val nodeFactory = w0.j_2.b
                    // Each composer.Y() in this method is closed by a later composer.p(true), and
                    // each composer.U(key) by a composer.p(false), nested like brackets. Any edit
                    // must keep that pairing and its order.
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setPolicy = w0.j_2.f
                    M.d_2.T(setPolicy, composer, columnPolicy)
                    val setLocals = w0.j_2.e
                    M.d_2.T(setLocals, composer, columnLocals)
                    val setKeyHash = w0.j_2.g
                    // The key hash is passed to a_2.q only when composer.O is true or composer.K()
                    // no longer matches the hash read before the node was opened.
                    if (composer.O || composer.K() != columnKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = w0.j_2.d
                    M.d_2.T(setModifier, composer, columnModifier)
                    // The image area spans the full width, because c_2.e gets 1.0f. It is drawn
                    // with the theme surface colour and a rectangle shape, and the box node is
                    // aligned with Y.b_2.a.
                    val imageBase = androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f))
                    val surfaceColor = (composer.k(J.Y_2.a) as J.W_2).r
                    val rectangleShape = f0.K_2.a
                    val imageModifier = androidx.compose.foundation.a_2.b(imageBase, surfaceColor, rectangleShape)
                    val boxPolicy = t.o_2.e(Y.b_2.a, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.m()
                    val boxModifier = Y.a_2.c(composer, imageModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(setPolicy, composer, boxPolicy)
                    M.d_2.T(setLocals, composer, boxLocals)
                    if (composer.O || composer.K() != boxKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    M.d_2.T(setModifier, composer, boxModifier)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // The page-count lambda is rebuilt only when composer.h(listing) reports true
                    // or the stored slot is still emptySlot. Otherwise the instance from
                    // composer.K() is reused, so an unchanged listing keeps the same function.
                    composer.U(-635843634)
                    val listing = primaryValue as Listing
                    val listingChanged = composer.h(listing)
                    var remembered = composer.K()
                    if (listingChanged || remembered === emptySlot) {
                        remembered = ListingValueLambda(listing, 0)
                        composer.e0(remembered)
                    }
                    val pageCount = remembered as Function0<*>
                    composer.p(false)
                    // pagerState is created from the remembered page-count function. Its i() value
                    // is read again later to highlight the current photo dot, so the dots and the
                    // pager stay linked through this object.
                    val pagerState = x.I_2.b(0, pageCount, composer, 3)
                    // ListingPageLambda(listing, 0) supplies the content of each pager page.
                    g1.d_2.b(pagerState, androidx.compose.foundation.layout.c_2.c, null, null, 0.0f, null, null, false, null, null, U.f_2.b(1309043321, ListingPageLambda(listing, 0), composer), composer, 48)
                    composer.U(-635807596)
                    // The overlay toggle appears only when secondary is a non-null Boolean. In
                    // that case tertiary must be a Function0, and it becomes the click action. A
                    // null secondary skips the block, and tertiary is never cast.
                    val toggled = secondaryValue as Boolean?
                    if (toggled != null) {
                        // The toggle is placed with boxScope using Y.b_2.c, padded by 4, and sized
                        // at 44.
                        val toggleModifier = androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.layout.a_2.j(boxScope.a(baseModifier, Y.b_2.c), 4f), 44f)
                        val toggleContent = U.f_2.b(-1950592817, BooleanContentLambda(toggled, 1), composer)
                        J.s1_2.e(tertiaryValue as Function0<*>, toggleModifier, false, null, toggleContent, composer, 196608, 28)
                    }
                    composer.p(false)
                    val badgeRowBase = androidx.compose.foundation.layout.a_2.j(baseModifier, 10f)
                    val smallSize = 6f
                    val badgeSpacing = t.j_2.g(smallSize)
                    val centerVertically = Y.b_2.o
                    val badgeRowPolicy = t.h0_2.b(badgeSpacing, centerVertically, composer, 6)
                    val badgeRowKeyHash = composer.P
                    val badgeRowLocals = composer.m()
                    val badgeRowModifier = Y.a_2.c(composer, badgeRowBase)
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(setPolicy, composer, badgeRowPolicy)
                    M.d_2.T(setLocals, composer, badgeRowLocals)
                    if (composer.O || composer.K() != badgeRowKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(badgeRowKeyHash, composer, badgeRowKeyHash, setKeyHash)
                    }
                    M.d_2.T(setModifier, composer, badgeRowModifier)
                    // Only the exact deal value "sale" gets saleColor. Every other value,
                    // including a different case such as "Sale", gets otherDealColor.
                    val dealColor = if (listing.deal == "sale") ListingColors.saleColor else ListingColors.otherDealColor
                    val badgeTextColor = f0.u_2.c
                    ListingComposablesKt.badge(listing.dealLabel, dealColor, badgeTextColor, composer, 384)
                    // The featured and pro badges each sit in their own U/p(false) group, so
                    // either one can appear or disappear without disturbing the other.
                    composer.U(1096601818)
                    if (listing.featured) {
                        ListingComposablesKt.badge("À la une", ListingColors.onAccent, ListingColors.accent, composer, 438)
                    }
                    composer.p(false)
                    composer.U(1096607002)
                    if (listing.pro) {
                        ListingComposablesKt.badge("Pro", ListingColors.accent, ListingColors.onAccent, composer, 438)
                    }
                    composer.p(false)
                    // Closes the badge row opened after badgeRowPolicy. The p(false) calls before
                    // it closed only the conditional groups.
                    composer.p(true)
                    composer.U(-635764347)
                    val photos = listing.photos
                    // Dots are drawn only for two or more photos. With zero or one photo the box
                    // has no dot row.
                    if (photos.size > 1) {
                        val dotsAlignment = boxScope.a(baseModifier, Y.b_2.m)
                        val largeSize = 8f
                        // The dot row is placed with boxScope using Y.b_2.m, with a bottom padding
                        // of largeSize (8).
                        val dotsBase = androidx.compose.foundation.layout.a_2.n(dotsAlignment, 0.0f, 0.0f, 0.0f, largeSize, 7)
                        val dotsPolicy = t.h0_2.b(t.j_2.g(5f), centerVertically, composer, 6)
                        val dotsKeyHash = composer.P
                        val dotsLocals = composer.m()
                        val dotsModifier = Y.a_2.c(composer, dotsBase)
                        composer.Y()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.h0()
                        }
                        M.d_2.T(setPolicy, composer, dotsPolicy)
                        M.d_2.T(setLocals, composer, dotsLocals)
                        if (composer.O || composer.K() != dotsKeyHash) {
                            com.google.android.recaptcha.internal.a_2.q(dotsKeyHash, composer, dotsKeyHash, setKeyHash)
                        }
                        M.d_2.T(setModifier, composer, dotsModifier)
                        composer.U(1096616030)
                        val photoCount = photos.size
                        for (index in 0 until photoCount) {
                            // The dot whose index equals the pager's current page uses largeSize
                            // and plain f0.u_2.c. Every other dot uses smallSize and a colour
                            // built from 0.6f and f0.u_2.c. For example, with 4 photos on page 2,
                            // dots 0, 1 and 3 are 6 and dot 2 is 8.
                            val selectedFlag = if (index == pagerState.i()) 1 else 0
                            t.o_2.a(androidx.compose.foundation.a_2.b(S1.g_2.o(androidx.compose.foundation.layout.c_2.l(baseModifier, if (selectedFlag != 0) largeSize else smallSize), A.e_2.a), if (selectedFlag != 0) f0.u_2.c else f0.u_2.b(0.6f, f0.u_2.c), rectangleShape), composer, 0)
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    // First closes the U(-635764347) group, then the image box with p(true). The
                    // details column that follows is therefore a sibling of the box inside the
                    // outer column.
                    composer.p(false)
                    composer.p(true)
                    // The details column has horizontal padding 14 and vertical padding 12, and
                    // shows the price, title, subtitle and an optional features row.
                    val detailsBase = androidx.compose.foundation.layout.a_2.k(baseModifier, 14f, 12f)
                    val detailsPolicy = t.q_2.a(t.j_2.c, startAlignment, composer, 0)
                    val detailsKeyHash = composer.P
                    val detailsLocals = composer.m()
                    val detailsModifier = Y.a_2.c(composer, detailsBase)
                    val detailsFactory = w0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(detailsFactory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(w0.j_2.f, composer, detailsPolicy)
                    M.d_2.T(w0.j_2.e, composer, detailsLocals)
                    val detailsSetKeyHash = w0.j_2.g
                    if (composer.O || composer.K() != detailsKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(detailsKeyHash, composer, detailsKeyHash, detailsSetKeyHash)
                    }
                    M.d_2.T(w0.j_2.d, composer, detailsModifier)
                    val headlineColor = ListingColors.titleColor(composer)
                    val priceWeight = K0.j_2.l
                    val typographyLocal = J.n4_2.a
                    val priceStyle = (composer.k(typographyLocal) as J.m4_2).h
                    // The price is drawn with the colour from ListingColors.titleColor, the weight
                    // K0.j_2.l and typography field h.
                    J.h4_2.b(listing.priceLabel, null, headlineColor, 0L, priceWeight, 0L, null, 0L, 0, false, 0, 0, null, priceStyle, composer, 196608, 0, 65498)
                    val titleStyle = (composer.k(typographyLocal) as J.m4_2).j
                    val titleWeight = K0.j_2.e
                    J.h4_2.b(listing.title, null, 0L, 0L, titleWeight, 0L, null, 0L, 2, false, 2, 0, null, titleStyle, composer, 196608, 3120, 55262)
                    // District and city are both cast to String. A null in either would throw a
                    // ClassCastException, while blank strings are simply dropped. For example,
                    // district "" and city "Ville" give location "Ville", and both non-blank give
                    // "Quartier, Ville".
                    val locationParts = listOf(listing.district, listing.city)
                    val nonBlankParts = ArrayList<Any?>()
                    for (part in locationParts) {
                        if (!(part as String).isBlank()) {
                            nonBlankParts.add(part)
                        }
                    }
                    val location = nonBlankParts.joinToString(", ")
                    // The subtitle combines kindLabel and location with a " · " separator through
                    // a_2.l. It is drawn in the theme colour field s with typography field l.
                    val subtitle = com.google.android.recaptcha.internal.a_2.l(StringBuilder(), listing.kindLabel, " · ", location)
                    val subtitleStyle = (composer.k(J.n4_2.a) as J.m4_2).l
                    J.h4_2.b(subtitle, null, (composer.k(J.Y_2.a) as J.W_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, subtitleStyle, composer, 0, 0, 65530)
                    // The rooms text is suppressed for kind "land" even when rooms is set. For
                    // example, rooms 3 gives "3 pièces", rooms 1 gives "1 pièce", and rooms 0
                    // gives "0 pièce" because only counts above 1 take the "s".
                    var rooms = listing.rooms
                    val roomsText: String?
                    if (rooms != null) {
                        if (listing.kind == "land") {
                            rooms = null
                        }
                        if (rooms != null) {
                            val roomCount = rooms.toInt()
                            roomsText = roomCount.toString() + " pièce" + (if (roomCount > 1) "s" else "")
                        } else {
                            roomsText = null
                        }
                    } else {
                        roomsText = null
                    }
                    val surface = listing.surface
                    // Features keep this order: rooms, surface, furnished. listOfNotNull drops the
                    // missing ones. Surface is converted with toInt, so 45.0 becomes "45 m²".
                    val features = listOfNotNull(roomsText, if (surface != null) surface.toInt().toString() + " m²" else null, if (listing.furnished) "Meublé" else null)
                    composer.U(-635719348)
                    // With no rooms, no surface and not furnished, the features row is never
                    // opened, and only the empty U/p(false) group is recorded.
                    if (!features.isEmpty()) {
                        val featuresBase = androidx.compose.foundation.layout.a_2.n(baseModifier, 0.0f, 8f, 0.0f, 0.0f, 13)
                        val featuresPolicy = t.h0_2.b(t.j_2.g(smallSize), centerVertically, composer, 6)
                        val featuresKeyHash = composer.P
                        val featuresLocals = composer.m()
                        val featuresModifier = Y.a_2.c(composer, featuresBase)
                        val featuresFactory = w0.j_2.b
                        composer.Y()
                        if (composer.O) {
                            composer.l(featuresFactory)
                        } else {
                            composer.h0()
                        }
                        M.d_2.T(w0.j_2.f, composer, featuresPolicy)
                        M.d_2.T(w0.j_2.e, composer, featuresLocals)
                        val featuresSetKeyHash = w0.j_2.g
                        if (composer.O || composer.K() != featuresKeyHash) {
                            com.google.android.recaptcha.internal.a_2.q(featuresKeyHash, composer, featuresKeyHash, featuresSetKeyHash)
                        }
                        M.d_2.T(w0.j_2.d, composer, featuresModifier)
                        composer.U(1096660223)
                        for (feature in features) {
                            // One chip is drawn per feature, in list order, inside a row spaced by
                            // smallSize.
                            ListingComposablesKt.chip(feature, composer, 0)
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    // This closes, in order, the features group, the details column and the outer
                    // card column, matching the opens made earlier.
                    composer.p(false)
                    composer.p(true)
                    composer.p(true)
                }
                return unit
            }
            // This is the title field row. It shows a validation message, stretched by a weight of
            // 1, and then a character counter.
            1 -> {
                val composer = composerArg as M.p_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val rowPolicy = t.h0_2.b(t.j_2.a, Y.b_2.o, composer, 0)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = Y.a_2.c(composer, modifier)
                    val nodeFactory = w0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(w0.j_2.f, composer, rowPolicy)
                    M.d_2.T(w0.j_2.e, composer, rowLocals)
                    val setKeyHash = w0.j_2.g
                    if (composer.O || composer.K() != rowKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    M.d_2.T(w0.j_2.d, composer, rowModifier)
                    val fieldState = secondaryValue as M.b0_2<*>
                    // The label is the message that fieldMessage returns for the "title" field of
                    // the primary form and the secondary field state. When there is no message,
                    // the label is empty.
                    val message = SearchFilterResetAction.fieldMessage(primaryValue as w4.b_2<*>, fieldState, "title")
                    val label = message ?: ""
                    if (!(1.0f > 0.0)) {
                        val error = com.google.android.recaptcha.internal.a_2.g("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(error.toString())
                    }
                    J.h4_2.b(label, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068)
                    // The counter reads the current string in the tertiary state. For example, a
                    // 12-character title shows "12/90". The count is only displayed; the length is
                    // not limited here.
                    J.h4_2.b(((tertiaryValue as M.b0_2<*>).value as String).length.toString() + "/90", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    composer.p(true)
                }
                return unit
            }
            // This is a button whose click action and content depend on whether primary is null.
            // Tertiary is the state that both actions work on.
            2 -> {
                val composer = composerArg as M.p_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val valueState = tertiaryValue as M.b0_2<*>
                    // A null primary selects a ViewModelStateLambda built from the view model and
                    // the state, with tag 4, and ContactKeys.emptyContent. Any non-null string
                    // selects StateLambda(12, state) with ContactKeys.filledContent.
                    if (primaryValue as String? == null) {
                        composer.U(-2078741483)
                        composer.U(-2078740865)
                        val viewModel = secondaryValue as SearchViewModel
                        val viewModelChanged = composer.h(viewModel)
                        var remembered = composer.K()
                        if (viewModelChanged || remembered === emptySlot) {
                            remembered = ViewModelStateLambda(viewModel, valueState, 4)
                            composer.e0(remembered)
                        }
                        val onClick = remembered as Function0<*>
                        composer.p(false)
                        J.s1_2.i(onClick, null, false, null, null, null, ContactKeys.emptyContent, composer, 805306368, 510)
                        composer.p(false)
                    } else {
                        composer.U(-2078738101)
                        composer.U(-2078737483)
                        // This branch has no key check. Its lambda is built only when the slot
                        // holds emptySlot, and then reused for as long as that slot stays.
                        var remembered = composer.K()
                        if (remembered === emptySlot) {
                            remembered = StateLambda(12, valueState)
                            composer.e0(remembered)
                        }
                        val onClick = remembered as Function0<*>
                        composer.p(false)
                        J.s1_2.i(onClick, null, false, null, null, null, ContactKeys.filledContent, composer, 805306374, 510)
                        composer.p(false)
                    }
                }
                return unit
            }
            // This is an option row. A selectable control is followed by the label passed in
            // secondary, with the two aligned by Y.b_2.p.
            3 -> {
                val composer = composerArg as M.p_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val centerAlignment = Y.b_2.p
                    val rowPolicy = t.h0_2.b(t.j_2.a, centerAlignment, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = Y.a_2.c(composer, modifier)
                    val nodeFactory = w0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(w0.j_2.f, composer, rowPolicy)
                    M.d_2.T(w0.j_2.e, composer, rowLocals)
                    val setKeyHash = w0.j_2.g
                    if (composer.O || composer.K() != rowKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    M.d_2.T(w0.j_2.d, composer, rowModifier)
                    val valueState = tertiaryValue as M.b0_2<*>
                    val value = valueState.value as String
                    val option = primaryValue as String
                    // The row counts as selected only when the state's current string equals this
                    // option exactly.
                    val selected = value == option
                    composer.U(-592923841)
                    // The click lambda is rebuilt only when composer.f reports a new option.
                    // valueState is captured once and is not part of the key, so it is assumed
                    // stable for this row.
                    val optionChanged = composer.f(option)
                    var remembered = composer.K()
                    if (optionChanged || remembered === emptySlot) {
                        remembered = ValueStateLambda(option, valueState, 5)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.p(false)
                    J.I2_2.a(selected, onClick, null, false, null, composer, 0)
                    val labelWeight = K0.j_2.e
                    J.h4_2.b(secondaryValue as String, null, 0L, 0L, labelWeight, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038)
                    composer.p(true)
                }
                return unit
            }
            // This is the filters button. Its click lambda captures the filters, the view model
            // and the tertiary state, with tag 3.
            4 -> {
                val composer = composerArg as M.p_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.U(1044686558)
                    val filters = primaryValue as SearchFilters
                    val filtersChanged = composer.h(filters)
                    val viewModel = secondaryValue as SearchViewModel
                    val anyChanged = filtersChanged or composer.h(viewModel)
                    var remembered = composer.K()
                    // The lambda is rebuilt when either the filters or the view model is reported
                    // as changed. The tertiary state is captured but not checked.
                    if (anyChanged || remembered === emptySlot) {
                        remembered = FiltersStateLambda(filters, viewModel, tertiaryValue as M.b0_2<*>, 3)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.p(false)
                    J.s1_2.e(onClick, null, false, null, FilterSingletons.buttonContent, composer, 196608, 30)
                }
                return unit
            }
            // This is the saved search alert row. An icon is followed by a weighted column with a
            // heading, an optional summary and the creation date, and then a trailing button.
            5 -> {
                val composer = composerArg as M.p_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val centerAlignment = Y.b_2.p
                    val rowPolicy = t.h0_2.b(t.j_2.a, centerAlignment, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = Y.a_2.c(composer, modifier)
                    val nodeFactory = w0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setPolicy = w0.j_2.f
                    M.d_2.T(setPolicy, composer, rowPolicy)
                    val setLocals = w0.j_2.e
                    M.d_2.T(setLocals, composer, rowLocals)
                    val setKeyHash = w0.j_2.g
                    if (composer.O || composer.K() != rowKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = w0.j_2.d
                    M.d_2.T(setModifier, composer, rowModifier)
                    // The icon comes from PlaceSearchUtils.icon() and is drawn with
                    // ListingColors.titleColor.
                    J.R0_2.a(PlaceSearchUtils.icon(), null, null, ListingColors.titleColor(composer), composer, 48, 4)
                    if (!(1.0f > 0.0)) {
                        val error = com.google.android.recaptcha.internal.a_2.g("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(error.toString())
                    }
                    // The text column takes the remaining width through the weight of 1, with 12
                    // of padding from a_2.l.
                    val columnBase = androidx.compose.foundation.layout.a_2.l(LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 12f, 0.0f, 2)
                    val columnPolicy = t.q_2.a(t.j_2.c, Y.b_2.r, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Y.a_2.c(composer, columnBase)
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    M.d_2.T(setPolicy, composer, columnPolicy)
                    M.d_2.T(setLocals, composer, columnLocals)
                    if (composer.O || composer.K() != columnKeyHash) {
                        com.google.android.recaptcha.internal.a_2.q(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    M.d_2.T(setModifier, composer, columnModifier)
                    // Deal and kind keys are turned into display names only when the view model
                    // has a current catalog. Without one, both names are null and the heading
                    // falls back.
                    val catalog: Catalog? = (secondaryValue as SearchViewModel).currentCatalog()
                    val alert = primaryValue as SearchAlert
                    val params = alert.params
                    val dealKey = params.get("deal") as String?
                    val dealName: String? = if (dealKey != null && catalog != null) catalog.deals?.get(dealKey) else null
                    val dealText = dealName ?: ""
                    val kindKey = params.get("kind") as String?
                    val kindName: String? = if (kindKey != null && catalog != null) catalog.kinds?.get(kindKey) else null
                    // The heading depends on the names found. Kind "Maison" with deal "Vente"
                    // gives "Maison vente". A kind with no deal gives "Maison", because trim
                    // removes the trailing space. No kind with deal "Vente" gives "Annonces
                    // vente". Neither gives alert.name.
                    val heading: String
                    if (kindName != null) {
                        val lowerDeal = dealText.lowercase(Locale.ROOT)
                        heading = (kindName + " " + lowerDeal).trim()
                    } else if (dealText.length > 0) {
                        val lowerDeal = dealText.lowercase(Locale.ROOT)
                        heading = "Annonces ".plus(lowerDeal)
                    } else {
                        heading = alert.name
                    }
                    // Summary parts are added in this order: places, rooms, price range,
                    // furnished, query. Each part is included only when its parameter is usable.
                    val parts: w4.b_2<String> = g.a_2.g()
                    // Place values are collected from these keys in this order. Each value may
                    // hold several comma-separated entries.
                    val locationKeys = listOf("area", "commune", "city", "region")
                    val places = ArrayList<String>()
                    for (key in locationKeys) {
                        val raw = (params.get(key) as String?) ?: ""
                        // Splitting, trimming and dropping empty pieces turns "a, ,b," into ["a",
                        // "b"]. A missing key becomes "" and contributes nothing.
                        val pieces = raw.split(',')
                        val trimmed = ArrayList<String>(pieces.size)
                        for (piece in pieces) {
                            trimmed.add(piece.trim())
                        }
                        val nonEmpty = ArrayList<String>()
                        for (item in trimmed) {
                            if (item.length > 0) {
                                nonEmpty.add(item)
                            }
                        }
                        places.addAll(nonEmpty)
                    }
                    val placeLabels = ArrayList<String>(places.size)
                    for (place in places) {
                        // Each raw place key is shown through PlaceNames.displayName, keeping the
                        // collection order.
                        placeLabels.add(PlaceNames.displayName(place))
                    }
                    if (!placeLabels.isEmpty()) {
                        // Up to three places are joined in full. Beyond that, the first three are
                        // followed by a count. Five places give "A, B, C et 2 autres", and four
                        // give "A, B, C et 1 autre".
                        parts.add(if (placeLabels.size <= 3) placeLabels.joinToString(", ") else placeLabels.take(3).joinToString(", ") + " et " + (placeLabels.size - 3) + " autre" + (if (placeLabels.size - 3 > 1) "s" else empty))
                    }
                    val rooms = params.get("rooms") as String?
                    if (rooms != null) {
                        // The rooms value is used as given, with no number check. "3" becomes "3
                        // pièces et plus".
                        parts.add(rooms.plus(" pièces et plus"))
                    }
                    val minText = params.get("min") as String?
                    val minAmount: Long? = if (minText != null) minText.toLongOrNull() else null
                    val maxText = params.get("max") as String?
                    val maxAmount: Long? = if (maxText != null) maxText.toLongOrNull() else null
                    // With both bounds present, the range is formatted as "min à max" even if min
                    // is greater than max. With only one bound, a one-sided phrase is used.
                    if (minAmount != null && maxAmount != null) {
                        parts.add(PlaceSearchUtils.formatAmount(minAmount) + " à " + PlaceSearchUtils.formatAmount(maxAmount))
                    } else if (minAmount != null) {
                        parts.add("à partir de " + PlaceSearchUtils.formatAmount(minAmount))
                    } else if (maxAmount != null) {
                        parts.add("jusqu'à " + PlaceSearchUtils.formatAmount(maxAmount))
                    }
                    // Only the exact string "1" marks the search as furnished.
                    if (params.get("furnished") == "1") {
                        parts.add("meublé")
                    }
                    // A blank query is treated as absent, and a non-blank one is wrapped in French
                    // quotation marks.
                    var query = params.get("q") as String?
                    if (query != null) {
                        if (query.isBlank()) {
                            query = null
                        }
                        if (query != null) {
                            parts.add("« " + query + " »")
                        }
                    }
                    // The parts are joined with " · " after passing through g.a_2.d. When nothing
                    // was added, the summary is empty.
                    val summary = g.a_2.d(parts).joinToString(" · ")
                    J.h4_2.b(heading, null, 0L, 0L, K0.j_2.f, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038)
                    composer.U(1033750313)
                    // An empty summary emits no text, leaving only an empty U/p(false) group.
                    if (summary.length > 0) {
                        val summaryStyle = (composer.k(J.n4_2.a) as J.m4_2).k
                        J.h4_2.b(summary, null, (composer.k(J.Y_2.a) as J.W_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, summaryStyle, composer, 0, 0, 65530)
                    }
                    composer.p(false)
                    // The creation line is "Créée le " followed by ListingComposablesKt.formatDate
                    // applied to alert.createdAt.
                    val createdText = "Créée le ".plus(ListingComposablesKt.formatDate(alert.createdAt))
                    val createdStyle = (composer.k(J.n4_2.a) as J.m4_2).l
                    J.h4_2.b(createdText, null, (composer.k(J.Y_2.a) as J.W_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, createdStyle, composer, 0, 0, 65530)
                    // Closes the text column, so the button that follows sits in the row beside
                    // it.
                    composer.p(true)
                    composer.U(91813906)
                    val alertChanged = composer.h(alert)
                    var remembered = composer.K()
                    // The button lambda is rebuilt only for a different alert. The tertiary state
                    // it captures is not part of the key.
                    if (alertChanged || remembered === emptySlot) {
                        remembered = AlertStateLambda(alert, tertiaryValue as M.b0_2<*>)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.p(false)
                    J.s1_2.e(onClick, null, false, null, AlertSingletons.buttonContent, composer, 196608, 30)
                    // Closes the alert row opened at the start of this branch.
                    composer.p(true)
                }
                return unit
            }
            else -> {
                val composer = composerArg as M.p_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // This is the contextual action button. Its ContextButtonAction captures the
                    // view model, the Android context and the action parameters.
                    composer.U(273298090)
                    val viewModel = primaryValue as SearchViewModel
                    val viewModelChanged = composer.h(viewModel)
                    val context = secondaryValue as Context
                    val contextChanged = viewModelChanged or composer.h(context)
                    val actionParams = tertiaryValue as ActionParams
                    val anyChanged = contextChanged or composer.f(actionParams)
                    var remembered = composer.K()
                    // The action is rebuilt when any one of the three inputs is reported as
                    // changed. The view model and context are checked with composer.h, and the
                    // parameters with composer.f.
                    if (anyChanged || remembered === emptySlot) {
                        remembered = ContextButtonAction(viewModel, context, actionParams)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.p(false)
                    J.s1_2.b(onClick, null, false, null, null, null, null, null, ActionSingletons.buttonContent, composer, 805306368, 510)
                }
                return unit
            }
        }
    }
}
