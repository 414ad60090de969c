/*
 * Starts the profile save task (saveProfile in ProfileSaveTask.kt) on scope each time it runs,
 * handing it the view model, the continue-to-listing-form flag and six states. invoke returns right after
 * launching and does not wait for the task.
 * Because the task receives the state objects rather than their current values, it reads them when
 * it runs, not when the action fired.
 */
package app.listing;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SaveProfileAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final SearchViewModel viewModel;
    public final boolean continueToListingForm;
    public final MutableState<String> nameState;
    public final MutableState<PhoneInput> phoneState;
    public final MutableState<Boolean> whatsappState;
    public final MutableState<Boolean> agencyState;
    public final MutableState<String> agencyNameState;
    public final MutableState<Boolean> savedState;

    public SaveProfileAction(CoroutineScope scope, SearchViewModel viewModel, boolean continueToListingForm, MutableState<String> nameState, MutableState<PhoneInput> phoneState, MutableState<Boolean> whatsappState, MutableState<Boolean> agencyState, MutableState<String> agencyNameState, MutableState<Boolean> savedState) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.continueToListingForm = continueToListingForm;
        this.nameState = nameState;
        this.phoneState = phoneState;
        this.whatsappState = whatsappState;
        this.agencyState = agencyState;
        this.agencyNameState = agencyNameState;
        this.savedState = savedState;
    }

    @Override
    public final Unit invoke() {
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, continuation) -> ProfileSaveTaskKt.saveProfile(this.viewModel, this.continueToListingForm, this.nameState, this.phoneState, this.whatsappState, this.agencyState, this.agencyNameState, this.savedState, continuation));
        return Unit.INSTANCE;
    }
}
