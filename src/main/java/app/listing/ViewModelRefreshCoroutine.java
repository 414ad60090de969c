/*
 * Coroutine body that refreshes the account, as the suspend function (CoroutineScope) -> Unit it
 * is at run time: a Function2 of the scope and a continuation. The body has no suspension point,
 * so it runs to its end at once.
 */
package app.listing;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewModelRefreshCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SearchViewModel viewModel;

    public ViewModelRefreshCoroutine(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        this.viewModel.refreshAccount();
        return Unit.INSTANCE;
    }
}
