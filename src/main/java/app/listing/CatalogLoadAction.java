/*
 * Click action that either starts a loader for one pending form field or submits the whole
 * listing. invoke takes the first (field, message) pair of $source, the form's field errors. When
 * one is present, it sets the busy state (which shows the errors), maps the pair's first element
 * to one of five bring-into-view requesters and launches that request on $scope
 * inside a BringIntoViewTask. When none is present, it launches SubmitListingJob with the
 * catalog, view model, query, photo bytes, context, currency and every form state. The job
 * therefore works on the same state holders the form itself uses. Both branches go through launch
 * with the same arguments apart from the job.
 */
package app.listing;

import android.content.Context;
import androidx.compose.foundation.relocation.BringIntoViewRequester;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import com.galmeno.yorognini.Catalog;

public final class CatalogLoadAction implements Function0<Unit> {
    /**
     * Source of the pending field. An empty list selects the submit path.
     */
    public final List $source;
    public final BringIntoViewRequester $photosLoader;
    public final BringIntoViewRequester $titleLoader;
    public final BringIntoViewRequester $priceLoader;
    public final BringIntoViewRequester $cityLoader;
    public final BringIntoViewRequester $defaultLoader;
    public final CoroutineScope $scope;
    /**
     * This class only ever sets the busy state to true, and only on the loader path.
     */
    public final MutableState $busyState;
    public final Catalog $catalog;
    public final SearchViewModel $viewModel;
    public final String $query;
    public final SnapshotStateList $photoBytes;
    public final Context $context;
    public final MutableState $latitudeState;
    public final MutableState $longitudeState;
    public final MutableState $locationNameState;
    public final MutableState $surfaceMinState;
    public final MutableState $surfaceMaxState;
    public final MutableState $roomCountState;
    public final MutableState $bedroomCountState;
    public final MutableState $floorState;
    public final MutableState $hasFeatureState;
    public final MutableState $tagIdsState;
    public final MutableState $categoryState;
    public final MutableState $publishedState;
    public final MutableState $selectedIdsState;
    public final MutableState $userIdState;
    public final MutableState $listingIdState;
    public final MutableState $remainingIdsState;
    public final MutableState $photosState;
    public final MutableState $newPhotoCursorState;
    public final MutableState $draftJsonState;
    public final MutableState $listingTypeState;
    public final MutableState $propertyTypeState;
    public final MutableState $titleState;
    public final MutableState $descriptionState;
    public final String $currency;
    public final MutableState $priceState;
    public final MutableState $rentPeriodState;
    public final MutableState $negotiableState;
    public final MutableState $contactInfoState;
    public final MutableState $countryState;
    public final MutableState $stageState;

    /**
     * Every argument is stored unchanged. Dozens of parameters share the type MutableState, so swapping
     * two of them still compiles while silently wiring the wrong state.
     */
    public CatalogLoadAction(List source, BringIntoViewRequester photosLoader, BringIntoViewRequester titleLoader, BringIntoViewRequester priceLoader, BringIntoViewRequester cityLoader, BringIntoViewRequester defaultLoader, CoroutineScope scope, MutableState busyState, Catalog catalog, SearchViewModel viewModel, String query, SnapshotStateList photoBytes, Context context, MutableState latitudeState, MutableState longitudeState, MutableState locationNameState, MutableState surfaceMinState, MutableState surfaceMaxState, MutableState roomCountState, MutableState bedroomCountState, MutableState floorState, MutableState hasFeatureState, MutableState tagIdsState, MutableState categoryState, MutableState publishedState, MutableState selectedIdsState, MutableState userIdState, MutableState listingIdState, MutableState remainingIdsState, MutableState photosState, MutableState newPhotoCursorState, MutableState draftJsonState, MutableState listingTypeState, MutableState propertyTypeState, MutableState titleState, MutableState descriptionState, String currency, MutableState priceState, MutableState rentPeriodState, MutableState negotiableState, MutableState contactInfoState, MutableState countryState, MutableState stageState) {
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
    public final Unit invoke() {
        Pair pendingField = (Pair) CollectionsKt.firstOrNull(this.$source);
        CoroutineScope coroutineScope = this.$scope;
        if (pendingField != null) {
            // The busy flag goes true before the loader is launched.
            this.$busyState.setValue(Boolean.TRUE);
            String str = (String) pendingField.getFirst();
            BringIntoViewRequester loader;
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
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BringIntoViewTask(loader));
        } else {
            // The arguments follow SubmitListingJob's constructor order. As in this class's
            // constructor, same-typed states can be swapped without a compile error.
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitListingJob(this.$catalog, this.$viewModel, this.$query, this.$photoBytes, this.$context, this.$latitudeState, this.$longitudeState, this.$locationNameState, this.$surfaceMinState, this.$surfaceMaxState, this.$roomCountState, this.$bedroomCountState, this.$floorState, this.$hasFeatureState, this.$tagIdsState, this.$categoryState, this.$publishedState, this.$selectedIdsState, this.$userIdState, this.$listingIdState, this.$remainingIdsState, this.$photosState, this.$newPhotoCursorState, this.$draftJsonState, this.$listingTypeState, this.$propertyTypeState, this.$titleState, this.$descriptionState, this.$currency, this.$priceState, this.$rentPeriodState, this.$negotiableState, this.$contactInfoState, this.$countryState, this.$stageState));
        }
        // Both branches return Unit and never the result of the launch.
        return Unit.INSTANCE;
    }
}
