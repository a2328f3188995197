package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.List;

/**
 * A promotion product that the buyer picked, with the spec(s) chosen for it.
 */
public interface ECSelectedPromotionProduct {

    ECPromotionProduct getProduct();

    /**
     * The spec id chosen at the first level.
     */
    int getSelectedSpec();

    /**
     * The spec ids chosen, first level first.
     */
    List<Integer> getSelectedSpecList();

    default void setQuantity(int quantity) {
        SelectedPromotionProductDefaults.$default$setQuantity(this, quantity);
    }

    /**
     * The product side of a selection: its id and its specs by id.
     */
    interface ECPromotionProduct {
        String getId();

        /**
         * The name of the spec kind, for example the colour.
         */
        String getSpecCategory();

        String getSpecName(int specId);

        int getPurchaseLimit(int specId);
    }
}
