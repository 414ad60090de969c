package app.listing


/** A country of the phone country picker, by its region (ISO) code. */
data class CountryEntry(val region: String, val name: String) {
    /** The country calling code, e.g. 223 for ML. */
    val dialCode: Int = PhoneNumbers.phoneUtil.getCountryCodeForRegion(region)

    /** The flag emoji made of the region's two regional-indicator letters. */
    val flag: String = region.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")

    /** What the picker's search matches: name, region code and dial code, without accents. */
    val searchToken: String = normalizeSearchText("$name $region $dialCode")

    companion object {
        fun of(code: String, name: String): CountryEntry = CountryEntry(code, name)
    }
}

/** Every country of the picker: the preferred ones first, then the others by name. */
val allCountries: List<CountryEntry> by lazy {
    PhoneNumbers.supportedCountryEntries.value + (PhoneNumbers.allCountryEntries.value - PhoneNumbers.supportedCountryEntries.value.toSet())
}
