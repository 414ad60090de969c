/*
 * Builder that validates a product id and type into an a2.p_2, and also maps positions for
 * productId through L0.s_2. c turns an offset into a count of non-space characters, and d turns
 * such a count back into an index. Both read productId directly, so they throw
 * NullPointerException while it is unset.
 */
package app.listing;

public final class ProductBuilder implements L0.s_2 {

    public String productId;

    public String productType;

    public a2.p_2 build() {
        // The first_party check runs first, so a first_party type fails even when productId is
        // set.
        if ("first_party".equals(this.productType)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        // The id is checked before the type, so when both are missing the id error is the one
        // reported.
        if (this.productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (this.productType == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        return new a2.p_2(this);
    }

    // Counts the non-space characters among the first offset characters, capped at the length of productId.
    @Override
    public int c(int offset) {
        CharSequence prefix = Q4.k_2.I0(offset, this.productId);
        int count = 0;
        for (int index = 0; index < prefix.length(); index++) {
            if (prefix.charAt(index) != ' ') {
                count++;
            }
        }
        int length = this.productId.length();
        return count > length ? length : count;
    }

    // Returns the index reached after passing offset non-space characters.
    @Override
    public int d(int offset) {
        // Example with productId "a b c" and offset 2: 'a' makes counted 1, the space is skipped,
        // 'b' makes counted 2 at index 2, and the next check returns 3. Offset 0 returns 0 at
        // once.
        int index = 0;
        int counted = 0;
        while (true) {
            String text = this.productId;
            if (index >= text.length() || counted >= offset) {
                return index;
            }
            if (text.charAt(index) != ' ') {
                counted++;
            }
            index++;
        }
    }
}
