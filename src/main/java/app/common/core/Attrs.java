/*
 * Lists the card attribute ids that obtainStyledAttributes reads for the card view; the TypedArray
 * it returns holds the value for position i of this array at index i.
 */
package app.common.core;

import com.ixbetec.tacnapostledoctrine.R;

/**
 * Attribute arrays for obtainStyledAttributes. Each array must be sorted by id; the attrs in
 * res/values/attrs_card.xml are declared, and named, in this order so aapt numbers them so.
 */
public final class Attrs {

    /** 0 expiry, 1 holder name, 2 number, 3 orientation, 4 outline, 5 cvv, 6 reveal, 7 chip. */
    public static final int[] CreditCardView = {
            R.attr.card_expiry,
            R.attr.card_holder_name,
            R.attr.card_number,
            R.attr.card_orientation,
            R.attr.card_outline,
            R.attr.card_security_code,
            R.attr.card_use_reveal,
            R.attr.card_with_chip
    };

    /**
     * Only static members are used, and the private constructor keeps the class from being
     * instantiated.
     */
    private Attrs() {
    }
}
