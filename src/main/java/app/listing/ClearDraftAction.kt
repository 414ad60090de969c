/*
 * Resets a listing draft form to its defaults. It deletes the cached draft directory, restores
 * every field's MutableState and empties the draft store. It then stores the JSON of the reset
 * form in resultState.
 */
package app.listing

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File

class ClearDraftAction(
    val typeState: MutableState<String>,
    val categoryState: MutableState<String>,
    val titleState: MutableState<String>,
    val descriptionState: MutableState<String>,
    val periodState: MutableState<String>,
    val negotiableState: MutableState<Boolean>,
    val districtState: MutableState<String>,
    val cityState: MutableState<String>,
    val addressState: MutableState<String>,
    val priceState: MutableState<String>,
    val surfaceState: MutableState<Int>,
    val roomsState: MutableState<Int>,
    val bedroomsState: MutableState<String>,
    val furnishedState: MutableState<Boolean>,
    val currencyState: MutableState<Set<String>>,
    val contactState: MutableState<String>,
    val photosState: MutableState<Double?>,
    val videosState: MutableState<Double?>,
    val loadingState: MutableState<Boolean>,
    val ownerState: MutableState<String>,
    val ownerNameState: MutableState<ParsedPhone>,
    val tagsState: MutableState<Boolean>,
    val resultState: MutableState<String?>,
    val draftStore: SnapshotStateList<ByteArray>,
    val context: Context,
) : () -> Unit {
    override fun invoke() {
        val draftDir = File(context.cacheDir, "draft")
        // Cached draft files are deleted first; deleteRecursively returns false instead of
        // throwing if some can't be removed, and the form is reset either way.
        draftDir.deleteRecursively()
        // The defaults are an apartment rental priced per "month" in Bamako, with empty text
        // fields, zero surface and rooms, and neither negotiable nor furnished.
        typeState.value = "rent"
        categoryState.value = "apartment"
        titleState.value = ""
        descriptionState.value = ""
        periodState.value = "month"
        negotiableState.value = false
        districtState.value = "District de Bamako"
        cityState.value = "Bamako"
        addressState.value = ""
        priceState.value = ""
        surfaceState.value = 0
        roomsState.value = 0
        bedroomsState.value = ""
        furnishedState.value = false
        currencyState.value = emptySet()
        contactState.value = ""
        // ownerState holds the precise address, which the draft restores like the other fields.
        ownerState.value = ""
        // Photos and videos are set to null rather than emptied, while draftStore is cleared in
        // place and keeps the same list instance.
        photosState.value = null
        videosState.value = null
        draftStore.clear()
        loadingState.value = false
        // Serializing after every reset makes the JSON show the defaults;
        // ownerNameState and tagsState are not reset, so their current values pass through
        // unchanged.
        resultState.value = toListingJson(
            typeState,
            categoryState,
            titleState,
            descriptionState,
            periodState,
            negotiableState,
            districtState,
            cityState,
            priceState,
            addressState,
            ownerState,
            surfaceState,
            roomsState,
            bedroomsState,
            furnishedState,
            currencyState,
            contactState,
            photosState,
            videosState,
            ownerNameState,
            tagsState,
        ).toString()
    }
}
