/*
 * Groups 22 keyed composable lambdas as static constants, each pairing a fixed integer key with a
 * lambda from one of four holders: SearchKeyEnum, ListingKeyEnum, ContactKeyEnum or
 * CatalogKeyEnum. The whole set is built once at class initialisation, which also initialises
 * every holder it reads, and no two entries share an integer key.
 */
package app.listing;

import composables.KeyedComposableLambda;

/**
 * Abstract and holding only static fields, it serves as a namespace that cannot be instantiated
 * directly.
 */
public abstract class ContactKeys {
    /**
     * The holder varies from entry to entry, so a key's number says nothing about where its lambda
     * lives.
     */
    public static final KeyedComposableLambda contactKey01 = new KeyedComposableLambda(-1635337539, SearchKeyEnum.contactKey01Lambda, false);
    public static final KeyedComposableLambda contactKey02 = new KeyedComposableLambda(-1907352992, SearchKeyEnum.contactKey02Lambda, false);
    public static final KeyedComposableLambda contactKey03 = new KeyedComposableLambda(-552269766, ListingKeyEnum.contactKey03Lambda, false);
    public static final KeyedComposableLambda contactKey04 = new KeyedComposableLambda(1490001605, ContactKeyEnum.contactKey04Lambda, false);
    public static final KeyedComposableLambda contactKey05 = new KeyedComposableLambda(1038222498, ContactKeyEnum.contactKey05Lambda, false);
    public static final KeyedComposableLambda contactKey06 = new KeyedComposableLambda(520755026, ListingKeyEnum.contactKey06Lambda, false);
    /**
     * contactKey07 to contactKey09 are the only entries here whose lambdas come from
     * CatalogKeyEnum.
     */
    public static final KeyedComposableLambda contactKey07 = new KeyedComposableLambda(1421822961, CatalogKeyEnum.contactKey07Lambda, false);
    public static final KeyedComposableLambda contactKey08 = new KeyedComposableLambda(1056058349, CatalogKeyEnum.contactKey08Lambda, false);
    public static final KeyedComposableLambda contactKey09 = new KeyedComposableLambda(1340496428, CatalogKeyEnum.contactKey09Lambda, false);
    public static final KeyedComposableLambda contactKey10 = new KeyedComposableLambda(-1475184811, ListingKeyEnum.contactKey10Lambda, false);
    public static final KeyedComposableLambda contactKey11 = new KeyedComposableLambda(-377866922, ListingKeyEnum.contactKey11Lambda, false);
    public static final KeyedComposableLambda contactKey12 = new KeyedComposableLambda(-992079448, ListingKeyEnum.contactKey12Lambda, false);
    /**
     * contactKey13 uses SearchKeyEnum between ListingKeyEnum entries, as do contactKey16 to 18 and
     * contactKey20.
     */
    public static final KeyedComposableLambda contactKey13 = new KeyedComposableLambda(-476275756, SearchKeyEnum.contactKey13Lambda, false);
    public static final KeyedComposableLambda contactKey14 = new KeyedComposableLambda(-1680968695, ListingKeyEnum.contactKey14Lambda, false);
    public static final KeyedComposableLambda contactKey15 = new KeyedComposableLambda(956890344, ListingKeyEnum.contactKey15Lambda, false);
    public static final KeyedComposableLambda contactKey16 = new KeyedComposableLambda(864334087, SearchKeyEnum.contactKey16Lambda, false);
    public static final KeyedComposableLambda contactKey17 = new KeyedComposableLambda(-1335211682, SearchKeyEnum.contactKey17Lambda, false);
    public static final KeyedComposableLambda contactKey18 = new KeyedComposableLambda(1303470528, SearchKeyEnum.contactKey18Lambda, false);
    public static final KeyedComposableLambda contactKey19 = new KeyedComposableLambda(-903162405, ListingKeyEnum.contactKey19Lambda, false);
    public static final KeyedComposableLambda contactKey20 = new KeyedComposableLambda(-1302975065, SearchKeyEnum.contactKey20Lambda, false);
    /**
     * The last two entries, like contactKey04 and 05, take their lambdas from ContactKeyEnum.
     */
    public static final KeyedComposableLambda contactKey21 = new KeyedComposableLambda(272357574, ContactKeyEnum.contactKey21Lambda, false);
    public static final KeyedComposableLambda contactKey22 = new KeyedComposableLambda(757282863, ContactKeyEnum.contactKey22Lambda, false);
}
