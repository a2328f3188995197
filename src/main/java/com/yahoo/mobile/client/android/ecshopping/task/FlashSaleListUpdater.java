/*
 * Map step that runs FlashSaleNowTask.updateFlashSaleItems on a raw list and emits that same list;
 * one stateless static instance serves every caller.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import io.reactivex.functions.Function;

import java.util.List;

public final class FlashSaleListUpdater implements Function<List, List> {
    public static final FlashSaleListUpdater instance = new FlashSaleListUpdater();

    private FlashSaleListUpdater() {
    }

    @Override
    public List apply(List items) throws Exception {
        FlashSaleNowTask.updateFlashSaleItems(items);
        return items;
    }
}
