/*
 * Turns a card number into its CardType and CVV length, both taken from z.k's prefix check, for
 * the payment form to validate against.
 */
package app.common.core.card;

import b.s.z;

import app.chat.CardType;

/**
 * What the payment form needs to know about a card number: its type and how long its CVV is.
 */
public class CardInfo {
    public CardType cardType;
    public int cvvLength;

    public CardInfo(CardType cardType, int cvvLength) {
        this.cardType = cardType;
        this.cvvLength = cvvLength;
    }

    /**
     * Spaces in the number are allowed. AMEX cards have a 4-digit CVV, all others 3.
     */
    public static CardInfo forNumber(String number) {
        CardType type = z.k(number);
        // For example, "3782 82" gives AMEX_CARD with 4; "4111" gives VISA_CARD with 3, and so do
        // null and unknown prefixes.
        return new CardInfo(type, type == CardType.AMEX_CARD ? 4 : 3);
    }
}
