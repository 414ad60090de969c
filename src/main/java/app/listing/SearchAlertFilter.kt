/*
 * Matches a SearchAlert whose id equals the captured alert's id; any other value throws
 * ClassCastException at the cast.
 */
package app.listing

import com.galmeno.yorognini.SearchAlert

/**
 * Predicate matching search alerts that share the id of [alert].
 */
class SearchAlertFilter(
    val alert: SearchAlert,
    val mode: Int,
) : (Any) -> Boolean {

    override fun invoke(value: Any): Boolean {
        val candidate = value as SearchAlert
        return if (mode == 0) {
            candidate.id == alert.id
        } else {
            candidate.id == alert.id
        }
    }

}
