/*
 * Renders the advertiser profile form, seeding editable fields from the view model's current user
 * and writing them back through a suspending save call. Field values live in saveable Compose
 * state, so they survive recreation, while the success flag lives only in memory. The button
 * label, the intro text and whether a confirmation appears all depend on whether the profile was
 * already complete when the screen was composed.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Costs
import kotlinx.coroutines.launch

val costs = Costs()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(vm: SearchViewModel) {
    // With no current user the composable returns early and draws nothing, not even the top bar.
    val me = vm.me ?: return
    val scope = rememberCoroutineScope()
    var name by rememberSaveable { mutableStateOf(me.name) }
    // The phone is kept as a parsed value rather than raw text, so it needs its own Saver to
    // survive recreation.
    var phone by rememberSaveable(stateSaver = ParsedPhone.Saver) { mutableStateOf(ParsedPhone.parse(me.phone)) }
    var whatsapp by rememberSaveable { mutableStateOf(me.whatsapp) }
    var agency by rememberSaveable { mutableStateOf(me.agency) }
    var region by rememberSaveable { mutableStateOf(me.region) }
    // Plain remember means the confirmation is not restored after recreation, unlike the fields
    // above.
    var saved by remember { mutableStateOf(false) }
    // Any edit hides the "saved" confirmation again.
    LaunchedEffect(name, phone, whatsapp, agency, region) { saved = false }
    val complete = me.profileComplete
    // Read during composition and captured by the click lambda, so the check after saving uses the
    // completeness seen when the button was composed, not after the save.
    val first = !complete
    val scrollState = rememberScrollState()
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // The second argument is true once the form has scrolled down from the top.
        TopBar("Profil d'annonceur", scrollState.value > 0, onBack = { vm.back() })
        Column(
            Modifier.verticalScroll(scrollState).padding(16.dp).imePadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (!complete) {
                Text(
                    "Avant de publier : votre nom et le numéro que les personnes intéressées pourront appeler.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = !agency, onClick = { agency = false }, label = { Text("Particulier") })
                FilterChip(selected = agency, onClick = { agency = true }, label = { Text("Agence") })
            }
            OutlinedTextField(
                name,
                { name = it },
                Modifier.fillMaxWidth(),
                label = { Text("Nom") },
                singleLine = true,
            )
            // Region is only editable for agencies, yet its current value is still sent on save
            // whichever chip is selected.
            if (agency) {
                OutlinedTextField(
                    region,
                    { region = it },
                    Modifier.fillMaxWidth(),
                    label = { Text("Région") },
                    singleLine = true,
                )
            }
            PhoneField(phone, { phone = it }, label = "Numéro de contact", imeAction = ImeAction.Done)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Ce numéro est sur WhatsApp", Modifier.weight(1f))
                Switch(whatsapp, { whatsapp = it })
            }
            // Shows whatever error the view model currently holds, such as one left by a failed
            // save.
            ErrorText(vm.error)
            if (saved) {
                Text("Profil enregistré.", color = successColor(), fontWeight = FontWeight.Medium)
            }
            // Enabled only when the name has at least two characters and the phone parses to an
            // E.164 form; for example, a name of "A" keeps the button disabled.
            ActionButton(
                if (!complete) "Continuer" else "Enregistrer",
                false,
                name.length >= 2 && phone.e164 != null,
                onClick = {
                    scope.launch {
                        // Name and region are trimmed before saving, and the confirmation appears
                        // only when the save reports success on an already complete profile, never
                        // on the first completion.
                        if (vm.saveProfile(name.trim(), phone, whatsapp, agency, region.trim()) && !first) saved = true
                    }
                },
            )
        }
    }
}
