/*
 * Renders one of fourteen small pieces of listing-screen UI, chosen by the integer variant fixed
 * at construction, as a two-argument callback that a composer invokes with itself and a
 * changed-flags number. Most branches follow one recipe. They return early when the composer
 * allows skipping. Otherwise they build or reuse a click handler bound to the shared SearchViewModel
 * and pass it to a button composable with a fixed label. Handlers are
 * ViewModelAction or ScreenActions instances, each made from the view model and a number.
 * Variant 6 reads the view model directly to build alert text, and variant 11 nests a
 * HomeScreenContent inside a Surface.
 * Text, ListItem, Icon and Surface take value-class parameters, which Java cannot call by name:
 * the small Kotlin wrappers in ListingComposablesKt draw them.
 */
package app.listing;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.NotificationsKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.ListItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.galmeno.yorognini.SearchAlert;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Instances never change after construction, so a given variant and view model always run the same
 * branch each time the composer calls invoke.
 */
public final class AlertBannerContent implements Function2<Object, Object, Object> {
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
        Composer composer;
        boolean changed;
        Object remembered;
        Function0 onClick;
        // Each case is self-contained and returns directly, so there is no fall-through between
        // variants. Adding a variant means adding a case above default, because default already
        // catches every unmatched value.
        switch (this.variant) {
            case 0:
                composer = (Composer) composerArg;
                // The changed argument is read as a Number. When its low two bits equal 2 (for
                // example 6, binary 110, gives 2) and the composer reports it is skipping, the
                // branch calls skipToGroupEnd and emits nothing new. Values such as 0, 1 or 5
                // always render.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // This group brackets only the remember step and is closed by endReplaceGroup()
                    // before the button is emitted. Keep each startReplaceGroup paired with its end
                    // inside the same branch, or the composer's group structure falls out of step.
                    composer.startReplaceGroup(-1247508399);
                    // True when the view model differs from the one the composer recorded at this
                    // position on the previous run.
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    // The handler is rebuilt in two cases: the view model changed, or nothing has
                    // been stored in this slot yet, which the Composer.Empty marker shows on
                    // the first run. Otherwise the earlier instance is reused, so the button
                    // receives the same callback object across runs.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        // Code 7 is used only by this branch. The other ViewModelAction branches
                        // use 9, 10, 11, 13, 14, 28 and 29, so changing this number affects only
                        // this button's handler.
                        remembered = new ViewModelAction(this.viewModel, 7);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // The trailing pair of integers is the same pair used by every Button call in
                    // this class. Only the handler and the label vary between them.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Se connecter"), composer, 805306368, 510);
                }
                // Every branch returns the shared unit instance, whether it rendered or skipped.
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Variant 1 draws three clickable option rows separated by spacers. The colors
                    // are read again before each row rather than reused from the first read.
                    ListItemColors listItemColors = ListingComposablesKt.listItemColors(composer, 0);
                    // The bare modifier companion is the base for all three clickable modifiers,
                    // so each row starts from an empty modifier.
                    Modifier.Companion baseModifier = Modifier.Companion;
                    // Each row has its own group key and remembered slot, so handlers 9, 10 and 11
                    // are cached independently. Remembered values are found by position, so
                    // reordering these blocks would change which slot each handler is read from.
                    composer.startReplaceGroup(-1247390766);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ViewModelAction(this.viewModel, 9);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // Wraps the base modifier with the row's handler. All three rows start from the
                    // same base, so the rows differ only in handler and text.
                    Modifier modifier = ListingComposablesKt.clickableRow(baseModifier, onClick);
                    // Each row shows a title, a description and a trailing chevron.
                    ListingComposablesKt.OptionItem("Notifications", modifier, "Ce que vous recevez, heures calmes", listItemColors, composer, 0);
                    // A spacer with default arguments separates the rows. There are two spacers,
                    // and none follows the third row.
                    SpacerKt.Spacer(Modifier.Companion, composer, 6);
                    listItemColors = ListingComposablesKt.listItemColors(composer, 0);
                    composer.startReplaceGroup(-1247375445);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ViewModelAction(this.viewModel, 10);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    modifier = ListingComposablesKt.clickableRow(baseModifier, onClick);
                    ListingComposablesKt.OptionItem("Mes alertes", modifier, "Recherches qui vous préviennent des nouvelles annonces", listItemColors, composer, 0);
                    SpacerKt.Spacer(Modifier.Companion, composer, 6);
                    listItemColors = ListingComposablesKt.listItemColors(composer, 0);
                    composer.startReplaceGroup(-1247360746);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ViewModelAction(this.viewModel, 11);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    modifier = ListingComposablesKt.clickableRow(baseModifier, onClick);
                    ListingComposablesKt.OptionItem("Annonceurs masqués", modifier, "Afficher de nouveau leurs annonces", listItemColors, composer, 0);
                }
                return Unit.INSTANCE;
            case 2:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same recipe as variant 0, but with handler code 13 and the label
                    // "Publier une annonce".
                    composer.startReplaceGroup(478822199);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ViewModelAction(this.viewModel, 13);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Publier une annonce"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 3:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same recipe again, with handler code 14 and the same label as variant 2.
                    composer.startReplaceGroup(478843584);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ViewModelAction(this.viewModel, 14);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Publier une annonce"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 4:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1573469208);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ViewModelAction(this.viewModel, 28);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // Only this branch renders an OutlinedButton.
                    ButtonKt.OutlinedButton(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Retour"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 5:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(812006233);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ViewModelAction(this.viewModel, 29);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // A filled button paired with variant 4's outlined one.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Voir mes annonces"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 6:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Variant 6 opens no group and remembers nothing, so it queries the view model
                    // for the matching alert on every run.
                    SearchAlert matchingAlert = this.viewModel.findMatchingAlert();
                    String label;
                    // When no alert matches, the label stays null rather than throwing.
                    if (matchingAlert != null) {
                        label = matchingAlert.getLabel();
                    } else {
                        label = null;
                    }
                    // A null label is printed as an empty string, so with no match the guillemets
                    // enclose nothing. With a label such as Maison the last line reads « Maison ».
                    ListingComposablesKt.PlainText("Vous êtes prévenu dès qu\u2019une nouvelle annonce correspond à cette recherche :\n« " + (label == null ? "" : label) + " »", composer, 0);
                }
                return Unit.INSTANCE;
            case 7:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-653236646);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        // From variant 7 on, handlers come from ScreenActions instead, with codes
                        // 3, 6, 13, 14, 20 and 21 across the remaining branches.
                        remembered = new ScreenActions(this.viewModel, 3);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // Otherwise this is the same filled-button
                    // call used by variant 0.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Réessayer"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 8:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-365902411);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ScreenActions(this.viewModel, 6);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // The handler is ScreenActions code 6.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Retour"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 9:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-890102387);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ScreenActions(this.viewModel, 13);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // The handler is ScreenActions code 13.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Retour à l'accueil"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 10:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1042508396);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ScreenActions(this.viewModel, 14);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // Variant 10 is the only IconButton here. Its content is
                    // a notifications icon rather than a text label, and it passes its own pair
                    // of integer arguments.
                    IconButtonKt.IconButton(onClick, null, false, null, null, ListingComposablesKt.iconContent(NotificationsKt.getNotifications(Icons.Filled.INSTANCE)), composer, 196608, 30);
                }
                return Unit.INSTANCE;
            case 11:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Variant 11 opens no group of its own. It wraps a call of HomeScreenContent
                    // with code 5 in a composable lambda created under a fixed key, and hands that
                    // lambda to Surface as its content.
                    ListingComposablesKt.PlainSurface((Function2) ComposableLambdaKt.rememberComposableLambda(931452425, true, (Function2<Composer, Integer, Unit>) (c, f) -> {
                        SearchFilterScreen.HomeScreenContent(5, this.viewModel, c, 0);
                        return Unit.INSTANCE;
                    }, composer, 0), composer, 0);
                }
                return Unit.INSTANCE;
            case 12:
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(273272335);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ScreenActions(this.viewModel, 20);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // The button's content is the label "Réessayer", paired with
                    // ScreenActions code 20.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Réessayer"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            default:
                // Every variant above 12 or below 0 lands here.
                composer = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(273303055);
                    changed = composer.changed(this.viewModel);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ScreenActions(this.viewModel, 21);
                        composer.updateRememberedValue(remembered);
                    }
                    onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // A text button whose content is the label "Plus tard", with its own
                    // group key and the ScreenActions code 21 handler.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ListingComposablesKt.buttonLabel("Plus tard"), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
        }
    }
}
