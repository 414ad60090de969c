/*
 * Wraps the shared libphonenumber instance to parse, validate and format phone numbers, using ML
 * as the default region for input written without a country prefix. toE164 turns
 * national input into E.164, and parseListingPhone splits a stored value back into a region and
 * national digits. formatAsYouType reformats typed digits, and normalizeText folds accents and
 * case out of text.
 */
package app.listing

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.text.Collator
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * Phone number helpers built on libphonenumber.
 */
internal object PhoneNumbers {
    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    val supportedRegions = listOf(
        "ML", "SN", "CI", "BF", "GN", "NE", "MR", "DZ", "FR", "US", "CA",
    )

    /** Formats [e164] in international form; returns it unchanged when it can't be parsed. */
    fun formatInternational(e164: String): String {
        return try {
            // ML applies only to numbers written without a leading plus; any failure returns the
            // input unchanged.
            val parsed = phoneUtil.parse(e164, "ML")
            phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } catch (e: Throwable) {
            e164
        }
    }

    /** Returns [national] as E.164 when it is a valid number for [region], else null. */
    fun toE164(region: String, national: String): String? {
        return try {
            val parsed = phoneUtil.parse(national, region)
            // Parsing alone accepts numbers of the wrong length, so validity is checked before any
            // E.164 string is produced.
            if (phoneUtil.isValidNumber(parsed)) {
                phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /** National-format example mobile number for [region], or null if there is none. */
    fun exampleNumber(region: String): String? {
        val example = phoneUtil.getExampleNumberForType(region, PhoneNumberUtil.PhoneNumberType.MOBILE)
        return if (example != null) {
            phoneUtil.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        } else {
            null
        }
    }

    /**
     * Both lazies build their value the first time value is read and then keep it; Kotlin's
     * default lazy synchronizes that first build.
     * The first holds every region libphonenumber knows, named in French and sorted by name; the
     * second the supportedRegions among them, in that order.
     */
    val allCountryEntries = lazy(initializer = AllCountriesInitializer())

    val supportedCountryEntries = lazy(initializer = SupportedCountriesInitializer())

    /**
     * Strips diacritics (NFD normalization, then removal of combining marks)
     * and lowercases the result using the French locale.
     */
    fun normalizeText(text: String): String {
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        // The pattern is compiled on every call; for example, Ségou decomposes to S, e, a
        // combining acute accent and gou, and comes out as segou.
        val diacritics = Pattern.compile("\\p{M}+")
        val stripped = diacritics.matcher(normalized).replaceAll("")
        return stripped.lowercase(Locale.FRENCH)
    }

    /**
     * Feeds the digits of [input] (at most 17) to an as-you-type formatter for [region]
     * and returns the last formatted output.
     */
    fun formatAsYouType(region: String, input: String): String {
        val formatter = phoneUtil.getAsYouTypeFormatter(region)
        var output = ""
        // Non-digits are dropped and at most 17 digits are fed, so "(76) 12" feeds 7, 6, 1, 2;
        // input with no digits returns an empty string.
        for (ch in input.filter { it.isDigit() }.take(17)) {
            output = formatter.inputDigit(ch)
        }
        return output
    }

    /**
     * Parses a stored phone value into its region and national-format number.
     * When the value can't be parsed, falls back to ML with the value's digits only.
     */
    fun parseListingPhone(value: String?): PhoneInput {
        val trimmed = value?.trim().orEmpty()
        if (trimmed.isEmpty()) return PhoneInput()

        // The return inside the block leaves the function when parsing succeeds; a parse exception
        // is swallowed and control falls through to the digits-only fallback, so "76-12" gives
        // 7612 under ML.
        runCatching {
            val parsed = phoneUtil.parse(trimmed, "ML")
            val region = phoneUtil.getRegionCodeForNumber(parsed) ?: "ML"
            val national = phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            return PhoneInput(region, national)
        }

        val digitsOnly = buildString {
            for (ch in trimmed) if (ch.isDigit()) append(ch)
        }
        return PhoneInput("ML", digitsOnly)
    }
}

/** Every region libphonenumber knows, named in French and sorted by name (PhoneNumbers.allCountryEntries). */
private class AllCountriesInitializer : () -> List<CountryEntry> {
    override fun invoke(): List<CountryEntry> {
        val collator = Collator.getInstance(Locale.FRENCH)
        return PhoneNumbers.phoneUtil.supportedRegions.map { CountryEntry(it, Locale("", it).getDisplayCountry(Locale.FRENCH)) }
            .sortedWith { a, b -> collator.compare(a.name, b.name) }
    }
}

/** The supportedRegions among those, in that order (PhoneNumbers.supportedCountryEntries). */
private class SupportedCountriesInitializer : () -> List<CountryEntry> {
    override fun invoke(): List<CountryEntry> =
        PhoneNumbers.supportedRegions.mapNotNull { r -> PhoneNumbers.allCountryEntries.value.firstOrNull { it.region == r } }
}
