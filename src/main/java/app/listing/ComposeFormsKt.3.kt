/*
 * Compose building blocks for listing screens: a password section whose dialog collects the
 * password twice, a phone field that pairs a number with a region chosen from a bottom sheet, a
 * full-screen photo pager, and a scrolling row of place chips. Each composable keeps only
 * short-lived UI state in remember, such as dialog or sheet visibility, the reveal toggle and the
 * pager position. Every real change goes back to the caller through a callback (onSet,
 * onValueChange, onToggle and similar). The caller therefore owns the values and must pass updated
 * ones back in before the screen reflects them.
 */
package app.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.api.Place
import app.places.PlaceKind
import app.search.isPlaceSelected
import app.search.selectedPlaces
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.QuickCity
import com.galmeno.yorognini.SearchFilters

val costs = Costs()

/**
 * isEditing only switches the wording. managed disables both the opening button and the dialog's
 * save button. onSet accepts a nullable String, but this code only ever passes the typed password.
 */
@Composable
fun passwordSection(isEditing: Boolean, managed: Boolean, onSet: (String?) -> Unit) {
    // Le mot de passe se saisit deux fois (avec confirmation) dans une boîte de dialogue.
    var showDialog by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Mot de passe", style = MaterialTheme.typography.titleMedium)
        Text(
            if (isEditing) "Vous vous connectez avec votre numéro et votre mot de passe. Oublié ? « Mot de passe oublié ? » sur l'écran de connexion vous envoie un code par SMS." else "Créez un mot de passe : vous en aurez besoin pour vous reconnecter avec votre numéro.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        TextButton(onClick = { showDialog = true }, enabled = !managed) {
            Text(if (isEditing) "Changer le mot de passe" else "Définir ce mot de passe")
        }
    }
    if (showDialog) {
        // These states are remembered inside the if block, so they are dropped when the dialog
        // closes. Reopening the dialog always starts with two empty fields.
        val pw1 = remember { mutableStateOf("") }
        val pw2 = remember { mutableStateOf("") }
        // valid needs at least 8 characters and an exact match. "abcdefgh" twice is valid, while
        // "abcdefg" twice fails on length. mismatch stays false while the confirmation is empty,
        // so no error appears before the user starts the second field.
        val tooShort = pw1.value.length < 8
        val mismatch = pw2.value.isNotEmpty() && pw2.value != pw1.value
        val valid = !tooShort && pw2.value == pw1.value
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        onSet(pw1.value)
                        showDialog = false
                    },
                    enabled = valid && !managed,
                ) { Text("Enregistrer") }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) { Text("Annuler") }
            },
            title = { Text(if (isEditing) "Changer le mot de passe" else "Définir ce mot de passe") },
            text = {
                var reveal by remember { mutableStateOf(false) }
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One reveal flag drives both fields, so the single eye icon on the first
                    // field shows or hides both passwords together.
                    AppField(value = pw1.value, onValueChange = { v -> pw1.value = v }, placeholder = "au moins 8 caractères",
                        obscure = !reveal,
                        trailing = { IconButton(onClick = { reveal = !reveal }) { Icon(if (reveal) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, "Afficher") } })
                    // Committing from the confirmation field saves through the same onSet path as
                    // the button, but only when valid is true. Otherwise the dialog stays open.
                    AppField(value = pw2.value, onValueChange = { v -> pw2.value = v }, placeholder = "confirmer le mot de passe", obscure = !reveal,
                        onCommit = {
                            if (valid) {
                                onSet(pw1.value)
                                showDialog = false
                            }
                        })
                    // The message shows the length problem before the mismatch. Blank text still
                    // takes its line, so the dialog height does not jump as errors come and go.
                    val short = pw1.value.length < 8
                    Text(
                        when { short -> "8 caractères minimum."; mismatch -> "Les deux mots de passe ne correspondent pas."; else -> "" },
                        style = MaterialTheme.typography.bodySmall,
                        color = if (short || mismatch) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            },
        )
    }
}

/**
 * value carries both region and number. Every edit sends a copy with only one of them changed, and
 * the caller must store it for the field to update.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun phoneField(
    value: PhoneInput, onValueChange: (PhoneInput) -> Unit, modifier: Modifier = Modifier,
    label: String = "Numéro de téléphone", placeholder: String? = null,
    imeAction: ImeAction = ImeAction.Next,
    onCommit: () -> Unit = {},
) {
    // showPicker only controls the region bottom sheet. The chosen region travels back through
    // onValueChange, never through local state.
    var showPicker by remember { mutableStateOf(false) }
    // Pays choisi, sinon le Mali par défaut.
    val country = PhoneCountries.all.firstOrNull { it.region == value.region }
        ?: PhoneCountries.all.first { it.region == "ML" }
    val number = value.number
    // En erreur seulement quand le numéro a déjà la longueur attendue sans être valide.
    val isError = if (!number.isBlank() && value.toE164() == null) {
        // Only digits are counted, so spaces or dashes the user types do not push the count toward
        // the error threshold.
        val typed = number.count { it.isDigit() }
        // The threshold is the digit count of the region's example number, or 8 when there is
        // none. With an 8-digit example, 7 unparseable digits show no error, and the eighth digit
        // turns on the error if toE164 still returns null.
        val expected = PhoneCountries.exampleNumber(value.region)?.count { it.isDigit() } ?: 8
        typed >= expected
    } else {
        false
    }
    // The TextFieldValue is rebuilt from the plain string on each recomposition, with the cursor
    // at the end. After every keystroke the caret goes back to the end, and any selection is lost.
    OutlinedTextField(
        value = TextFieldValue(number, TextRange(number.length)),
        onValueChange = { onValueChange(value.copy(number = it.text)) },
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = { Text(PhoneCountries.exampleNumber(value.region) ?: "") },
        leadingIcon = {
            TextButton(onClick = { showPicker = true }) { Text(country.region) }
        },
        supportingText = {
            when {
                // The error text takes priority. The caller's placeholder argument appears as
                // supporting text, while the field's actual placeholder always shows the region's
                // example number.
                isError -> Text("Numéro invalide pour ${country.region}")
                placeholder != null -> Text(placeholder)
            }
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onCommit() }),
        singleLine = true,
    )
    if (showPicker) {
        ModalBottomSheet(
            onDismissRequest = { showPicker = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            LazyColumn {
                items(PhoneCountries.all) { entry ->
                    Text(
                        entry.region,
                        Modifier.fillMaxWidth().clickable {
                            // Picking a region keeps the typed number and replaces only the
                            // region. isError is then checked again against the new region's
                            // rules.
                            onValueChange(value.copy(region = entry.region))
                            showPicker = false
                        }.padding(16.dp),
                    )
                }
            }
        }
    }
}

/** Visionneuse plein écran des photos d'une annonce, avec bouton de fermeture et compteur. */
@Composable
fun listingPhotos(listing: Listing, initialPage: Int, onClose: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        val files = listing.photos
        // The upper bound is kept at 0 or more because coerceIn throws when max is below min. With
        // 3 photos, page 5 becomes 2 and -1 becomes 0, and an empty list gives 0.
        val idx = initialPage.coerceIn(0, if (files.size - 1 < 0) 0 else files.size - 1)
        // The page count is read from listing.photos through a lambda, so the pager follows the
        // current list size.
        val pager = rememberPagerState(idx) { listing.photos.size }
        HorizontalPager(state = pager, modifier = Modifier.fillMaxSize()) { page ->
            ImageThumb(listing.photos[page], Modifier.fillMaxSize())
        }
        IconButton(
            onClick = onClose,
            modifier = Modifier.statusBarsPadding().padding(10.dp).background(Color.Black.copy(alpha = 0.55f), CircleShape),
        ) {
            Icon(Icons.Filled.Close, "Fermer", tint = Color.White)
        }
        // The counter appears only with more than one photo. currentPage starts at 0, so the
        // second of four photos shows "2 / 4".
        if (files.size > 1) {
            Text(
                "${pager.currentPage + 1} / ${files.size}",
                modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(16.dp)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape).padding(horizontal = 12.dp, vertical = 4.dp),
                color = Color.White,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/** Lieux : puce d'ouverture du choix des lieux, lieux sélectionnés puis villes rapides,
 *  sur une ligne défilante estompée à droite. */
@Composable
fun locationFilters(
    filters: SearchFilters,
    quickCities: List<QuickCity>,
    onOpen: () -> Unit,
    onOpenAt: (Place) -> Unit,
    onToggle: (Place) -> Unit,
) {
    val enabled = selectedPlaces(filters)
    // Quick cities are turned into Place values so they can be compared with the selection and
    // passed to the same onOpenAt and onToggle callbacks.
    val asLoc = quickCities.map { city -> Place.fromCity(city.name, city.region) }
    // Une ville sélectionnée déjà proposée parmi les villes rapides n'est pas répétée.
    val extra = enabled.filter { l -> l.kind != PlaceKind.CITY || asLoc.none { c: Place -> normalizeSearchText(c.name) == normalizeSearchText(l.name) } }
    Box {
        Row(
            Modifier.horizontalScroll(rememberScrollState()).padding(end = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The opening chip is always drawn unselected. Its count includes every selected
            // place, even those shown again among the quick cities.
            placeChip(
                if (enabled.isEmpty()) "Lieux" else "Lieux · ${enabled.size}",
                false,
                { Icon(Icons.Filled.Place, contentDescription = null) },
            ) { onOpen() }
            // Extra chips come straight from the selection, so they are always drawn selected, and
            // tapping one calls onToggle on it. Cities are matched to quick cities by normalized
            // name alone, so the region is ignored when deciding what to hide here.
            extra.forEach { j ->
                placeChip(j.displayName(), true, onOpen = { onOpenAt(j) }) { onToggle(j) }
            }
            // A quick city's selected state is read from the filters, so these chips light up or
            // clear as the selection changes.
            asLoc.forEach { j ->
                placeChip(j.displayName(), isPlaceSelected(filters, j), onOpen = { onOpenAt(j) }) { onToggle(j) }
            }
        }
        // This 32dp strip fades from transparent to the screen background over the row's right
        // edge. The row's 24dp end padding lets the last chip scroll out from under the fade.
        Box(
            Modifier.align(Alignment.CenterEnd).width(32.dp).fillMaxHeight()
                .background(Brush.horizontalGradient(listOf(Color.Transparent, ScreenBackground)))
        )
    }
}
