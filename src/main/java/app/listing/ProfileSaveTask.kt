/*
 * Submits the profile and, when a user comes back, stores it, marks the form saved and navigates.
 * A null result changes no state and triggers no navigation.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Me

internal suspend fun SearchViewModel.saveProfile(returnAfterSave: Boolean, nameState: MutableState<String>, phoneState: MutableState<PhoneInput>, emailState: MutableState<Boolean>, bioState: MutableState<Boolean>, avatarState: MutableState<String>, savedState: MutableState<Boolean>) {
    // Passed positionally, so emailState fills the WhatsApp flag, bioState the agency flag and
    // avatarState the agency name.
    val user: Me? = runSafely { submitProfile(nameState, phoneState, emailState, bioState, avatarState) }

    if (user != null) {
        setCurrentUser(user)
        savedState.value = true
        // Only the path that does not return shows the toast.
        if (returnAfterSave) replaceTop(SignInRequired(null)) else {
            setToast("Profil enregistré.")
            popBackStack()
        }
    }
}
