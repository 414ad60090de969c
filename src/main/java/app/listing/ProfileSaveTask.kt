/*
 * Submits the profile and, when a user comes back, stores it, marks the form saved and navigates.
 * A null result changes no state and triggers no navigation.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Me

internal suspend fun SearchViewModel.saveProfile(continueToListingForm: Boolean, nameState: MutableState<String>, phoneState: MutableState<PhoneInput>, whatsappState: MutableState<Boolean>, agencyState: MutableState<Boolean>, agencyNameState: MutableState<String>, savedState: MutableState<Boolean>) {
    val user: Me? = runSafely { submitProfile(nameState, phoneState, whatsappState, agencyState, agencyNameState) }

    if (user != null) {
        setCurrentUser(user)
        savedState.value = true
        // Only the path that goes back, not on to the listing form, shows the toast.
        if (continueToListingForm) replaceTop(ListingFormRequest(null)) else {
            setToast("Profil enregistré.")
            popBackStack()
        }
    }
}
