/*
 * Declares no members and only gives implementers a common type.
 */
package app.listing;

public interface Marker {
}
