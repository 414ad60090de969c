/*
 * Hands the form and both flags to syncProfileForm, with the view model itself first and false
 * last.
 */
package app.listing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun SearchViewModel.reloadProfileForm(profileForm: SnapshotStateList<Any?>, editState: MutableState<Boolean>, draftState: MutableState<Boolean>) {
    syncProfileForm(this, profileForm, editState, draftState, false)
}
