/*
 * Builds one sales-charts block for the discovery stream by combining a popular item with the best
 * sellers from DiscoveryStreamRepository. The two requests are zipped and the popular item is
 * placed first. The list is then wrapped in a DsSalesChartsUiModel titled with the sales-charts
 * string, and SalesChartsUpdater links every item to that model's list. Everything is subscribed
 * on the io scheduler and the block is emitted as a one-element list; errors are logged to Splunk
 * and still passed downstream.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsUiModel;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SalesChartsTask implements
        Task<List<DiffAbleUiModel>> {
    private static final String TAG = "SalesChartsTask";

    private DiscoveryStreamRepository mDiscoveryStreamRepository;

    public SalesChartsTask(DiscoveryStreamRepository discoveryStreamRepository) {
        mDiscoveryStreamRepository = discoveryStreamRepository;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {

        // zip pairs the first emission of each source, so an error in either request ends the
        // whole block. Each branch logs its own debug message first. Only the first entry of the
        // popular-items response is used.
        return Observable.zip(
                mDiscoveryStreamRepository.getPopularItems(1, 0)
                        .map(ecPopularItems -> DsSalesChartsItemUiModel.fromPopularItem(
                                ECShoppingApplication.getContext(),
                                ecPopularItems.popularItems.get(0)))
                        .doOnError(throwable -> Log.d(TAG, "Popular item fetching error")),
                mDiscoveryStreamRepository.getBestSellers(20)
                        .flatMapIterable(bestSellers -> bestSellers.bestSellers)
                        .map(DsSalesChartsItemUiModel::fromBestSeller)
                        .toList()
                        .toObservable()
                        .doOnError(throwable -> Log.d(TAG, "Best sellers fetching error")), (model, models) -> {
                    if (models == null) {
                        models = new ArrayList<>();
                    }
                    // The popular item is inserted at index 0 so the best sellers follow it; for
                    // example, one popular item and 20 best sellers give 21 entries.
                    if (model != null) {
                        models.add(0, model);
                    }
                    return models;
                })
                .map(models -> {
                    DsSalesChartsUiModel model = new DsSalesChartsUiModel();
                    model.titleStringRes = R.string.shp_sales_charts;
                    model.getSalesChartsItemUiModels().addAll(models);
                    return model;
                })
                .map(SalesChartsUpdater.instance)
                .map(Collections::<DiffAbleUiModel> singletonList)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    SplunkTracker.getInstance().logRxError("salesChart", throwable);
                });
    }
}
