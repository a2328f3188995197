/*
 * A shared RxJava Function for map steps that runs
 * ItemPageShoppingNormalViewModel.updateProductStatus on each product and emits the same instance,
 * so the status change is made in place.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;

import io.reactivex.functions.Function;

public final class ProductStateUpdater implements Function<ItemPageProduct, ItemPageProduct> {
    public static final ProductStateUpdater INSTANCE = new ProductStateUpdater();

    private ProductStateUpdater() {
        // do nothing
    }

    @Override
    public ItemPageProduct apply(ItemPageProduct itemPageProduct) throws Exception {
        ItemPageShoppingNormalViewModel.updateProductStatus(itemPageProduct);
        return itemPageProduct;
    }
}
