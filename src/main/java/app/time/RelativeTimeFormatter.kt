/*
 * French relative wording of a server time ("À l’instant", "Il y a 5 min", "Il y a 3 h", "Hier",
 * "Il y a 4 jours", then the date), and the ISO-8601 reading it rests on.
 */
package app.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object RelativeTimeFormatter {
    // Null when [iso] cannot be read.
    fun format(iso: String, now: Long): String? {
        val time = parseMillis(iso) ?: return null
        val minutes = (now - time) / 60_000
        return when {
            minutes < 1 -> "À l’instant"
            minutes < 60 -> "Il y a $minutes min"
            minutes < 24 * 60 -> "Il y a ${minutes / 60} h"
            minutes < 48 * 60 -> "Hier"
            minutes < 7 * 24 * 60 -> "Il y a ${minutes / (24 * 60)} jours"
            else -> SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(Date(time))
        }
    }

    // Epoch millis of "2025-03-12T10:00:00(.123)(Z|+01:00)" (no zone: UTC) or "2025-03-12" (local day).
    fun parseMillis(iso: String): Long? {
        val text = iso.trim().replace(Regex("\\.\\d+"), "")
        val patterns = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
        for (pattern in patterns) {
            val parser = SimpleDateFormat(pattern, Locale.US)
            if (pattern.endsWith("ss")) parser.timeZone = TimeZone.getTimeZone("UTC")
            val date = runCatching { parser.parse(text) }.getOrNull()
            if (date != null) return date.time
        }
        return null
    }
}
