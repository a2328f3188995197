/*
 * Wraps a list of card entries, each tying a cardBIN string to a bank code, bank name, card type
 * and co-branded flag.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import java.util.List;

public class CardsBIN {
    private List<CardBIN> cards;

    public List<CardBIN> getCards() {
        return cards;
    }

    public class CardBIN {
        String bankCode;
        CreditCard.CardType cardType;
        String cardBIN;
        String bankName;
        boolean isCoBrandedCard = false;

        public String getCardBIN() { return cardBIN; }
        public String getBankCode() {
            return bankCode;
        }
        public String getBankName() {
            return bankName;
        }
        /**
         * Reports the co-branded flag as 1 or 0 instead of a boolean; it is false unless set
         * otherwise.
         */
        public int getIsCoBrandedCard() { return isCoBrandedCard?1:0; }
    }

}
