/*
 * Implements I4.e_2 as a composer callback that shows one of three flag-dependent contents, chosen
 * by the kind fixed at construction. Each call checks the low two bits of changedFlags and
 * composer.B(), calls composer.P() instead of drawing when the bits equal 2 and B() is true, and
 * then returns u4.z_2.a.
 */
package app.listing;

public final class ConditionalContent2 implements I4.e_2 {
    /**
     * 0 selects the area hint, 1 forwards the flag to J.v0_2.a.a, and every other value selects
     * the password title.
     */
    public final int kind;
    public final boolean flag;

    /**
     * Arguments come as flag then kind, the reverse of the field order.
     */
    public ConditionalContent2(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        int currentKind = this.kind;
        u4.z_2 unit = u4.z_2.a;
        final boolean value = this.flag;
        switch (currentKind) {
            case 0:
                M.p_2 composer = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer.B()) {
                    // true picks the "Ex. Kalaban Coura" example and false picks "Ex.
                    // Centre-ville".
                    String hint = value ? "Ex. Kalaban Coura" : "Ex. Centre-ville";
                    J.h4_2.b(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.P();
                }
                return unit;
            case 1:
                M.p_2 composer2 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer2.B()) {
                    // The flag itself is passed here, not a string derived from it.
                    J.v0_2.a.a(value, null, composer2, 0);
                } else {
                    composer2.P();
                }
                return unit;
            default:
                M.p_2 composer3 = (M.p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer3.B()) {
                    // true gives the new-password title and false gives the create-password title.
                    String title = value ? "Nouveau mot de passe" : "Créer un mot de passe";
                    J.h4_2.b(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                } else {
                    composer3.P();
                }
                return unit;
        }
    }
}
