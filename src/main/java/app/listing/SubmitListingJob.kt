/*
 * Saves a listing form and then brings its photos in line with it, reading every field from
 * Compose state holders when invoked. The fields are trimmed and packed into one ListingInput for
 * a single save, and the returned id then drives photo deletions, photo uploads and a cover
 * reorder, in that order, with each failure written to errorMessage. After each successful step
 * the photo list and cover choice are written back to shared state, so a partial run leaves the
 * form showing what the last successful call returned. Only when no uploads remain and the cover
 * is settled does it clear the draft cache, record the saved snapshot and navigate away.
 */
package app.listing

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.search.PlaceSearchUtils
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ListingInput
import com.galmeno.yorognini.Photo
import java.io.File
import kotlinx.coroutines.CoroutineScope

class SubmitListingJob(
    private val catalog: Catalog,
    private val viewModel: SearchViewModel,
    private val initialListingId: String?,
    private val pendingPhotos: SnapshotStateList<ByteArray>,
    private val context: Context,
    private val isSaving: MutableState<Boolean>,
    private val listingType: MutableState<String>,
    private val propertyType: MutableState<String>,
    private val title: MutableState<String>,
    private val description: MutableState<String>,
    private val price: MutableState<String>,
    private val rentPeriod: MutableState<String>,
    private val negotiable: MutableState<Boolean>,
    private val region: MutableState<String>,
    private val city: MutableState<String>,
    private val area: MutableState<String>,
    private val address: MutableState<String>,
    private val commune: MutableState<String>,
    private val latitude: MutableState<Double?>,
    private val longitude: MutableState<Double?>,
    private val roomCount: MutableState<Int>,
    private val bathroomCount: MutableState<Int>,
    private val surface: MutableState<String>,
    private val furnished: MutableState<Boolean>,
    private val features: MutableState<Set<String>>,
    private val phone: MutableState<PhoneInput>,
    private val whatsapp: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val currentListingId: String?,
    private val listingId: MutableState<String?>,
    private val photosToDelete: MutableState<Set<String>>,
    private val photos: MutableState<List<Photo>>,
    private val progressText: MutableState<String?>,
    private val coverPhoto: MutableState<String?>,
    private val savedSnapshot: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    // isSaving is raised first and lowered at both exits: the early return after a failed save and
    // the final line.
    override suspend fun invoke(scope: CoroutineScope) {
        isSaving.value = true
        val deal = listingType.value
        val kind = propertyType.value
        val titleText = title.value.trim()
        val desc = description.value.trim()
        val priceFcfa = price.value.toLong()
        // Only rentals keep the chosen rent period; every other listing type is sent as "total".
        val pricePeriod = if (listingType.value == "rent") rentPeriod.value else "total"
        val neg = negotiable.value
        val regionName = region.value
        val cityName = city.value.trim()
        // In Bamako the commune comes from the catalog, falling back to the typed one
        val communeName = if (normalizeSearchText(city.value) == "bamako")
            PlaceSearchUtils.findBamakoCommune(catalog, area.value.trim(), address.value.trim()).ifBlank { commune.value }
        else
            ""
        val areaName = area.value.trim()
        val addressText = address.value.trim()
        val lat = latitude.value
        val lng = longitude.value
        // A count of zero or below is sent as null, so 0 rooms becomes null while 3 stays 3.
        val rooms = roomCount.value.let { if (it > 0) it else null }
        val bathrooms = bathroomCount.value.let { if (it > 0) it else null }
        val surfaceM2 = surface.value.toIntOrNull()
        // The furnished flag is always false for land, whatever the toggle holds.
        val isFurnished = furnished.value && propertyType.value != "land"
        val featureIds = features.value.toList()
        // The phone goes out as an international number, or empty when it is not valid.
        val contactPhone = phone.value.let { PhoneNumbers.toE164(it.countryIso, it.local) } ?: ""
        val onWhatsapp = whatsapp.value

        val input = ListingInput(
            deal, kind, titleText, desc, priceFcfa, pricePeriod, neg, regionName, cityName, communeName, areaName, addressText,
            lat, lng, rooms, bathrooms, surfaceM2, isFurnished, featureIds, contactPhone, onWhatsapp
        )

        // Save the listing fields
        var listing: Listing? = viewModel.runWithErrorHandling({ errorMessage.value = it }) {
            viewModel.saveListing(currentListingId, input)
        }
        val savedId = listing?.id
        // Only a listing created in this run publishes its new id to listingId.
        if (initialListingId == null && savedId != null) listingId.value = savedId
        // A null result ends the job here, so no photo work ever runs without a saved id.
        if (savedId == null) { isSaving.value = false; return }

        // Delete photos marked for removal
        for (url in photosToDelete.value) {
            val updated: Listing? = viewModel.runWithErrorHandling({ errorMessage.value = it }) {
                viewModel.repository.deletePhoto(savedId, photos.value.first { it.url == url }.id)
            }
            if (updated != null) {
                photos.value = updated.photos
                listing = updated
                // A URL leaves the removal set only after its delete succeeds, so failed deletions
                // stay marked.
                photosToDelete.value = photosToDelete.value - url
            }
        }

        // Upload pending photos one by one
        while (pendingPhotos.isNotEmpty()) {
            val total = pendingPhotos.size
            // With 3 photos pending this reads "(3 restantes)"; with 1 the plural s is dropped.
            progressText.value = "Envoi des photos… ($total restante${if (total > 1) "s" else ""})"
            // These are the URLs known before this upload, used below to spot the photo the upload
            // added.
            val existingUrls = photos.value.map { it.url }.toSet()
            val updated: Listing = viewModel.runWithErrorHandling({ errorMessage.value = it }) {
                viewModel.repository.uploadListingPhoto(savedId, pendingPhotos[0])
            } ?: break
            pendingPhotos.removeAt(0)
            // Remember the newly uploaded photo as the requested cover
            if (coverPhoto.value == "new") {
                // For example, photos [a, b] before and [a, b, c] after make c the cover; if no
                // new URL appears, the cover becomes null.
                val newUrl = updated.photos.firstOrNull { it.url !in existingUrls }?.url
                coverPhoto.value = newUrl
            }
            photos.value = updated.photos
            listing = updated
        }
        progressText.value = null

        // Apply cover cursor after uploads
        val cursor = coverPhoto.value
        // A cursor still set to "new" means the chosen new photo never arrived, so no reorder is
        // tried.
        if (cursor != null && pendingPhotos.isEmpty() && cursor != "new") {
            val urls = photos.value.map { it.url }
            // The reorder call is skipped when the cursor is not among the photos or is already
            // first.
            if (cursor in urls && urls.first() != cursor) {
                val updated: Listing? = viewModel.runWithErrorHandling({ errorMessage.value = it }) {
                    viewModel.savePhotoOrder(savedId, photos.value.first { it.url == cursor }.id, ArrayList(photos.value.map { it.id }))
                }
                if (updated != null) {
                    photos.value = updated.photos
                    listing = updated
                }
            }

            // The cursor is cleared only when the cover really is first, so a failed reorder keeps
            // it set and blocks the finish step below.
            if (photos.value.firstOrNull()?.url == cursor) {
                coverPhoto.value = null
            }
        }

        // Finish once every photo step has succeeded
        if (pendingPhotos.isEmpty() && coverPhoto.value == null) {
            if (initialListingId == null) {
                // The cached draft directory is removed only for a listing that did not exist
                // before this job.
                File(context.cacheDir, "draft").deleteRecursively()
            }
            savedSnapshot.value = toListingJson(
                listingType, propertyType, title, price, rentPeriod, negotiable, region, city,
                commune, area, address, roomCount, bathroomCount, surface, furnished, features, description,
                latitude, longitude, phone, whatsapp
            ).toString()
            // These statuses open the publish screen; any other status shows a confirmation and
            // goes back.
            if (listing?.status in setOf("draft", "expired", "rejected", "closed")) {
                viewModel.pushScreen(PublishRequest(savedId))
            } else {
                viewModel.setToast("Annonce enregistrée.")
                viewModel.popBackStack()
            }
        }

        isSaving.value = false
    }
}
