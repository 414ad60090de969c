package app.search

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.platform.LocalContext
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
import app.api.PlaceSuggestion

abstract class PlaceSearchUtils {

    @Throws(IOException::class)
    abstract fun write(buffer: ByteArray, offset: Int, length: Int)

    companion object {
        @JvmField
        var cachedBitmap: f0.h_2? = null

        @JvmField
        var cachedCanvas: f0.d_2? = null

        @JvmField
        var cachedDrawScope: h0.b_2? = null

        @JvmField
        var cachedVectorOne: l0.e_2? = null

        @JvmField
        var cachedVectorTwo: l0.e_2? = null

        @JvmField
        var cachedVectorThree: l0.e_2? = null

        @JvmField
        var cachedVectorFour: l0.e_2? = null

        @JvmField
        var cachedVectorFive: l0.e_2? = null

        @JvmStatic
        fun setIntArgument(operations: N.D_2, parameter: Int, value: Int) {
            val mask = 1 shl parameter
            val pushedMask = operations.l
            if ((pushedMask and mask) != 0) {
                M.d_2.W("Already pushed argument " + operations.v0().b(parameter))
            }
            operations.l = mask or pushedMask
            operations.h[operations.i - operations.v0().a + parameter] = value
        }

        @JvmStatic
        fun setObjectArgument(operations: N.D_2, parameter: Int, value: Any?) {
            val mask = 1 shl parameter
            val pushedMask = operations.m
            if ((pushedMask and mask) != 0) {
                M.d_2.W("Already pushed argument " + operations.v0().c(parameter))
            }
            operations.m = mask or pushedMask
            operations.j[operations.k - operations.v0().b + parameter] = value
        }

        @JvmStatic
        fun completeTask(status: Status, value: Any?, taskCompletionSource: TaskCompletionSource<Any?>) {
            if (status.b()) {
                taskCompletionSource.setResult(value)
                return
            }
            taskCompletionSource.setException(com.google.android.gms.common.internal.D_2.j(status))
        }

        @JvmStatic
        fun shadow(modifier: Y.q_2, elevation: Float, shape: A.d_2?, defaultsMask: Int): Y.q_2 {
            // Le bit 2 du masque indique la forme par défaut
            val resolvedShape: f0.P_2 = if ((defaultsMask and 2) != 0) f0.K_2.a else shape!!
            val clip = elevation.compareTo(0f) > 0
            val shadowColor = f0.B_2.a
            if (elevation.compareTo(0f) <= 0 && !clip) {
                return modifier
            }
            return modifier.h(ShadowGraphicsLayerElement(elevation, resolvedShape, clip, shadowColor, shadowColor))
        }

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
                        communes = if (place.area.isNotBlank()) {
                            filters.communes.filterNot { it == place.area }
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
                    subtitle = if (region == "District de Bamako") "District" else "Région",
                    region = region,
                    city = null,
                    area = null,
                    place = Place.newRegion(region)
                )
                for (city in cities) {
                    if (city != normalizeRegion(region)) {
                        suggestions += PlaceSuggestion(
                            label = city,
                            subtitle = "Ville · ${normalizeRegion(region)}",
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
                    subtitle = "Bamako",
                    region = "District de Bamako",
                    city = "Bamako",
                    area = null,
                    place = Place.newCommune(commune)
                )
            }

            // D'abord les libellés (ou un de leurs mots) qui commencent par la requête, puis ceux qui la contiennent
            val prefixMatches = suggestions.filter {
                normalizeSearchText(it.label).startsWith(normalizedQuery) ||
                    normalizeSearchText(it.label).split(*charArrayOf()).any { word -> word.startsWith(normalizedQuery) }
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
            return when (place.type) {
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
        fun writeCacheResponse(response: S1.u_2, sink: x5.B_2) {
            sink.m(response.a.toLong())
            sink.o(10)
            sink.m(response.b)
            sink.o(10)
            sink.m(response.c)
            sink.o(10)
            val entries = response.d.a.entries
            var headerCount = 0
            for (entry in entries) {
                headerCount += entry.value.size
            }
            sink.m(headerCount.toLong())
            sink.o(10)
            for (entry in entries) {
                for (value in entry.value) {
                    sink.A(entry.key)
                    sink.A(":")
                    sink.A(value)
                    sink.o(10)
                }
            }
        }

        @Composable
        @JvmStatic
        fun CoilAsyncImage(
            model: Any?,
            contentDescription: String?,
            modifier: Y.q_2,
            contentScale: u0.j_2
        ) {
            val transform = J1.n_2.y
            val alignment = Y.b_2.e
            val context = LocalContext.current
            val holder = I1.A_2.a
            val updater = I1.z_2.b

            // Chargeur d'images partagé, créé une seule fois
            var imageLoader: I1.p_2? = updater.get(holder) as? I1.p_2
            if (imageLoader == null) {
                var created: I1.p_2? = null
                loop@ while (true) {
                    val current = updater.get(holder)
                    val candidate: I1.p_2
                    if (current is I1.p_2) {
                        candidate = current
                    } else {
                        var loader = created
                        if (loader == null) {
                            context.applicationContext
                            loader = I1.B_2.a(context)
                            created = loader
                        }
                        candidate = loader
                    }
                    while (true) {
                        if (updater.compareAndSet(holder, current, candidate)) {
                            imageLoader = candidate
                            break@loop
                        }
                        if (updater.get(holder) !== current) break
                    }
                }
            }

            K4.a_2.a(
                K1.a_2(model, J1.w_2.a.current, imageLoader!!),
                contentDescription,
                modifier,
                transform,
                alignment,
                contentScale
            )
        }

        @JvmStatic
        fun packFloats(left: Float, top: Float): Long {
            return (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 4294967295L)
        }

        @JvmStatic
        fun errorResult(request: W1.g_2, throwable: Throwable): W1.c_2 {
            val image = if (throwable is W1.m_2) {
                request.n.invoke(request)
                    ?: request.t.j.invoke(request)
                    ?: request.m.invoke(request)
                    ?: request.t.i.invoke(request)
            } else {
                request.m.invoke(request) ?: request.t.i.invoke(request)
            }
            return W1.c_2(image, request, throwable)
        }

        @JvmStatic
        fun concat(first: Int, second: Int): Long {
            return (first.toLong() shl 32) or (second.toLong() and 4294967295L)
        }

        @JvmStatic
        fun findRegionForAddress(catalog: Catalog, area: String, address: String): String {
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

        @JvmStatic
        fun detectCycles(components: ArrayList<e3.b_2>) {
            val nodesByKey = HashMap<e3.i_2, MutableSet<e3.h_2>>(components.size)
            for (component in components) {
                val node = e3.h_2(component)
                for (anInterface in component.b) {
                    val isValue = component.e == 0
                    val key = e3.i_2(anInterface, !isValue)
                    if (!nodesByKey.containsKey(key)) {
                        nodesByKey[key] = HashSet()
                    }
                    val nodes = nodesByKey[key]!!
                    if (nodes.isNotEmpty() && isValue) {
                        throw IllegalArgumentException("Multiple components provide $anInterface.")
                    }
                    nodes.add(node)
                }
            }

            for (nodes in nodesByKey.values) {
                for (node in nodes) {
                    for (dependency in node.a.c) {
                        if (dependency.c == 0) {
                            val isSet = dependency.b == 2
                            val providers = nodesByKey[e3.i_2(dependency.a, isSet)] ?: continue
                            for (provider in providers) {
                                node.b.add(provider)
                                provider.c.add(node)
                            }
                        }
                    }
                }
            }

            val allNodes = HashSet<e3.h_2>()
            for (nodes in nodesByKey.values) {
                allNodes.addAll(nodes)
            }

            // Tri topologique à partir des nœuds sans dépendants
            val roots = HashSet<e3.h_2>()
            for (node in allNodes) {
                if (node.c.isEmpty()) {
                    roots.add(node)
                }
            }
            var processed = 0
            while (roots.isNotEmpty()) {
                val node = roots.iterator().next()
                roots.remove(node)
                processed++
                for (dependency in node.b) {
                    dependency.c.remove(node)
                    if (dependency.c.isEmpty()) {
                        roots.add(dependency)
                    }
                }
            }
            if (processed == components.size) {
                return
            }

            val cycle = ArrayList<e3.b_2>()
            for (node in allNodes) {
                if (node.c.isNotEmpty() && node.b.isNotEmpty()) {
                    cycle.add(node.a)
                }
            }
            throw e3.k_2("Dependency cycle detected: " + Arrays.toString(cycle.toArray()))
        }

        @JvmStatic
        fun findParagraphByIndex(index: Int, paragraphs: List<F0.q_2>): Int {
            var high = paragraphs.size - 1
            var low = 0
            while (low <= high) {
                val middle = (low + high) ushr 1
                val paragraph = paragraphs[middle]
                val comparison = if (paragraph.b > index) {
                    1
                } else if (paragraph.c <= index) {
                    -1
                } else {
                    0
                }
                if (comparison < 0) {
                    low = middle + 1
                    continue
                }
                if (comparison <= 0) {
                    return middle
                }
                high = middle - 1
            }
            return -(low + 1)
        }

        @JvmStatic
        fun findParagraphByLineIndex(lineIndex: Int, paragraphs: ArrayList<F0.q_2>): Int {
            var high = paragraphs.size - 1
            var low = 0
            while (low <= high) {
                val middle = (low + high) ushr 1
                val paragraph = paragraphs[middle]
                val comparison = if (paragraph.d > lineIndex) {
                    1
                } else if (paragraph.e <= lineIndex) {
                    -1
                } else {
                    0
                }
                if (comparison < 0) {
                    low = middle + 1
                    continue
                }
                if (comparison <= 0) {
                    return middle
                }
                high = middle - 1
            }
            return -(low + 1)
        }

        @JvmStatic
        fun findParagraphByY(paragraphs: ArrayList<F0.q_2>, y: Float): Int {
            if (y <= 0.0f) {
                return 0
            }
            if (y >= paragraphs.last().g) {
                return paragraphs.lastIndex
            }
            var high = paragraphs.size - 1
            var low = 0
            while (low <= high) {
                val middle = (low + high) ushr 1
                val paragraph = paragraphs[middle]
                val comparison = if (paragraph.f > y) {
                    1
                } else if (paragraph.g <= y) {
                    -1
                } else {
                    0
                }
                if (comparison < 0) {
                    low = middle + 1
                    continue
                }
                if (comparison <= 0) {
                    return middle
                }
                high = middle - 1
            }
            return -(low + 1)
        }

        @JvmStatic
        fun forEachInRange(
            paragraphs: ArrayList<F0.q_2>,
            range: Long,
            action: (F0.q_2) -> Unit
        ) {
            var index = findParagraphByIndex(F0.I_2.e(range), paragraphs)
            val size = paragraphs.size
            while (index < size) {
                val item = paragraphs[index]
                if (item.b >= F0.I_2.d(range)) break
                if (item.b != item.c) {
                    action(item)
                }
                index++
            }
        }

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

            return normalized.split(*charArrayOf()).filter { it.isNotEmpty() }.joinToString(" ")
        }

        @JvmStatic
        fun View.findViewTreeOwner(): D1.h_2? {
            return generateSequence(this, D1.i_2.b).mapNotNull(D1.i_2.c).firstOrNull() as D1.h_2?
        }

        @JvmStatic
        fun SearchFilters.toPlaces(): List<Place> {
            val regionPlaces = regions.map { Place.newRegion(it) }
            val cityPlaces = cities.map { Place.newCity(it, "") }
            val communePlaces = communes.map { Place.newCommune(it) }
            val areaPlaces = areas.map {
                Place(type = FilterType.AREA, name = it, region = "District de Bamako", city = "Bamako", area = "")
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
        fun c4.y_2.isSuccess(): Boolean {
            val value = a
            return 200 <= value && value < 300
        }

        @JvmStatic
        fun <T> sequenceIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
            return iterator(block)
        }

        @JvmStatic
        fun createListSaver(save: (Any?, Any?) -> Any?, restore: (Any?) -> Any?): D.w_2 {
            return D.w_2(16, J.Q3_2(save, 1), restore)
        }

        @JvmStatic
        fun dispatchPrimary(target: e5.x_2) {
            target.q()
        }

        @JvmStatic
        fun dispatchSecondary(target: e5.x_2) {
            target.g()
        }

        @JvmStatic
        fun X3.c_2.addParameterIfPresent(key: String, value: Any?) {
            if (value != null) {
                val parameters = a.j
                val text = value.toString()
                val encodedName = c4.b_2.e(key, false)
                val encodedValue = c4.b_2.e(text, true)
                (parameters.b as c4.q_2).d(encodedName, encodedValue)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun File.readAllBytes(): ByteArray {
            return FileInputStream(this).use { stream ->
                val fileLength = length()
                if (fileLength > Int.MAX_VALUE) {
                    throw OutOfMemoryError("File $this$fileLength bytes) to fit in memory.")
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
                        val extra = F4.a_2(8193)
                        extra.write(extraByte)
                        stream.copyTo(extra)
                        val resultSize = extra.size() + size
                        if (resultSize < 0) {
                            throw OutOfMemoryError("File $this is too big to fit in memory.")
                        }
                        val extraBytes = extra.b()
                        bytes = bytes.copyOf(resultSize)
                        extraBytes.copyInto(bytes, size, 0, extra.size())
                    }
                }
                bytes
            }
        }

        @JvmStatic
        fun readCacheResponse(source: x5.C_2): S1.u_2 {
            val code = source.F(Long.MAX_VALUE).toInt()
            val requestMillis = source.F(Long.MAX_VALUE).toLong()
            val responseMillis = source.F(Long.MAX_VALUE).toLong()
            val headers = LinkedHashMap<String, MutableList<String>>()
            val headerCount = source.F(Long.MAX_VALUE).toInt()
            for (i in 0 until headerCount) {
                val line = source.F(Long.MAX_VALUE)
                val colonIndex = line.indexOf(':')
                require(colonIndex != -1) { "Unexpected header: $line" }
                val name = line.substring(0, colonIndex).trim().lowercase(Locale.ROOT)
                val value = line.substring(colonIndex + 1)
                headers.getOrPut(name) { ArrayList() }.add(value)
            }
            return S1.u_2(code, requestMillis, responseMillis, S1.s_2(headers.toMap()), null, null)
        }

        @JvmStatic
        fun roundToPackedLong(packed: Long): Long {
            return concat(
                Math.round(e0.c_2.e(packed)),
                Math.round(e0.c_2.f(packed))
            )
        }
    }
}
