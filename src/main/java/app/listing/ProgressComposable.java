/*
 * Adapts one of two form widgets to a composable that takes a Composer and flags. Built from a
 * CountryEntry, it renders ComposeFormsKt.CountryItem; built from an Integer, it renders
 * PricingUi.DurationSelector. Both widgets get the captured selected flag and selection callback.
 */
package app.listing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProgressComposable implements Function2 {
    /**
     * Fixed by the constructor used: 0 for the CountryEntry one and 1 for the Integer one. The casts
     * of value in invoke rely on this pairing.
     */
    public final int mode;
    public final boolean selected;
    public final Function1 $onSelect;
    public final Object value;

    public ProgressComposable(CountryEntry regionInfo, boolean z, Function1 function1, int i) {
        this.mode = 0;
        this.value = regionInfo;
        this.selected = z;
        this.$onSelect = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // Each call passes flags derived from the constant 1 by
                // RecomposeScopeImplKt.updateChangedFlags.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1<CountryEntry, Unit> function1 = this.$onSelect;
                ComposeFormsKt.CountryItem((CountryEntry) this.value, this.selected, function1, composer, updatedFlags);
                return Unit.INSTANCE;
            default:
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                PricingUi.DurationSelector(this.selected, (Integer) this.value, this.$onSelect, composer, updatedFlags2);
                return Unit.INSTANCE;
        }
    }

    public ProgressComposable(boolean z, Integer num, Function1 function1, int i) {
        this.mode = 1;
        this.selected = z;
        this.value = num;
        this.$onSelect = function1;
    }
}
