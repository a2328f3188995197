/*
 * RxJava two-input combiner that takes a deal list and a header model, calls
 * DailyDealsTask.mergeHeader with both, and emits the same list object, so it fits zip or
 * withLatestFrom.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.uimodels.DailyDealsHeaderUiModel;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class DailyDealsHeaderMerger implements BiFunction<List, DailyDealsHeaderUiModel, List> {

    public static final DailyDealsHeaderMerger instance = new DailyDealsHeaderMerger();

    private DailyDealsHeaderMerger() {
    }

    @Override
    public List apply(List dealItems, DailyDealsHeaderUiModel header) throws Exception {
        DailyDealsTask.mergeHeader(dealItems, header);
        return dealItems;
    }
}
