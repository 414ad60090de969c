/*
 * Provides the listing app's shared helpers: accent-insensitive search text, French messages for
 * Firebase phone sign-in errors, a favorites screen that reloads and retries, district labels for
 * places, and two Compose row and button widgets. toUserMessage handles known exceptions and error
 * codes and passes everything else to describeSignInError, which logs the failure and builds a
 * generic message with details. districtLabel compares place names through normalizeSearchText, so
 * accents and case are ignored. FavoritesScreen keeps its loading, error and retry state locally
 * and reloads through its LaunchedEffect keys.
 */
package app.listing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import java.text.Normalizer
import java.util.regex.Pattern

// Strips diacritics, lowercases and collapses every run of non-alphanumerics into one space.
fun normalizeSearchText(text: String): String {
    // NFD splits each accented letter into a base letter plus combining marks, so the next step
    // can strip the accents. For example, "Ségou-Ville" becomes "Segou-Ville", then "segou-ville",
    // and finally "segou ville".
    var s = Normalizer.normalize(text, Normalizer.Form.NFD)
    s = Pattern.compile("\\p{M}").matcher(s).replaceAll("")
    s = s.lowercase()
    // Any character outside a-z and 0-9, including letters from non-Latin scripts, becomes a
    // space. Runs at either end leave a single space, which trim removes, so empty or
    // all-punctuation input returns "".
    s = Pattern.compile("[^a-z0-9]+").matcher(s).replaceAll(" ")
    return s.trim()
}

/**
 * Returns null when the displayed flag is false or no id matches. With duplicate ids, the first
 * matching pair's title wins.
 */
fun findFavoriteTitle(results: List<Pair<String, String>>, displayed: MutableState<Boolean>, favoriteId: String): String? {
    if (!displayed.value) return null
    return results.find { it.first == favoriteId }?.second
}

fun toUserMessage(e: Exception): String {
    // Branch order matters because FirebaseAuthInvalidCredentialsException is a subclass of
    // FirebaseAuthException, so it must be tested before the general auth branch. A "quota"
    // message in any case selects the wait-hours wording. Unrecognised codes fall through to
    // describeSignInError, which also logs them.
    return when (e) {
        is FirebaseNetworkException ->
            "Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi."
        is FirebaseTooManyRequestsException ->
            if ((e.message ?: "").contains("quota", ignoreCase = true))
                "Trop de codes envoyés en ce moment. Réessayez dans quelques heures, ou connectez-vous avec votre mot de passe."
            else "Trop de tentatives pour ce numéro. Réessayez plus tard."
        is FirebaseAuthInvalidCredentialsException -> when (e.errorCode) {
            "ERROR_INVALID_PHONE_NUMBER", "ERROR_MISSING_PHONE_NUMBER" ->
                "Numéro invalide. Numéro malien à 8 chiffres, ou numéro étranger avec +."
            "ERROR_INVALID_VERIFICATION_CODE", "ERROR_MISSING_VERIFICATION_CODE" ->
                "Code incorrect. Vérifiez le SMS et réessayez."
            "ERROR_SESSION_EXPIRED" -> "Ce code a expiré. Demandez un nouveau code."
            else -> describeSignInError(e)
        }
        is FirebaseAuthException -> when (e.errorCode) {
            "ERROR_SESSION_EXPIRED" -> "Ce code a expiré. Demandez un nouveau code."
            "ERROR_TOO_MANY_REQUESTS" -> "Trop de tentatives pour ce numéro. Réessayez plus tard."
            "ERROR_QUOTA_EXCEEDED" ->
                "Trop de codes envoyés en ce moment. Réessayez dans quelques heures, ou connectez-vous avec votre mot de passe."
            else -> describeSignInError(e)
        }
        else -> describeSignInError(e)
    }
}

@Composable
fun FavoritesScreen(vm: SearchViewModel) {
    // A null list means the favorites are loading or failed to load. loadError tells these two
    // cases apart, and incrementing retry forces a reload.
    val favorites = remember { mutableStateOf<List<Notification2>?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    val retry = remember { mutableStateOf(0) }

    val userId = vm.getCurrentUser()
    val followCount = vm.favoriteIds.size
    // The effect restarts when the user changes, when the number of favorite ids changes, or when
    // retry is bumped. Any restart cancels a load that is still running.
    LaunchedEffect(userId, followCount, retry.value) {
        // Clearing both values first shows the spinner during a reload and hides the previous
        // error.
        favorites.value = null
        loadError.value = null
        try {
            favorites.value = vm.favorites()
        } catch (e: Exception) {
            // A null message still sets an empty, non-null error, so the error row appears with a
            // blank body.
            loadError.value = e.message ?: ""
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Favoris", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.headlineMedium)
        // The error case must come first because favorites is also null while loading.
        when {
            favorites.value == null && loadError.value != null -> InfoRow(
                title = "Impossible de charger",
                body = loadError.value ?: "",
                action = {
                    TextButton(onClick = { retry.value += 1 }) { Text("Réessayer") }
                }
            )
            favorites.value == null -> CircularProgressIndicator(
                Modifier.padding(32.dp).align(Alignment.CenterHorizontally)
            )
            favorites.value.orEmpty().isEmpty() -> InfoRow(
                "Aucun favori",
                "Touchez le cœur sur une annonce pour la garder ici."
            )
            else -> LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each loaded favorite becomes one item in the spaced list.
                listContent(vm, favorites.value.orEmpty())
            }
        }
    }
}

fun districtLabel(place: Place): String? {
    // The when has no else branch, so it must cover every PlaceKind. A commune named "Bamako"
    // matches with any accents, case or surrounding punctuation. Other communes use their region,
    // and a blank region returns null.
    return when (place.kind) {
        PlaceKind.District -> place.name
        PlaceKind.Commune -> {
            if (normalizeSearchText(place.name) == "bamako") "District de Bamako"
            else place.region.ifBlank { null }
        }
        PlaceKind.Region, PlaceKind.Area -> "District de Bamako"
    }
}

@Composable
fun OptionRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    badge: String,
    selected: Boolean = false
) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // When selected, the circle and badge switch to the brand color and the icon switches to
        // the content color. Otherwise all three use the primary color.
        val circleColor = if (selected) AppTheme.brandColor else AppTheme.primaryColor
        Box(
            Modifier.size(40.dp).background(circleColor.copy(alpha = 0.12f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp),
                tint = if (selected) AppTheme.contentColor else AppTheme.primaryColor)
        }
        // Weight 1f gives the text column all remaining width, which pushes the badge to the end
        // of the row.
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Medium)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
        Surface(shape = RoundedCornerShape(12.dp),
            color = if (selected) AppTheme.brandColor.copy(alpha = 0.2f)
            else AppTheme.primaryColor.copy(alpha = 0.1f)) {
            Text(badge)
        }
    }
}

fun openUrl(context: Context, url: String) {
    // runCatching discards any exception from startActivity, such as a URL that no app can handle,
    // so the failure leaves the screen unchanged and shows no message.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ActionButton(
    text: String,
    enabled: Boolean,
    icon: (@Composable () -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    // Here enabled means toggled on, not clickable: clicks still fire when it is false, and it
    // only changes colors, the check mark and the selected semantics.
    val containerColor = if (enabled) Color.White else Color.Transparent
    val borderColor = Color.White.copy(alpha = if (enabled) 1f else 0.55f)
    val fieldShape = RoundedCornerShape(12.dp)
    // Clipping before background keeps the fill inside the rounded corners. The same shape is used
    // for the border so the outline matches.
    Row(
        modifier = Modifier
            .clip(fieldShape)
            .background(containerColor)
            .border(1.dp, borderColor, fieldShape)
            .semantics { selected = enabled }
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .heightIn(min = 36.dp)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A check mark precedes the label while the button is on.
        if (enabled) {
            Icon(Icons.Filled.Check, contentDescription = null,
                modifier = Modifier.size(16.dp).padding(end = 2.dp), tint = AppTheme.accentColor)
        }
        // The optional icon sits after the check mark and gets a 4dp gap before the label.
        icon?.invoke()
        if (icon != null) {
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = if (enabled) AppTheme.accentColor else Color.White,
            fontWeight = FontWeight.SemiBold, maxLines = 1,
            style = MaterialTheme.typography.labelLarge)
    }
}

fun describeSignInError(error: Exception): String {
    // Uses the Firebase error code when there is one, otherwise the exception's class name,
    // otherwise "".
    val code = (error as? FirebaseAuthException)?.errorCode ?: error::class.simpleName ?: ""
    Log.w("PhoneSignIn", "phone sign-in failed: $code ${error.message}")
    // The message is cut to 120 characters and blank parts are dropped. A code of "ERROR_X" with
    // the message "boom" gives "ERROR_X · boom", and if both are blank the detail is empty.
    val detail = listOf(code, (error.message ?: "").take(120))
        .filter { it.isNotBlank() }
        .joinToString(" · ")
    return "La connexion par SMS est momentanément indisponible. " +
            "Réessayez plus tard, ou connectez-vous avec votre mot de passe.\n" +
            "Détail : $detail"
}
