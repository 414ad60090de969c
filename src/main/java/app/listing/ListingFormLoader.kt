/*
 * Fills a listing form's state holders before the form is shown. When an id is given, it fetches
 * the existing listing through the repository. Otherwise it restores the draft that DraftSaver
 * writes to the cache directory. Every field is a MutableState owned by the caller, so load only
 * writes values and the UI observes them. summary gets a serialized snapshot of the starting
 * values, draftLoaded marks a restored draft, and editLoaded is set only on the edit path.
 */
package app.listing

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galmeno.yorognini.Listing
import java.io.File
import org.json.JSONObject

/**
 * Charge l'annonce à éditer, ou reprend le brouillon enregistré pour une nouvelle
 * annonce, afin de préparer l'état initial du formulaire.
 */
class ListingFormLoader(
    private val listingId: String?,
    private val context: Context,
    private val viewModel: SearchViewModel,
    private val summary: MutableState<String?>,
    private val photos: SnapshotStateList<ByteArray>,
    private val deal: MutableState<String>,
    private val kind: MutableState<String>,
    private val title: MutableState<String>,
    private val price: MutableState<String>,
    private val period: MutableState<String>,
    private val negotiable: MutableState<Boolean>,
    private val region: MutableState<String>,
    private val city: MutableState<String>,
    private val area: MutableState<String>,
    private val commune: MutableState<String>,
    private val address: MutableState<String>,
    private val rooms: MutableState<Int>,
    private val bathrooms: MutableState<Int>,
    private val surface: MutableState<String>,
    private val furnished: MutableState<Boolean>,
    private val description: MutableState<String>,
    private val features: MutableState<Set<String>>,
    private val latitude: MutableState<Double?>,
    private val longitude: MutableState<Double?>,
    private val phone: MutableState<PhoneInput>,
    private val whatsapp: MutableState<Boolean>,
    private val draftLoaded: MutableState<Boolean>,
    private val error: MutableState<Any?>,
    private val listing: MutableState<Listing?>,
    private val existingPhotos: MutableState<Any?>,
    private val editLoaded: MutableState<Boolean>,
) {
    /**
     * Must run in a coroutine; the edit path calls the repository, the new-listing path reads
     * files, and each path decides for itself whether summary is written.
     */
    suspend fun load() {
        if (listingId != null) {
            // Édition : on charge l'annonce existante et on l'utilise comme état initial.
            val existing = viewModel.runWithErrorHandling({ error.value = it }) { viewModel.repository.getListing(listingId) }
            if (existing != null) {
                listing.value = existing
                deal.value = existing.deal
                kind.value = existing.kind
                title.value = existing.title
                // Numbers become text for the editable fields, e.g. priceFcfa 150000 becomes
                // "150000".
                price.value = existing.priceFcfa.toString()
                // La période « total » est ramenée à « month ».
                period.value = if (existing.pricePeriod == "total") "month" else existing.pricePeriod
                negotiable.value = existing.negotiable
                region.value = existing.region
                city.value = existing.city
                area.value = existing.area
                commune.value = existing.commune
                address.value = existing.address
                // A missing room or bathroom count falls back to 0 and a missing surface to an
                // empty string, so these fields never hold null.
                rooms.value = existing.rooms ?: 0
                bathrooms.value = existing.bathrooms ?: 0
                surface.value = existing.surfaceM2?.toString() ?: ""
                furnished.value = existing.furnished
                description.value = existing.description
                // Only each feature's key is kept, and duplicate keys collapse in the set.
                features.value = existing.features.map { it.key }.toSet()
                latitude.value = existing.latitude
                longitude.value = existing.longitude
                // The listing's current photos.
                existingPhotos.value = existing.photos
                // A null or blank contact phone leaves the phone field at its current value;
                // otherwise the text is converted by PhoneNumbers.parseListingPhone.
                val rawPhone = existing.contactPhone?.takeIf { it.isNotBlank() }
                if (rawPhone != null) {
                    phone.value = PhoneNumbers.parseListingPhone(rawPhone)
                }
                // whatsapp changes only when the listing carries a value for it.
                existing.whatsapp?.let { whatsapp.value = it }
                // Built from the state holders filled just above, so summary is the serialized
                // form of the listing as loaded.
                summary.value =
                    toListingJson(
                        deal,
                        kind,
                        title,
                        price,
                        period,
                        negotiable,
                        region,
                        city,
                        commune,
                        area,
                        address,
                        rooms,
                        bathrooms,
                        surface,
                        furnished,
                        features,
                        description,
                        latitude,
                        longitude,
                        phone,
                        whatsapp,
                    ).toString()
            }
        } else {
            // Runs only while summary is unset, so a later call does not restore the draft again
            // over fields the user has edited.
            if (summary.value == null) {
                // Nouvelle annonce : on reprend le brouillon enregistré (texte et photos) s'il existe.
                val dir = File(context.cacheDir, "draft")
                val saved =
                    runCatching {
                        val json = JSONObject(File(dir, "listing.json").readText())
                        val images = mutableListOf<ByteArray>()
                        // An absent photoCount gives 0 photos. Each unreadable photo is skipped on
                        // its own, so with photoCount 3 and photo-1.jpg missing, images holds
                        // photo-0 and photo-2 in that order.
                        for (i in 0 until json.optInt("photoCount")) {
                            runCatching { File(dir, "photo-$i.jpg").readBytes() }
                                .getOrNull()
                                ?.let { images.add(it) }
                        }
                        json to images
                    }.getOrNull()
                if (saved != null) {
                    val (json, images) = saved
                    // Keys read with a fallback (deal, kind, period, region, city) keep the
                    // current value when absent; the other fields reset to an empty string, 0 or
                    // false.
                    deal.value = json.optString("deal", deal.value)
                    kind.value = json.optString("kind", kind.value)
                    title.value = json.optString("title")
                    price.value = json.optString("price")
                    period.value = json.optString("period", period.value)
                    negotiable.value = json.optBoolean("negotiable")
                    region.value = json.optString("region", region.value)
                    city.value = json.optString("city", city.value)
                    area.value = json.optString("area")
                    commune.value = json.optString("commune")
                    address.value = json.optString("address")
                    rooms.value = json.optInt("rooms")
                    bathrooms.value = json.optInt("bathrooms")
                    surface.value = json.optString("surface")
                    furnished.value = json.optBoolean("furnished")
                    description.value = json.optString("description")
                    // With no features array the set becomes empty rather than keeping earlier
                    // features.
                    val featureArr = json.optJSONArray("features")
                    features.value =
                        if (featureArr == null) {
                            emptySet()
                        } else {
                            (0 until featureArr.length()).map { featureArr.getString(it) }.toSet()
                        }
                    // optDouble returns NaN for an absent or non-numeric key, and NaN is turned
                    // into null so no coordinate is set.
                    val lat = json.optDouble("latitude")
                    latitude.value = if (lat.isNaN()) null else lat
                    val lng = json.optDouble("longitude")
                    longitude.value = if (lng.isNaN()) null else lng
                    json.optString("phone").takeIf { it.isNotBlank() }?.let {
                        phone.value = PhoneNumbers.parseListingPhone(it)
                    }
                    // WhatsApp defaults to true when the draft lacks the key.
                    whatsapp.value = json.optBoolean("whatsapp", true)
                    // Restored photos are appended to whatever the list already holds.
                    photos.addAll(images)
                    // draftLoaded is set only when a draft was actually restored, and it decides the
                    // summary value below.
                    draftLoaded.value = true
                }
            }
            // Checked again because the draft branch never writes summary; with a draft restored
            // summary becomes "", without one it holds the serialized default state.
            if (summary.value == null) {
                // Valeur initiale : vide si un brouillon a été repris, sinon l'état courant sérialisé.
                summary.value =
                    when {
                        draftLoaded.value -> ""
                        else ->
                            toListingJson(
                                deal, kind, title, price, period,
                                negotiable, region, city, commune, area,
                                address, rooms, bathrooms, surface,
                                furnished, features, description, latitude,
                                longitude, phone, whatsapp,
                            ).toString()
                    }
            }
            // Returning here means editLoaded is set only on the edit path.
            return
        }
        editLoaded.value = true
    }
}
