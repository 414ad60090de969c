/*
 * Serializes the form into the draft folder that ListingFormLoader reads back, numbering photo
 * files by their position in the list.
 */
package app.listing

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import androidx.compose.runtime.MutableState
import org.json.JSONArray
import org.json.JSONObject

/**
 * Écrit un brouillon dans le cache de l'application : les champs du formulaire dans
 * `listing.json`, les octets des photos dans des fichiers `photo-N.jpg`. Les anciennes
 * photos du dossier sont supprimées avant l'écriture.
 */
class DraftSaver(
        private val context: Context,
        private val listingJson: String,
        private val photos: SnapshotStateList<ByteArray>,
) {
    suspend fun save() {
        val json = JSONObject(listingJson)
        // The photo list is copied first, so all written files come from one snapshot.
        val bytes = photos.toList()
        val dir = File(context.cacheDir, "draft").apply { mkdirs() }
        // Old photo files are removed so a shorter draft leaves no extra photo-N.jpg behind.
        dir.listFiles()
                ?.filter { it.name.startsWith("photo-") }
                ?.forEach { it.delete() }
        bytes.forEachIndexed { i, b -> File(dir, "photo-$i.jpg").writeBytes(b) }
        // photoCount tells the loader how many files to read, e.g. 3 photos give photo-0 to
        // photo-2 and photoCount 3.
        json.put("photoCount", bytes.size)
        File(dir, "listing.json").writeText(json.toString())
    }
}

/**
 * Serializes the form fields under the draft keys ListingFormLoader reads back; its text is also
 * the snapshot a form compares to tell whether anything changed. A null coordinate leaves its key
 * out, and the phone is written as an international number when it is valid, else as typed.
 */
fun toListingJson(
    deal: MutableState<*>, kind: MutableState<*>, title: MutableState<*>, price: MutableState<*>,
    period: MutableState<*>, negotiable: MutableState<*>, region: MutableState<*>, city: MutableState<*>,
    commune: MutableState<*>, area: MutableState<*>, address: MutableState<*>, rooms: MutableState<*>,
    bathrooms: MutableState<*>, surface: MutableState<*>, furnished: MutableState<*>,
    features: MutableState<*>, description: MutableState<*>, latitude: MutableState<*>,
    longitude: MutableState<*>, phone: MutableState<*>, whatsapp: MutableState<*>,
): JSONObject {
    val p = phone.value
    return JSONObject()
        .put("deal", deal.value).put("kind", kind.value).put("title", title.value)
        .put("price", price.value).put("period", period.value).put("negotiable", negotiable.value)
        .put("region", region.value).put("city", city.value).put("commune", commune.value)
        .put("area", area.value).put("address", address.value).put("rooms", rooms.value)
        .put("bathrooms", bathrooms.value).put("surface", surface.value).put("furnished", furnished.value)
        .put("features", JSONArray(features.value as Collection<*>)).put("description", description.value)
        .put("latitude", latitude.value).put("longitude", longitude.value)
        .put("phone", if (p is PhoneInput) PhoneNumbers.toE164(p.countryIso, p.local) ?: p.local else p)
        .put("whatsapp", whatsapp.value)
}
