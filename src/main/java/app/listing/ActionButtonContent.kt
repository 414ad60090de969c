/*
 * Supplies the content of thirty shared action buttons as function objects whose only state is the
 * `arity` fixed at construction. `invoke` switches on `arity`. Each branch either takes the skip
 * path through `composer.P()` or passes a label string to `J.h4_2.b`, in some cases after an icon
 * call to `J.R0_2.a` and a spacer call to `t.c_2.a`. Five icons are built from path data on first
 * use and cached in static fields held on other objects, so later draws reuse them. Arities 20 and
 * 22 to 28 go through private helpers with the same pattern, and every other arity, 29 included,
 * draws the copy branch.
 */
package app.listing

/**
 * Content (label and optional icon) of the app's buttons. Each shared instance draws
 * the content selected by [arity].
 */
class ActionButtonContent(val arity: Int) : (t.j0_2, M.p_2, Int) -> Unit {

    /**
     * Dispatches only on `arity`: `scope` is merely passed on to the helpers, and `changed`
     * decides whether to skip. Each branch runs its own `changed` test, so a new button needs a
     * new `when` case plus a companion instance with a matching number. Any number without its own
     * case, such as 29, draws the copy content.
     */
    override fun invoke(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        // Read once per call and reused by every inline branch as the base for the size and spacer
        // arguments. `callButtonContent` reads the same field again because this local is not in
        // its scope.
        val modifier = Y.n_2.b
        // Every case is self-contained. Cases 13 and 14 pass the same label, as do 11, 15 and 27,
        // and also 2, 5, 22 and 26. The instances therefore differ by number even where their
        // content matches, except that case 2 passes extra arguments.
        when (arity) {
            // The test masks bits 0 and 4 of `changed` and skips only when bit 4 is set and bit 0
            // is clear. For `changed` = 0x10, 0x10 and 0x11 gives 16, so `composer.B()` is
            // consulted. For 0x11 the result is 17 and for 0 it is 0, so the content is always
            // emitted. The same test opens every branch and helper.
            0 -> {
                // Skip when the inputs are unchanged and the composer allows skipping
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // The label and `composer` are the only non-default arguments. The trailing 6,
                    // 0 and 131070 repeat in almost every label call in this class, and the
                    // branches that pass a third or fifth argument also change the last number.
                    J.h4_2.b("Acheter des points sur le site", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("S'abonner sur le site", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            2 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // Unlike the other "Annuler" cases, this one passes `K0.j_2.f` as the fifth
                    // argument, and both masks change with it. The last becomes 131038, which is
                    // 131070 with bit 5 (32) cleared, and the first becomes 196614 instead of 6.
                    J.h4_2.b("Annuler", null, 0L, 0L, K0.j_2.f, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
                }
            }
            3 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // Reads the shared cache slot first. A null slot triggers the build below, and
                    // any non-null value already there, whoever stored it, is used as it is.
                    var iconBtn_1: l0.e_2? = b2.a_2.b
                    // Icon is built once and cached
                    if (iconBtn_1 == null) {
                        // The string names the image given to the builder. The `false` argument is
                        // passed the same way for every icon in this class.
                        val builder = l0.d_2("Filled.AddAPhoto", false)
                        val fillType = l0.z_2.a
                        val fill = f0.S_2(f0.u_2.b)
                        val path = l0.f_2()
                        // The call sequence from here up to `l0.d_2.a` is fixed numeric data. It
                        // runs only on the first draw of this branch while the slot is empty, so
                        // an edit to it takes effect only when the slot has not yet been filled.
                        path.h(3.0f, 4.0f)
                        path.k(1.0f)
                        path.e(2.0f)
                        path.l(3.0f)
                        path.e(3.0f)
                        path.l(2.0f)
                        path.d(5.0f)
                        path.l(3.0f)
                        path.d(3.0f)
                        path.k(6.0f)
                        path.d(0.0f)
                        path.k(4.0f)
                        path.d(3.0f)
                        path.a()
                        path.h(6.0f, 10.0f)
                        path.k(7.0f)
                        path.e(3.0f)
                        path.k(4.0f)
                        path.e(7.0f)
                        path.g(1.83f, 2.0f)
                        path.d(21.0f)
                        path.c(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                        path.l(12.0f)
                        path.c(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                        path.d(5.0f)
                        path.c(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.k(10.0f)
                        path.d(6.0f)
                        path.a()
                        path.h(13.0f, 19.0f)
                        path.c(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f)
                        path.j(-2.24f, -5.0f, -5.0f, -5.0f)
                        path.j(-5.0f, 2.24f, -5.0f, 5.0f)
                        path.i(10.24f, 19.0f, 13.0f, 19.0f)
                        path.a()
                        path.h(9.8f, 14.0f)
                        path.c(0.0f, 1.77f, 1.43f, 3.2f, 3.2f, 3.2f)
                        path.j(3.2f, -1.43f, 3.2f, -3.2f)
                        path.j(-1.43f, -3.2f, -3.2f, -3.2f)
                        path.i(9.8f, 12.23f, 9.8f, 14.0f)
                        path.a()
                        // The accumulated `path.a` and the `fill` are handed to the builder here,
                        // and only afterwards is `builder.b()` called to produce the icon.
                        l0.d_2.a(builder, path.a, fill)
                        iconBtn_1 = builder.b()
                        // Storing the result is what lets later draws of this branch, and any
                        // other code reading the same slot, skip the build.
                        b2.a_2.b = iconBtn_1
                    }
                    // The icon call passes `c_2.l(modifier, 18)` as the third argument, 0L as the
                    // fourth, and masks 432 and 8. The same shape recurs wherever an untinted icon
                    // precedes a label.
                    J.R0_2.a(iconBtn_1, null, androidx.compose.foundation.layout.c_2.l(modifier, 18), 0L, composer, 432, 8)
                    // This branch makes no `t.c_2.a` call between icon and label, so the only
                    // separation comes from the two leading spaces inside the string. Arity 16
                    // does the same.
                    J.h4_2.b("  Ajouter des photos", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            4 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Tout effacer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            5 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Annuler", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            6 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // Unlike the cached icons, this one comes from `L2.b_2.s()` on every draw, as
                    // it does in arities 10 and 12.
                    J.R0_2.a(L2.b_2.s(), null, androidx.compose.foundation.layout.c_2.l(modifier, 18), 0L, composer, 432, 8)
                    // The spacer receives `c_2.p(modifier, 6)`. Arity 12 passes 8, and that number
                    // is the only difference between the otherwise identical 6 and 12 branches.
                    t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 6))
                    J.h4_2.b("Être prévenu des nouvelles annonces", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            7 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Mes alertes", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            8 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // The colour from `ColorHelper.errorColor(composer)` goes in the third
                    // argument, and the last mask becomes 131066, which is 131070 with bit 2 (4)
                    // cleared. The same pairing appears on the labels of arities 18 and 19.
                    J.h4_2.b("Supprimer l’alerte", null, ColorHelper.errorColor(composer), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
                }
            }
            9 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // Uses its own slot, `b2.a_2.c_3`. Every cached icon in this class has a
                    // separate slot, so building one never fills another.
                    var iconBtn_2: l0.e_2? = b2.a_2.c_3
                    if (iconBtn_2 == null) {
                        val builder = l0.d_2("Filled.CheckCircle", false)
                        val fillType = l0.z_2.a
                        val fill = f0.S_2(f0.u_2.b)
                        val path = l0.f_2()
                        path.h(12.0f, 2.0f)
                        path.b(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.j(4.48f, 10.0f, 10.0f, 10.0f)
                        path.j(10.0f, -4.48f, 10.0f, -10.0f)
                        path.i(17.52f, 2.0f, 12.0f, 2.0f)
                        path.a()
                        path.h(10.0f, 17.0f)
                        path.g(-5.0f, -5.0f)
                        path.g(1.41f, -1.41f)
                        path.f(10.0f, 14.17f)
                        path.g(7.59f, -7.59f)
                        path.f(19.0f, 8.0f)
                        path.g(-9.0f, 9.0f)
                        path.a()
                        l0.d_2.a(builder, path.a, fill)
                        iconBtn_2 = builder.b()
                        b2.a_2.c_3 = iconBtn_2
                    }
                    J.R0_2.a(iconBtn_2, null, androidx.compose.foundation.layout.c_2.l(modifier, 18), 0L, composer, 432, 8)
                    t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 6))
                    J.h4_2.b("Alerte active", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            10 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.R0_2.a(L2.b_2.s(), null, androidx.compose.foundation.layout.c_2.l(modifier, 18), 0L, composer, 432, 8)
                    t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 6))
                    J.h4_2.b("Créer une alerte", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            11 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Réessayer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            12 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.R0_2.a(L2.b_2.s(), null, androidx.compose.foundation.layout.c_2.l(modifier, 18), 0L, composer, 432, 8)
                    // 8 here against 6 in arity 6 is the only argument that tells these two
                    // branches apart.
                    t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 8))
                    J.h4_2.b("Être prévenu des nouvelles annonces", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            13 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // Same label and arguments as arity 14. The two instances differ only in which
                    // companion field holds them.
                    J.h4_2.b("Effacer les filtres", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            14 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Effacer les filtres", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            15 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Réessayer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            16 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // This icon's slot lives on `Y2.b_2`, unlike the `b2.a_2` and `L2.b_2` slots
                    // used for the other cached icons.
                    var iconBtn_3: l0.e_2? = Y2.b_2.f
                    if (iconBtn_3 == null) {
                        val builder = l0.d_2("Filled.KeyboardHide", false)
                        val fillType = l0.z_2.a
                        val fill = f0.S_2(f0.u_2.b)
                        val path = l0.f_2()
                        path.h(20.0f, 3.0f)
                        path.f(4.0f, 3.0f)
                        path.c(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                        path.f(2.0f, 15.0f)
                        path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.e(16.0f)
                        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.f(22.0f, 5.0f)
                        path.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.a()
                        path.h(11.0f, 6.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.e(-2.0f)
                        path.f(11.0f, 6.0f)
                        path.a()
                        path.h(11.0f, 9.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.e(-2.0f)
                        path.f(11.0f, 9.0f)
                        path.a()
                        path.h(8.0f, 6.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.f(8.0f, 8.0f)
                        path.f(8.0f, 6.0f)
                        path.a()
                        path.h(8.0f, 9.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.f(8.0f, 11.0f)
                        path.f(8.0f, 9.0f)
                        path.a()
                        path.h(7.0f, 11.0f)
                        path.f(5.0f, 11.0f)
                        path.f(5.0f, 9.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(7.0f, 8.0f)
                        path.f(5.0f, 8.0f)
                        path.f(5.0f, 6.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(16.0f, 15.0f)
                        path.f(8.0f, 15.0f)
                        path.l(-2.0f)
                        path.e(8.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(16.0f, 11.0f)
                        path.e(-2.0f)
                        path.f(14.0f, 9.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(16.0f, 8.0f)
                        path.e(-2.0f)
                        path.f(14.0f, 6.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(19.0f, 11.0f)
                        path.e(-2.0f)
                        path.f(17.0f, 9.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(19.0f, 8.0f)
                        path.e(-2.0f)
                        path.f(17.0f, 6.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(12.0f, 23.0f)
                        path.g(4.0f, -4.0f)
                        path.f(8.0f, 19.0f)
                        path.g(4.0f, 4.0f)
                        path.a()
                        l0.d_2.a(builder, path.a, fill)
                        iconBtn_3 = builder.b()
                        Y2.b_2.f = iconBtn_3
                    }
                    // Here the icon call passes null instead of `c_2.l(modifier, 18)` and uses
                    // masks 48 and 12 instead of 432 and 8. This is the only icon drawn without
                    // the size argument.
                    J.R0_2.a(iconBtn_3, null, null, 0L, composer, 48, 12)
                    J.h4_2.b("  Masquer le clavier", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            17 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Retour", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            18 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // Arities 18, 19 and the copy branch cache in three different fields of
                    // `L2.b_2` (`e`, `c` and `d`). That is the same object whose `s()` supplies
                    // the uncached icon of arities 6, 10 and 12.
                    var iconBtn_4: l0.e_2? = L2.b_2.e
                    if (iconBtn_4 == null) {
                        val builder = l0.d_2("Filled.Flag", false)
                        val fillType = l0.z_2.a
                        val fill = f0.S_2(f0.u_2.b)
                        val path = l0.f_2()
                        path.h(14.4f, 6.0f)
                        path.f(14.0f, 4.0f)
                        path.d(5.0f)
                        path.l(17.0f)
                        path.e(2.0f)
                        path.l(-7.0f)
                        path.e(5.6f)
                        path.g(0.4f, 2.0f)
                        path.e(7.0f)
                        path.k(6.0f)
                        path.a()
                        l0.d_2.a(builder, path.a, fill)
                        iconBtn_4 = builder.b()
                        L2.b_2.e = iconBtn_4
                    }
                    // The tint is computed once for the icon, while the label below calls
                    // `ColorHelper.errorColor(composer)` again rather than reusing `tintColor_1`.
                    // Icon and label thus both take their colour from the same helper.
                    val tintColor_1: Long = ColorHelper.errorColor(composer)
                    // With a tint in the fourth argument, the last mask drops from 8 to 0. Arity
                    // 19 makes the same change.
                    J.R0_2.a(iconBtn_4, null, androidx.compose.foundation.layout.c_2.l(modifier, 18), tintColor_1, composer, 432, 0)
                    t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 6))
                    J.h4_2.b("Signaler cette annonce", null, ColorHelper.errorColor(composer), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
                }
            }
            19 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    var iconBtn_5: l0.e_2? = L2.b_2.c
                    if (iconBtn_5 == null) {
                        val builder = l0.d_2("Filled.Block", false)
                        val fillType = l0.z_2.a
                        val fill = f0.S_2(f0.u_2.b)
                        val path = l0.f_2()
                        path.h(12.0f, 2.0f)
                        path.b(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.j(4.48f, 10.0f, 10.0f, 10.0f)
                        path.j(10.0f, -4.48f, 10.0f, -10.0f)
                        path.i(17.52f, 2.0f, 12.0f, 2.0f)
                        path.a()
                        path.h(4.0f, 12.0f)
                        path.c(0.0f, -4.42f, 3.58f, -8.0f, 8.0f, -8.0f)
                        path.c(1.85f, 0.0f, 3.55f, 0.63f, 4.9f, 1.69f)
                        path.f(5.69f, 16.9f)
                        path.b(4.63f, 15.55f, 4.0f, 13.85f, 4.0f, 12.0f)
                        path.a()
                        path.h(12.0f, 20.0f)
                        path.c(-1.85f, 0.0f, -3.55f, -0.63f, -4.9f, -1.69f)
                        path.f(18.31f, 7.1f)
                        path.b(19.37f, 8.45f, 20.0f, 10.15f, 20.0f, 12.0f)
                        path.c(0.0f, 4.42f, -3.58f, 8.0f, -8.0f, 8.0f)
                        path.a()
                        l0.d_2.a(builder, path.a, fill)
                        iconBtn_5 = builder.b()
                        L2.b_2.c = iconBtn_5
                    }
                    // The colour is `composer.k(colorsLocal)` cast with `as` to `J.W_2`, which
                    // throws if the value read is null or of another type. The lookup is done
                    // twice: once for the icon tint and once for the label.
                    val colorsLocal: M.S0_2 = J.Y_2.a
                    val tintColor_2: Long = (composer.k(colorsLocal) as J.W_2).s
                    J.R0_2.a(iconBtn_5, null, androidx.compose.foundation.layout.c_2.l(modifier, 18), tintColor_2, composer, 432, 0)
                    t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 6))
                    J.h4_2.b("Masquer les annonces de cet annonceur", null, (composer.k(colorsLocal) as J.W_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
                }
            }
            // Arities 20 and 22 to 28 forward all three arguments unchanged to private helpers.
            // Those helpers perform their own `changed` test, so this `when` does no skipping for
            // them.
            20 -> callButtonContent(scope, composer, changed)
            21 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    J.h4_2.b("Masquer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            22 -> cancelTextButtonContent(scope, composer, changed)
            23 -> closeButtonContent(scope, composer, changed)
            24 -> backOutlinedButtonContent(scope, composer, changed)
            25 -> sendButtonContent(scope, composer, changed)
            26 -> dismissButtonContent(scope, composer, changed)
            27 -> retryFilledButtonContent(scope, composer, changed)
            28 -> showOnMapButtonContent(scope, composer, changed)
            else -> {
                // Reached by arity 29 and by any number with no case above, negative numbers
                // included.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    var iconBtn_7: l0.e_2? = L2.b_2.d
                    if (iconBtn_7 == null) {
                        val builder = l0.d_2("Filled.ContentCopy", false)
                        val fillType = l0.z_2.a
                        val fill = f0.S_2(f0.u_2.b)
                        val path = l0.f_2()
                        path.h(16.0f, 1.0f)
                        path.f(4.0f, 1.0f)
                        path.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.l(14.0f)
                        path.e(2.0f)
                        path.f(4.0f, 3.0f)
                        path.e(12.0f)
                        path.f(16.0f, 1.0f)
                        path.a()
                        path.h(19.0f, 5.0f)
                        path.f(8.0f, 5.0f)
                        path.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.l(14.0f)
                        path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.e(11.0f)
                        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.f(21.0f, 7.0f)
                        path.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.a()
                        path.h(19.0f, 21.0f)
                        path.f(8.0f, 21.0f)
                        path.f(8.0f, 7.0f)
                        path.e(11.0f)
                        path.l(14.0f)
                        path.a()
                        l0.d_2.a(builder, path.a, fill)
                        iconBtn_7 = builder.b()
                        L2.b_2.d = iconBtn_7
                    }
                    J.R0_2.a(iconBtn_7, null, androidx.compose.foundation.layout.c_2.l(modifier, 18), 0L, composer, 432, 8)
                    // The spacer here passes 4, a smaller number than the 6 used by most
                    // icon-and-label branches.
                    t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 4))
                    J.h4_2.b("Copier", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
        }
    }

    /**
     * Follows the same skip-or-draw pattern as the inline branches. The icon comes from
     * `S1.g_2.x()` on every draw and is not cached here, and `modifier` is read again from
     * `Y.n_2.b`.
     */
    private fun callButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            val iconBtn_6: l0.e_2 = S1.g_2.x()
            val modifier = Y.n_2.b
            J.R0_2.a(iconBtn_6, null, androidx.compose.foundation.layout.c_2.l(modifier, 18), 0L, composer, 432, 8)
            t.c_2.a(composer, androidx.compose.foundation.layout.c_2.p(modifier, 6))
            J.h4_2.b("Appeler", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * Passes the same "Annuler" label with the same arguments as arity 5 and
     * `dismissButtonContent`, so only the instance number differs.
     */
    private fun cancelTextButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            J.h4_2.b("Annuler", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * Label-only helper using the standard 6, 0 and 131070 masks.
     */
    private fun closeButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            J.h4_2.b("Fermer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * Same label and arguments as arity 17, drawn through a helper instead of inline.
     */
    private fun backOutlinedButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            J.h4_2.b("Retour", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * Label-only helper. The output of a call that is not skipped depends on nothing but the
     * composer, so it is the same on every such call.
     */
    private fun sendButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            J.h4_2.b("Envoyer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    private fun dismissButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            J.h4_2.b("Annuler", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * Third "Réessayer" variant after arities 11 and 15, with identical arguments.
     */
    private fun retryFilledButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            J.h4_2.b("Réessayer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * Arity 28 is the highest number dispatched to a helper; 29 falls through to the copy branch.
     */
    private fun showOnMapButtonContent(scope: t.j0_2, composer: M.p_2, changed: Int): Unit {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            J.h4_2.b("Voir sur la carte", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * Holds one instance per arity from 0 to 29, each created once when the companion initialises.
     * Each instance carries only its number, so callers receive the same object every time.
     */
    companion object {

        @JvmField
        val buyPointsButton = ActionButtonContent(0)


        @JvmField
        val subscribeButton = ActionButtonContent(1)


        @JvmField
        val cancelButton = ActionButtonContent(2)


        @JvmField
        val addPhotosButton = ActionButtonContent(3)


        @JvmField
        val clearAllButton = ActionButtonContent(4)


        @JvmField
        val cancelDialogButton = ActionButtonContent(5)


        @JvmField
        val notifyMeButton = ActionButtonContent(6)


        @JvmField
        val myAlertsButton = ActionButtonContent(7)


        @JvmField
        val deleteAlertButton = ActionButtonContent(8)


        @JvmField
        val alertActiveButton = ActionButtonContent(9)


        @JvmField
        val createAlertButton = ActionButtonContent(10)


        @JvmField
        val retryButton = ActionButtonContent(11)


        @JvmField
        val notifyNewListingsButton = ActionButtonContent(12)


        @JvmField
        val clearFiltersTextButton = ActionButtonContent(13)


        @JvmField
        val clearFiltersButton = ActionButtonContent(14)


        @JvmField
        val retryTextButton = ActionButtonContent(15)


        @JvmField
        val hideKeyboardButton = ActionButtonContent(16)


        @JvmField
        val backButton = ActionButtonContent(17)


        @JvmField
        val reportAdButton = ActionButtonContent(18)


        @JvmField
        val blockAdvertiserButton = ActionButtonContent(19)


        @JvmField
        val callButton = ActionButtonContent(20)


        @JvmField
        val hideButton = ActionButtonContent(21)


        @JvmField
        val cancelTextButton = ActionButtonContent(22)


        @JvmField
        val closeButton = ActionButtonContent(23)


        @JvmField
        val backOutlinedButton = ActionButtonContent(24)


        @JvmField
        val sendButton = ActionButtonContent(25)


        @JvmField
        val dismissButton = ActionButtonContent(26)


        @JvmField
        val retryFilledButton = ActionButtonContent(27)


        @JvmField
        val showOnMapButton = ActionButtonContent(28)


        /**
         * Number 29 has no case of its own, so this instance relies on the else branch. Adding a
         * case 29 to `invoke` would change what it draws.
         */
        @JvmField
        val copyButton = ActionButtonContent(29)
    }
}
