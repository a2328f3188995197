/*
 * A BiFunction for zip steps that passes the stored product with both offers to
 * ItemPageShoppingViewModel.injectSecondaryOfferToProduct and emits only the first offer, so the
 * second reaches downstream steps only through that call.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;

import io.reactivex.functions.BiFunction;

public final class SpecialOfferApplier implements BiFunction<ItemPageSpecialOffer, ItemPageSpecialOffer, ItemPageSpecialOffer> {
    public final ItemPageProduct product;

    public SpecialOfferApplier(ItemPageProduct product) {
        this.product = product;
    }

    @Override
    public ItemPageSpecialOffer apply(ItemPageSpecialOffer specialOffer, ItemPageSpecialOffer secondaryOffer) throws Exception {
        ItemPageShoppingViewModel.injectSecondaryOfferToProduct(product, specialOffer, secondaryOffer);
        return specialOffer;
    }
}
