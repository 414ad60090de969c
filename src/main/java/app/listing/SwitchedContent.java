/*
 * Implements I4.e_2 as a two-argument callback that draws one of nineteen fixed content variants,
 * chosen by the kind given at construction and fed by the stored label. Each call casts its first
 * argument to the M.p_2 composer and reads the low two bits of the second as a changed mask. When
 * those bits equal 2 and composer.B() returns true, the branch calls composer.P() and draws
 * nothing. Most kinds pass the label straight to J.h4_2.b, a few pick or build their own string,
 * and kinds 7 and 8 lazily build an icon and cache it in static fields of o0.c_2.
 */
package app.listing;

import java.util.ArrayList;

public final class SwitchedContent implements I4.e_2 {
    /**
     * Selects the branch in invoke; any value outside 0 to 18, including negatives, falls to the
     * default branch.
     */
    public final int kind;
    /**
     * Kinds 6 and 14 only test this against null, while kinds 7, 8 and 15 call concat on it, so a
     * null label there throws NullPointerException.
     */
    public final String label;

    /**
     * Parameters come as label then kind, the reverse of the field order; both are final, so one
     * instance always draws the same variant.
     */
    public SwitchedContent(String label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    /**
     * composerObject must be an M.p_2 and changedFlags a Number in every branch; any other type
     * throws ClassCastException before anything is drawn.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        // Captured once so that every branch returns the same u4.z_2.a result.
        u4.z_2 unit = u4.z_2.a;
        final String text = this.label;
        // In every branch the content is skipped when nothing changed and the composer allows skipping.
        switch (this.kind) {
            case 0:
                M.p_2 composer = (M.p_2) composerObject;
                // Masking with 3 keeps the two lowest bits: flags 6 give 6 & 3 = 2, which allows
                // the skip path, while flags 7 give 3 and take the drawing path whatever
                // composer.B() returns.
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer.B()) {
                    // The label is the only value passed besides the composer, with the other
                    // arguments at zero, false or null and 131070 last; kinds 0 to 5, 9 to 11, 13
                    // and 16 to 18 all make this same call.
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    // composer.P() is the only call on the skip path, and the label goes unused.
                    composer.P();
                }
                return unit;
            case 1:
                M.p_2 composer2 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer2.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                } else {
                    composer2.P();
                }
                return unit;
            case 2:
                M.p_2 composer3 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer3.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                } else {
                    composer3.P();
                }
                return unit;
            case 3:
                M.p_2 composer4 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer4.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131070);
                } else {
                    composer4.P();
                }
                return unit;
            case 4:
                M.p_2 composer5 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer5.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 131070);
                } else {
                    composer5.P();
                }
                return unit;
            case 5:
                M.p_2 composer6 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer6.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer6, 0, 0, 131070);
                } else {
                    composer6.P();
                }
                return unit;
            case 6:
                M.p_2 composer7 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer7.B()) {
                    // Only the label's nullness matters here: null selects the draft-kept message,
                    // and any non-null label, even an empty one, selects the changes-lost message.
                    // The label's own text is never shown.
                    String draftMessage = text == null ? "Votre brouillon peut rester sur ce téléphone." : "Vos modifications seront perdues.";
                    J.h4_2.b(draftMessage, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer7, 0, 0, 131070);
                } else {
                    composer7.P();
                }
                return unit;
            case 7:
                final M.p_2 composer8 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer8.B()) {
                    l0.e_2 removeIcon = o0.c_2.f;
                    // Builds the icon vector once and caches it.
                    if (removeIcon == null) {
                        Object removeBuilder = new l0.d_2("Filled.Remove", false);
                        int removeFillType = l0.z_2.a;
                        // A new brush over f0.u_2.b is created only on the first build, because
                        // later draws take the cached icon.
                        f0.S_2 solidColorBrush = new f0.S_2(f0.u_2.b);
                        ArrayList list = new ArrayList(32);
                        // The order of these adds is the order of the path nodes, so reordering
                        // them changes the result; l0.i_2.b is appended last.
                        list.add(new l0.m_2(19.0f, 13.0f));
                        list.add(new l0.k_2(5.0f));
                        list.add(new l0.s_2(-2.0f));
                        list.add(new l0.p_2(14.0f));
                        list.add(new l0.s_2(2.0f));
                        list.add(l0.i_2.b);
                        // The node list and brush are added to the builder before b() is called,
                        // so the cached icon contains this path.
                        l0.d_2.a((l0.d_2) removeBuilder, list, solidColorBrush);
                        removeIcon = ((l0.d_2) removeBuilder).b();
                        o0.c_2.f = removeIcon;
                    }
                    // The description is the label prefixed with "Moins de ", so label "chambres"
                    // gives "Moins de chambres".
                    J.R0_2.a(removeIcon, "Moins de ".concat(text), null, 0L, composer8, 0, 12);
                } else {
                    composer8.P();
                }
                return unit;
            case 8:
                final M.p_2 composer9 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer9.B()) {
                    l0.e_2 addIcon = o0.c_2.b;
                    // Builds the icon vector once and caches it.
                    if (addIcon == null) {
                        Object addBuilder = new l0.d_2("Filled.Add", false);
                        int addFillType = l0.z_2.a;
                        f0.S_2 solidColorBrush2 = new f0.S_2(f0.u_2.b);
                        // Here the nodes are collected through l0.f_2 calls instead of a
                        // hand-built list, and the call order is the node order.
                        l0.f_2 pathBuilder = new l0.f_2();
                        pathBuilder.h(19.0f, 13.0f);
                        pathBuilder.e(-6.0f);
                        pathBuilder.l(6.0f);
                        pathBuilder.e(-2.0f);
                        pathBuilder.l(-6.0f);
                        pathBuilder.d(5.0f);
                        pathBuilder.l(-2.0f);
                        pathBuilder.e(6.0f);
                        pathBuilder.k(5.0f);
                        pathBuilder.e(2.0f);
                        pathBuilder.l(6.0f);
                        pathBuilder.e(6.0f);
                        pathBuilder.l(2.0f);
                        // pathBuilder.a() is called after the last segment and before its node
                        // list pathBuilder.a is handed to the icon builder.
                        pathBuilder.a();
                        l0.d_2.a((l0.d_2) addBuilder, pathBuilder.a, solidColorBrush2);
                        addIcon = ((l0.d_2) addBuilder).b();
                        o0.c_2.b = addIcon;
                    }
                    // Follows the same pattern as kind 7 but with the prefix "Plus de ", so label
                    // "pièces" yields "Plus de pièces".
                    J.R0_2.a(addIcon, "Plus de ".concat(text), null, 0L, composer9, 0, 12);
                } else {
                    composer9.P();
                }
                return unit;
            case 9:
                M.p_2 composer10 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer10.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer10, 0, 0, 131070);
                } else {
                    composer10.P();
                }
                return unit;
            case 10:
                M.p_2 composer11 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer11.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer11, 0, 0, 131070);
                } else {
                    composer11.P();
                }
                return unit;
            case 11:
                M.p_2 composer12 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer12.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer12, 0, 0, 131070);
                } else {
                    composer12.P();
                }
                return unit;
            case 12:
                M.p_2 composer13 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer13.B()) {
                    // Differs from the shared text call only in passing 1 as the eleventh argument
                    // and 3072 and 122878 as the last two integers.
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 1, 0, null, null, composer13, 0, 3072, 122878);
                } else {
                    composer13.P();
                }
                return unit;
            case 13:
                M.p_2 composer14 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer14.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer14, 0, 0, 131070);
                } else {
                    composer14.P();
                }
                return unit;
            case 14:
                M.p_2 composer15 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer15.B()) {
                    // Any non-null label, even an empty one, selects the keyword hint, and only
                    // null selects the place hint; the label's text is not shown.
                    String hint = text != null ? "Mot-clé" : "Ville, commune ou quartier";
                    // Besides the chosen hint, this call differs from the shared one in the 2 and
                    // 1 arguments and the trailing 3120 and 120830.
                    J.h4_2.b(hint, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer15, 0, 3120, 120830);
                } else {
                    composer15.P();
                }
                return unit;
            case 15:
                M.p_2 composer16 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer16.B()) {
                    // The label comes first and is followed by the fixed sentence; a null label
                    // throws NullPointerException before anything is drawn.
                    String notificationText = text.concat(" Vous choisissez ensuite ce que vous recevez dans les réglages des notifications.");
                    J.h4_2.b(notificationText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer16, 0, 0, 131070);
                } else {
                    composer16.P();
                }
                return unit;
            case 16:
                M.p_2 composer17 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer17.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer17, 0, 0, 131070);
                } else {
                    composer17.P();
                }
                return unit;
            case 17:
                M.p_2 composer18 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer18.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer18, 0, 0, 131070);
                } else {
                    composer18.P();
                }
                return unit;
            case 18:
                M.p_2 composer19 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer19.B()) {
                    J.h4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer19, 0, 0, 131070);
                } else {
                    composer19.P();
                }
                return unit;
            // Reached for every kind other than 0 to 18.
            default:
                M.p_2 composer20 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer20.B()) {
                    // The color and the text style are both read from the composer on each draw,
                    // through composer.k with J.Y_2.a and J.n4_2.a, rather than stored in the
                    // instance.
                    J.W_2 colorScheme = (J.W_2) composer20.k(J.Y_2.a);
                    long color = colorScheme.i;
                    F0.J_2 textStyle = ((J.m4_2) composer20.k(J.n4_2.a)).k;
                    final int paddingValue = 14;
                    // Wraps Y.n_2.b with paddingValue 14 through
                    // androidx.compose.foundation.layout.a_2.j; this modifier, the color and the
                    // style are the only non-default inputs besides the label.
                    final Y.q_2 modifier = androidx.compose.foundation.layout.a_2.j(Y.n_2.b, paddingValue);
                    // The trailing integers here are 48, 0 and 65528 instead of the shared 0, 0
                    // and 131070.
                    J.h4_2.b(text, modifier, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer20, 48, 0, 65528);
                    // This branch returns early, so the skip call below runs only when the drawing
                    // path is not taken.
                    return unit;
                }
                composer20.P();
                return unit;
        }
    }
}
