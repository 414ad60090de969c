/*
 * Reads five UI states once, normalizes the text and role, and sends a single ProfileInput to the
 * repository. The Me it returns is passed back to the caller.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.ProfileInput

internal suspend fun SearchViewModel.submitProfile(nameInput: MutableState<String>, phoneInput: MutableState<PhoneInput>, whatsappInput: MutableState<Boolean>, isAgency: MutableState<Boolean>, agencyNameInput: MutableState<String>): Me? {
    val name = nameInput.value.trim()
    val formattedNumber = phoneInput.value.formatNumber()
    // A number that fails to format is sent as an empty string rather than omitted.
    val number = formattedNumber ?: ""
    val whatsapp = whatsappInput.value
    // True always gives agency and false gives owner; no other role can come out of here.
    val role = if (isAgency.value) "agency" else "owner"
    val agencyName = agencyNameInput.value.trim()
    val input = ProfileInput(name, number, whatsapp, role, agencyName)
    return repository.updateProfile(input)
}
