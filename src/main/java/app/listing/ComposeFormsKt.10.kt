/*
 * Composable building blocks for a form: a stepper row bounded by an IntRange, a searchable
 * country picker, a single-line label whose font shrinks to fit, and a terms checkbox with a link
 * button. Data flows one way. Each composable receives the current value and reports changes
 * through callbacks. It keeps only local UI state, such as the search query or the font scale.
 * CountrySelector filters the shared country list and draws each result with CountryItem, while
 * the caller owns the selected country and closing the picker.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.ArrayList

// Nested-scroll connection applied to the country list
@JvmField
val NoOpNestedScroll: NestedScrollConnection = ZeroInsetsLayout()

// Composable : CounterRow
@Composable
fun CounterRow(label: String, value: Int, range: IntRange, onValueChange: (Int) -> Unit) {
    // The label's weight gives it all the width the buttons and the value slot leave over.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, modifier = Modifier.weight(1f))
        // Each button's handler is a PageStepAction built from the callback, plus the value and
        // range captured at this composition. Only the last argument differs between the two
        // buttons. Minus is enabled only while value is above range.first, and plus only while it
        // is below range.last.
        IconButton(onClick = PageStepAction(onValueChange, value, range, 0), enabled = value > range.first) {
            Text("-")
        }
        // Zero shows the French text for unspecified instead of a digit, so 0 reads as unspecified
        // while 3 reads 3. The minimum width keeps short values from narrowing the slot.
        Text(
            text = if (value == 0) "Non précisé" else value.toString(),
            modifier = Modifier.widthIn(min = 92.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        IconButton(onClick = PageStepAction(onValueChange, value, range, 1), enabled = value < range.last) {
            Text("+")
        }
    }
}

// Composable : CountrySelector
@Composable
fun CountrySelector(selected: String, onCountryDialog: () -> Unit, onCountryChange: (String) -> Unit) {
    // Despite its name, this holds the typed search text, not the chosen country. It starts empty
    // each time the selector enters composition.
    val selectedCountry = remember { mutableStateOf("") }
    // The text is trimmed before normalizing, so a query of only spaces counts as empty and shows
    // every country.
    val normalizedQuery: String = normalizeSearchText(selectedCountry.value.trim())
    // Keyed on the normalized query, the list is rebuilt only when that string changes, not on
    // keystrokes that normalize to the same value.
    val arrayList: List<CountryEntry> = remember(normalizedQuery) {
        // An empty query returns allCountries itself rather than a filtered copy.
        if (normalizedQuery.length == 0) {
            allCountries
        } else {
            val countries: Iterable<CountryEntry> = allCountries
            val matches = ArrayList<CountryEntry>()
            for (entry in countries) {
                // The match is a substring test on each entry's searchToken with ignoreCase false.
                // The loop keeps the order of allCountries.
                if (entry.searchToken.contains(normalizedQuery, false)) {
                    matches.add(entry)
                }
            }
            matches
        }
    }
    // The picker takes 90% of the available height.
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.9f)) {
        Row(modifier = Modifier.padding(start = 20.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Choisir le pays", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            // The close button only calls onCountryDialog, so hiding the picker is up to the
            // caller.
            IconButton(onClick = onCountryDialog) {
                Text("✕")
            }
        }
        val value: String = selectedCountry.value
        OutlinedTextField(
            value = value,
            onValueChange = { selectedCountry.value = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            placeholder = { Text("Rechercher (France, +33, FR…)") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(28)
        )

        // Composable : LazyColumn
        LazyColumn(modifier = Modifier.fillMaxWidth().nestedScroll(NoOpNestedScroll)) {
            // An entry is marked selected when its name equals the selected string. A click
            // reports only the name, not the entry.
            items(arrayList) { country ->
                CountryItem(
                    country = country,
                    selected = country.name == selected,
                    onClick = { onCountryChange(it.name) }
                )
            }
        }
    }
}

// Composable : AutoShrinkText
// Single-line text whose font shrinks each time the laid-out text overflows its width
@Composable
fun AutoShrinkText(text: String) {
    val style = MaterialTheme.typography.labelMedium
    // Because it is remembered with text as key, the scale goes back to 1 whenever the text
    // changes.
    val scale = remember(text) { mutableFloatStateOf(1f) }
    val scaledStyle = style.copy(fontSize = style.fontSize * scale.floatValue)
    Text(
        text = text,
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (result.didOverflowWidth) {
                // Each overflowing layout cuts the scale by 10%. That change recomposes with a
                // smaller font and lays out again, so the size steps 1, 0.9, 0.81 and so on until
                // the text fits its width.
                scale.floatValue *= 0.9f
            }
        },
        style = scaledStyle
    )
}

// Composable : CountryItem
@Composable
fun CountryItem(country: CountryEntry, selected: Boolean, onClick: (CountryEntry) -> Unit) {
    // The clickable sits before the padding, so the padded area also responds to taps.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick(country) }.padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = country.flag, fontSize = 24.sp)
        Text(
            text = country.name,
            modifier = Modifier.weight(1f),
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyLarge
        )
        // The dial code gets a leading plus, so 33 is shown as +33.
        Text(text = "+${country.dialCode}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (selected) {
            // The check icon appears only on the selected row and carries the French content
            // description for screen readers.
            Icon(Icons.Default.Check, contentDescription = "Sélectionné", tint = MaterialTheme.colorScheme.primary)
        }
    }
    // The divider is inset 58dp from the start and drawn at half the alpha of outlineVariant.
    HorizontalDivider(
        modifier = Modifier.padding(start = 58.dp),
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
    )
}

// Composable : TermsCheckbox
@Composable
fun TermsCheckbox(checked: Boolean, onChange: (Boolean) -> Unit) {
    val context: Context = LocalContext.current
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Column(modifier = Modifier.weight(1f)) {
            // Tapping the sentence sends the negation of the current checked value to the same
            // callback the checkbox uses.
            Text(
                text = "J'accepte les conditions d'utilisation (tolérance zéro pour les contenus abusifs).",
                modifier = Modifier.clickable { onChange(!checked) },
                style = MaterialTheme.typography.bodyMedium
            )
            // The handler comes from LinkClickAction with the current Context. Zero content
            // padding lines the button text up with the sentence above.
            TextButton(
                onClick = LinkClickAction(context, 0),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text("Lire les conditions d'utilisation")
            }
        }
    }
}
