/*
 * Renders one of fourteen small pieces of listing-screen UI, chosen by the integer variant fixed
 * at construction, as a two-argument callback that a composer invokes with itself and a
 * changed-flags number. Most branches build or reuse a click handler bound to the shared
 * SearchViewModel and pass it to a button. Handlers are ViewModelAction or ScreenActions
 * instances, each made from the view model and a number. Variant 6 reads the view model directly
 * to build alert text, and variant 11 nests a HomeScreenContent inside a Surface.
 * Kotlin, not Java: Text, ListItem and Surface take value-class parameters, so Java cannot call
 * them by name.
 */
package app.listing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Instances never change after construction, so a given variant and view model always run the same
 * branch each time the composer calls invoke.
 */
class AlertBannerContent(
    val viewModel: SearchViewModel,
    /**
     * Selects the branch. Values 0 through 12 each have their own case. Any other value, including
     * negatives, goes to the default branch, which renders a text button backed by ScreenActions
     * code 21.
     */
    val variant: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Content() }
        // At run time a composable lambda takes the composer and the changed flags.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    // Each variant renders a different piece of content; click handlers are remembered per view model.
    @Composable
    private fun Content() {
        val vm = viewModel
        when (variant) {
            // Variants 0 to 5 take their handlers from ViewModelAction: 7 signs in, 13 signs in
            // before publishing, 14 publishes, 28 goes back and 29 opens "my listings".
            0 -> {
                val onClick = remember(vm) { ViewModelAction(vm, 7) }
                Button(onClick = { onClick() }) { Text("Se connecter") }
            }
            1 -> {
                // Three clickable option rows separated by spacers: notifications, alerts and
                // hidden advertisers, each with a trailing chevron.
                val rows = listOf(
                    Triple(9, "Notifications", "Ce que vous recevez, heures calmes"),
                    Triple(10, "Mes alertes", "Recherches qui vous préviennent des nouvelles annonces"),
                    Triple(11, "Annonceurs masqués", "Afficher de nouveau leurs annonces"),
                )
                rows.forEachIndexed { index, (code, title, description) ->
                    val onClick = remember(vm) { ViewModelAction(vm, code) }
                    ListItem(
                        headlineContent = { Text(title) },
                        modifier = Modifier.clickable { onClick() },
                        supportingContent = { Text(description) },
                        trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) },
                    )
                    // There are two spacers, and none follows the third row.
                    if (index < rows.lastIndex) Spacer(Modifier)
                }
            }
            2 -> {
                val onClick = remember(vm) { ViewModelAction(vm, 13) }
                Button(onClick = { onClick() }) { Text("Publier une annonce") }
            }
            3 -> {
                val onClick = remember(vm) { ViewModelAction(vm, 14) }
                Button(onClick = { onClick() }) { Text("Publier une annonce") }
            }
            4 -> {
                // Only this branch renders an OutlinedButton.
                val onClick = remember(vm) { ViewModelAction(vm, 28) }
                OutlinedButton(onClick = { onClick() }) { Text("Retour") }
            }
            5 -> {
                val onClick = remember(vm) { ViewModelAction(vm, 29) }
                Button(onClick = { onClick() }) { Text("Voir mes annonces") }
            }
            6 -> {
                val label = vm.findMatchingAlert()?.label
                Text("Vous êtes prévenu dès qu\u2019une nouvelle annonce correspond à cette recherche :\n« " + (label ?: "") + " »")
            }
            // From variant 7 on, handlers come from ScreenActions instead: 3 searches again, 6
            // goes back, 13 goes home, 14 opens a pushed screen, 20 reloads the catalog and 21
            // drops the pending route.
            7 -> {
                val onClick = remember(vm) { ScreenActions(vm, 3) }
                Button(onClick = { onClick.invoke() }) { Text("Réessayer") }
            }
            8 -> {
                val onClick = remember(vm) { ScreenActions(vm, 6) }
                Button(onClick = { onClick.invoke() }) { Text("Retour") }
            }
            9 -> {
                val onClick = remember(vm) { ScreenActions(vm, 13) }
                Button(onClick = { onClick.invoke() }) { Text("Retour à l'accueil") }
            }
            10 -> {
                // Variant 10 is the only IconButton here.
                val onClick = remember(vm) { ScreenActions(vm, 14) }
                IconButton(onClick = { onClick.invoke() }) { Icon(Icons.Filled.Notifications, null) }
            }
            11 -> {
                // Variant 11 wraps the bottom navigation bar of HomeScreenContent in a Surface.
                Surface { HomeScreenContent(5, vm) }
            }
            12 -> {
                val onClick = remember(vm) { ScreenActions(vm, 20) }
                Button(onClick = { onClick.invoke() }) { Text("Réessayer") }
            }
            else -> {
                val onClick = remember(vm) { ScreenActions(vm, 21) }
                TextButton(onClick = { onClick.invoke() }) { Text("Plus tard") }
            }
        }
    }
}
