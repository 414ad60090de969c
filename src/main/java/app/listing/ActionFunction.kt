/*
 * Dispatches one argument to one of five behaviours chosen by caseId, reading its captured
 * receiver and three state slots with casts fixed per branch. Branch 0 wraps the argument in a
 * BlockCoroutine and hands it on. Branch 1 turns a location-permission result into rounded
 * coordinates and a status message. Branch 2 applies a region choice, and branch 3 reads a channel
 * into a buffer and records the result. Any other caseId updates date sets and a counter in
 * preferences. Each branch casts the slots differently, so constructor arguments must match the
 * caseId.
 */
package app.listing

import android.content.Context
import android.location.LocationManager
import com.galmeno.yorognini.Catalog
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Merges multiple lambda/function implementations into a single class
 * with a [caseId] discriminator. Each former lambda/function-reference
 * becomes an `invoke` branch.
 */
class ActionFunction : (Any?) -> Any? {
    /**
     * Selects the branch of invoke: 0 to 3 pick their own branches, and any other value falls
     * through to the preferences update.
     */
    val caseId: Int
    val receiver: Any?
    val stateA: Any?
    val stateB: Any?
    val stateC: Any?

    constructor(receiver: Any?, stateA: M.b0_2<*>, stateB: M.b0_2<*>, stateC: M.b0_2<*>, caseId: Int) {
        this.caseId = caseId
        this.receiver = receiver
        this.stateA = stateA
        this.stateB = stateB
        this.stateC = stateC
    }

    /**
     * Takes the same slots in a different positional order (receiver, stateC, stateA, stateB), so
     * callers of this overload must pass stateC second.
     */
    constructor(receiver: Any?, stateC: Any?, stateA: Any?, stateB: Any?, caseId: Int) {
        this.caseId = caseId
        this.receiver = receiver
        this.stateC = stateC
        this.stateA = stateA
        this.stateB = stateB
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?): Any? = when (caseId) {
        0 -> {
            // The argument must be a one-argument function. It goes unchanged into the
            // BlockCoroutine with the view model from stateC and slots A and B, and the task is
            // then passed with receiver and 3 to T4.G.v.
            val block = arg0 as (Any?) -> Any?
            val task = BlockCoroutine(block, stateC as SearchViewModel, stateA as M.b0_2<*>, stateB as M.b0_2<*>, null)
            T4.G.v(receiver as Y4.c_2, null, task, 3)
            Unit
        }
        1 -> {
            val grants = arg0 as Map<*, *>
            // A permission counts as granted only when the map holds exactly true for it; a
            // missing key or any other value counts as denied.
            val finePerm = grants["android.permission.ACCESS_FINE_LOCATION"] == true
            val coarsePerm = grants["android.permission.ACCESS_COARSE_LOCATION"] == true
            val status = stateA as M.b0_2<Any?>
            if (!finePerm && !coarsePerm) {
                status.value = "Autorisation refusée. Vous pouvez l'activer dans les réglages du téléphone, ou indiquer seulement le quartier."
            } else {
                val lm = (receiver as Context).getSystemService(LocationManager::class.java)
                val loc = if (lm == null) null else {
                    // Each provider is queried separately, and a failing query is dropped instead
                    // of aborting the lookup. The newest fix by its time field wins, and if no
                    // provider returns one, loc stays null.
                    listOf("gps", "network", "fused").mapNotNull { prov ->
                        runCatching { lm.getLastKnownLocation(prov) }.getOrNull()
                    }.maxByOrNull { it.time }
                }
                if (loc == null) {
                    status.value = "Position indisponible. Activez la localisation et réessayez."
                } else {
                    // Arrondi à 4 décimales.
                    val lat = Math.round(loc.latitude * 10000.0) / 10000.0
                    val lon = Math.round(loc.longitude * 10000.0) / 10000.0
                    (stateB as M.b0_2<Any?>).value = lat
                    (stateC as M.b0_2<Any?>).value = lon
                    // Fine permission wins when both were granted; coarse alone yields the
                    // approximate-position message.
                    status.value = if (finePerm) "Position enregistrée." else "Position approximative enregistrée (autorisation « approximative »)."
                }
            }
            Unit
        }
        2 -> {
            // Selecting a region also resets stateB and clears stateC. stateB gets the first entry
            // listed for the region in the catalog, or an empty string when the region is unknown
            // or its list is empty.
            val region = arg0 as String
            (stateA as M.b0_2<Any?>).value = region
            (stateB as M.b0_2<Any?>).value = (receiver as Catalog).regions[region]?.firstOrNull().orEmpty()
            (stateC as M.b0_2<Any?>).value = ""
            Unit
        }
        3 -> {
            val channel: ReadableByteChannel = stateC as x5.k_2
            val context = stateB as CoroutineContext
            val buffer = arg0 as ByteBuffer
            // ReadableByteChannel.read returns the number of bytes read or -1 at end of stream.
            // After a successful read, that value is stored in the IntRef receiver.
            val read = try {
                channel.read(buffer)
            } catch (e: Throwable) {
                // On failure, a cancellation exception obtained for the coroutine context in
                // stateB takes precedence over the original error. If getting it fails, the
                // original error is used.
                val cancellation = runCatching { T4.G.m(context).getCancellationException() }.getOrNull()
                val cause = cancellation ?: e
                // A socket timeout is not thrown as is: it is passed with stateA to P3.Z_2.a, and
                // that result is thrown instead.
                throw if (cause is SocketTimeoutException) P3.Z_2.a(stateA as X3.d_2, cause) else cause
            }
            (receiver as Ref.IntRef).element = read
            Unit
        }
        else -> {
            val storage = receiver as o3.i_2
            val date = stateC as String
            val userAgent = stateA as String
            val key = stateB as q1.e_2<Set<String>>
            val prefs = arg0 as q1.b_2

            // When the last recorded date under o3.i_2.d equals this date, nothing is counted. The
            // date is added to the set under key only if storage.c returns an entry whose a field
            // differs from userAgent.
            if ((f1.b_2.l(prefs, o3.i_2.d, "") as String) == date) {
                val stored = storage.c(prefs, date)
                if (stored != null && stored.a != userAgent) {
                    // The call to storage.d and the read-modify-write of the date set run together
                    // while holding the storage monitor.
                    synchronized(storage) {
                        storage.d(prefs, date)
                        val dates = HashSet(f1.b_2.l(prefs, key, HashSet<String>()) as Collection<String>)
                        dates.add(date)
                        prefs.e(key, dates)
                    }
                }
            } else {
                val countKey = o3.i_2.c
                var count = f1.b_2.l(prefs, countKey, 0L) as Long
                // Pruning runs only when this new date makes the count reach exactly 30. For
                // example, a stored count of 29 prunes one entry and drops the count to 28, and
                // the final write below stores 29.
                if (count + 1L == 30L) {
                    synchronized(storage) {
                        // The count is read again inside the lock, and the decrement starts from
                        // this fresh value.
                        val current = f1.b_2.l(prefs, countKey, 0L) as Long
                        // Retire la date la plus ancienne pour rester sous la limite.
                        var oldestKeyName = ""
                        var oldestSet: Set<String> = HashSet()
                        var oldest: String? = null
                        // Scans every preference entry that holds a set and keeps the
                        // lexicographically smallest string. On ties the first one found stays,
                        // because candidates that compare equal are skipped.
                        for (entry in prefs.a().entries) {
                            val value = entry.value
                            if (value is Set<*>) {
                                for (candidate in value as Set<String>) {
                                    if (oldest != null && oldest.compareTo(candidate) <= 0) {
                                        continue
                                    }
                                    oldestKeyName = (entry.key as q1.e_2<*>).a
                                    oldest = candidate
                                    oldestSet = value
                                }
                            }
                        }
                        val remaining = HashSet(oldestSet)
                        if (oldest != null) remaining.remove(oldest)
                        // The shrunken set is written back under a key rebuilt from the name of
                        // the entry it came from.
                        prefs.e(f1.b_2.x(oldestKeyName), remaining)
                        count = current - 1L
                        prefs.d(o3.i_2.c, count)
                    }
                }

                // Copying into a new HashSet before adding keeps the stored set untouched until
                // prefs.e replaces it.
                val dates = HashSet(f1.b_2.l(prefs, key, HashSet<String>()) as Collection<String>)
                dates.add(date)
                prefs.e(key, dates)
                // The count and last date are written after the set, so a later call with the same
                // date takes the first branch.
                prefs.d(o3.i_2.c, count + 1L)
                prefs.d(o3.i_2.d, date)
            }
            // Unlike the other branches, this one returns null rather than Unit.
            null
        }
    }
}
