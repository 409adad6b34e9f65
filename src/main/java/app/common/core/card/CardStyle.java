/*
 * Picks the preview's background and logo drawables from the card type that z.k finds in the
 * number. The chip and centre-logo drawables are the same for every type. Because z.k decides on
 * partial input, the style can change while the number is typed.
 */
package app.common.core.card;

import b.s.z;

import com.ixbetec.tacnapostledoctrine.R;

import app.chat.CardType;

/**
 * Drawables the card preview uses for one card type.
 */
public class CardStyle {
    public int cardBackground;
    public int chipOuterBackground;
    public int chipInnerBackground;
    public int logo;
    public int centerLogo;

    /**
     * Only the background and the logo vary by type; the other three drawables are fixed here for
     * every card.
     */
    public CardStyle(int cardBackground, int logo) {
        this.cardBackground = cardBackground;
        this.chipOuterBackground = R.drawable.card_chip_outer;
        this.chipInnerBackground = R.drawable.card_chip_inner;
        this.logo = logo;
        this.centerLogo = R.drawable.card_logo_center;
    }

    public static CardStyle forCardNumber(String number) {
        CardType type = z.k(number);
        // A short prefix such as "5" is still UNKNOWN_CARD and gets the default drawables; "55"
        // then switches to the master ones.
        switch (type) {
            case AMEX_CARD:
                return new CardStyle(R.drawable.card_color_round_rect_amex, R.drawable.card_logo_amex);
            case VISA_CARD:
                return new CardStyle(R.drawable.card_color_round_rect_visa, R.drawable.card_logo_visa);
            case MASTER_CARD:
                return new CardStyle(R.drawable.card_color_round_rect_master, R.drawable.card_logo_master);
            case DISCOVER_CARD:
                return new CardStyle(R.drawable.card_color_round_rect_discover, R.drawable.card_logo_discover);
            default:
                return new CardStyle(R.drawable.card_color_round_rect_default, R.drawable.card_logo_unknown);
        }
    }
}
