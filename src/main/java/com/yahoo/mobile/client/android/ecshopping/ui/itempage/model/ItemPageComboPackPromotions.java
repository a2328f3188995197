package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The combo pack promotions that include the product, in the order the product lists them.
 */
public class ItemPageComboPackPromotions {
    public List<ItemPageComboPackPromotion> promotions = new ArrayList<>();
}
