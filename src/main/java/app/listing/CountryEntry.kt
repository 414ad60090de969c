package app.listing

/** A country of the phone country picker, by its region (ISO) code. */
data class CountryEntry(val region: String)
