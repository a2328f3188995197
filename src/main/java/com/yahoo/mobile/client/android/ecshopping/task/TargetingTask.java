/*
 * Fetches the user targeting data from DiscoveryStreamRepository on the io scheduler. Each
 * emission is wrapped in a one-element list holding a TargetingUiModel tagged with the
 * discovery-stream source. No NOT_FOUND check is made here, so every emitted result becomes a
 * model.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TargetingTask implements
        Task<List<DiffAbleUiModel>> {

    private DiscoveryStreamRepository mDiscoveryStreamRepository;

    public TargetingTask(
            DiscoveryStreamRepository discoveryStreamRepository
    ) {
        mDiscoveryStreamRepository = discoveryStreamRepository;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return mDiscoveryStreamRepository.getUserTargeting()
                .subscribeOn(Schedulers.io())
                .map(userTargeting -> {
                    // A new mutable list is built for each emission, so later stages may add to
                    // it.
                    List<DiffAbleUiModel> items = new ArrayList<>();
                    items.add(TargetingUiModel.fromDataModel(userTargeting,
                            "discovery_stream"));
                    return items;
                });
    }
}
