/*
 * Click action that either starts a scroll to one pending form field or submits the whole
 * listing. invoke takes the first (field, message) pair of fieldErrors, the form's field errors. When
 * one is present, it sets the showErrors state (which shows the errors), maps the pair's first element
 * to one of five bring-into-view requesters and launches that request on scope
 * inside a BringIntoViewTask. When none is present, it launches SubmitListingJob with the
 * catalog, view model, listingId, pending photos, context, currentListingId and every form state. The job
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

public final class SubmitListingAction implements Function0<Unit> {
    /**
     * Field errors of the form. An empty list selects the submit path.
     */
    public final List fieldErrors;
    public final BringIntoViewRequester photosRequester;
    public final BringIntoViewRequester titleRequester;
    public final BringIntoViewRequester priceRequester;
    public final BringIntoViewRequester cityRequester;
    public final BringIntoViewRequester defaultRequester;
    public final CoroutineScope scope;
    /**
     * This class only ever sets the showErrors state to true, and only on the scroll path.
     */
    public final MutableState showErrors;
    public final Catalog catalog;
    public final SearchViewModel viewModel;
    public final String listingId;
    public final SnapshotStateList pendingPhotos;
    public final Context context;
    public final MutableState savingState;
    public final MutableState dealState;
    public final MutableState kindState;
    public final MutableState titleState;
    public final MutableState descriptionState;
    public final MutableState priceState;
    public final MutableState periodState;
    public final MutableState negotiableState;
    public final MutableState regionState;
    public final MutableState cityState;
    public final MutableState areaState;
    public final MutableState addressState;
    public final MutableState communeState;
    public final MutableState latitudeState;
    public final MutableState longitudeState;
    public final MutableState roomsState;
    public final MutableState bathroomsState;
    public final MutableState surfaceState;
    public final MutableState furnishedState;
    public final MutableState featuresState;
    public final MutableState phoneState;
    public final MutableState whatsappState;
    public final MutableState errorState;
    public final String currentListingId;
    public final MutableState savedIdState;
    public final MutableState photosToDeleteState;
    public final MutableState photosState;
    public final MutableState progressState;
    public final MutableState coverState;
    public final MutableState savedSnapshotState;

    /**
     * Every argument is stored unchanged. Dozens of parameters share the type MutableState, so swapping
     * two of them still compiles while silently wiring the wrong state.
     */
    public SubmitListingAction(List fieldErrors, BringIntoViewRequester photosRequester, BringIntoViewRequester titleRequester, BringIntoViewRequester priceRequester, BringIntoViewRequester cityRequester, BringIntoViewRequester defaultRequester, CoroutineScope scope, MutableState showErrors, Catalog catalog, SearchViewModel viewModel, String listingId, SnapshotStateList pendingPhotos, Context context, MutableState savingState, MutableState dealState, MutableState kindState, MutableState titleState, MutableState descriptionState, MutableState priceState, MutableState periodState, MutableState negotiableState, MutableState regionState, MutableState cityState, MutableState areaState, MutableState addressState, MutableState communeState, MutableState latitudeState, MutableState longitudeState, MutableState roomsState, MutableState bathroomsState, MutableState surfaceState, MutableState furnishedState, MutableState featuresState, MutableState phoneState, MutableState whatsappState, MutableState errorState, String currentListingId, MutableState savedIdState, MutableState photosToDeleteState, MutableState photosState, MutableState progressState, MutableState coverState, MutableState savedSnapshotState) {
        this.fieldErrors = fieldErrors;
        this.photosRequester = photosRequester;
        this.titleRequester = titleRequester;
        this.priceRequester = priceRequester;
        this.cityRequester = cityRequester;
        this.defaultRequester = defaultRequester;
        this.scope = scope;
        this.showErrors = showErrors;
        this.catalog = catalog;
        this.viewModel = viewModel;
        this.listingId = listingId;
        this.pendingPhotos = pendingPhotos;
        this.context = context;
        this.savingState = savingState;
        this.dealState = dealState;
        this.kindState = kindState;
        this.titleState = titleState;
        this.descriptionState = descriptionState;
        this.priceState = priceState;
        this.periodState = periodState;
        this.negotiableState = negotiableState;
        this.regionState = regionState;
        this.cityState = cityState;
        this.areaState = areaState;
        this.addressState = addressState;
        this.communeState = communeState;
        this.latitudeState = latitudeState;
        this.longitudeState = longitudeState;
        this.roomsState = roomsState;
        this.bathroomsState = bathroomsState;
        this.surfaceState = surfaceState;
        this.furnishedState = furnishedState;
        this.featuresState = featuresState;
        this.phoneState = phoneState;
        this.whatsappState = whatsappState;
        this.errorState = errorState;
        this.currentListingId = currentListingId;
        this.savedIdState = savedIdState;
        this.photosToDeleteState = photosToDeleteState;
        this.photosState = photosState;
        this.progressState = progressState;
        this.coverState = coverState;
        this.savedSnapshotState = savedSnapshotState;
    }

    // A pending field key picks the requester to launch; without one the listing job runs.
    @Override
    public final Unit invoke() {
        Pair pendingField = (Pair) CollectionsKt.firstOrNull(this.fieldErrors);
        CoroutineScope coroutineScope = this.scope;
        if (pendingField != null) {
            // The showErrors flag goes true before the scroll is launched.
            this.showErrors.setValue(Boolean.TRUE);
            String fieldKey = (String) pendingField.getFirst();
            BringIntoViewRequester requester;
            // The keys "photos", "city", "price" and "title" pick their own requester, and any other
            // key, for example "floor", falls to defaultRequester. A null key throws
            // NullPointerException here, because a Java switch on a null string does.
            switch (fieldKey) {
                case "photos":
                    requester = this.photosRequester;
                    break;
                case "city":
                    requester = this.cityRequester;
                    break;
                case "price":
                    requester = this.priceRequester;
                    break;
                case "title":
                    requester = this.titleRequester;
                    break;
                default:
                    requester = this.defaultRequester;
                    break;
            }
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BringIntoViewTask(requester));
        } else {
            // The arguments follow SubmitListingJob's constructor order. As in this class's
            // constructor, same-typed states can be swapped without a compile error.
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitListingJob(this.catalog, this.viewModel, this.listingId, this.pendingPhotos, this.context, this.savingState, this.dealState, this.kindState, this.titleState, this.descriptionState, this.priceState, this.periodState, this.negotiableState, this.regionState, this.cityState, this.areaState, this.addressState, this.communeState, this.latitudeState, this.longitudeState, this.roomsState, this.bathroomsState, this.surfaceState, this.furnishedState, this.featuresState, this.phoneState, this.whatsappState, this.errorState, this.currentListingId, this.savedIdState, this.photosToDeleteState, this.photosState, this.progressState, this.coverState, this.savedSnapshotState));
        }
        // Both branches return Unit and never the result of the launch.
        return Unit.INSTANCE;
    }
}
