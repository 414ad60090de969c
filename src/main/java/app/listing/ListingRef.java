/*
 * Wraps a single long reference as a Marker value whose equality, hash and text form all come from
 * that number.
 */
package app.listing;

public final class ListingRef implements Marker {
    public final long ref;

    public ListingRef(long ref) {
        this.ref = ref;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, and because the class is final no subclass can break
        // symmetric equality.
        if (!(other instanceof ListingRef)) {
            return false;
        }
        ListingRef listingRef = (ListingRef) other;
        return this.ref == listingRef.ref;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode keeps hashing consistent with equals, so two instances holding ref 42
        // compare equal and hash alike.
        return Long.hashCode(this.ref);
    }

    @Override
    public final String toString() {
        return "Listing(ref=" + this.ref + ")";
    }
}
