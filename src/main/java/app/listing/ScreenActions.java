/*
 * Maps an integer mode to one view-model navigation or reload action, so a single callback type
 * serves many buttons. Several modes share a body: 1, 2 and 4 call reloadOrSignIn; 5 to 9, 11,
 * 12 and 19 call popBackStack; 17 and any unlisted mode clear availableUpdate.
 */
package app.listing;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ScreenActions implements Function0<Unit> {

    public final int mode;

    public final SearchViewModel viewModel;

    public ScreenActions(SearchViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                // Sets filtersChanging to false before calling loadNextPage, so the flag is
                // already down when the search starts.
                SearchViewModel viewModel = this.viewModel;
                viewModel.filtersChanging.setValue(Boolean.FALSE);
                viewModel.loadNextPage();
                break;
            case 1:
                this.viewModel.reloadOrSignIn();
                break;
            case 2:
                this.viewModel.reloadOrSignIn();
                break;
            case 3:
                // Re-applies the current filters with true as the second argument. ReloadStateJob
                // makes the same call with false.
                this.viewModel.applyFilters(this.viewModel.getSearchFilters(), true);
                break;
            case 4:
                this.viewModel.reloadOrSignIn();
                break;
            case 5:
                this.viewModel.popBackStack();
                break;
            case 6:
                this.viewModel.popBackStack();
                break;
            case 7:
                this.viewModel.popBackStack();
                break;
            case 8:
                this.viewModel.popBackStack();
                break;
            case 9:
                this.viewModel.popBackStack();
                break;
            case 10:
                this.viewModel.pushScreen(ShowNotificationsEvent.INSTANCE);
                break;
            case 11:
                this.viewModel.popBackStack();
                break;
            case 12:
                this.viewModel.popBackStack();
                break;
            case 13:
                // Clears the whole back stack before switching to the home tab, so nothing is left
                // to pop afterwards.
                this.viewModel.backStack.clear();
                this.viewModel.setCurrentScreen(MainTab.HOME);
                break;
            case 14:
                this.viewModel.pushScreen(ShowNotificationSettingsEvent.INSTANCE);
                break;
            case 15:
                // Modes 15, 17 and 18 each reset a different view-model field to null.
                this.viewModel.selectedSection.setValue(null);
                break;
            case 16:
                this.viewModel.selectSection(Section.PUBLISH);
                break;
            case 17:
                this.viewModel.availableUpdate.setValue(null);
                break;
            case 18:
                this.viewModel.notifyPrompt.setValue(null);
                break;
            case 19:
                this.viewModel.popBackStack();
                break;
            case 20:
                SearchViewModel vm = this.viewModel;
                // Launches a CatalogRefreshLoop for this view model in its viewModelScope.
                BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new CatalogRefreshLoop(vm));
                break;
            default:
                this.viewModel.availableUpdate.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
