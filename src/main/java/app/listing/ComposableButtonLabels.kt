/*
 * Thirty singleton label renderers, one for each index from 0 to 29, each of which emits a fixed
 * French text when c is called with a composer and a changed-flags value. The index given to the
 * constructor picks, through the when in c, which string and which extra arguments go to J.h4_2.b.
 * Most labels pass only the string and the same trailing numbers. A few also pass a value read
 * from the composer, a danger color or other constants. Index 24 also emits an icon before its
 * text. It builds that icon once and caches it in K4.a_2.f, so later compositions reuse it.
 */
package app.listing

/**
 * The constructor is public and accepts any Int, so instances beyond the thirty in the companion
 * can be created and are routed only by their index.
 */
class ComposableButtonLabels(val index: Int) : I4.f_2 {
    /**
     * Several entries render the same text under different indices. RetryButton (4) and
     * RetryButton2 (22) both show "Réessayer", and CancelTextButton (6) and CancelTextButton2 (18)
     * both show "Annuler". They remain distinct instances because only the index tells them apart.
     */
    companion object {
        val FavoritesItem = ComposableButtonLabels(0)
        val LoginOutlinedButton = ComposableButtonLabels(1)
        val PublishButton = ComposableButtonLabels(2)
        val PublishAdButton = ComposableButtonLabels(3)
        val RetryButton = ComposableButtonLabels(4)
        val PublishAdFilledButton = ComposableButtonLabels(5)
        val CancelTextButton = ComposableButtonLabels(6)
        val EditOutlinedButton = ComposableButtonLabels(7)
        val PublishSimpleButton = ComposableButtonLabels(8)
        val RelistButton = ComposableButtonLabels(9)
        val MakeVisibleButton = ComposableButtonLabels(10)
        val LoginButton = ComposableButtonLabels(11)
        val HistoryOutlinedButton = ComposableButtonLabels(12)
        val EditProfileOutlinedButton = ComposableButtonLabels(13)
        val TermsTextButton = ComposableButtonLabels(14)
        val LogoutOutlinedButton = ComposableButtonLabels(15)
        val DeleteAccountTextButton = ComposableButtonLabels(16)
        val DeleteTextButton = ComposableButtonLabels(17)
        val CancelTextButton2 = ComposableButtonLabels(18)
        val ShowOutlinedButton = ComposableButtonLabels(19)
        val ChangeNumberTextButton = ComposableButtonLabels(20)
        val ForgotPasswordTextButton = ComposableButtonLabels(21)
        val RetryButton2 = ComposableButtonLabels(22)
        val BackOutlinedButton = ComposableButtonLabels(23)
        val LocationOutlinedButton = ComposableButtonLabels(24)
        val KeepDraftTextButton = ComposableButtonLabels(25)
        val ContinueTextButton = ComposableButtonLabels(26)
        val QuitTextButton = ComposableButtonLabels(27)
        val RestartTextButton = ComposableButtonLabels(28)
        val ViewListingsButton = ComposableButtonLabels(29)
    }

    /**
     * Only the composer and changed arguments are used, and scope is ignored; the result is Unit
     * whether the content is skipped or emitted.
     */
    override fun c(scope: Any?, rawComposer: Any?, rawChanged: Any?): Any {
        // A composer that is not an M.p_2 makes this cast throw before anything is emitted.
        val composer = rawComposer as M.p_2
        // rawChanged must be a non-null Number, and its Int value feeds the mask test below. For
        // example, 16 and 0x11 gives 16, which satisfies the first part of the test, while 17 and
        // 0x11 gives 17, which does not.
        val changed = (rawChanged as Number).toInt()
        // Skip the content when nothing changed since the last composition
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            // Each branch fixes the label for one index. Only indices 0, 12, 14, 16, 17, 24 and 27
            // pass arguments beyond the string; the rest share one identical argument list.
            when (index) {
                0 -> {
                    // The style is read from the composer before the call and goes into the
                    // fourteenth argument slot. A second value read from the composer goes into
                    // the third slot. These are the only arguments in this branch that are not
                    // constants.
                    val textStyle = (composer.k(J.n4_2.a) as J.m4_2).l
                    J.h4_2.b(
                        "Gardés sur ce téléphone. Connectez-vous pour les retrouver sur tous vos appareils.",
                        null, (composer.k(J.Y_2.a) as J.W_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        null, textStyle, composer, 6, 0, 65530
                    )
                }
                // Index 1 and index 11 render the same "Se connecter" text.
                1 -> J.h4_2.b("Se connecter", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                2 -> J.h4_2.b("+ Publier", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                3 -> J.h4_2.b("Publier une annonce", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                4 -> J.h4_2.b("Réessayer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                // Same text as index 3; the two branches differ only by index.
                5 -> J.h4_2.b("Publier une annonce", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                6 -> J.h4_2.b("Annuler", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                7 -> J.h4_2.b("Modifier", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                8 -> J.h4_2.b("Publier", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                9 -> J.h4_2.b("Remettre en ligne", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                10 -> J.h4_2.b("Remettre visible", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                11 -> J.h4_2.b("Se connecter", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                // Unlike the plain labels, this call fills the fifth and seventh argument slots
                // with K0.j_2.f and Q0.i_2(3) and changes the trailing numbers to match.
                12 -> J.h4_2.b(
                    "Historique", null, 0L, 0L, K0.j_2.f, 0L, Q0.i_2(3), 0L, 0, false, 0, 0, null, null, composer,
                    196614, 0, 130526
                )
                13 -> J.h4_2.b(
                    "Modifier mon profil", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                    6, 0, 131070
                )

                // Only this branch and index 0 pass the composer's style value; here the third
                // slot stays 0L.
                14 -> J.h4_2.b(
                    "Lire les conditions d'utilisation", null, 0L, 0L, null, 0L, null, 0L, 0, false,
                    0, 0, null, (composer.k(J.n4_2.a) as J.m4_2).l, composer, 6, 0, 65534
                )

                15 -> J.h4_2.b("Se déconnecter", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                // Indices 16, 17 and 27 pass ThemeColors.danger(composer) in the third slot where
                // plain labels pass 0L, and they end with 131066 instead of 131070.
                16 -> J.h4_2.b(
                    "Supprimer mon compte", null, ThemeColors.danger(composer), 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131066
                )
                17 -> J.h4_2.b(
                    "Supprimer", null, ThemeColors.danger(composer), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131066
                )
                18 -> J.h4_2.b("Annuler", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                19 -> J.h4_2.b("Afficher", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                20 -> J.h4_2.b(
                    "Changer de numéro", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                    6, 0, 131070
                )

                21 -> J.h4_2.b(
                    "Mot de passe oublié ? Recevoir un code par SMS", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                    6, 0, 131070
                )
                22 -> J.h4_2.b("Réessayer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                23 -> J.h4_2.b("Retour", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                24 -> {
                    // The icon is a shared static cache. The first composition of index 24 finds
                    // it null and builds it, and every later composition by any instance with this
                    // index reads the stored value.
                    var icon = K4.a_2.f
                    if (icon == null) {
                        // The builder is created with the name "Filled.MyLocation". The path calls
                        // below supply the coordinates that l0.d_2.a later hands to it together
                        // with the fill.
                        val builder = l0.d_2("Filled.MyLocation", false)
                        val fillType = l0.z_2.a
                        val fill = f0.S_2(f0.u_2.b)
                        val path = l0.f_2()
                        path.h(12.0f, 8.0f)
                        path.c(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        path.j(1.79f, 4.0f, 4.0f, 4.0f)
                        path.j(4.0f, -1.79f, 4.0f, -4.0f)
                        path.j(-1.79f, -4.0f, -4.0f, -4.0f)
                        path.a()
                        path.h(20.94f, 11.0f)
                        path.c(-0.46f, -4.17f, -3.77f, -7.48f, -7.94f, -7.94f)
                        path.f(13.0f, 1.0f)
                        path.e(-2.0f)
                        path.l(2.06f)
                        path.b(6.83f, 3.52f, 3.52f, 6.83f, 3.06f, 11.0f)
                        path.f(1.0f, 11.0f)
                        path.l(2.0f)
                        path.e(2.06f)
                        path.c(0.46f, 4.17f, 3.77f, 7.48f, 7.94f, 7.94f)
                        path.f(11.0f, 23.0f)
                        path.e(2.0f)
                        path.l(-2.06f)
                        path.c(4.17f, -0.46f, 7.48f, -3.77f, 7.94f, -7.94f)
                        path.f(23.0f, 13.0f)
                        path.l(-2.0f)
                        path.e(-2.06f)
                        path.a()
                        path.h(12.0f, 19.0f)
                        path.c(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                        path.j(3.13f, -7.0f, 7.0f, -7.0f)
                        path.j(7.0f, 3.13f, 7.0f, 7.0f)
                        path.j(-3.13f, 7.0f, -7.0f, 7.0f)
                        path.a()
                        // Runs before builder.b() below, which produces the value kept as the
                        // icon.
                        l0.d_2.a(builder, path.a, fill)
                        icon = builder.b()
                        // Storing the result here is what makes the null check above skip the
                        // build on later compositions.
                        K4.a_2.f = icon
                    }
                    // The icon is emitted before the text, with Y.n_2.b and 18 passed through
                    // c_2.l as its third argument.
                    J.R0_2.a(
                        icon, null, androidx.compose.foundation.layout.c_2.l(Y.n_2.b, 18), 0L,
                        composer, 432, 8
                    )
                    // The two leading spaces belong to the string and follow the icon. This call
                    // also sets the ninth and eleventh slots to 2 and 1 and uses its own trailing
                    // numbers.
                    J.h4_2.b(
                        "  Utiliser ma position (si vous êtes sur place)", null, 0L, 0L, null, 0L,
                        null, 0L, 2, false, 1, 0, null, null, composer, 6, 3120, 120830
                    )
                }
                25 -> J.h4_2.b("Garder le brouillon", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                26 -> J.h4_2.b("Continuer la saisie", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                27 -> J.h4_2.b(
                    "Quitter sans enregistrer", null, ThemeColors.danger(composer), 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131066
                )
                // The else after this branch covers index 29 and any index outside 0 to 29. For
                // example, ComposableButtonLabels(42) renders "Voir mes annonces".
                28 -> J.h4_2.b("Recommencer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                else -> J.h4_2.b("Voir mes annonces", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            }
        }
        // Returned on both the skip path and the emit path.
        return Unit
    }
}
