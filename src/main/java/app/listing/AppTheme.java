/*
 * Holds the app's fixed colours, packed the way a Compose Color is seen from Java (a long), and
 * wraps content in the themed scope. The palettes, the gradient brush, the typography and the
 * getters that read the palette the composer currently provides (primary, error, content colour,
 * isDark) are in AppColors.kt, because Compose's colour schemes and colour values are reachable
 * only from Kotlin; ThemedContent hands its arguments to the Kotlin ThemedContent there. The brand,
 * tertiary and surface getters
 * return the fixed constants directly.
 */
package app.listing;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class AppTheme {

    public static final long brandColor = ColorKt.Color(4279846584L);

    public static final long navyColor = ColorKt.Color(4278918989L);

    public static final long tertiaryColor = ColorKt.Color(4294946848L);

    public static final long surfaceColor = ColorKt.Color(4279203438L);

    public static final long backgroundColor = ColorKt.Color(4280669030L);

    /**
     * An alias, so changing brandColor also changes the primary slot of lightPalette.
     */
    public static final long lightPrimaryColor = brandColor;

    // When bit 0 of changed is clear, darkTheme is ignored and the system setting decides (the
    // Kotlin ThemedContent's default); the changed flags are passed on as unknown.
    public static final void ThemedContent(int changed, Composer composer,
            Function2<? super Composer, ? super Integer, Unit> content, boolean darkTheme) {
        AppColorsKt.ThemedContent(darkTheme, content, composer, 0, (changed & 1) != 0 ? 0 : 1);
    }

    public static final long getBrandColor() {
        return brandColor;
    }

    public static final long getTertiaryColor() {
        return tertiaryColor;
    }

    public static final long getSurfaceColor() {
        return surfaceColor;
    }
}
