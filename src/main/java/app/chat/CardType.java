/*
 * Five card kinds as enum constants; UNKNOWN_CARD has ordinal zero.
 */
package app.chat;

public enum CardType{

    UNKNOWN_CARD, AMEX_CARD, MASTER_CARD, VISA_CARD, DISCOVER_CARD;

}
