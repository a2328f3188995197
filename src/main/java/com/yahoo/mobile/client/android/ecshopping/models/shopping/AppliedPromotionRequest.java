package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion applied to item lines of a cart or trial request. The item lines are named by id;
 * by default they are "1" to itemLineCount, the ids that AddToCartRequest gives its lines.
 */
public class AppliedPromotionRequest {
    public String type;
    public String id;
    public List<String> itemLineIds;

    public AppliedPromotionRequest(String type, String id, int itemLineCount) {
        this.type = type;
        this.id = id;
        this.itemLineIds = new ArrayList<>(itemLineCount);
        for (int i = 1; i <= itemLineCount; i++) {
            itemLineIds.add(String.valueOf(i));
        }
    }
}
