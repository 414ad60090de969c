package app.api

/**
 * Where the service lives. The server address is a setting: the system property
 * "yorognini.server" points the app at another host (the tests and the start point it at the
 * stand-in on this machine); without it the app talks to https://service.example.
 */
object ApiConfig {
    val server: String get() = System.getProperty("yorognini.server") ?: "https://service.example"

    /** The API root every ApiClient URL is built on; it never ends with a slash. */
    val baseUrl: String get() = server.trimEnd('/') + "/api"
}
