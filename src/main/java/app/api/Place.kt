package app.api

import app.search.PlaceSearchUtils

/**
 * Une localisation résolue.
 */
data class Place(
    val kind: FilterType,
    val name: String,
    val region: String,
    val city: String = "",
    val commune: String = "",
) {
    /** Libellé d'affichage (normalisé pour une région). */
    val displayName: String get() = if (kind == FilterType.REGION) PlaceSearchUtils.normalizeRegion(name) else name
}
