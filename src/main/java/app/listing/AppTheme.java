/*
 * Holds the app's fixed colours, two palettes, a gradient brush and a typography set, and wraps
 * content in a themed scope. ThemedContent chooses the dark or light palette and builds a shape
 * set from sizes 10, 16 and 24. It then hands palette, shapes, typography and the wrapped content
 * to J.i1_2.a. getPrimaryColor, getSecondaryColor, isDark and getContentColor read whichever
 * palette the composer currently provides through J.Y_2.a. The brand, tertiary and surface getters
 * return the fixed constants directly.
 */
package app.listing;

public abstract class AppTheme {

    public static final long brandColor = f0.K_2.d(4279846584L);

    public static final long navyColor = f0.K_2.d(4278918989L);

    public static final long tertiaryColor = f0.K_2.d(4294946848L);

    public static final long surfaceColor = f0.K_2.d(4279203438L);

    public static final long backgroundColor = f0.K_2.d(4280669030L);

    /**
     * The brush has three colour stops: a fixed colour, then brandColor, then navyColor. Static
     * fields initialise in declaration order, so brandColor and navyColor must stay declared above
     * this line or they would still be zero here.
     */
    public static final f0.D_2 gradientBrush = new f0.D_2(v4.n_2.E(new f0.u_2[]{new f0.u_2(f0.K_2.d(4282090230L)), new f0.u_2(brandColor), new f0.u_2(navyColor)}), 0L, 9187343241974906880L);

    /**
     * An alias, so changing brandColor also changes the primary slot of lightPalette.
     */
    public static final long lightPrimaryColor = brandColor;

    /**
     * navyColor fills several slots and tertiaryColor fills one, so editing those constants
     * changes this palette as well as the direct getters.
     */
    public static final J.W_2 lightPalette = J.Y_2.e(lightPrimaryColor, f0.u_2.c, f0.K_2.d(4292602622L), navyColor, tertiaryColor, navyColor, f0.K_2.d(4292602622L), navyColor, f0.K_2.d(4294637554L), f0.K_2.d(4294637554L), f0.K_2.d(4279506463L), f0.K_2.d(4294044899L), f0.K_2.d(4285228120L), f0.K_2.d(4290321436L), f0.K_2.d(4292267970L), f0.K_2.d(4293320659L), f0.K_2.d(4294176486L), f0.K_2.d(4293847262L), f0.K_2.d(4293452245L), f0.K_2.d(4294439916L), f0.u_2.c, 867720720, 8);

    /**
     * Mixes fixed colours with values taken from L.c_2, and reuses navyColor and tertiaryColor the
     * same way the light palette does.
     */
    public static final J.W_2 darkPalette = new J.W_2(f0.K_2.d(4287280383L), navyColor, f0.K_2.d(4280040064L), f0.K_2.d(4292602622L), L.c_2.b, tertiaryColor, navyColor, f0.K_2.d(4280040064L), f0.K_2.d(4292602622L), L.c_2.i, L.c_2.d, L.c_2.j, L.c_2.e, f0.K_2.d(4279636751L), f0.K_2.d(4293781470L), f0.K_2.d(4279636751L), f0.K_2.d(4293781470L), f0.K_2.d(4281215525L), f0.K_2.d(4290293666L), f0.K_2.d(4287280383L), f0.K_2.d(4293781470L), f0.K_2.d(4279636751L), f0.K_2.d(4294472049L), f0.K_2.d(4282714634L), L.c_2.a, L.c_2.c, f0.K_2.d(4284109642L), f0.K_2.d(4282202162L), L.c_2.f, L.c_2.g, L.c_2.h, f0.K_2.d(4280689438L), f0.K_2.d(4281215525L), f0.K_2.d(4281873197L), f0.K_2.d(4280163095L), f0.K_2.d(4280426266L));

    /**
     * Most slots take L.B_2 styles unchanged. Five are copied through F0.J_2.a with a K0.j_2
     * value, and one of those also gets o0.c_2.C(-0.25d).
     */
    public static final J.m4_2 typography = new J.m4_2(L.B_2.d, L.B_2.e, L.B_2.f, L.B_2.g, F0.J_2.a(L.B_2.h, 0L, 0L, K0.j_2.f, null, o0.c_2.C(-0.25d), 0L, null, 16777083), F0.J_2.a(L.B_2.i, 0L, 0L, K0.j_2.f, null, 0L, 0L, null, 16777211), F0.J_2.a(L.B_2.m, 0L, 0L, K0.j_2.e, null, 0L, 0L, null, 16777211), F0.J_2.a(L.B_2.n, 0L, 0L, K0.j_2.e, null, 0L, 0L, null, 16777211), L.B_2.o, L.B_2.a, L.B_2.b, L.B_2.c, F0.J_2.a(L.B_2.j, 0L, 0L, K0.j_2.e, null, 0L, 0L, null, 16777211), L.B_2.k, L.B_2.l);

    public static final void ThemedContent(int changed, M.p_2 composer, U.a_2 content, boolean darkTheme) {
        composer.W(-215094838);
        // When the changed flags match and composer.B() is true, the body is bypassed through
        // composer.P(), and darkTheme keeps the caller's value for the restart below.
        if (((changed | 2) & 0x13) == 18 && composer.B()) {
            composer.P();
        } else {
            composer.R();
            // If bit 0 of changed is set and composer.z() is false, the passed darkTheme is kept.
            // Otherwise it is overwritten with g1.K_2.p(composer), so the argument is ignored on
            // that path.
            if ((changed & 1) != 0 && !composer.z()) {
                composer.P();
            } else {
                darkTheme = g1.K_2.p(composer);
            }
            composer.q();
            J.W_2 colorScheme = darkTheme ? darkPalette : lightPalette;
            J.i3 shapes = new J.i3(A.e_2.b(10), A.e_2.b(16), A.e_2.b(24), 17);
            // ShopContent receives the chosen colorScheme together with the caller's content.
            U.a_2 themedContent = U.f_2.b(643189662, new ShopContent(10, colorScheme, content), composer);
            J.i1_2.a(colorScheme, shapes, typography, themedContent, composer, 3456);
        }
        // The restart scope, when one exists, gets a ThemedContentRestart built from the final
        // darkTheme, content and changed, so a rerun reuses those same inputs.
        M.q0_2 recomposeScope = composer.t();
        if (recomposeScope != null) {
            recomposeScope.d = new ThemedContentRestart(darkTheme, content, changed);
        }
    }

    public static final long getPrimaryColor(M.p_2 composer) {
        // Reads field a of the palette currently provided by the composer, not a fixed constant.
        return ((J.W_2) composer.k(J.Y_2.a)).a;
    }

    public static final long getSecondaryColor(M.p_2 composer) {
        // Reads field w of the provided palette.
        return ((J.W_2) composer.k(J.Y_2.a)).w;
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

    public static final long getContentColor(M.p_2 composer) {
        // Picks one of two fixed colours based on isDark, so the result follows the provided
        // palette rather than the darkTheme argument.
        return f0.K_2.d(isDark(composer) ? 4294759245L : 4287774734L);
    }

    // The current scheme counts as dark when the luminance of its colour n is below one half.
    public static final boolean isDark(M.p_2 composer) {
        return f0.K_2.p(((J.W_2) composer.k(J.Y_2.a)).n) < 0.5F;
    }
}
