/*
 * An RxJava mapping function that passes each FlashSaleNowActivityUiModel to
 * FlashSaleDSActionDelegate.updateFlashSaleModel and then emits the same object it received rather
 * than a new one.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowActivityUiModel;

import io.reactivex.functions.Function;

public final class FlashSaleActionFunction implements Function<FlashSaleNowActivityUiModel, FlashSaleNowActivityUiModel> {

    public static final FlashSaleActionFunction INSTANCE = new FlashSaleActionFunction();

    /**
     * Private, so the shared INSTANCE is the only instance.
     */
    private FlashSaleActionFunction() {
    }

    @Override
    public final FlashSaleNowActivityUiModel apply(FlashSaleNowActivityUiModel it) throws Exception {
        FlashSaleNowActivityUiModel model = it;
        FlashSaleDSActionDelegate.updateFlashSaleModel(model);
        return model;
    }
}
