/*
 * Holds the shared OverwriteMessage that AppComponentFactory uses as a key in request extras.
 */
package app.imageload;

public abstract class Defaults {
    public static final OverwriteMessage defaultGuard = new OverwriteMessage(base.UnitValue.INSTANCE);
}
