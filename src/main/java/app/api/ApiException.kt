package app.api

/** Erreur de l'API, avec un code et un champ éventuel. */
class ApiException(val code: Int, val field: String?, message: String) : Exception(message) {
    val reason: String? get() = this.field
}
