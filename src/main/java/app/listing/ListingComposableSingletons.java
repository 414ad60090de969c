/*
 * Shares one stateless two-argument callback type among thirty static instances that differ only
 * by index, so callers reuse a fixed instance instead of allocating one. invoke casts the first
 * argument to M.p_2 and switches on index. Most cases pass a French label to J.h4_2.b, a few pass
 * an image to J.R0_2.a, and indices 0 and 21 emit nothing. Every case first checks the low two
 * bits of the second argument: when they equal 2 and composer.B() returns true, only composer.P()
 * runs. Every case returns u4.z_2.a.
 */
package app.listing;

public final class ListingComposableSingletons implements I4.e_2 {

  /**
   * Selects the branch in invoke. The static instances use each value from 0 to 29 exactly once,
   * and any value outside that range falls to the default branch, which renders "Titre" like index
   * 29.
   */
  public final int index;
  /**
   * Field names do not follow index order, so when changing a label, check the case number in
   * invoke rather than the declaration position; index 28 renders "Mettre en photo principale".
   */
  public static final ListingComposableSingletons setMainPhotoLabel = new ListingComposableSingletons(28);
  /**
   * Index 25 renders "Description" and index 26 renders the longer sentence starting with "État,
   * accès".
   */
  public static final ListingComposableSingletons descriptionLabel = new ListingComposableSingletons(25);
  public static final ListingComposableSingletons descriptionPlaceholder = new ListingComposableSingletons(26);
  public static final ListingComposableSingletons hiddenAdvertisersIcon = new ListingComposableSingletons(11);
  public static final ListingComposableSingletons hiddenAdvertisersTitle = new ListingComposableSingletons(9);
  public static final ListingComposableSingletons displayNameLabel = new ListingComposableSingletons(17);
  public static final ListingComposableSingletons discardChangesTitle = new ListingComposableSingletons(27);
  public static final ListingComposableSingletons codeLabel = new ListingComposableSingletons(14);
  /**
   * Index 0 draws nothing; at most composer.P() is called.
   */
  public static final ListingComposableSingletons emptyContent = new ListingComposableSingletons(0);
  /**
   * Index 1 passes b2.a_2.E() to J.R0_2.a with the label "Retour".
   */
  public static final ListingComposableSingletons backIcon = new ListingComposableSingletons(1);
  public static final ListingComposableSingletons addressLabel = new ListingComposableSingletons(22);
  public static final ListingComposableSingletons alertsTitle = new ListingComposableSingletons(6);
  /**
   * Indices 5, 8 and 11 (this field, alertsIcon and hiddenAdvertisersIcon) are identical: each
   * passes o0.c_2.B() to J.R0_2.a with a null label, so changing that image means changing three
   * branches.
   */
  public static final ListingComposableSingletons notificationsIcon = new ListingComposableSingletons(5);
  public static final ListingComposableSingletons notificationsTitle = new ListingComposableSingletons(3);
  public static final ListingComposableSingletons agencyNameLabel = new ListingComposableSingletons(18);
  public static final ListingComposableSingletons deleteAccountTitle = new ListingComposableSingletons(12);
  /**
   * Index 21 behaves exactly like index 0 and emits nothing.
   */
  public static final ListingComposableSingletons blankContent = new ListingComposableSingletons(21);
  public static final ListingComposableSingletons individualLabel = new ListingComposableSingletons(15);
  public static final ListingComposableSingletons deleteAccountMessage = new ListingComposableSingletons(13);
  /**
   * Indices 19 and 20 are the only text cases that also pass K0.j_2.e and different trailing
   * integers to J.h4_2.b.
   */
  public static final ListingComposableSingletons signInLabel = new ListingComposableSingletons(19);
  public static final ListingComposableSingletons hiddenAdvertisersSubtitle = new ListingComposableSingletons(10);
  public static final ListingComposableSingletons addressSupportingText = new ListingComposableSingletons(24);
  public static final ListingComposableSingletons alertsSubtitle = new ListingComposableSingletons(7);
  public static final ListingComposableSingletons notificationsSubtitle = new ListingComposableSingletons(4);
  public static final ListingComposableSingletons createAccountLabel = new ListingComposableSingletons(20);
  public static final ListingComposableSingletons agencyLabel = new ListingComposableSingletons(16);
  public static final ListingComposableSingletons titleLabel = new ListingComposableSingletons(29);
  /**
   * Index 2 uses the lazily built vector cached in o0.c_2.e and labels it "Autres actions".
   */
  public static final ListingComposableSingletons moreActionsIcon = new ListingComposableSingletons(2);
  public static final ListingComposableSingletons alertsIcon = new ListingComposableSingletons(8);
  public static final ListingComposableSingletons addressPlaceholder = new ListingComposableSingletons(23);

  public ListingComposableSingletons(int index) {
    this.index = index;
  }

  /**
   * p0 must be an M.p_2 and p1 a Number. p1 is read only for its low two bits, and any other type
   * throws ClassCastException.
   */
  @Override
  public final Object invoke(Object p0, Object p1) {
  u4.z_2 unit;
  M.p_2 composer;
  unit = u4.z_2.a;
  // There is one branch per index, so a new instance needs a new case here; without one it
  // silently renders "Titre" through the default branch.
  switch (this.index) {
      case 0:
          composer = (M.p_2) p0;
          // The branch is skipped only when bits 0-1 hold 2 and composer.B() returns true. For
          // example, p1 = 6 (binary 110) has low bits 2 and may skip, while p1 = 7 (low bits 3)
          // always reaches the drawing call.
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          return unit;
      case 1:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              // The trailing 48 and 12 are the same for every J.R0_2.a call in this class.
              J.R0_2.a(b2.a_2.E(), "Retour", null, 0, composer, 48, 12);
          }
          return unit;
      case 2:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              l0.e_2 event;
              l0.e_2 token;
              int i;
              l0.d_2 builder;
              f0.S_2 fill;
              l0.f_2 path;
              // builds the MoreVert icon once and caches it
              event = o0.c_2.e;
              // The static o0.c_2.e is checked first, so the path below is built only on the first
              // call, and every later call from any instance reuses the stored result.
              if (event == null) {
                  // The builder is named "Filled.MoreVert" and created with false. The path forms
                  // three groups, each started by path.h at x 12 (y 8, 10 and 16) and ended by
                  // path.a().
                  builder = new l0.d_2("Filled.MoreVert", false);
                  i = l0.z_2.a;
                  fill = new f0.S_2(f0.u_2.b);
                  path = new l0.f_2();
                  path.h(12f, 8f);
                  path.c(1.1f, 0f, 2f, -0.9f, 2f, -2f);
                  path.j(-0.9f, -2f, -2f, -2f);
                  path.j(-2f, 0.9f, -2f, 2f);
                  path.j(0.9f, 2f, 2f, 2f);
                  path.a();
                  path.h(12f, 10f);
                  path.c(-1.1f, 0f, -2f, 0.9f, -2f, 2f);
                  path.j(0.9f, 2f, 2f, 2f);
                  path.j(2f, -0.9f, 2f, -2f);
                  path.j(-0.9f, -2f, -2f, -2f);
                  path.a();
                  path.h(12f, 16f);
                  path.c(-1.1f, 0f, -2f, 0.9f, -2f, 2f);
                  path.j(0.9f, 2f, 2f, 2f);
                  path.j(2f, -0.9f, 2f, -2f);
                  path.j(-0.9f, -2f, -2f, -2f);
                  path.a();
                  // The finished path data (path.a) and the fill from f0.u_2.b are added to the
                  // builder before builder.b() produces the value that gets cached.
                  l0.d_2.a(builder, path.a, fill);
                  token = builder.b();
                  // The cache is written only after building completes, so a failure while
                  // building leaves o0.c_2.e null and the next call tries again.
                  o0.c_2.e = token;
              }
              else {
                  token = event;
              }
              // Both the cached value and a freshly built one reach this call, so the label
              // "Autres actions" is applied either way.
              J.R0_2.a(token, "Autres actions", null, 0, composer, 48, 12);
          }
          return unit;
      case 3:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              // Text cases pass only the string and the trailing 6, 0 and 131070 to J.h4_2.b;
              // every other argument is null, 0 or false.
              J.h4_2.b("Notifications", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 4:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Ce que vous recevez, heures calmes", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 5:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.R0_2.a(o0.c_2.B(), null, null, 0, composer, 48, 12);
          }
          return unit;
      case 6:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Mes alertes", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 7:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Recherches qui vous préviennent des nouvelles annonces", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 8:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.R0_2.a(o0.c_2.B(), null, null, 0, composer, 48, 12);
          }
          return unit;
      case 9:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Annonceurs masqués", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 10:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Afficher de nouveau leurs annonces", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 11:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.R0_2.a(o0.c_2.B(), null, null, 0, composer, 48, 12);
          }
          return unit;
      case 12:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Supprimer le compte ?", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 13:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Vos annonces, photos, favoris et vos points seront définitivement supprimés.", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 14:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Code à 6 chiffres", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 15:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Particulier", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 16:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Agence immobilière", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 17:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Nom affiché", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 18:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Nom de l'agence", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 19:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              // Here K0.j_2.e is the fifth argument and the trailing integers become 196614 and
              // 131038; index 20 repeats this pattern for "Créer un compte".
              J.h4_2.b("Se connecter", null, 0, 0, K0.j_2.e, 0, null, 0, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
          }
          return unit;
      case 20:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Créer un compte", null, 0, 0, K0.j_2.e, 0, null, 0, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
          }
          return unit;
      case 21:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          // Like index 0, this branch never calls J.h4_2.b or J.R0_2.a.
          return unit;
      case 22:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Adresse précise (facultatif)", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 23:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Ex. Rue 230, porte 12, près de la mosquée", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 24:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Visible sur l'annonce et trouvée par la recherche.", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 25:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Description", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 26:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("État, accès, voisinage, conditions (caution, avance)…", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 27:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Quitter sans enregistrer ?", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      case 28:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Mettre en photo principale", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      // Reached for index 29 and for any index outside 0 to 28, so an unexpected index still
      // renders "Titre" instead of failing.
      default:
          composer = (M.p_2) p0;
          if ((((Number) p1).intValue() & 3) == 2 && composer.B()) {
              composer.P();
          }
          else {
              J.h4_2.b("Titre", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
          }
          return unit;
      }
  }
}
