package app.listing

import androidx.compose.runtime.saveable.listSaver

/** A phone number as typed: the country's ISO code and the local digits. */
data class PhoneInput(val countryIso: String = "ML", val local: String = "") {
    val region: String get() = countryIso
    val number: String get() = local

    /** The number in E.164 form, or null when it is not a valid number for its region. */
    val e164: String? get() = PhoneNumbers.toE164(countryIso, local)

    fun formatNumber(): String? = e164

    companion object {
        /** Keeps a typed number across recreation as [region, local digits]. */
        val Saver = listSaver<PhoneInput, String>({ listOf(it.countryIso, it.local) }, { PhoneInput(countryIso = it[0], local = it[1]) })

        /** Splits a stored number into its region and national digits. */
        fun parse(value: String?): PhoneInput = PhoneNumbers.parseListingPhone(value)
    }
}
