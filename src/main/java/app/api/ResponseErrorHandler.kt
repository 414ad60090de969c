package app.api

import io.ktor.client.request.HttpRequest

/**
 * The exception handler ActionDispatcher branch 3 gives HttpCallValidator. Statuses are checked by
 * each ApiClient call itself, so a failure that reaches this handler (no connection, a timeout) is
 * left as it is and goes on to the caller, which shows its own "no connection" text.
 */
class ResponseErrorHandler(arity: Int, completion: Any?, index: Int) : suspend (Throwable, HttpRequest) -> Unit {
    override suspend fun invoke(cause: Throwable, request: HttpRequest) = Unit
}
