/*
 * Groups eight keyed composable lambdas as static constants, pairing fixed, distinct integer keys
 * with lambdas from CatalogKeyEnum or ContactKeyEnum, all built once at class initialisation.
 */
package app.listing;

import composables.KeyedComposableLambda;

public abstract class CatalogKeys {
    /**
     * catalogKey01 and catalogKey07 take their lambdas from ContactKeyEnum and the other six use
     * CatalogKeyEnum, so check the holder before moving an entry.
     */
    public static final KeyedComposableLambda catalogKey01 = new KeyedComposableLambda(-1649609500, ContactKeyEnum.catalogKey01Lambda, false);
    public static final KeyedComposableLambda catalogKey02 = new KeyedComposableLambda(-1922644412, CatalogKeyEnum.catalogKey02Lambda, false);
    public static final KeyedComposableLambda catalogKey03 = new KeyedComposableLambda(410798423, CatalogKeyEnum.catalogKey03Lambda, false);
    public static final KeyedComposableLambda catalogKey04 = new KeyedComposableLambda(-126915599, CatalogKeyEnum.catalogKey04Lambda, false);
    public static final KeyedComposableLambda catalogKey05 = new KeyedComposableLambda(-892842214, CatalogKeyEnum.catalogKey05Lambda, false);
    public static final KeyedComposableLambda catalogKey06 = new KeyedComposableLambda(1101992481, CatalogKeyEnum.catalogKey06Lambda, false);
    public static final KeyedComposableLambda catalogKey07 = new KeyedComposableLambda(-702232563, ContactKeyEnum.catalogKey07Lambda, false);
    public static final KeyedComposableLambda catalogKey08 = new KeyedComposableLambda(1535049754, CatalogKeyEnum.catalogKey08Lambda, false);
}
