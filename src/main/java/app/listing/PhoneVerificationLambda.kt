/*
 * One callable class that does three jobs chosen by mode: mode 0 fills a lazy list with listing
 * rows and a footer, mode 1 checks a phone number and starts Firebase SMS verification, and any
 * other mode fills a lazy list with search suggestions. The untyped fields are cast to whatever
 * each mode needs, so callers must supply matching values or the casts throw. On the verification
 * path, errors and loading are reported through the view model, and later verification outcomes go
 * to PhoneVerificationCallbacks.
 */
package app.listing

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.common.ItemKeyLambda
import app.lists.IndexedKeyLambda
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.galmeno.yorognini.android.YorogniniApplication
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class PhoneVerificationLambda(
    private val source: Any?,
    private val extra: Any?,
    private val viewModel: Any?,
    private val callback: Any?,
    private val state: MutableState<*>,
    private val mode: Int
) : Function1<Any?, Unit> {

    /**
     * Builds a mode 0 instance, where state holds the listing rows, source goes to each row and
     * extra goes to the footer.
     */
    constructor(
        state: MutableState<*>,
        viewModel: SearchViewModel,
        callback: Function1<*, *>,
        source: MutableState<*>,
        extra: MutableState<*>
    ) : this(source, extra, viewModel, callback, state, 0)

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val scope = arg as LazyListScope
                // The rows list must be non-null, or the assertion throws.
                val value = (state.value as List<Any?>?)!!
                val keySelector = ItemKeyLambda(7)
                val size = value.size
                val key = IndexedKeyLambda(9, keySelector, value)
                val contentType = IndexedContentTypeLambda(2, value)
                val rowContent = ListingRowContent(
                    value,
                    viewModel as SearchViewModel,
                    callback as Function1<*, *>,
                    source as MutableState<*>
                )
                // Adds one item per listing, keyed and typed by index through the lambdas above.
                scope.items(
                    size,
                    key,
                    contentType,
                    composableLambdaInstance(-632812321, true, rowContent) as @Composable LazyItemScope.(Int) -> Unit
                )
                // A single footer item always follows the rows and is driven by the extra state.
                val footer = ListFooterContent(0, extra as MutableState<*>)
                scope.item(
                    content = composableLambdaInstance(733636278, true, footer) as @Composable LazyItemScope.() -> Unit
                )
            }
            1 -> {
                val activity = source as Activity?
                val phone = extra as String?
                val viewModel = viewModel as SearchViewModel
                val callbackValue = callback as ListingIndexLambda
                // arg is true when a previous resend token may be reused.
                val flag = arg as Boolean
                // Without an activity or a phone string nothing happens, and the earlier error is
                // not cleared either.
                if (activity != null && phone != null) {
                    val stateFlag = state.value as Boolean
                    // Any earlier error is cleared before a new attempt.
                    viewModel.setErrorMessage(null)
                    viewModel.getApplication<YorogniniApplication>()
                    if (Y2.h_2.d().isEmpty()) {
                        viewModel.setErrorMessage(
                            "La connexion par SMS n'est pas disponible dans cette version de l'application. " +
                                    "Connectez-vous avec votre mot de passe ou mettez l'application à jour."
                        )
                    } else {
                        // Only digits and '+' survive, wherever they appear, so spaces, dashes and
                        // dots are dropped.
                        val builder = StringBuilder()
                        for (ch in phone) {
                            if (ch.isDigit() || ch == '+') {
                                builder.append(ch)
                            }
                        }
                        // Normalise to international form; 8 digits without prefix are taken as a Malian number
                        var s: String? = builder.toString()
                        // For example, "00223 76 12 34 56" becomes "+22376123456", "76 12 34 56"
                        // has 8 digits and gets +223, and "33612345678" becomes "+33612345678".
                        if (s!!.startsWith("00", false)) {
                            s = "+" + s.drop(2)
                        }
                        if (!s.startsWith("+", false)) {
                            s = if (s.length == 8) "+223" + s else "+" + s
                        }
                        // A +223 number needs exactly 8 more digits starting with 5 to 9, so
                        // "+22346123456" is rejected; any other number needs a non-zero first
                        // digit and 8 to 15 digits in total.
                        if (s.startsWith("+223", false)) {
                            val pattern = Pattern.compile("^\\+223[5-9]\\d{7}$")
                            if (!pattern.matcher(s).matches()) {
                                s = null
                            }
                        } else {
                            val pattern = Pattern.compile("^\\+[1-9]\\d{7,14}$")
                            if (!pattern.matcher(s).matches()) {
                                s = null
                            }
                        }
                        // A number that fails its pattern has left s null here.
                        if (s == null) {
                            viewModel.setErrorMessage(
                                "Numéro invalide. Numéro malien à 8 chiffres, ou numéro étranger avec +."
                            )
                        } else {
                            // These values are stored on the view model before the request starts,
                            // with loading switched on.
                            viewModel.phoneLoginOption = stateFlag
                            viewModel.phoneLoginCallback = callbackValue
                            viewModel.setLoading(true)
                            val instance = FirebaseAuth.getInstance()
                            // Firebase sends the SMS text in French.
                            instance.setLanguageCode("fr")
                            val callbacks = PhoneVerificationCallbacks(viewModel, s)
                            val previous = viewModel.pending
                            // The resend token is reused only when it was asked for, one is
                            // pending, and the normalized number equals selectedListing's value;
                            // otherwise a fresh verification starts.
                            val resend = if (flag && previous != null && s == viewModel.selectedListing.value) {
                                previous
                            } else {
                                null
                            }
                            val options = PhoneAuthOptions.newBuilder(instance)
                                .setPhoneNumber(s)
                                .setTimeout(60L, TimeUnit.SECONDS)
                                .setActivity(activity)
                                .setCallbacks(callbacks)
                            if (resend != null) {
                                options.setForceResendingToken(resend)
                            }
                            // Only a synchronous throw from verifyPhoneNumber is caught here; it
                            // switches loading off and shows the unavailable message.
                            val failure = runCatching {
                                PhoneAuthProvider.verifyPhoneNumber(options.build())
                            }.exceptionOrNull()
                            if (failure != null) {
                                viewModel.setLoading(false)
                                viewModel.setErrorMessage(
                                    "La connexion par SMS est momentanément indisponible. " +
                                            "Réessayez plus tard, ou connectez-vous avec votre mot de passe."
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                val scope = arg as LazyListScope
                val length = (source as String).length
                val query = viewModel as String
                val onSelect = callback as Function1<*, *>
                // With an empty query, a header, the default suggestions and a footer come first.
                if (length == 0) {
                    scope.item(content = SuggestionListSingletons.header as @Composable LazyItemScope.() -> Unit)
                    val value = defaultSuggestions
                    val keySelector = ItemKeyLambda(20)
                    val size = value.size
                    val key = IndexedKeyLambda(14, keySelector, value)
                    val contentType = IndexedContentTypeLambda(7, value)
                    val rowContent = SuggestionRowContent(value, query, onSelect, 0)
                    scope.items(
                        size,
                        key,
                        contentType,
                        composableLambdaInstance(-632812321, true, rowContent) as @Composable LazyItemScope.(Int) -> Unit
                    )
                    scope.item(content = SuggestionListSingletons.footer as @Composable LazyItemScope.() -> Unit)
                }
                // The result rows are added in every case, after any default section.
                val keySelector = ItemKeyLambda(21)
                val results = extra as List<Any?>
                val size = results.size
                val key = IndexedKeyLambda(15, keySelector, results)
                val contentType = IndexedContentTypeLambda(8, results)
                val rowContent = SuggestionRowContent(results, query, onSelect, 1)
                scope.items(
                    size,
                    key,
                    contentType,
                    composableLambdaInstance(-632812321, true, rowContent) as @Composable LazyItemScope.(Int) -> Unit
                )
                // An empty-state item built from state is added only when there are no results.
                if (results.isEmpty()) {
                    val emptyContent = ListFooterContent(3, state)
                    scope.item(
                        content = composableLambdaInstance(-528575709, true, emptyContent) as @Composable LazyItemScope.() -> Unit
                    )
                }
            }
        }
    }
}
