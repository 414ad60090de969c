/*
 * Puts several two-argument callbacks behind one invoke, picking the body by kind and casting
 * target, key and values to that kind's types. The kinds compare regions by collated name, copy
 * headers into HTTP requests, find the next delimiter in a character sequence, check flow emission
 * contexts and append values to parameter builders. The file-level suppression gives kind 7 access
 * to coroutine internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.listing

import java.text.Collator
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import okhttp3.Request

/**
 * Two-argument functions sharing one class; [kind] selects which one runs.
 */
class SortHeaderLambda(
    private val kind: Int,
    private val target: Any,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(
        key: Any?,
        values: Any?,
    ): Any? =
        when (kind) {
            2 -> {
                // Returns a negative, zero or positive result from the collator's ordering of the
                // region names.
                val comparator = target as Collator
                val a = key as CountryEntry
                val b = values as CountryEntry
                comparator.compare(a.name, b.name)
            }

            3 -> {
                // Copies a header to the request, either once per value or joined into one line.
                val name = key as String
                val headerValues = values as List<String>
                // Content-Length and Content-Type are skipped; every other header goes through the
                // SortHeaderLambda held in target.
                if (name != "Content-Length" && name != "Content-Type") {
                    val addHeader = target as SortHeaderLambda
                    // Headers in perValueHeaders are added once per value. Others are joined, with
                    // Cookie using "; " and the rest using ","; for example, [a, b] becomes "a,b".
                    if (name in perValueHeaders) {
                        for (value in headerValues) {
                            addHeader(name, value)
                        }
                    } else {
                        addHeader(name, headerValues.joinToString(if (name == "Cookie") "; " else ","))
                    }
                }
                Unit
            }

            4 -> {
                val name = key as String
                val value = values as String
                // Content-Length is dropped, and addHeader appends, so a repeated name gathers
                // values instead of replacing them.
                if (name != "Content-Length") {
                    (target as Request.Builder).addHeader(name, value)
                }
                Unit
            }

            5 -> {
                // Next delimiter character at or after the start index, as (index, length).
                val sequence = key as CharSequence
                val startIndex = values as Int
                // ignoreCase is false, so matching is exact; a start index past the end finds
                // nothing and gives null.
                val index = sequence.indexOfAny(target as CharArray, startIndex, false)
                if (index >= 0) index to 1 else null
            }

            6 -> {
                // Next delimiter string at or after the start index, as (index, length).
                val sequence = key as CharSequence
                val startIndex = values as Int
                val delimiters = target as List<String>
                val found: Pair<Int, String>? =
                    if (delimiters.size == 1) {
                        val delimiter = delimiters.single()
                        val index = sequence.indexOf(delimiter, startIndex, false)
                        if (index >= 0) index to delimiter else null
                    } else {
                        var match: Pair<Int, String>? = null
                        // Scans every position up to and including the length. At each one the
                        // first listed delimiter that matches wins, so list order decides between
                        // overlapping delimiters.
                        for (index in startIndex.coerceAtLeast(0)..sequence.length) {
                            val delimiter =
                                if (sequence is String) {
                                    delimiters.firstOrNull { it.regionMatches(0, sequence, index, it.length, false) }
                                } else {
                                    delimiters.firstOrNull {
                                        (it as CharSequence).regionMatches(0, sequence, index, it.length, false)
                                    }
                                }
                            if (delimiter != null) {
                                match = index to delimiter
                                break
                            }
                        }
                        match
                    }
                found?.let { it.first to it.second.length }
            }

            7 -> {
                // Counts the context elements that match the collector's context; a foreign job is an error.
                var count = key as Int
                val element = values as CoroutineContext.Element
                val elementKey = element.key
                val collectElement = (target as SafeCollector<*>).collectContext[elementKey]
                if (elementKey === Job) {
                    val collectJob = collectElement as Job?
                    var emissionParent: Job? = element as Job
                    // Climbs through ScopeCoroutine parents, so an emission from inside such a
                    // scope still counts as coming from the collector's job.
                    while (emissionParent != null &&
                        emissionParent !== collectJob &&
                        emissionParent is ScopeCoroutine<*>
                    ) {
                        emissionParent = emissionParent.parent
                    }
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                        )
                    }
                    // A Job element counts only when the collector's context also has one.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any element that differs from the collector's sets the count to
                    // Int.MIN_VALUE; a few later increments still leave it negative.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }

            8 -> {
                val name = key as String
                val list = values as List<String>
                (target as RequestParts).parameters.appendAll(name, list)
                Unit
            }

            else -> {
                val name = key as String
                val list = values as List<String>
                (target as ValuesBuilder).appendAll(name, list)
                Unit
            }
        }
}
