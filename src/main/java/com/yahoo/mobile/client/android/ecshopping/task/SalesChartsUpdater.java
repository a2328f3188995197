/*
 * Map step that sets each item's dsSalesChartsItemUiModels field to the list returned by the
 * model's getSalesChartsItemUiModels. This gives every item access to the other entries of the
 * chart. The same model is emitted onward.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsUiModel;

import io.reactivex.functions.Function;

public final class SalesChartsUpdater implements Function<DsSalesChartsUiModel, DsSalesChartsUiModel> {
    public static final SalesChartsUpdater instance = new SalesChartsUpdater();

    private SalesChartsUpdater() {
    }

    @Override
    public DsSalesChartsUiModel apply(DsSalesChartsUiModel items) throws Exception {
        for (DsSalesChartsItemUiModel ui : items.getSalesChartsItemUiModels()) {
            ui.dsSalesChartsItemUiModels = items.getSalesChartsItemUiModels();
        }
        return items;
    }
}
