package app.api

/** The kind of a [Place]: a region, a city, a commune of Bamako or a quarter (area). */
enum class FilterType { REGION, CITY, COMMUNE, AREA }
