package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import java.util.List;

/**
 * The gifts the item page shows: the groups to choose from, and the gifts that come with the
 * product.
 */
public class ItemPageGifts {
    public final List<ItemPageGift> optionalGifts;
    public final ItemPageGift gift;

    public ItemPageGifts(List<ItemPageGift> optionalGifts, ItemPageGift gift) {
        this.optionalGifts = optionalGifts;
        this.gift = gift;
    }
}
