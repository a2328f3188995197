/*
 * Orders add-on products by handing each pair to ItemPageShoppingViewModel.compareAddonProducts,
 * so the ordering rules live in that method; the private constructor leaves INSTANCE as the single
 * shared comparator.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;

import java.util.Comparator;

public final class AddonProductComparator implements Comparator<ItemPageAddonProduct> {
    public static final AddonProductComparator INSTANCE = new AddonProductComparator();

    private AddonProductComparator() {
        // do nothing
    }

    @Override
    public int compare(ItemPageAddonProduct itemPageAddonProduct1, ItemPageAddonProduct itemPageAddonProduct2) {
        return ItemPageShoppingViewModel.compareAddonProducts(itemPageAddonProduct1, itemPageAddonProduct2);
    }
}
