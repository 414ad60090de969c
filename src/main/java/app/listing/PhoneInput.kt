package app.listing

/** A phone number as typed: the country's ISO code and the local digits. */
data class PhoneInput(val countryIso: String, val local: String)
