/*
 * Map step that passes a flagship item model through FlagshipStoreTask.updateFlagshipItem and
 * emits the same object; it holds no state, so one static instance is shared.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.uimodels.FlagshipItemUiModel;

import io.reactivex.functions.Function;

public final class FlagshipItemUpdater implements Function<FlagshipItemUiModel, FlagshipItemUiModel> {
    public static final FlagshipItemUpdater instance = new FlagshipItemUpdater();

    private FlagshipItemUpdater() {
    }

    @Override
    public FlagshipItemUiModel apply(FlagshipItemUiModel ui) throws Exception {
        FlagshipStoreTask.updateFlagshipItem(ui);
        return ui;
    }
}
