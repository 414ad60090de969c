/*
 * Hands launcher.q0 either the location permission names or a request object, depending on mode.
 */
package app.listing;

public final class PermissionRequester implements I4.a_2 {

    public final int mode;

    public final d.h_2 launcher;

    public PermissionRequester(d.h_2 launcher, int mode) {
        this.mode = mode;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 passes both the fine and coarse location permission names in a single
                // array.
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                this.launcher.q0(permissions);
                return u4.z_2.a;
            default:
                g.e_2 mediaType = g.e_2.a;
                // Any other mode builds an f.j_2 with its field a set to g.e_2.a and passes that
                // object instead of a string array.
                f.j_2 request = new f.j_2();
                request.a = mediaType;
                this.launcher.q0(request);
                return u4.z_2.a;
        }
    }
}
