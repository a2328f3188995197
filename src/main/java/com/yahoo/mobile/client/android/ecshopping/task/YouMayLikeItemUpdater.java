/*
 * Result selector for flatMap in YouMayLikeTask. For each item model built from a response, it
 * copies that response's requestId and ccode onto the model and returns it. As a result, every
 * item carries the identifiers of the request that produced it.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECYouMightLikeProducts;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;

import io.reactivex.functions.BiFunction;

public final class YouMayLikeItemUpdater implements BiFunction<ECYouMightLikeProducts, YouMayLikeItemUiModel, DiffAbleUiModel> {
    public static final YouMayLikeItemUpdater instance = new YouMayLikeItemUpdater();

    private YouMayLikeItemUpdater() {
    }

    @Override
    public DiffAbleUiModel apply(ECYouMightLikeProducts result, YouMayLikeItemUiModel ui) throws Exception {
        ui.requestId = result.requestId;
        ui.ccode = result.ccode;
        return ui;
    }
}
