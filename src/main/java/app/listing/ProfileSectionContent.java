/*
 * Draws one of two profile-area blocks, chosen by variant. Variant 0 shows a titled summary and a
 * full-width button. Any other value shows the password section followed by an optional error
 * text. Both branches read the profile fields directly and share the SearchViewModel. Their handlers
 * are remembered, so the same callback objects survive reruns until the view model instance
 * changes.
 */
package app.listing;

import androidx.compose.foundation.layout.SizeKt;

import com.galmeno.yorognini.Me;

import core.UnitValue;
import functions.Lambda0;
import functions.Lambda2;
import material.ButtonComposable;
import material.LocalThemeColors;
import material.LocalTypographyKey;
import material.TextComposable;
import material.ThemeColors;
import material.TypographyHolder;
import runtime.ComposerEmpty;
import runtime.UiComposer;
import ui.ModifierCompanion;

public final class ProfileSectionContent implements Lambda2 {
    public final int variant;
    /**
     * Read directly in both branches for profileComplete, displayName, contactPhone and
     * hasPassword.
     */
    public final Me profile;
    public final SearchViewModel viewModel;

    public ProfileSectionContent(Me me, SearchViewModel homeViewModel, int variant) {
        this.variant = variant;
        this.profile = me;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer;
        boolean changed;
        Object remembered;
        switch (this.variant) {
            case 0:
                composer = (UiComposer) composerArg;
                // Skips only when the changed argument's low two bits are 2 and the composer
                // reports skipping. Any other combination renders both texts and the button.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The title uses the title style read from LocalTypographyKey on each run.
                    TextComposable.Text("Profil d'annonceur", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ((TypographyHolder) composer.consume(LocalTypographyKey.KEY)).titleStyle, composer, 6, 0, 65534);
                    // When profileComplete is true, the line shows the display name, a middle dot,
                    // and contactPhone converted by PhoneNumbers.toLocalNumber. Otherwise it shows
                    // a fixed prompt to finish the profile before publishing. Either way it uses
                    // the secondary text color and body style.
                    TextComposable.Text(this.profile.profileComplete ? this.profile.displayName + " · " + PhoneNumbers.toLocalNumber(this.profile.contactPhone) : "À compléter avant de publier", null, ((ThemeColors) composer.consume(LocalThemeColors.KEY)).secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ((TypographyHolder) composer.consume(LocalTypographyKey.KEY)).bodyStyle, composer, 0, 0, 65530);
                    composer.startGroup(-1247416116);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    // Rebuilt only on the first run or when the view model changes. The handler is
                    // ShowHiddenHandler code 8.
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 8);
                        composer.updateRememberedValue(remembered);
                    }
                    Lambda0 onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // Unlike the other buttons here, this one gets a fillMaxWidth modifier at
                    // fraction 1, and its trailing integer arguments differ from the usual pair.
                    ButtonComposable.OutlinedButton(onClick, SizeKt.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0f), false, null, null, null, null, ListingKeys.profileButtonLabel, composer, 805306416, 508);
                }
                return UnitValue.INSTANCE;
            default:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Loading state is read once per run and passed as a plain boolean, so the
                    // section sees the value as it was at the start of this run.
                    boolean isLoading = this.viewModel.isLoading();
                    composer.startGroup(-1247407226);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        // PasswordChangeHandler is built from the view model alone, with no
                        // numeric code, and is cast to a two-argument callback.
                        remembered = new PasswordChangeHandler(this.viewModel);
                        composer.updateRememberedValue(remembered);
                    }
                    Lambda2 onPasswordChange = (Lambda2) remembered;
                    composer.endGroup(false);
                    // hasPassword comes from the profile and isLoading from the view model. The
                    // remembered handler is passed as the section's callback.
                    ComposeFormsKt.passwordSection(this.profile.hasPassword, isLoading, onPasswordChange, composer, 0);
                    // The view model's current error message goes to OptionalText, emitted after
                    // the password section.
                    ListingComposablesKt.OptionalText(this.viewModel.getErrorMessage(), null, composer, 0, 2);
                }
                return UnitValue.INSTANCE;
        }
    }
}
