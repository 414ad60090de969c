package app.errors

/**
 * Turns a failed reply (HTTP status, error code, optional server message) into the text shown to
 * the user. The server's own message wins; otherwise the status picks a generic French text.
 */
object ErrorMessages {
    fun format(status: Int, code: String, message: String?): String {
        if (!message.isNullOrBlank()) return message
        return when {
            status == 401 -> "Votre session a expiré. Reconnectez-vous."
            status == 403 -> "Action non autorisée."
            status == 404 -> "Élément introuvable."
            status == 429 -> "Trop de tentatives. Réessayez dans un instant."
            status >= 500 -> "Le service est momentanément indisponible. Réessayez plus tard."
            else -> "Une erreur est survenue ($code)."
        }
    }
}
