/*
 * An RxJava Function for map steps: it passes the stored product and each incoming promotion to
 * ItemPageViewModel.injectCoBrandedCardPromotion, then emits that same promotion unchanged so
 * downstream steps still receive it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCoBrandedCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;

import io.reactivex.functions.Function;

public final class CoBrandedPromotionApplier implements Function<ItemPageCoBrandedCardPromotion, ItemPageCoBrandedCardPromotion> {
    public final ItemPageProduct product;

    public CoBrandedPromotionApplier(ItemPageProduct product) {
        this.product = product;
    }

    @Override
    public ItemPageCoBrandedCardPromotion apply(ItemPageCoBrandedCardPromotion promotion) throws Exception {
        ItemPageViewModel.injectCoBrandedCardPromotion(product, promotion);
        return promotion;
    }
}
