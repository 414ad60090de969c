/*
 * Renders one of fourteen small pieces of listing-screen UI, chosen by the integer variant fixed
 * at construction, as a two-argument callback that a composer invokes with itself and a
 * changed-flags number. Most branches follow one recipe. They return early when the composer
 * allows skipping. Otherwise they build or reuse a click handler bound to the shared SearchViewModel
 * and pass it to a button composable whose label comes from a key holder class. Handlers are
 * ShowHiddenHandler or ScreenActions instances, each made from the view model and a number.
 * Variant 6 reads the view model directly to build alert text, and variant 11 nests a
 * HomeScreenContent inside a Surface.
 */
package app.listing;

import androidx.compose.foundation.ClickableKt;

import com.galmeno.yorognini.SearchAlert;

import composables.ComposableLambdaFactory;
import core.UnitValue;
import functions.Lambda0;
import functions.Lambda2;
import material.ButtonComposable;
import material.ListingColors;
import material.Surface;
import material.TextComposable;
import material.TextFieldComposable;
import runtime.ComposerEmpty;
import runtime.UiComposer;
import ui.ModifierCompanion;
import ui.UiModifier;

/**
 * Instances never change after construction, so a given variant and view model always run the same
 * branch each time the composer calls invoke.
 */
public final class AlertBannerContent implements Lambda2 {
    /**
     * Selects the branch in invoke. Values 0 through 12 each have their own case. Any other value,
     * including negatives, goes to the default branch, which renders a text button backed by
     * ScreenActions code 21.
     */
    public final int variant;
    /**
     * Shared by every handler built here. Each branch passes it to composer.changed, so handing
     * this content a different view model instance forces the remembered handler at that position
     * to be rebuilt.
     */
    public final SearchViewModel viewModel;

    /**
     * Nothing is checked here. A null view model is stored as is and only causes trouble once a
     * branch uses it, for example when variant 6 calls findMatchingAlert on it.
     */
    public AlertBannerContent(SearchViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    // Each variant renders a different piece of content; click handlers are remembered per view model.
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // These locals are declared once and reused by every branch. No branch relies on a value
        // left by another, since each assigns them before reading.
        UiComposer composer;
        boolean changed;
        Object remembered;
        Lambda0 onClick;
        // Each case is self-contained and returns directly, so there is no fall-through between
        // variants. Adding a variant means adding a case above default, because default already
        // catches every unmatched value.
        switch (this.variant) {
            case 0:
                composer = (UiComposer) composerArg;
                // The changed argument is read as a Number. When its low two bits equal 2 (for
                // example 6, binary 110, gives 2) and the composer reports it is skipping, the
                // branch calls skipToGroupEnd and emits nothing new. Values such as 0, 1 or 5
                // always render.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // This group brackets only the remember step and is closed by endGroup(false)
                    // before the button is emitted. Keep each startGroup paired with its endGroup
                    // inside the same branch, or the composer's group structure falls out of step.
                    composer.startGroup(-1247508399);
                    // True when the view model differs from the one the composer recorded at this
                    // position on the previous run.
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    // The handler is rebuilt in two cases: the view model changed, or nothing has
                    // been stored in this slot yet, which the ComposerEmpty.EMPTY marker shows on
                    // the first run. Otherwise the earlier instance is reused, so the button
                    // receives the same callback object across runs.
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        // Code 7 is used only by this branch. The other ShowHiddenHandler branches
                        // use 9, 10, 11, 13, 14, 28 and 29, so changing this number affects only
                        // this button's handler.
                        remembered = new ShowHiddenHandler(this.viewModel, 7);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // The trailing pair of integers is the same pair used by every Button call in
                    // this class. Only the handler and the ListingKeys label vary between them.
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, ListingKeys.primaryButtonLabel, composer, 805306368, 510);
                }
                // Every branch returns the shared unit instance, whether it rendered or skipped.
                return UnitValue.INSTANCE;
            case 1:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Variant 1 draws three clickable option rows separated by spacers. The colors
                    // are read again before each row rather than reused from the first read.
                    ListingColors listingColors = ListingComposablesKt.listingColors(composer);
                    // The bare modifier companion is the base for all three clickable modifiers,
                    // so each row starts from an empty modifier.
                    ModifierCompanion element = ModifierCompanion.INSTANCE;
                    // Each row has its own group key and remembered slot, so handlers 9, 10 and 11
                    // are cached independently. Remembered values are found by position, so
                    // reordering these blocks would change which slot each handler is read from.
                    composer.startGroup(-1247390766);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 9);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // Wraps the base modifier with the row's handler. All three rows pass the same
                    // false, null and 7 arguments, so the rows differ only in handler and text.
                    UiModifier modifier = ClickableKt.clickable(element, false, null, onClick, 7);
                    // Title, description and icon all come from ListingKeys, and this call's two
                    // floats are left at zero.
                    TextFieldComposable.TextField(ListingKeys.firstOptionTitle, modifier, ListingKeys.firstOptionDescription, ListingKeys.firstOptionIcon, listingColors, 0.0f, 0.0f, composer, 199686);
                    // A spacer with default arguments separates the rows. There are two spacers,
                    // and none follows the third row.
                    ButtonComposable.Spacer(null, 0.0f, 0L, composer, 0, 7);
                    listingColors = ListingComposablesKt.listingColors(composer);
                    composer.startGroup(-1247375445);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 10);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    modifier = ClickableKt.clickable(element, false, null, onClick, 7);
                    TextFieldComposable.TextField(ListingKeys.secondOptionTitle, modifier, ListingKeys.secondOptionDescription, ListingKeys.secondOptionIcon, listingColors, 0.0f, 0.0f, composer, 199686);
                    ButtonComposable.Spacer(null, 0.0f, 0L, composer, 0, 7);
                    listingColors = ListingComposablesKt.listingColors(composer);
                    composer.startGroup(-1247360746);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 11);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    modifier = ClickableKt.clickable(element, false, null, onClick, 7);
                    TextFieldComposable.TextField(ListingKeys.thirdOptionTitle, modifier, ListingKeys.thirdOptionDescription, ListingKeys.thirdOptionIcon, listingColors, 0.0f, 0.0f, composer, 199686);
                }
                return UnitValue.INSTANCE;
            case 2:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same recipe as variant 0, but with handler code 13 and the secondary button
                    // label.
                    composer.startGroup(478822199);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 13);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, ListingKeys.secondaryButtonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 3:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same recipe again, with handler code 14 and the tertiary button label.
                    composer.startGroup(478843584);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 14);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, ListingKeys.tertiaryButtonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 4:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(-1573469208);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 28);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // Only this branch renders an OutlinedButton, and its label comes from
                    // ContactKeys rather than ListingKeys.
                    ButtonComposable.OutlinedButton(onClick, null, false, null, null, null, null, ContactKeys.outlinedButtonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 5:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(812006233);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ShowHiddenHandler(this.viewModel, 29);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // A filled button paired with variant 4's outlined one. Its label is also
                    // taken from ContactKeys.
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, ContactKeys.buttonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 6:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Variant 6 opens no group and remembers nothing, so it queries the view model
                    // for the matching alert on every run.
                    SearchAlert findMatchingAlert = this.viewModel.findMatchingAlert();
                    String label;
                    // When no alert matches, the label stays null rather than throwing.
                    if (findMatchingAlert != null) {
                        label = findMatchingAlert.label;
                    } else {
                        label = null;
                    }
                    // A null label is printed as an empty string, so with no match the guillemets
                    // enclose nothing. With a label such as Maison the last line reads « Maison ».
                    TextComposable.Text("Vous êtes prévenu dès qu\u2019une nouvelle annonce correspond à cette recherche :\n« " + (label == null ? "" : label) + " »", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return UnitValue.INSTANCE;
            case 7:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(-653236646);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        // From variant 7 on, handlers come from ScreenActions instead, with codes
                        // 3, 6, 13, 14, 20 and 21 across the remaining branches.
                        remembered = new ScreenActions(this.viewModel, 3);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // The label comes from AlertKeys. Otherwise this is the same filled-button
                    // call used by variant 0.
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, AlertKeys.buttonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 8:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(-365902411);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ScreenActions(this.viewModel, 6);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // The label comes from PromptKeys, and the handler is ScreenActions code 6.
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, PromptKeys.buttonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 9:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(-890102387);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ScreenActions(this.viewModel, 13);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // The label comes from MessageKeys, and the handler is ScreenActions code 13.
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, MessageKeys.buttonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 10:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(-1042508396);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ScreenActions(this.viewModel, 14);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // Variant 10 is the only IconButton here. Its content is
                    // MessageKeys.iconContent rather than a text label, and it passes its own pair
                    // of integer arguments.
                    ButtonComposable.IconButton(onClick, null, false, null, MessageKeys.iconContent, composer, 196608, 30);
                }
                return UnitValue.INSTANCE;
            case 11:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Variant 11 opens no group of its own. It wraps a new HomeScreenContent built
                    // with code 5 in a composable lambda created under a fixed key, and hands that
                    // lambda to Surface as its content.
                    Surface.Surface(null, 0L, 0L, 0.0f, null, ComposableLambdaFactory.create(931452425, new HomeScreenContent(this.viewModel, 5), composer), composer, 196608);
                }
                return UnitValue.INSTANCE;
            case 12:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(273272335);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ScreenActions(this.viewModel, 20);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // The button's content is DialogLambdaHolder.chipLambda, paired with
                    // ScreenActions code 20.
                    ButtonComposable.Button(onClick, null, false, null, null, null, null, null, DialogLambdaHolder.chipLambda, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            default:
                // Every variant above 12 or below 0 lands here.
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(273303055);
                    changed = composer.changed((Object) this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ScreenActions(this.viewModel, 21);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Lambda0) remembered;
                    composer.endGroup(false);
                    // A text button whose content is DialogLambdaHolder.tabLambda, with its own
                    // group key and the ScreenActions code 21 handler.
                    ButtonComposable.TextButton(onClick, null, false, null, null, null, DialogLambdaHolder.tabLambda, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
        }
    }
}
