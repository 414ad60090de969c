/*
 * Exposes PhoneInput.saver as a CompositionLocalKey through one static getter.
 */
package app.listing;

import composition.CompositionLocalKey;

public final class ClientProviders {
    public static CompositionLocalKey getClientFactory() {
        return PhoneInput.saver;
    }
}
