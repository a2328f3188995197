/*
 * RxJava map step that hands a sales-charts model to CategorySalesChartsTask.bindSalesChartsItems
 * and emits that same instance onward.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsUiModel;

import io.reactivex.functions.Function;

public final class CategorySalesChartsUpdater implements Function<DsSalesChartsUiModel, DsSalesChartsUiModel> {
    public static final CategorySalesChartsUpdater instance = new CategorySalesChartsUpdater();

    private CategorySalesChartsUpdater() {
    }

    @Override
    public DsSalesChartsUiModel apply(DsSalesChartsUiModel items) throws Exception {
        // The result is the input object itself, not a new model.
        CategorySalesChartsTask.bindSalesChartsItems(items);
        return items;
    }
}
