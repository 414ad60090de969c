/*
 * Renders one of four Compose bodies, chosen by kind, from three untyped inputs: a listing card, a
 * title row with a character counter, a selectable option row and a saved search alert row. Each
 * branch casts primary, secondary and tertiary to the types it needs, so a caller must pass values
 * that match the kind. Some inputs are MutableState holders that
 * the built lambdas or the shown text read from.
 */
package app.listing

import app.search.PlaceSearchUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.SearchAlert
import java.util.ArrayList
import java.util.Locale

/**
 * Composable bodies for listing cards, form rows and search alert rows, selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
class ListingContentLambda(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Returns Unit in every branch. Kind 0 is the listing card, 1 the title row, 3 the option row
     * and 5 the alert row; any other value draws nothing. invoke first checks the low two bits of
     * changedArg. When they equal 2 and the composer is skipping, only skipToGroupEnd() runs and
     * nothing else is emitted.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Kotlin cannot pass the composer to a composable: the body is a composable lambda
            // invoked with it.
            val content: @Composable () -> Unit = { Content() }
            (content as (Composer, Int) -> Unit)(composer, 0)
        }
        return Unit
    }

    @Composable
    private fun Content() {
        val emptySlot = Composer.Empty
        val composer = currentComposer
        val tertiaryValue = tertiary
        val secondaryValue = secondary
        val primaryValue = primary
        when (kind) {
            0 -> {
                Column {
                    // The card is a column holding an image box with badges and dots, followed by
                    // a details column.
                    val smallSize = 6f
                    // The page-count lambda is rebuilt only when composer.changedInstance(listing)
                    // reports true or the stored slot is still emptySlot. Otherwise the remembered
                    // instance is reused, so an unchanged listing keeps the same function.
                    composer.startReplaceGroup(-635843634)
                    val listing = primaryValue as Listing
                    val listingChanged = composer.changedInstance(listing)
                    var remembered = composer.rememberedValue()
                    if (listingChanged || remembered === emptySlot) {
                        // At least one page, so a listing without photos still shows its
                        // placeholder page. Lambdas stored by hand are @DontMemoize, since the
                        // compiler's own remember group would break the slot order here.
                        remembered = @DontMemoize { maxOf(1, listing.photos.size) }
                        composer.updateRememberedValue(remembered)
                    }
                    val pageCount = remembered as Function0<*>
                    composer.endReplaceGroup()
                    // pagerState is created from the remembered page-count function. Its currentPage
                    // is read again later to highlight the current photo dot, so the dots and the
                    // pager stay linked through this object.
                    val pagerState = rememberPagerState(0) { pageCount() as Int }
                    // The overlay toggle appears only when secondary is a non-null Boolean. In
                    // that case tertiary must be a Function0, and it becomes the click action. A
                    // null secondary skips the block, and tertiary is never cast.
                    val toggled = secondaryValue as Boolean?
                    val photos = listing.photos
                    // The image area spans the full width and is drawn with the theme surface
                    // colour.
                    Box(Modifier.fillMaxWidth().aspectRatio(4f / 3f).background(MaterialTheme.colorScheme.surfaceVariant)) {
                        // PhotoPagerContent(listing, 0) supplies the content of each pager page.
                        HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
                            PhotoPagerContent(listing, 0).invoke(this, page)
                        }
                        if (toggled != null) {
                            IconButton(
                                onClick = tertiaryValue as () -> Unit,
                                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(44.dp),
                            ) {
                                Box(
                                    Modifier.size(36.dp).background(Color.Black.copy(alpha = 0.35f), CircleShape),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The Boolean picks the filled or outlined heart, the content
                                    // description and the tint.
                                    Icon(
                                        if (toggled) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                        if (toggled) "Retirer des favoris" else "Sauvegarder",
                                        tint = if (toggled) Color(0xFFEF4444) else Color.Unspecified,
                                    )
                                }
                            }
                        }
                        Row(Modifier.padding(10.dp), horizontalArrangement = Arrangement.spacedBy(smallSize.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Only the exact deal value "sale" gets the sale colour. Every other
                            // value, including a different case such as "Sale", gets the rent
                            // colour.
                            StatusBadge(listing.dealLabel, if (listing.deal == "sale") dealSaleColor() else dealRentColor(), Color.White)
                            if (listing.featured) {
                                StatusBadge("À la une", featuredColor(), featuredContentColor)
                            }
                            if (listing.advertiserPro) {
                                StatusBadge("Pro", featuredContentColor, featuredColor())
                            }
                        }
                        // The dot row is placed at the bottom centre of the box, with a bottom padding
                        // of largeSize (8).
                        val largeSize = 8f
                        // Dots are drawn only for two or more photos. With zero or one photo the
                        // box has no dot row.
                        if (photos.size > 1) {
                            Row(
                                Modifier.align(Alignment.BottomCenter).padding(bottom = largeSize.dp),
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                for (index in photos.indices) {
                                    // The dot of the pager's current page is largeSize and white;
                                    // every other dot is smallSize and white at 0.6 alpha. For
                                    // example, with 4 photos on page 2, dots 0, 1 and 3 are 6 and
                                    // dot 2 is 8.
                                    val selected = index == pagerState.currentPage
                                    Box(
                                        Modifier.size(if (selected) largeSize.dp else smallSize.dp).clip(CircleShape)
                                            .background(if (selected) Color.White else Color.White.copy(alpha = 0.6f))
                                    )
                                }
                            }
                        }
                    }
                    // Blank area or city strings are dropped. For example, area "" and city
                    // "Ville" give location "Ville", and both non-blank give "Quartier, Ville".
                    val locationParts = listOf(listing.area, listing.city)
                    val nonBlankParts = ArrayList<Any?>()
                    for (part in locationParts) {
                        if (!(part as String).isBlank()) {
                            nonBlankParts.add(part)
                        }
                    }
                    val location = nonBlankParts.joinToString(", ")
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
                    val surface = listing.surfaceM2
                    // Features keep this order: rooms, surface, furnished. listOfNotNull drops the
                    // missing ones. The surface is in whole square metres, so 45 gives "45 m²".
                    val features = listOfNotNull(roomsText, if (surface != null) surface.toInt().toString() + " m²" else null, if (listing.furnished) "Meublé" else null)
                    // The details column has horizontal padding 14 and vertical padding 12, and
                    // shows the price, title, subtitle and an optional features row.
                    Column(Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
                        Text(listing.priceLabel, color = priceColor(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        Text(listing.title, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
                        Text(listing.kindLabel + " · " + location, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        // With no rooms, no surface and not furnished, the features row is never
                        // drawn.
                        if (!features.isEmpty()) {
                            Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(smallSize.dp), verticalAlignment = Alignment.CenterVertically) {
                                for (feature in features) {
                                    // One chip is drawn per feature, in list order, inside a row spaced by
                                    // smallSize.
                                    Text(
                                        feature,
                                        Modifier.background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(50)).padding(horizontal = 8.dp, vertical = 2.dp),
                                        style = MaterialTheme.typography.labelMedium,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // This is the title field row. It shows a validation message, stretched by a weight of
            // 1, and then a character counter.
            1 -> {
                Row(verticalAlignment = Alignment.Top) {
                    val fieldState = secondaryValue as MutableState<Boolean>
                    // The label is the message that fieldErrorMessage finds for the "title" field of
                    // the primary form and the secondary field state. When there is no message,
                    // the label is empty.
                    val message = fieldErrorMessage(primaryValue as List<Pair<String, String>>, fieldState, "title")
                    val label = message ?: ""
                    Text(label, Modifier.weight(1f))
                    // The counter reads the current string in the tertiary state. For example, a
                    // 12-character title shows "12/90". The count is only displayed; the length is
                    // not limited here.
                    Text(((tertiaryValue as MutableState<*>).value as String).length.toString() + "/90")
                }
            }
            // This is an option row. A selectable control is followed by the label passed in
            // secondary, both centred vertically.
            3 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val valueState = tertiaryValue as MutableState<Any?>
                    val value = valueState.value as String
                    val option = primaryValue as String
                    // The row counts as selected only when the state's current string equals this
                    // option exactly.
                    val selected = value == option
                    composer.startReplaceGroup(-592923841)
                    // The click lambda is rebuilt only when composer.changed reports a new option.
                    // valueState is captured once and is not part of the key, so it is assumed
                    // stable for this row.
                    val optionChanged = composer.changed(option)
                    var remembered = composer.rememberedValue()
                    if (optionChanged || remembered === emptySlot) {
                        remembered = @DontMemoize { valueState.value = option }
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.endReplaceGroup()
                    RadioButton(selected, { onClick() })
                    Text(secondaryValue as String, fontWeight = FontWeight.Medium)
                }
            }
            // This is the saved search alert row. An icon is followed by a weighted column with a
            // heading, an optional summary and the creation date, and then a trailing button.
            5 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon comes from PlaceSearchUtils.icon() and is drawn with
                    // the theme's primary colour.
                    Icon(PlaceSearchUtils.icon(), null, tint = MaterialTheme.colorScheme.primary)
                    // Deal and kind keys are turned into display names only when the view model
                    // has a current catalog. Without one, both names are null and the heading
                    // falls back.
                    val catalog: Catalog? = (secondaryValue as SearchViewModel).getCatalog()
                    val alert = primaryValue as SearchAlert
                    val params = alert.filters
                    val dealKey = params.get("deal") as String?
                    val dealName: String? = if (dealKey != null && catalog != null) catalog.deals?.get(dealKey) else null
                    val dealText = dealName ?: ""
                    val kindKey = params.get("kind") as String?
                    val kindName: String? = if (kindKey != null && catalog != null) catalog.kinds?.get(kindKey) else null
                    // The heading depends on the names found. Kind "Maison" with deal "Vente"
                    // gives "Maison vente". A kind with no deal gives "Maison", because trim
                    // removes the trailing space. No kind with deal "Vente" gives "Annonces
                    // vente". Neither gives alert.label.
                    val heading: String
                    if (kindName != null) {
                        val lowerDeal = dealText.lowercase(Locale.ROOT)
                        heading = (kindName + " " + lowerDeal).trim()
                    } else if (dealText.length > 0) {
                        val lowerDeal = dealText.lowercase(Locale.ROOT)
                        heading = "Annonces ".plus(lowerDeal)
                    } else {
                        heading = alert.label
                    }
                    // Summary parts are added in this order: places, rooms, price range,
                    // furnished, query. Each part is included only when its parameter is usable.
                    val parts = ArrayList<String>()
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
                    if (!places.isEmpty()) {
                        // Up to three places are joined in full. Beyond that, the first three are
                        // followed by a count. Five places give "A, B, C et 2 autres", and four
                        // give "A, B, C et 1 autre".
                        parts.add(if (places.size <= 3) places.joinToString(", ") else places.take(3).joinToString(", ") + " et " + (places.size - 3) + " autre" + (if (places.size - 3 > 1) "s" else ""))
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
                    // The parts are joined with " · ". When nothing
                    // was added, the summary is empty.
                    val summary = parts.joinToString(" · ")
                    // The text column takes the remaining width through the weight of 1, with 12
                    // of horizontal padding.
                    Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                        Text(heading, fontWeight = FontWeight.SemiBold)
                        // An empty summary emits no text.
                        if (summary.length > 0) {
                            Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                        }
                        // The creation line is "Créée le " followed by formatDate applied to
                        // alert.createdAt.
                        Text("Créée le ".plus(formatDate(alert.createdAt)), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                    composer.startReplaceGroup(91813906)
                    val alertChanged = composer.changedInstance(alert)
                    var remembered = composer.rememberedValue()
                    // The button lambda is rebuilt only for a different alert. The tertiary state
                    // it captures is not part of the key.
                    // Recording the alert in that state asks for the deletion to be confirmed.
                    if (alertChanged || remembered === emptySlot) {
                        remembered = @DontMemoize { (tertiaryValue as MutableState<Any?>).value = alert }
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.endReplaceGroup()
                    IconButton({ onClick() }) {
                        Icon(Icons.Filled.Delete, "Supprimer l’alerte", tint = MaterialTheme.colorScheme.error)
                    }
                }
            }
            else -> {}
        }
    }
}
