/*
 * Holds a single keyed composable lambda, taken from ListingKeyEnum, as a static constant.
 */
package app.listing;

import composables.KeyedComposableLambda;

public abstract class CatalogFlagKeys {
    public static final KeyedComposableLambda catalogFlagKey = new KeyedComposableLambda(970491050, ListingKeyEnum.catalogFlagKeyLambda, false);
}
