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

    /** The kind under the name the place helpers read it by. */
    val type: FilterType get() = kind

    /** Builds places of each kind, as PlaceFactory does. */
    companion object {
        fun newCity(name: String, region: String): Place = PlaceFactory.newCity(name, region)
        fun newCommune(name: String): Place = PlaceFactory.newCommune(name)
        fun newRegion(name: String): Place = PlaceFactory.newRegion(name)
    }
}
