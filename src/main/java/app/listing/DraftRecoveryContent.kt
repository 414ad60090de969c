/*
 * Builds a row holding a weighted title and a clear button, as a two-argument function object
 * called with a composer and a changed-bits number. invoke either skips the whole group or draws
 * the row, the title and the button.
 * The button's click action is a ClearDraftAction built from the held dependencies
 * and the context, and it is rebuilt only when the checked inputs change.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds the twenty-three form states, the photo list and a Context for invoke, typed as
 * ClearDraftAction takes them.
 */
@Suppress("UNCHECKED_CAST")
class DraftRecoveryContent(
    deal: MutableState<String>,
    kind: MutableState<String>,
    title: MutableState<String>,
    price: MutableState<String>,
    period: MutableState<String>,
    negotiable: MutableState<Boolean>,
    region: MutableState<String>,
    city: MutableState<String>,
    area: MutableState<String>,
    commune: MutableState<String>,
    rooms: MutableState<Int>,
    bathrooms: MutableState<Int>,
    surface: MutableState<String>,
    furnished: MutableState<Boolean>,
    features: MutableState<Set<String>>,
    description: MutableState<String>,
    latitude: MutableState<Double?>,
    longitude: MutableState<Double?>,
    summary: MutableState<String?>,
    address: MutableState<String>,
    phone: MutableState<PhoneInput>,
    whatsapp: MutableState<Boolean>,
    draftLoaded: MutableState<Boolean>,
    photos: SnapshotStateList<ByteArray>,
    context: Context,
) : (Any?, Any?) -> Any? {
    val deal: MutableState<String> = deal

    val kind: MutableState<String> = kind

    val title: MutableState<String> = title

    val price: MutableState<String> = price

    val period: MutableState<String> = period

    val negotiable: MutableState<Boolean> = negotiable

    val region: MutableState<String> = region

    val city: MutableState<String> = city

    val area: MutableState<String> = area

    val commune: MutableState<String> = commune

    val rooms: MutableState<Int> = rooms

    val bathrooms: MutableState<Int> = bathrooms

    val surface: MutableState<String> = surface

    val furnished: MutableState<Boolean> = furnished

    val features: MutableState<Set<String>> = features

    val description: MutableState<String> = description

    val latitude: MutableState<Double?> = latitude

    val longitude: MutableState<Double?> = longitude

    val summary: MutableState<String?> = summary

    val address: MutableState<String> = address

    val phone: MutableState<PhoneInput> = phone

    val whatsapp: MutableState<Boolean> = whatsapp

    val draftLoaded: MutableState<Boolean> = draftLoaded

    val photos: SnapshotStateList<ByteArray> = photos

    val context: Context = context

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // A composer of any other type fails here with ClassCastException, before anything is
        // emitted.
        val composer = composerArg as Composer
        // Nothing changed and the composer may skip this group
        if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
            // For example, a changedArg of 6 gives 6 and 3 = 2, so if skipping is also true only
            // skipToGroupEnd() runs and no row is built.
            composer.skipToGroupEnd()
        } else {
            // Kotlin cannot pass the composer to a composable: the row is a composable lambda
            // invoked with it.
            val row: @Composable () -> Unit = { DraftRow() }
            (row as (Composer, Int) -> Unit)(composer, 0)
        }
        // Both branches end here, so invoke always returns Unit.
        return Unit
    }

    @Composable
    private fun DraftRow() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title, with fill true, takes the width the row has left.
            Text("Brouillon retrouv\u00e9", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            val composer = currentComposer
            composer.startReplaceGroup(-886164249)
            // The click action is remembered until the context or one of the observed states changes
            val inputsChanged = composer.changedInstance(context) or
                composer.changed(deal) or
                composer.changed(kind) or
                composer.changed(title) or
                composer.changed(price) or
                composer.changed(period) or
                composer.changed(negotiable) or
                composer.changed(region) or
                composer.changed(city) or
                composer.changed(area) or
                composer.changed(commune) or
                composer.changed(rooms) or
                composer.changed(bathrooms) or
                composer.changed(surface) or
                composer.changed(furnished) or
                composer.changed(features) or
                composer.changed(description) or
                composer.changed(latitude) or
                composer.changed(longitude) or
                composer.changed(summary) or
                composer.changed(address) or
                composer.changed(phone) or
                composer.changed(draftLoaded) or
                composer.changed(photos) or
                composer.changed(whatsapp)
            var onClick = composer.rememberedValue()
            if (inputsChanged || onClick === Composer.Empty) {
                // Arguments are positional, so this order, with draftLoaded before address
                // and summary near the end, must match ClearDraftAction's parameter list.
                onClick = ClearDraftAction(
                    deal,
                    kind,
                    title,
                    price,
                    period,
                    negotiable,
                    region,
                    city,
                    area,
                    commune,
                    rooms,
                    bathrooms,
                    surface,
                    furnished,
                    features,
                    description,
                    latitude,
                    longitude,
                    draftLoaded,
                    address,
                    phone,
                    whatsapp,
                    summary,
                    photos,
                    context,
                )
                composer.updateRememberedValue(onClick)
            }
            // A stored object that is not a function of no arguments would fail this cast.
            val clearAction = onClick as () -> Any?
            composer.endReplaceGroup()
            TextButton(onClick = { clearAction() }) { Text("Recommencer") }
        }
    }
}
