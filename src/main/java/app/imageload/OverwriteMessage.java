/*
 * Builds, on each call, a message that embeds the stored value's string form. A null value prints
 * as null.
 */
package app.imageload;

public final class OverwriteMessage implements messages.MessageSource {
    public final Object value;

    public OverwriteMessage(Object value) {
        this.value = value;
    }

    @Override
    public String message() {
        return "attempted to overwrite the existing value '" + value + "'";
    }
}
