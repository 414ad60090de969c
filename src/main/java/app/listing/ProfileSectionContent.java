/*
 * Draws one of two profile-area blocks, chosen by variant. Variant 0 shows a titled summary and a
 * full-width button. Any other value shows the password section followed by an optional error
 * text. Both branches read the profile fields directly and share the SearchViewModel. Their handlers
 * are remembered, so the same callback objects survive reruns until the view model instance
 * changes.
 */
package app.listing;

import androidx.compose.runtime.Composer;

import com.galmeno.yorognini.Me;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileSectionContent implements Function2<Composer, Integer, Unit> {
    public final int variant;
    /**
     * Read directly in both branches for profileComplete, displayName, contactPhone and
     * hasPassword.
     */
    public final Me profile;
    public final SearchViewModel viewModel;

    public ProfileSectionContent(Me profile, SearchViewModel viewModel, int variant) {
        this.variant = variant;
        this.profile = profile;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke(Composer composer, Integer changedArg) {
        boolean changed;
        Object remembered;
        switch (this.variant) {
            case 0:
                // Skips only when the changed argument's low two bits are 2 and the composer
                // reports skipping. Any other combination renders both texts and the button.
                if ((changedArg & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The title, the name and contact phone (or a prompt to finish the profile)
                    // and the full-width button to the profile screen; Java cannot call Text, so
                    // ComposeFormsKt draws them.
                    ComposeFormsKt.ProfileSummary(this.profile, this.viewModel, composer, 0);
                }
                return Unit.INSTANCE;
            default:
                if ((changedArg & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Loading state is read once per run and passed as a plain boolean, so the
                    // section sees the value as it was at the start of this run.
                    boolean isLoading = this.viewModel.isLoading();
                    composer.startReplaceGroup(-1247407226);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        // The handler is built from the view model alone: SetPasswordAction sets
                        // the password typed in the section's dialog.
                        SetPasswordAction dispatcher = new SetPasswordAction(this.viewModel);
                        remembered = (Function1<String, Unit>) password -> {
                            if (password != null) dispatcher.invoke(password, () -> Unit.INSTANCE);
                            return Unit.INSTANCE;
                        };
                        composer.updateRememberedValue(remembered);
                    }
                    @SuppressWarnings("unchecked")
                    Function1<String, Unit> onPasswordChange = (Function1<String, Unit>) remembered;
                    composer.endReplaceGroup();
                    // hasPassword comes from the profile and isLoading from the view model. The
                    // remembered handler is passed as the section's callback.
                    ComposeFormsKt.passwordSection(this.profile.getHasPassword(), isLoading, onPasswordChange, composer, 0);
                    // The view model's current error message goes to OptionalText, emitted after
                    // the password section.
                    ListingComposablesKt.OptionalText(this.viewModel.getErrorMessage(), null, composer, 0, 2);
                }
                return Unit.INSTANCE;
        }
    }
}
