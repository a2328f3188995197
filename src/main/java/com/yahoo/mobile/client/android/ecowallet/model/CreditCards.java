/*
 * Holds a list of cards and a separately kept total. setDefault flags the card whose id matches
 * and moves it to the front, and removeCard drops one entry by index while lowering total.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import java.util.List;

public class CreditCards extends WalletDataModel {

    private List<CreditCard> creditCards;
    private int total;

    public CreditCards() {

    }

    public int getTotal() {
        return total;
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public void setDefault(String defaultCreditCardId) {
        if (defaultCreditCardId == null || creditCards == null) {
            return;
        }

        CreditCard toBeDefaultCard = null;
        for (CreditCard card : creditCards) {
            // Every card's flag is rewritten, so the previous default is cleared; if several cards
            // share the id, all are flagged and only the last match is moved.
            boolean isDefaultCard = defaultCreditCardId.equals(card.getId());
            card.setIsDefault(isDefaultCard);
            if (isDefaultCard) {
                toBeDefaultCard = card;
            }
        }
        // The default card is moved to the front of the list
        if (toBeDefaultCard != null) {
            this.creditCards.remove(toBeDefaultCard);
            this.creditCards.add(0, toBeDefaultCard);
        }
    }

    public void removeCard(int index) {
        if (creditCards == null || index < 0 || creditCards.size() <= index) {
            return;
        }
        creditCards.remove(index);
        // total is not derived from the list size, so it is lowered here by one per removed card.
        total--;
    }
}
