/*
 * Holds a single keyed composable lambda, taken from ContactKeyEnum, as a static constant.
 */
package app.listing;

import composables.KeyedComposableLambda;

public abstract class SearchFlagKeys {
    public static final KeyedComposableLambda searchFlagKey = new KeyedComposableLambda(-1046481523, ContactKeyEnum.searchFlagKeyLambda, false);
}
