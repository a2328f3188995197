package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of gifts of the item page: the gift variants, and how many of them may be chosen
 * (Integer.MAX_VALUE when all come with the product).
 */
public class ItemPageGift {
    public int max;
    public List<ItemPageVariant> gifts = new ArrayList<>();

    public ItemPageGift(int max) {
        this.max = max;
    }
}
