/*
 * Starts the profile save task (saveProfile in ProfileSaveTask.kt) on scope each time it runs,
 * handing it the view model, the return-after-save flag and six states. invoke returns right after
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

public final class LaunchFilterUpdatesAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final SearchViewModel viewModel;
    public final boolean returnAfterSave;
    public final MutableState<String> nameState;
    public final MutableState<PhoneInput> phoneState;
    public final MutableState<Boolean> whatsappState;
    public final MutableState<Boolean> agencyState;
    public final MutableState<String> agencyNameState;
    public final MutableState<Boolean> savedState;

    public LaunchFilterUpdatesAction(CoroutineScope coroutineScope, SearchViewModel homeViewModel, boolean z, MutableState<String> mutableState2, MutableState<PhoneInput> mutableState22, MutableState<Boolean> mutableState23, MutableState<Boolean> mutableState24, MutableState<String> mutableState25, MutableState<Boolean> mutableState26) {
        this.scope = coroutineScope;
        this.viewModel = homeViewModel;
        this.returnAfterSave = z;
        this.nameState = mutableState2;
        this.phoneState = mutableState22;
        this.whatsappState = mutableState23;
        this.agencyState = mutableState24;
        this.agencyNameState = mutableState25;
        this.savedState = mutableState26;
    }

    @Override
    public final Unit invoke() {
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ProfileSaveTaskKt.saveProfile(this.viewModel, this.returnAfterSave, this.nameState, this.phoneState, this.whatsappState, this.agencyState, this.agencyNameState, this.savedState, cont));
        return Unit.INSTANCE;
    }
}
