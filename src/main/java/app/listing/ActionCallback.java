/*
 * Bundles three click behaviours behind one no-argument callback. Each constructor fixes mode and
 * fills the shared Object fields with different types, and invoke casts them back according to
 * mode. Mode 0 clears a text holder and reports false, or shows an error asking for the phone
 * number when disabled. Mode 1 submits the holder's text. Mode 2 opens a link or switches to the
 * profile section.
 */
package app.listing;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionCallback implements Function0<Unit> {

    // Selects which action invoke() runs; fixed by the constructor used.
    public final int mode;

    public final Object target;

    public final boolean enabled;

    public final Object action;

    public final Object holder;

    /**
     * In mode 2, target is the view model, action is a link that may be null, and holder is the
     * context used to open that link.
     */
    public ActionCallback(SearchViewModel target, boolean enabled, String action, Context holder) {
        this.mode = 2;
        this.target = target;
        this.enabled = enabled;
        this.action = action;
        this.holder = holder;
    }

    public ActionCallback(boolean enabled, Function1<Boolean, Unit> action, SearchViewModel target, MutableState<String> holder) {
        this.mode = 0;
        this.enabled = enabled;
        this.action = action;
        this.target = target;
        this.holder = holder;
    }

    public ActionCallback(boolean enabled, Function2<String, Function0<Unit>, Unit> action, MutableState<String> holder, MutableState<?> target) {
        this.mode = 1;
        this.enabled = enabled;
        this.action = action;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                if (this.enabled) {
                    ((MutableState<String>) this.holder).setValue("");
                    ((Function1<Boolean, Unit>) this.action).invoke(Boolean.FALSE);
                } else {
                    ((SearchViewModel) this.target).setErrorMessage("Entrez d'abord votre numéro de téléphone : le code vous est envoyé par SMS.");
                }
                break;
            case 1:
                if (this.enabled) {
                    ((Function2<String, Function0<Unit>, Unit>) this.action).invoke(((MutableState<String>) this.holder).getValue(), new StateResetAction(13, (MutableState) this.target));
                }
                break;
            default:
                SearchViewModel homeViewModel = (SearchViewModel) this.target;
                // The link opens only outside Google Play (isSignedIn tells a Play install) while
                // enabled (a paid plan) is false. In every other case the plans' profile section is
                // selected instead.
                if (!homeViewModel.isSignedIn() && !this.enabled) {
                    String str = (String) this.action;
                    if (str != null) {
                        ComposeFormsKt.openUrl((Context) this.holder, str);
                    }
                } else {
                    homeViewModel.selectSection(Section.PROFILE);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
