/*
 * Click action that either starts a loader for one pending form field or submits the whole
 * listing. invoke asks v4.m_2.V for a u4.j_2 from $source. When one is present, it sets the busy
 * state, maps the pair's first element to one of five loaders and launches that loader on $scope
 * inside a PendingActionContinuation. When none is present, it launches SubmitListingJob with the
 * catalog, view model, query, photo bytes, context, currency and every form state. The job
 * therefore works on the same M.b0_2 holders the form itself uses. Both branches go through T4.G.v
 * with the same arguments apart from the job.
 */
package app.listing;

import android.content.Context;

import com.galmeno.yorognini.Catalog;

public final class CatalogLoadAction implements I4.a_2 {
    /**
     * Source of the pending field. A null result from v4.m_2.V selects the submit path.
     */
    public final w4.b_2 $source;
    public final y.c_2 $photosLoader;
    public final y.c_2 $titleLoader;
    public final y.c_2 $priceLoader;
    public final y.c_2 $cityLoader;
    public final y.c_2 $defaultLoader;
    public final T4.E_2 $scope;
    /**
     * This class only ever sets the busy state to true, and only on the loader path.
     */
    public final M.b0_2 $busyState;
    public final Catalog $catalog;
    public final SearchViewModel $viewModel;
    public final String $query;
    public final W.r_2 $photoBytes;
    public final Context $context;
    public final M.b0_2 $latitudeState;
    public final M.b0_2 $longitudeState;
    public final M.b0_2 $locationNameState;
    public final M.b0_2 $surfaceMinState;
    public final M.b0_2 $surfaceMaxState;
    public final M.b0_2 $roomCountState;
    public final M.b0_2 $bedroomCountState;
    public final M.b0_2 $floorState;
    public final M.b0_2 $hasFeatureState;
    public final M.b0_2 $tagIdsState;
    public final M.b0_2 $categoryState;
    public final M.b0_2 $publishedState;
    public final M.b0_2 $selectedIdsState;
    public final M.b0_2 $userIdState;
    public final M.b0_2 $listingIdState;
    public final M.b0_2 $remainingIdsState;
    public final M.b0_2 $photosState;
    public final M.b0_2 $newPhotoCursorState;
    public final M.b0_2 $draftJsonState;
    public final M.b0_2 $listingTypeState;
    public final M.b0_2 $propertyTypeState;
    public final M.b0_2 $titleState;
    public final M.b0_2 $descriptionState;
    public final String $currency;
    public final M.b0_2 $priceState;
    public final M.b0_2 $rentPeriodState;
    public final M.b0_2 $negotiableState;
    public final M.b0_2 $contactInfoState;
    public final M.b0_2 $countryState;
    public final M.b0_2 $stageState;

    /**
     * Every argument is stored unchanged. Dozens of parameters share the type M.b0_2, so swapping
     * two of them still compiles while silently wiring the wrong state.
     */
    public CatalogLoadAction(w4.b_2 source, y.c_2 photosLoader, y.c_2 titleLoader, y.c_2 priceLoader, y.c_2 cityLoader, y.c_2 defaultLoader, T4.E_2 scope, M.b0_2 busyState, Catalog catalog, SearchViewModel viewModel, String query, W.r_2 photoBytes, Context context, M.b0_2 latitudeState, M.b0_2 longitudeState, M.b0_2 locationNameState, M.b0_2 surfaceMinState, M.b0_2 surfaceMaxState, M.b0_2 roomCountState, M.b0_2 bedroomCountState, M.b0_2 floorState, M.b0_2 hasFeatureState, M.b0_2 tagIdsState, M.b0_2 categoryState, M.b0_2 publishedState, M.b0_2 selectedIdsState, M.b0_2 userIdState, M.b0_2 listingIdState, M.b0_2 remainingIdsState, M.b0_2 photosState, M.b0_2 newPhotoCursorState, M.b0_2 draftJsonState, M.b0_2 listingTypeState, M.b0_2 propertyTypeState, M.b0_2 titleState, M.b0_2 descriptionState, String currency, M.b0_2 priceState, M.b0_2 rentPeriodState, M.b0_2 negotiableState, M.b0_2 contactInfoState, M.b0_2 countryState, M.b0_2 stageState) {
        this.$source = source;
        this.$photosLoader = photosLoader;
        this.$titleLoader = titleLoader;
        this.$priceLoader = priceLoader;
        this.$cityLoader = cityLoader;
        this.$defaultLoader = defaultLoader;
        this.$scope = scope;
        this.$busyState = busyState;
        this.$catalog = catalog;
        this.$viewModel = viewModel;
        this.$query = query;
        this.$photoBytes = photoBytes;
        this.$context = context;
        this.$latitudeState = latitudeState;
        this.$longitudeState = longitudeState;
        this.$locationNameState = locationNameState;
        this.$surfaceMinState = surfaceMinState;
        this.$surfaceMaxState = surfaceMaxState;
        this.$roomCountState = roomCountState;
        this.$bedroomCountState = bedroomCountState;
        this.$floorState = floorState;
        this.$hasFeatureState = hasFeatureState;
        this.$tagIdsState = tagIdsState;
        this.$categoryState = categoryState;
        this.$publishedState = publishedState;
        this.$selectedIdsState = selectedIdsState;
        this.$userIdState = userIdState;
        this.$listingIdState = listingIdState;
        this.$remainingIdsState = remainingIdsState;
        this.$photosState = photosState;
        this.$newPhotoCursorState = newPhotoCursorState;
        this.$draftJsonState = draftJsonState;
        this.$listingTypeState = listingTypeState;
        this.$propertyTypeState = propertyTypeState;
        this.$titleState = titleState;
        this.$descriptionState = descriptionState;
        this.$currency = currency;
        this.$priceState = priceState;
        this.$rentPeriodState = rentPeriodState;
        this.$negotiableState = negotiableState;
        this.$contactInfoState = contactInfoState;
        this.$countryState = countryState;
        this.$stageState = stageState;
    }

    // A pending field key picks the loader to launch; without one the listing job runs.
    @Override
    public final Object invoke() {
        u4.j_2 pendingField = (u4.j_2) v4.m_2.V(this.$source);
        T4.E_2 coroutineScope = this.$scope;
        if (pendingField != null) {
            // The busy flag goes true before the loader is launched.
            this.$busyState.setValue(Boolean.TRUE);
            String str = (String) pendingField.a;
            y.c_2 loader;
            // The keys "photos", "city", "price" and "title" pick their own loader, and any other
            // key, for example "floor", falls to defaultLoader. A null key throws
            // NullPointerException here, because a Java switch on a null string does.
            switch (str) {
                case "photos":
                    loader = this.$photosLoader;
                    break;
                case "city":
                    loader = this.$cityLoader;
                    break;
                case "price":
                    loader = this.$priceLoader;
                    break;
                case "title":
                    loader = this.$titleLoader;
                    break;
                default:
                    loader = this.$defaultLoader;
                    break;
            }
            T4.G.v(coroutineScope, null, new PendingActionContinuation(loader, null), 3);
        } else {
            // The arguments follow SubmitListingJob's constructor order. As in this class's
            // constructor, same-typed states can be swapped without a compile error.
            T4.G.v(coroutineScope, null, new SubmitListingJob(this.$catalog, this.$viewModel, this.$query, this.$photoBytes, this.$context, this.$latitudeState, this.$longitudeState, this.$locationNameState, this.$surfaceMinState, this.$surfaceMaxState, this.$roomCountState, this.$bedroomCountState, this.$floorState, this.$hasFeatureState, this.$tagIdsState, this.$categoryState, this.$publishedState, this.$selectedIdsState, this.$userIdState, this.$listingIdState, this.$remainingIdsState, this.$photosState, this.$newPhotoCursorState, this.$draftJsonState, this.$listingTypeState, this.$propertyTypeState, this.$titleState, this.$descriptionState, this.$currency, this.$priceState, this.$rentPeriodState, this.$negotiableState, this.$contactInfoState, this.$countryState, this.$stageState, null), 3);
        }
        // Both branches return the unit marker u4.z_2.a and never the result of the launch.
        return u4.z_2.a;
    }
}
