/*
 * Groups 14 keyed composable lambdas as static constants, pairing fixed integer keys, none
 * repeated, with lambdas from CatalogKeyEnum or ContactKeyEnum. All are built once at class
 * initialisation, which also initialises both holders.
 */
package app.listing;

import composables.KeyedComposableLambda;

/**
 * Abstract with only static fields, so it cannot be instantiated directly and acts as a namespace.
 */
public abstract class SearchKeys {
    /**
     * searchKey01 and searchKey02 take their lambdas from CatalogKeyEnum.
     */
    public static final KeyedComposableLambda searchKey01 = new KeyedComposableLambda(-1951339935, CatalogKeyEnum.searchKey01Lambda, false);
    public static final KeyedComposableLambda searchKey02 = new KeyedComposableLambda(-622600454, CatalogKeyEnum.searchKey02Lambda, false);
    /**
     * searchKey03 starts a run of ten ContactKeyEnum lambdas that ends at searchKey12.
     */
    public static final KeyedComposableLambda searchKey03 = new KeyedComposableLambda(2127752413, ContactKeyEnum.searchKey03Lambda, false);
    public static final KeyedComposableLambda searchKey04 = new KeyedComposableLambda(-1234991738, ContactKeyEnum.searchKey04Lambda, false);
    public static final KeyedComposableLambda searchKey05 = new KeyedComposableLambda(-1460528797, ContactKeyEnum.searchKey05Lambda, false);
    public static final KeyedComposableLambda searchKey06 = new KeyedComposableLambda(2117613629, ContactKeyEnum.searchKey06Lambda, false);
    public static final KeyedComposableLambda searchKey07 = new KeyedComposableLambda(1669792714, ContactKeyEnum.searchKey07Lambda, false);
    public static final KeyedComposableLambda searchKey08 = new KeyedComposableLambda(184341648, ContactKeyEnum.searchKey08Lambda, false);
    public static final KeyedComposableLambda searchKey09 = new KeyedComposableLambda(-1942807850, ContactKeyEnum.searchKey09Lambda, false);
    public static final KeyedComposableLambda searchKey10 = new KeyedComposableLambda(2141656720, ContactKeyEnum.searchKey10Lambda, false);
    public static final KeyedComposableLambda searchKey11 = new KeyedComposableLambda(2002248579, ContactKeyEnum.searchKey11Lambda, false);
    public static final KeyedComposableLambda searchKey12 = new KeyedComposableLambda(909613377, ContactKeyEnum.searchKey12Lambda, false);
    /**
     * searchKey13 and searchKey14 return to CatalogKeyEnum after the ContactKeyEnum run.
     */
    public static final KeyedComposableLambda searchKey13 = new KeyedComposableLambda(-1325168579, CatalogKeyEnum.searchKey13Lambda, false);
    public static final KeyedComposableLambda searchKey14 = new KeyedComposableLambda(275997468, CatalogKeyEnum.searchKey14Lambda, false);
}
