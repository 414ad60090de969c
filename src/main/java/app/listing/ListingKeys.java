/*
 * Groups 44 keyed composable lambdas as static constants, each pairing a fixed integer key with a
 * lambda read from ListingKeyEnum or SearchKeyEnum. All values are built once, when the class is
 * first initialised, and then shared by every reader. Reading any one field initialises the whole
 * class, which in turn initialises both lambda holders; a holder that read these fields during its
 * own initialisation would see null. No two entries here share an integer key.
 */
package app.listing;

import composables.KeyedComposableLambda;

/**
 * Abstract and holding only static fields, so it cannot be instantiated directly and acts as a
 * namespace; every entry passes false as the third constructor argument.
 */
public abstract class ListingKeys {
    /**
     * The number in a field name does not tell which holder supplies the lambda, because the
     * holders alternate in runs, so check the right-hand side before moving or copying an entry.
     */
    public static final KeyedComposableLambda listingKey01 = new KeyedComposableLambda(274965274, ListingKeyEnum.listingKey01Lambda, false);
    public static final KeyedComposableLambda listingKey02 = new KeyedComposableLambda(-1823763360, ListingKeyEnum.listingKey02Lambda, false);
    /**
     * First entry whose lambda comes from SearchKeyEnum; listingKey04 goes back to ListingKeyEnum
     * and listingKey05 to SearchKeyEnum again.
     */
    public static final KeyedComposableLambda listingKey03 = new KeyedComposableLambda(-4511787, SearchKeyEnum.listingKey03Lambda, false);
    public static final KeyedComposableLambda listingKey04 = new KeyedComposableLambda(-1827857752, ListingKeyEnum.listingKey04Lambda, false);
    public static final KeyedComposableLambda listingKey05 = new KeyedComposableLambda(2124930626, SearchKeyEnum.listingKey05Lambda, false);
    /**
     * listingKey06 and listingKey07 both use ListingKeyEnum.
     */
    public static final KeyedComposableLambda listingKey06 = new KeyedComposableLambda(1625248940, ListingKeyEnum.listingKey06Lambda, false);
    public static final KeyedComposableLambda listingKey07 = new KeyedComposableLambda(2121863843, ListingKeyEnum.listingKey07Lambda, false);
    /**
     * From here to listingKey20 every lambda comes from SearchKeyEnum, the longest such run in
     * this class.
     */
    public static final KeyedComposableLambda listingKey08 = new KeyedComposableLambda(-1157993082, SearchKeyEnum.listingKey08Lambda, false);
    public static final KeyedComposableLambda listingKey09 = new KeyedComposableLambda(-2043248358, SearchKeyEnum.listingKey09Lambda, false);
    public static final KeyedComposableLambda listingKey10 = new KeyedComposableLambda(-1155887739, SearchKeyEnum.listingKey10Lambda, false);
    public static final KeyedComposableLambda listingKey11 = new KeyedComposableLambda(923531644, SearchKeyEnum.listingKey11Lambda, false);
    public static final KeyedComposableLambda listingKey12 = new KeyedComposableLambda(1208083600, SearchKeyEnum.listingKey12Lambda, false);
    public static final KeyedComposableLambda listingKey13 = new KeyedComposableLambda(1451646108, SearchKeyEnum.listingKey13Lambda, false);
    public static final KeyedComposableLambda listingKey14 = new KeyedComposableLambda(1931186309, SearchKeyEnum.listingKey14Lambda, false);
    public static final KeyedComposableLambda listingKey15 = new KeyedComposableLambda(-264042557, SearchKeyEnum.listingKey15Lambda, false);
    public static final KeyedComposableLambda listingKey16 = new KeyedComposableLambda(-12270049, SearchKeyEnum.listingKey16Lambda, false);
    public static final KeyedComposableLambda listingKey17 = new KeyedComposableLambda(-2019751095, SearchKeyEnum.listingKey17Lambda, false);
    public static final KeyedComposableLambda listingKey18 = new KeyedComposableLambda(838211364, SearchKeyEnum.listingKey18Lambda, false);
    public static final KeyedComposableLambda listingKey19 = new KeyedComposableLambda(1922795597, SearchKeyEnum.listingKey19Lambda, false);
    public static final KeyedComposableLambda listingKey20 = new KeyedComposableLambda(-1778683028, SearchKeyEnum.listingKey20Lambda, false);
    /**
     * listingKey21 breaks the SearchKeyEnum run with a ListingKeyEnum lambda; listingKey22 to 24
     * return to SearchKeyEnum.
     */
    public static final KeyedComposableLambda listingKey21 = new KeyedComposableLambda(-125855841, ListingKeyEnum.listingKey21Lambda, false);
    public static final KeyedComposableLambda listingKey22 = new KeyedComposableLambda(-1940247487, SearchKeyEnum.listingKey22Lambda, false);
    public static final KeyedComposableLambda listingKey23 = new KeyedComposableLambda(72328367, SearchKeyEnum.listingKey23Lambda, false);
    public static final KeyedComposableLambda listingKey24 = new KeyedComposableLambda(818136246, SearchKeyEnum.listingKey24Lambda, false);
    /**
     * listingKey25 through listingKey33 all take their lambdas from ListingKeyEnum.
     */
    public static final KeyedComposableLambda listingKey25 = new KeyedComposableLambda(-1372143894, ListingKeyEnum.listingKey25Lambda, false);
    public static final KeyedComposableLambda listingKey26 = new KeyedComposableLambda(-1003432083, ListingKeyEnum.listingKey26Lambda, false);
    public static final KeyedComposableLambda listingKey27 = new KeyedComposableLambda(-757624209, ListingKeyEnum.listingKey27Lambda, false);
    public static final KeyedComposableLambda listingKey28 = new KeyedComposableLambda(1607803297, ListingKeyEnum.listingKey28Lambda, false);
    public static final KeyedComposableLambda listingKey29 = new KeyedComposableLambda(-542431900, ListingKeyEnum.listingKey29Lambda, false);
    public static final KeyedComposableLambda listingKey30 = new KeyedComposableLambda(-544266266, ListingKeyEnum.listingKey30Lambda, false);
    public static final KeyedComposableLambda listingKey31 = new KeyedComposableLambda(-397687582, ListingKeyEnum.listingKey31Lambda, false);
    public static final KeyedComposableLambda listingKey32 = new KeyedComposableLambda(1747044517, ListingKeyEnum.listingKey32Lambda, false);
    public static final KeyedComposableLambda listingKey33 = new KeyedComposableLambda(1745210151, ListingKeyEnum.listingKey33Lambda, false);
    /**
     * listingKey34 to 37 use SearchKeyEnum again, then 38 and 39 use ListingKeyEnum and 40 uses
     * SearchKeyEnum.
     */
    public static final KeyedComposableLambda listingKey34 = new KeyedComposableLambda(258131529, SearchKeyEnum.listingKey34Lambda, false);
    public static final KeyedComposableLambda listingKey35 = new KeyedComposableLambda(-44562658, SearchKeyEnum.listingKey35Lambda, false);
    public static final KeyedComposableLambda listingKey36 = new KeyedComposableLambda(1175163413, SearchKeyEnum.listingKey36Lambda, false);
    public static final KeyedComposableLambda listingKey37 = new KeyedComposableLambda(630290839, SearchKeyEnum.listingKey37Lambda, false);
    public static final KeyedComposableLambda listingKey38 = new KeyedComposableLambda(944146652, ListingKeyEnum.listingKey38Lambda, false);
    public static final KeyedComposableLambda listingKey39 = new KeyedComposableLambda(671710365, ListingKeyEnum.listingKey39Lambda, false);
    public static final KeyedComposableLambda listingKey40 = new KeyedComposableLambda(2072361267, SearchKeyEnum.listingKey40Lambda, false);
    /**
     * The last four entries, listingKey41 to 44, all use ListingKeyEnum.
     */
    public static final KeyedComposableLambda listingKey41 = new KeyedComposableLambda(1651694646, ListingKeyEnum.listingKey41Lambda, false);
    public static final KeyedComposableLambda listingKey42 = new KeyedComposableLambda(-2057202785, ListingKeyEnum.listingKey42Lambda, false);
    public static final KeyedComposableLambda listingKey43 = new KeyedComposableLambda(347661715, ListingKeyEnum.listingKey43Lambda, false);
    public static final KeyedComposableLambda listingKey44 = new KeyedComposableLambda(-689206911, ListingKeyEnum.listingKey44Lambda, false);
}
