/*
 * Draws one of five small panels, chosen by kind: a hidden-advertiser row with a button, a single
 * action button, a phone form with a WhatsApp switch, a text button, or a quiet-hours notification
 * toggle. Each internal constructor fixes kind and packs its arguments into three untyped slots
 * plus one MutableState, and invoke casts those slots back in the branch for that kind. The slot
 * order differs from one constructor to the next. The casts hold only while each constructor and
 * its branch agree on that order.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.galmeno.yorognini.HiddenAdvertiser
import com.galmeno.yorognini.NotificationSettings

/** Content of several small panels; [kind] picks which one is drawn. */
internal class PanelContent private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val state: MutableState<*>
) {
    /**
     * Kind 1 stores otherState in the third slot and state in the state slot, the reverse of the
     * parameter order, so ActionTask later receives state before otherState.
     */
    internal constructor(
            viewModel: AdvertiserActions,
            homeViewModel: SearchViewModel,
            state: MutableState<*>,
            otherState: MutableState<*>
        ) : this(1, viewModel, homeViewModel, otherState, state)

    /**
     * Kind 0 keeps the hidden advertiser in the third slot, where the first branch reads its name
     * and hide date.
     */
    internal constructor(
            viewModel: AdvertiserActions,
            homeViewModel: SearchViewModel,
            hiddenAdvertiser: HiddenAdvertiser,
            state: MutableState<*>
        ) : this(0, viewModel, homeViewModel, hiddenAdvertiser, state)

    /**
     * Kind 3 puts the string first and the view model second, and moves the context to the third
     * slot.
     */
    internal constructor(
            markWritten: String,
            context: Context,
            viewModel: SearchViewModel,
            markAsWritten: MutableState<*>
        ) : this(3, markWritten, viewModel, context, markAsWritten)

    /**
     * For kind 2, phoneState becomes the panel state and must hold a PhoneNumberValue. The
     * WhatsApp state goes third, where the branch expects a Boolean value.
     */
    internal constructor(
            phoneState: MutableState<*>,
            viewModel: ListingFetchLambda,
            myListingsState: MutableState<*>,
            whatsAppState: MutableState<*>
        ) : this(2, viewModel, myListingsState, whatsAppState, phoneState)

    /**
     * Kind 4 keeps the settings in the third slot, and error becomes the state that is handed to
     * SettingsBuilder.
     */
    internal constructor(
            settings: NotificationSettings,
            viewModel: AdvertiserActions,
            viewModel2: SearchViewModel,
            error: MutableState<*>
        ) : this(4, viewModel, viewModel2, settings, error)

    @Composable
    operator fun invoke() {
        // Every kind other than 0 to 3 falls through to the last branch. The primary constructor
        // is private and the secondary ones pass only 0 to 4, so that branch always draws kind 4.
        when (kind) {
            0 -> {
                val hiddenAdvertiser = third as HiddenAdvertiser
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The text column has weight 1, so the button keeps its natural width at the
                    // end of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = hiddenAdvertiser.name, fontWeight = FontWeight.SemiBold)
                        // The date is formatted by ListingCard.formatDate and then appended to a
                        // French "hidden on" prefix.
                        Text(
                                text = "Masqué le ".plus(ListingCard.formatDate(hiddenAdvertiser.hiddenAt)),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                    }
                    // The click object carries both view models, the advertiser and the state, so
                    // the button needs no inline lambda.
                    val hiddenAdvertiserAction =
                            HiddenAdvertiserAction(
                                    first as AdvertiserActions,
                                    second as SearchViewModel,
                                    hiddenAdvertiser,
                                    state
                                )
                    OutlinedButton(onClick = hiddenAdvertiserAction) { Text("") }
                }
            }
            1 -> {
                val actionTask =
                        ActionTask(
                                first as AdvertiserActions,
                                second as SearchViewModel,
                                state,
                                third as MutableState<*>
                            )
                Button(onClick = actionTask) { Text("") }
            }
            2 -> {
                // The cast throws ClassCastException if the state holds anything other than a
                // PhoneNumberValue.
                val phoneValue = state.value as PhoneNumberValue
                phoneField(
                        valueState = phoneValue,
                        formKey = StateSetter(25, state),
                        label = "Numéro à appeler",
                        contentDescription =
                                "Affiché aux personnes intéressées quand elles touchent « Contacter »"
                    )
                // fieldErrorMessage gets the fetch lambda, the listings state and the key
                // "contact". A non-null result is shown as a red error line under the field, and
                // null shows nothing.
                val fieldErrorMessage =
                        fieldErrorMessage(first as ListingFetchLambda, second as MutableState<*>, "contact")
                if (fieldErrorMessage != null) {
                    Text(
                            text = fieldErrorMessage,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall
                        )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "Ce numéro a WhatsApp", modifier = Modifier.weight(1f))
                    val whatsAppState = third as MutableState<*>
                    val stateSetter = StateSetter(26, whatsAppState)
                    // The checked value is read from the WhatsApp state cast to Boolean, and each
                    // change goes through StateSetter on that same state.
                    Switch(checked = whatsAppState.value as Boolean, onCheckedChange = stateSetter)
                }
            }
            3 -> {
                val markWritten = first as String
                val context = third as Context
                // This ActionTask overload takes the string, the context, the home view model and
                // the state, unlike the two-view-model overload used for kind 1.
                val actionTask =
                        ActionTask(
                                markWritten,
                                context,
                                second as SearchViewModel,
                                state
                            )
                TextButton(onClick = actionTask) { Text("") }
            }
            else -> {
                // Only the kind 4 constructor stores a NotificationSettings in the third slot, so
                // this cast relies on kind being 4.
                val settings = third as NotificationSettings
                val settingsBuilder =
                        SettingsBuilder(
                                settings,
                                first as AdvertiserActions,
                                state,
                                second as SearchViewModel
                            )
                // The switch shows settings.quietHours as passed in. Each toggle is handled by
                // SettingsBuilder, which holds the settings, the actions, the error state and the
                // home view model.
                labeledToggle(
                        title = "Heures calmes (22 h – 8 h)",
                        desc =
                                "La nuit, vos notifications attendent 8 h et arrivent en un seul message. La sécurité du compte n’attend jamais.",
                        checked = settings.quietHours,
                        onCheckedChange = settingsBuilder
                    )
            }
        }
    }
}
