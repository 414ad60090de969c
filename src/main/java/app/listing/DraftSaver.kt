/*
 * Serializes the form into the draft folder that ListingFormLoader reads back, numbering photo
 * files by their position in the list.
 */
package app.listing

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import org.json.JSONObject

/**
 * Écrit un brouillon dans le cache de l'application : les champs du formulaire dans
 * `listing.json`, les octets des photos dans des fichiers `photo-N.jpg`. Les anciennes
 * photos du dossier sont supprimées avant l'écriture.
 */
private class DraftSaver(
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
