/*
 * Opens a URL through ComposeFormsKt.openUrl for the stored context. Mode decides whether text is
 * used as it is or first turned into a URL.
 */
package app.listing;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenUrlAction implements Function0 {

    public final int mode;

    public final Context context;

    public final String text;

    public OpenUrlAction(int mode, Context context, String text) {
        this.mode = mode;
        this.context = context;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                // Only mode 0 runs text through buildUrl. Mode 1 and any other value pass text to
                // openUrl unchanged.
                ComposeFormsKt.openUrl(this.context, ComposeFormsKt.buildUrl(this.text));
                break;
            case 1:
                ComposeFormsKt.openUrl(this.context, this.text);
                break;
            default:
                ComposeFormsKt.openUrl(this.context, this.text);
                break;
        }
        return unit;
    }
}
