/*
 * Combiner that YouMayLikeTask.getResult uses with withLatestFrom. It receives the mapped item
 * list and a divider model, forwards both to the task's addDividerSafely, and emits the same list
 * object. It holds the task so that the divider decision reads that task's current paging offset.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeDividerUiModel;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class YouMayLikeDividerAdder implements BiFunction<List<DiffAbleUiModel>, YouMayLikeDividerUiModel, List<DiffAbleUiModel>> {
    public final YouMayLikeTask task;

    public YouMayLikeDividerAdder(YouMayLikeTask task) {
        this.task = task;
    }

    @Override
    public java.util.List<com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel> apply(java.util.List<com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel> items, com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeDividerUiModel divider) {
        task.addDividerSafely(items, divider);
        return items;
    }
}
