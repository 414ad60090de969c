/*
 * Supplies the two Ktor plugin setup blocks for an ApiClient: index 0 registers JSON content
 * negotiation with the client's Json, and any other index configures bearer authentication. Tokens
 * are loaded from the client's token store, refreshed through its auth repository and saved back
 * on success. A failed refresh clears the stored credentials.
 */
package app.api

import com.galmeno.yorognini.StoredTokens
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter

class PluginInstaller<in T>(private val client: ApiClient, private val index: Int) : (T) -> Unit {
    override fun invoke(raw: T) =
        when (index) {
            0 -> {
                (raw as ContentNegotiationConfig).register(
                    ContentType.Application.Json, KotlinxSerializationConverter(
                        client.json
                    )
                )
            }
            else -> {
                (raw as AuthConfig).bearer {
                    // Uses dispatcher branch 4, so tokens go out with every request except those
                    // whose URL contains "auth".
                    sendWithoutRequest(ActionDispatcher<HttpRequestBuilder, Boolean>(4))

                    loadTokens {
                        // With no stored tokens, null tells the provider there is nothing to send.
                        val tokens = client.tokenStore.loadTokens() ?: return@loadTokens null
                        BearerTokens(tokens.accessToken, tokens.refreshToken)
                    }

                    refreshTokens {
                        // Without a previous refresh token there is nothing to refresh, so null
                        // yields no new tokens.
                        val refresh = oldTokens?.refreshToken ?: return@refreshTokens null
                        val result = this@PluginInstaller.client.refreshTokens(refresh)
                        // The new pair is saved before fold returns it, so the
                        // store holds the tokens Ktor will retry with; on failure the
                        // credentials are cleared and null yields no new tokens.
                        result
                            .onSuccess { tokens ->
                                this@PluginInstaller.client.tokenStore.saveTokens(StoredTokens(tokens.accessToken, tokens.refreshToken))
                            }
                            .fold(
                                onSuccess = { tokens -> BearerTokens(tokens.accessToken, tokens.refreshToken) },
                                onFailure = {
                                    this@PluginInstaller.client.clearCredentials()
                                    null
                                },
                            )
                    }
                }
            }
        }
}
