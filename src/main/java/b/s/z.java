/*
 * Holds static card helpers: prefix-based type detection that CardInfo and CardStyle build on,
 * expiry display formatting, and two forwarding calls to a_2.
 */
package b.s;

import android.app.Activity;
import android.content.Context;

import app.chat.CardType;

/**
 * Card helpers used by the payment screen and the card preview, and the hand-over to the payment
 * library.
 */
public class z {

    /**
     * Detects the card type from the leading digits. Spaces are ignored, and a partial number gives
     * a type as soon as its prefix decides it (so "4" is VISA, but "5" is still UNKNOWN_CARD).
     */
    public static CardType k(String number) {
        if (number == null) {
            return CardType.UNKNOWN_CARD;
        }
        String digits = number.replace(" ", "");
        // AMEX is tested first; its "34" and "37" prefixes cannot overlap the single-digit "4" of
        // VISA.
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return CardType.AMEX_CARD;
        }
        if (digits.startsWith("4")) {
            return CardType.VISA_CARD;
        }
        // Two digits in 51 to 55, or four in 2221 to 2720. For example, "5412" gives 54, which is
        // MASTER_CARD, and "2720 1" gives 2720, also MASTER_CARD; "2" alone is too short for
        // either test.
        if (prefixBetween(digits, 2, 51, 55) || prefixBetween(digits, 4, 2221, 2720)) {
            return CardType.MASTER_CARD;
        }
        // For example, "6445" gives 644 for the three-digit range, which is DISCOVER_CARD.
        if (digits.startsWith("6011") || digits.startsWith("65") || prefixBetween(digits, 3, 644, 649)) {
            return CardType.DISCOVER_CARD;
        }
        return CardType.UNKNOWN_CARD;
    }

    private static boolean prefixBetween(String digits, int length, int low, int high) {
        // Too few digits, or any non-digit in the first length characters, means no match. The
        // value never exceeds four digits, so the int cannot overflow.
        if (digits.length() < length) {
            return false;
        }
        int value = 0;
        for (int i = 0; i < length; i++) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            value = value * 10 + (c - '0');
        }
        return value >= low && value <= high;
    }

    /**
     * Shows an expiry typed as MMYY as "MM/YY". Only digits count, so an input that already has the
     * slash gives the same result; digits after the fourth are dropped.
     */
    public static String f(String expiry) {
        if (expiry == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        // Stops collecting at four digits, so "122599" keeps "1225".
        for (int i = 0; i < expiry.length() && digits.length() < 4; i++) {
            char c = expiry.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // Up to two digits stay as typed with no slash, so "1" gives "1" and "12" gives "12";
        // "123" gives "12/3", and "1225" or "12/25" gives "12/25".
        if (digits.length() <= 2) {
            return digits.toString();
        }
        return digits.substring(0, 2) + "/" + digits.substring(2);
    }

    /**
     * Both overloads pass their arguments on unchanged.
     */
    public static void a(Context ctx) {
        c.a.a.a_2.initialize(ctx);
    }

    public static void a(Activity activity, c.a.a.j.b_2 charge, c.a.a.a_2.b_2 callback) {
        c.a.a.a_2.chargeCard(activity, charge, callback);
    }
}
