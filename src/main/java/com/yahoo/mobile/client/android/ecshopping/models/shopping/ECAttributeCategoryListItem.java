/*
 * List entry that holds either one product or a list of promotions, depending on which constructor
 * built it.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECAttributeCategoryListItem extends GsonDataModel {
    private ECAttributeCategoryProduct product;
    private List<ECAttributeCategoryProductPromotion> promotions;

    public ECAttributeCategoryProduct getProduct() {
        return product;
    }

    public List<ECAttributeCategoryProductPromotion> getPromotions() {
        return promotions;
    }

    /**
     * The two checks read different fields. An item built with a null argument answers false to
     * both, and one built from Gson data could answer true to both.
     */
    public boolean isProductItem() {
        return product != null;
    }

    public boolean isPromotionItem() {
        return promotions != null;
    }

    public ECAttributeCategoryListItem(ECAttributeCategoryProduct product) {
        this.product = product;
    }

    public ECAttributeCategoryListItem(List<ECAttributeCategoryProductPromotion> promotions) {
        this.promotions = promotions;
    }
}
