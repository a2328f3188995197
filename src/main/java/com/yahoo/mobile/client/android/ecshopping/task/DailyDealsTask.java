/*
 * Loads today's deals, optionally forcing a refresh, and wraps them in one daily-deals model. A
 * header model is put in front through addHeader. The fetch is subscribed on the io scheduler.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DailyDealsHeaderUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsDailyDealsUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DailyDealsTask implements Task<List<DiffAbleUiModel>> {
    private final DiscoveryStreamRepository mDiscoveryStreamRepository;
    private final boolean mForceUpdate;

    public DailyDealsTask(final DiscoveryStreamRepository discoveryStreamRepository, boolean forceUpdate) {
        mDiscoveryStreamRepository = discoveryStreamRepository;
        mForceUpdate = forceUpdate;
    }

    // Puts the header in front of a non-empty list
    static List<DiffAbleUiModel> addHeader(List<DiffAbleUiModel> list, DailyDealsHeaderUiModel header) throws Exception {
        // An empty list is returned without a header. In getResult the list always holds the deals
        // model, so the header is always added there.
        if (ArrayUtils.isNotEmpty(list)) {
            list.add(0, header);
        }
        return list;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return mDiscoveryStreamRepository.getTodayDeals(mForceUpdate)
                .subscribeOn(Schedulers.io())
                .map(todayDeals -> {
                    List<DiffAbleUiModel> result = new ArrayList<>();
                    result.add(DsDailyDealsUiModel.fromDataModel(todayDeals));
                    return result;
                }).withLatestFrom(Observable.just(new DailyDealsHeaderUiModel()), DailyDealsTask::addHeader);
    }
}
