/*
 * Hands launcher.launch either the location permission names or a photo picker request, depending
 * on mode.
 */
package app.listing;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionRequester implements Function0<Unit> {

    public final int mode;

    public final ActivityResultLauncher launcher;

    public PermissionRequester(ActivityResultLauncher launcher, int mode) {
        this.mode = mode;
        this.launcher = launcher;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 passes both the fine and coarse location permission names in a single
                // array.
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                this.launcher.launch(permissions);
                return Unit.INSTANCE;
            default:
                ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
                // Any other mode builds a picker request for images only and passes that object
                // instead of a string array.
                PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(mediaType).build();
                this.launcher.launch(request);
                return Unit.INSTANCE;
        }
    }
}
