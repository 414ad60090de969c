/*
 * Draws one of two pieces of composable content for a place: index 0 shows the place's display
 * name as text, and any other index shows a 16-unit remove icon whose content description is
 * "Retirer " followed by that name.
 */
package app.listing;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.api.Place;

import icons.ErrorMessages;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import material.IconHelper;
import material.TextComposable;
import strings.StringUtils;

public final class RemoveButtonComposable implements Function2 {
    public final int index;
    public final Place place;

    public RemoveButtonComposable(Place place, int i) {
        this.index = i;
        this.place = place;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument carries change flags. When their low two bits equal 2 and
                // the composer reports it can skip, nothing is redrawn and the group is skipped.
                // Flags 6 give 6 & 3 = 2 and may skip; flags 0 give 0 and always draw.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextComposable.Text(this.place.displayName(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    IconHelper.Icon(ErrorMessages.removeIcon(), StringUtils.concat("Retirer ", this.place.displayName()), SizeKt.size(Modifier.Companion, 16), 0L, composer2, 384, 8);
                }
                return Unit.INSTANCE;
        }
    }
}
