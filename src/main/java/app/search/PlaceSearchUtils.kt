package app.search

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.util.Arrays
import java.util.Locale
import kotlin.math.ceil
import app.api.FilterType
import app.api.Place
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpStatusCode
import java.io.ByteArrayOutputStream
import app.api.PlaceSuggestion
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.ui.graphics.vector.ImageVector

abstract class PlaceSearchUtils {

    @Throws(IOException::class)
    abstract fun write(buffer: ByteArray, offset: Int, length: Int)

    companion object {
        @JvmStatic
        fun completeTask(status: Status, value: Any?, taskCompletionSource: TaskCompletionSource<Any?>) {
            if (status.isSuccess) {
                taskCompletionSource.setResult(value)
                return
            }
            taskCompletionSource.setException(com.google.android.gms.common.api.ApiException(status))
        }

        /** The place pin drawn before a listing's location. */
        @JvmStatic
        fun icon(): ImageVector = Icons.Filled.LocationOn

        @JvmStatic
        fun normalizeRegion(region: String): String {
            return if (region == "District de Bamako") "Bamako" else region
        }

        @JvmStatic
        fun parseUnsignedInt(value: String): UInt? {
            val length = value.length
            if (length == 0) return null
            val firstChar = value[0]
            var index: Int
            if (firstChar < '0') {
                index = 1
                if (length == 1 || firstChar != '+') return null
            } else {
                index = 0
            }
            // Borne avant multiplication, affinée au premier dépassement
            var limitBeforeMultiply = 119304647
            var result = 0
            while (index < length) {
                val digit = Character.digit(value[index].code, 10)
                if (digit < 0) return null
                if (Integer.compareUnsigned(result, limitBeforeMultiply) > 0) {
                    if (limitBeforeMultiply != 119304647) return null
                    limitBeforeMultiply = Integer.divideUnsigned(-1, 10)
                    if (Integer.compareUnsigned(result, limitBeforeMultiply) > 0) return null
                }
                val multiplied = result * 10
                result = digit + multiplied
                if (Integer.compareUnsigned(result, multiplied) < 0) return null
                index++
            }
            return result.toUInt()
        }

        @JvmStatic
        fun parseUnsignedLong(value: String): ULong? {
            val length = value.length
            if (length == 0) return null
            var index = 0
            val firstChar = value[0]
            if (firstChar < '0') {
                index = 1
                if (length == 1 || firstChar != '+') return null
            }
            val radix = 10L
            var result = 0L
            // Borne avant multiplication, affinée au premier dépassement
            var limitBeforeMultiply = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(value[index].code, 10)
                if (digit < 0) return null
                if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) {
                    if (limitBeforeMultiply != 512409557603043100L) return null
                    limitBeforeMultiply = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) return null
                }
                val multiplied = result * radix
                result = (digit.toLong() and 0xffffffffL) + multiplied
                if (java.lang.Long.compareUnsigned(result, multiplied) < 0) return null
                index++
            }
            return result.toULong()
        }

        @JvmStatic
        fun applyPlaceFilter(filters: SearchFilters, place: Place): SearchFilters {
            // Un lieu déjà sélectionné est retiré des filtres
            if (filters.contains(place)) {
                return filters.removePlaceFilter(place)
            }

            return when (place.type) {
                FilterType.REGION -> filters.copy(
                    regions = filters.regions + place.name,
                    cities = if (place.name == "District de Bamako") {
                        filters.cities.filterNot { normalizeSearchText(it) == "bamako" }
                    } else {
                        filters.cities
                    },
                    communes = if (place.name == "District de Bamako") {
                        emptyList()
                    } else {
                        filters.communes
                    },
                    areas = if (place.name == "District de Bamako") {
                        emptyList()
                    } else {
                        filters.areas
                    }
                )
                FilterType.CITY -> {
                    filters.copy(
                        regions = filters.regions.filterNot { it == place.region },
                        cities = filters.cities + place.name,
                        communes = if (normalizeSearchText(place.name) == "bamako") emptyList() else filters.communes,
                        areas = if (normalizeSearchText(place.name) == "bamako") emptyList() else filters.areas
                    )
                }
                FilterType.COMMUNE -> {
                    filters.copy(
                        regions = filters.regions.filterNot { it == "District de Bamako" },
                        cities = filters.cities.filterNot { normalizeSearchText(it) == "bamako" },
                        communes = filters.communes + place.name
                    )
                }
                FilterType.AREA -> {
                    val region = place.region.ifBlank { "District de Bamako" }
                    val city = place.city.ifBlank { "Bamako" }
                    filters.copy(
                        regions = filters.regions.filterNot { it == region },
                        cities = filters.cities.filterNot { normalizeSearchText(it) == normalizeSearchText(city) },
                        communes = if (place.commune.isNotBlank()) {
                            filters.communes.filterNot { it == place.commune }
                        } else {
                            filters.communes
                        },
                        areas = filters.areas + place.name
                    )
                }
            }
        }

        @JvmStatic
        fun searchPlaces(catalog: Catalog, query: String, maxSuggestions: Int): List<PlaceSuggestion> {
            val normalizedQuery = normalizeSearchText(query)
            if (normalizedQuery.length < 2) return emptyList()

            val suggestions = mutableListOf<PlaceSuggestion>()

            for ((region, cities) in catalog.regions) {
                suggestions += PlaceSuggestion(
                    label = normalizeRegion(region),
                    detail = if (region == "District de Bamako") "District" else "Région",
                    region = region,
                    city = null,
                    area = null,
                    place = Place.newRegion(region)
                )
                for (city in cities) {
                    if (city != normalizeRegion(region)) {
                        suggestions += PlaceSuggestion(
                            label = city,
                            detail = "Ville · ${normalizeRegion(region)}",
                            region = region,
                            city = city,
                            area = null,
                            place = Place.newCity(city, region)
                        )
                    }
                }
            }

            for ((commune, _) in catalog.bamakoAreas) {
                suggestions += PlaceSuggestion(
                    label = commune,
                    detail = "Bamako",
                    region = "District de Bamako",
                    city = "Bamako",
                    area = null,
                    place = Place.newCommune(commune)
                )
            }
            // Les quartiers de Bamako, rattachés à leur commune
            for ((commune, areas) in catalog.bamakoAreas) {
                for (area in areas) {
                    suggestions += PlaceSuggestion(
                        label = area,
                        detail = "Quartier · $commune",
                        region = "District de Bamako",
                        city = "Bamako",
                        area = area,
                        place = Place(FilterType.AREA, area, "District de Bamako", "Bamako", commune)
                    )
                }
            }

            // D'abord les libellés (ou un de leurs mots) qui commencent par la requête, puis ceux qui la contiennent
            val prefixMatches = suggestions.filter {
                normalizeSearchText(it.label).startsWith(normalizedQuery) ||
                    normalizeSearchText(it.label).split(' ').any { word -> word.startsWith(normalizedQuery) }
            }
            val containsMatches = suggestions.filter {
                !prefixMatches.contains(it) && normalizeSearchText(it.label).contains(normalizedQuery)
            }

            return (prefixMatches + containsMatches)
                .distinctBy { listOf(it.label, it.region, it.city, it.area) }
                .take(maxSuggestions)
        }

        @JvmStatic
        fun SearchFilters.removePlaceFilter(place: Place): SearchFilters {
            return when (place.kind) {
                FilterType.REGION -> copy(regions = regions.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
                FilterType.CITY -> copy(cities = cities.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
                FilterType.COMMUNE -> copy(communes = communes.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
                FilterType.AREA -> copy(areas = areas.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeBytes(file: File, array: ByteArray) {
            FileOutputStream(file).use { it.write(array) }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeText(stream: FileOutputStream, text: String, charset: Charset) {
            if (text.length < 16384) {
                stream.write(text.toByteArray(charset))
                return
            }
            // Encodage par blocs pour les textes longs
            val encoder = charset.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
            val charBuffer = CharBuffer.allocate(8192)
            val byteBuffer = ByteBuffer.allocate(8192 * ceil(encoder.maxBytesPerChar()).toInt())
            var leftover = 0
            var start = 0
            while (start < text.length) {
                val count = Math.min(8192 - leftover, text.length - start)
                val end = start + count
                text.toCharArray(charBuffer.array(), leftover, start, end)
                charBuffer.limit(count + leftover)
                leftover = 1
                check(encoder.encode(charBuffer, byteBuffer, end == text.length).isUnderflow)
                stream.write(byteBuffer.array(), 0, byteBuffer.position())
                if (charBuffer.position() != charBuffer.limit()) {
                    charBuffer.put(0, charBuffer.get())
                } else {
                    leftover = 0
                }
                charBuffer.clear()
                byteBuffer.clear()
                start = end
            }
        }

        @JvmStatic
        fun packFloats(left: Float, top: Float): Long {
            return (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 4294967295L)
        }

        @JvmStatic
        fun packInts(first: Int, second: Int): Long {
            return (first.toLong() shl 32) or (second.toLong() and 4294967295L)
        }

        @JvmStatic
        fun findBamakoCommune(catalog: Catalog, area: String, address: String): String {
            val normalizedArea = normalizeSpacing(area)

            // Cherche d'abord le quartier exact
            val matchedArea = catalog.bamakoAreas.entries
                .firstOrNull { (_, areas) -> areas.any { normalizeSpacing(it) == normalizedArea } }

            if (matchedArea != null && normalizedArea.isNotEmpty()) {
                return matchedArea.key
            }

            // Sinon, cherche un nom de quartier contenu dans le texte complet
            val combinedText = normalizeSpacing("$area $address")
            if (combinedText.isNotEmpty()) {
                val candidates = catalog.bamakoAreas.flatMap { (commune, areas) ->
                    areas.map { Pair(normalizeSpacing(it), commune) }
                }.filter { it.first.length >= 5 }

                val match = candidates
                    .sortedByDescending { it.first.length }
                    .firstOrNull { combinedText.contains(it.first) }

                return match?.second ?: ""
            }

            return ""
        }

        @JvmStatic
        fun normalizeSpacing(text: String): String {
            return normalizeSearchText(text).replace(" ", "")
        }

        /** A price in FCFA with grouped thousands: 150000 gives "150 000 FCFA". */
        @JvmStatic
        fun formatAmount(amount: Long): String =
            String.format(Locale.FRANCE, "%,d", amount).replace('\u202f', ' ').replace('\u00a0', ' ') + " FCFA"

        /** The key places are sorted by: the name without case or accents. */
        @JvmStatic
        fun sortKey(text: String): String = normalizeSearchText(text)

        @JvmStatic
        fun normalizeSearchText(text: String): String {
            val normalized = text.lowercase(Locale.ROOT).map { char ->
                when (char) {
                    'à', 'á', 'â', 'ä' -> 'a'
                    'ç' -> 'c'
                    'è', 'é', 'ê', 'ë' -> 'e'
                    'ɛ' -> 'e'
                    'í', 'î', 'ï' -> 'i'
                    'ɲ' -> 'n'
                    'ɔ', 'ö' -> 'o'
                    'ó', 'ô' -> 'o'
                    'ù', 'ú', 'û', 'ü' -> 'u'
                    else -> if (char.isLetterOrDigit()) char else ' '
                }
            }.joinToString("")

            return normalized.split(' ').filter { it.isNotEmpty() }.joinToString(" ")
        }

        @JvmStatic
        fun SearchFilters.toPlaces(): List<Place> {
            val regionPlaces = regions.map { Place.newRegion(it) }
            val cityPlaces = cities.map { Place.newCity(it, "") }
            val communePlaces = communes.map { Place.newCommune(it) }
            val areaPlaces = areas.map {
                Place(kind = FilterType.AREA, name = it, region = "District de Bamako", city = "Bamako", commune = "")
            }
            return regionPlaces + cityPlaces + communePlaces + areaPlaces
        }

        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            return when {
                step > 0 -> if (start < end) end - (end.mod(step) - start.mod(step)).mod(step) else end
                step < 0 -> if (start > end) end + (start.mod(-step) - end.mod(-step)).mod(-step) else end
                else -> throw IllegalArgumentException("Step is zero.")
            }
        }

        @JvmStatic
        fun SearchFilters.contains(place: Place): Boolean {
            val values = when (place.type) {
                FilterType.REGION -> regions
                FilterType.CITY -> cities
                FilterType.COMMUNE -> communes
                FilterType.AREA -> areas
            }
            return values.any { normalizeSearchText(it) == normalizeSearchText(place.name) }
        }

        /**
         * True when a broader selected place already covers [place]: the region of a city, or
         * Bamako (district or city) for a commune or a quarter, or the commune of a quarter.
         */
        @JvmStatic
        fun isIncluded(filters: SearchFilters, place: Place): Boolean {
            val bamako = "District de Bamako" in filters.regions || filters.cities.any { normalizeSearchText(it) == "bamako" }
            return when (place.kind) {
                FilterType.REGION -> false
                FilterType.CITY -> place.region in filters.regions
                FilterType.COMMUNE -> bamako
                FilterType.AREA -> bamako || place.commune in filters.communes
            }
        }

        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == Character.CONNECTOR_PUNCTUATION.toInt() ||
                type == Character.DASH_PUNCTUATION.toInt() ||
                type == Character.END_PUNCTUATION.toInt() ||
                type == Character.FINAL_QUOTE_PUNCTUATION.toInt() ||
                type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() ||
                type == Character.OTHER_PUNCTUATION.toInt() ||
                type == Character.START_PUNCTUATION.toInt()
        }

        @JvmStatic
        fun HttpStatusCode.isSuccess(): Boolean {
            val value = value
            return 200 <= value && value < 300
        }

        @JvmStatic
        fun <T> sequenceIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
            return iterator(block)
        }

        @JvmStatic
        fun HttpRequestBuilder.addParameterIfPresent(key: String, value: Any?) {
            if (value != null) {
                val parameters = url.parameters
                val text = value.toString()
                parameters.append(key, text)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun File.readAllBytes(): ByteArray {
            return FileInputStream(this).use { stream ->
                val fileLength = length()
                if (fileLength > Int.MAX_VALUE) {
                    throw OutOfMemoryError("File $this is too big ($fileLength bytes) to fit in memory.")
                }
                val size = fileLength.toInt()
                var bytes = ByteArray(size)
                var remaining = size
                var offset = 0
                while (remaining > 0) {
                    val read = stream.read(bytes, offset, remaining)
                    if (read < 0) break
                    remaining -= read
                    offset += read
                }
                if (remaining > 0) {
                    bytes = bytes.copyOf(offset)
                } else {
                    // Le fichier a grandi pendant la lecture : on lit le reste
                    val extraByte = stream.read()
                    if (extraByte != -1) {
                        val extra = ByteArrayOutputStream(8193)
                        extra.write(extraByte)
                        stream.copyTo(extra)
                        val resultSize = extra.size() + size
                        if (resultSize < 0) {
                            throw OutOfMemoryError("File $this is too big to fit in memory.")
                        }
                        val extraBytes = extra.toByteArray()
                        bytes = bytes.copyOf(resultSize)
                        extraBytes.copyInto(bytes, size, 0, extra.size())
                    }
                }
                bytes
            }
        }

    }
}
