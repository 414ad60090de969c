package app.api

/** Une suggestion de lieu (libellé, détail et lieu associé). */
data class PlaceSuggestion(
    val label: String,
    val detail: String,
    val region: String,
    val city: String?,
    val area: String?,
    val place: Place,
)
