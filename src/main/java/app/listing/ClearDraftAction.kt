/*
 * Resets a listing draft form to its defaults. It deletes the cached draft directory, restores
 * every field's MutableState and empties the draft store. It then stores the JSON of the reset
 * form in summaryState.
 */
package app.listing

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File

class ClearDraftAction(
    val dealState: MutableState<String>,
    val kindState: MutableState<String>,
    val titleState: MutableState<String>,
    val priceState: MutableState<String>,
    val periodState: MutableState<String>,
    val negotiableState: MutableState<Boolean>,
    val regionState: MutableState<String>,
    val cityState: MutableState<String>,
    val areaState: MutableState<String>,
    val communeState: MutableState<String>,
    val roomsState: MutableState<Int>,
    val bathroomsState: MutableState<Int>,
    val surfaceState: MutableState<String>,
    val furnishedState: MutableState<Boolean>,
    val featuresState: MutableState<Set<String>>,
    val descriptionState: MutableState<String>,
    val latitudeState: MutableState<Double?>,
    val longitudeState: MutableState<Double?>,
    val draftLoadedState: MutableState<Boolean>,
    val addressState: MutableState<String>,
    val phoneState: MutableState<PhoneInput>,
    val whatsappState: MutableState<Boolean>,
    val summaryState: MutableState<String?>,
    val photos: SnapshotStateList<ByteArray>,
    val context: Context,
) : () -> Unit {
    override fun invoke() {
        val draftDir = File(context.cacheDir, "draft")
        // Cached draft files are deleted first; deleteRecursively returns false instead of
        // throwing if some can't be removed, and the form is reset either way.
        draftDir.deleteRecursively()
        // The defaults are an apartment rental priced per "month" in Bamako, with empty text
        // fields, zero rooms and bathrooms, and neither negotiable nor furnished.
        dealState.value = "rent"
        kindState.value = "apartment"
        titleState.value = ""
        priceState.value = ""
        periodState.value = "month"
        negotiableState.value = false
        regionState.value = "District de Bamako"
        cityState.value = "Bamako"
        areaState.value = ""
        communeState.value = ""
        roomsState.value = 0
        bathroomsState.value = 0
        surfaceState.value = ""
        furnishedState.value = false
        featuresState.value = emptySet()
        descriptionState.value = ""
        addressState.value = ""
        // The coordinates are set to null rather than emptied, while photos is cleared in
        // place and keeps the same list instance.
        latitudeState.value = null
        longitudeState.value = null
        photos.clear()
        draftLoadedState.value = false
        // Serializing after every reset makes the JSON show the defaults;
        // phoneState and whatsappState are not reset, so their current values pass through
        // unchanged.
        summaryState.value = toListingJson(
            dealState,
            kindState,
            titleState,
            priceState,
            periodState,
            negotiableState,
            regionState,
            cityState,
            communeState,
            areaState,
            addressState,
            roomsState,
            bathroomsState,
            surfaceState,
            furnishedState,
            featuresState,
            descriptionState,
            latitudeState,
            longitudeState,
            phoneState,
            whatsappState,
        ).toString()
    }
}
