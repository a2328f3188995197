/*
 * Loads the current flash-sale activities and drops those whose end time has passed. If at least
 * two remain, a "more" entry for the second activity is appended to the first one's products. Any
 * remaining activities go into one FlashSaleNowUiModel. If none remain, an empty list is emitted.
 * Results are delivered on the Android main thread. No subscribeOn is set here.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.repository.FlashSaleActivitiesRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowActivityUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowMoreItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleNowTask implements Task<List<DiffAbleUiModel>> {
    private FlashSaleActivitiesRepository mFlashSaleActivitiesRepository;

    public FlashSaleNowTask(FlashSaleActivitiesRepository flashSaleActivitiesRepository) {
        mFlashSaleActivitiesRepository = flashSaleActivitiesRepository;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return mFlashSaleActivitiesRepository.getFlashSaleNowActivity(2)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(flashSaleNowActivityUiModel -> System.currentTimeMillis() < flashSaleNowActivityUiModel.endTime)
                .toList()
                .map(FlashSaleNowTask::addMoreItemToFirstActivity)
                .map(flashSaleNowActivityUiModels -> {
                    final List<DiffAbleUiModel> result = new ArrayList<>();
                    if (ArrayUtils.isNotEmpty(flashSaleNowActivityUiModels)) {
                        FlashSaleNowUiModel flashSaleNowUiModel = new FlashSaleNowUiModel();
                        flashSaleNowUiModel.flashSaleNowActivityUiModels = flashSaleNowActivityUiModels;
                        result.add(flashSaleNowUiModel);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }

    /**
     * Uses a raw List and casts each element to FlashSaleNowActivityUiModel. Example: for [A, B],
     * a more item carrying B's id and start-time text is appended to A's productUiModels, changing
     * A in place. With zero or one activity the list is returned unchanged.
     */
    static List addMoreItemToFirstActivity(List result) throws Exception {
        if (result.size() > 1) {
            String secondActivityId = ((FlashSaleNowActivityUiModel) result.get(1)).id;
            String secondActivityTime = ((FlashSaleNowActivityUiModel) result.get(1)).startTimeI13NText;
            FlashSaleNowMoreItemUiModel flashSaleNowMoreItemUiModel = new FlashSaleNowMoreItemUiModel(secondActivityId);
            flashSaleNowMoreItemUiModel.startTimeI13NText = secondActivityTime;
            ((FlashSaleNowActivityUiModel) result.get(0)).productUiModels.add(flashSaleNowMoreItemUiModel);
        }
        return result;
    }
}
