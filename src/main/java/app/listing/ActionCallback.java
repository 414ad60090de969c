/*
 * Bundles three click behaviours behind one no-argument callback. Each constructor fixes mode and
 * fills the shared Object fields with different types, and invoke casts them back according to
 * mode. Mode 0 clears a text holder and reports false, or shows an error asking for the phone
 * number when disabled. Mode 1 submits the holder's text. Mode 2 opens a link or switches to the
 * profile section.
 */
package app.listing;

import android.content.Context;

public final class ActionCallback implements I4.a_2 {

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
    public ActionCallback(HomeViewModel target, boolean enabled, String action, Context holder) {
        this.mode = 2;
        this.target = target;
        this.enabled = enabled;
        this.action = action;
        this.holder = holder;
    }

    public ActionCallback(boolean enabled, I4.c_2 action, HomeViewModel target, M.b0_2 holder) {
        this.mode = 0;
        this.enabled = enabled;
        this.action = action;
        this.target = target;
        this.holder = holder;
    }

    public ActionCallback(boolean enabled, I4.e_2 action, M.b0_2 holder, M.b0_2 target) {
        this.mode = 1;
        this.enabled = enabled;
        this.action = action;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                if (this.enabled) {
                    ((M.b0_2) this.holder).setValue("");
                    ((I4.c_2) this.action).invoke(Boolean.FALSE);
                } else {
                    ((HomeViewModel) this.target).setErrorMessage("Entrez d'abord votre numéro de téléphone : le code vous est envoyé par SMS.");
                }
                break;
            case 1:
                if (this.enabled) {
                    ((I4.e_2) this.action).invoke((String) ((M.b0_2) this.holder).getValue(), new StateResetAction(13, (M.b0_2) this.target));
                }
                break;
            default:
                HomeViewModel homeViewModel = (HomeViewModel) this.target;
                // The link opens only when the user is signed out and enabled is false. In every
                // other case, for example when signed in, the profile section is selected instead.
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
        return u4.z_2.a;
    }
}
