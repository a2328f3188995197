/*
 * Fetches best sellers for the given category ids and turns each into a chart item. The items are
 * gathered into one sales-charts model with the category title, and each item is linked to the
 * full item list. The result is emitted as a one-element list. The work is subscribed on the io
 * scheduler. Errors are logged at debug level and still reach the subscriber.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.BestSellers;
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

public class CategorySalesChartsTask implements Task<List<DiffAbleUiModel>> {
    private static final String TAG = CategorySalesChartsTask.class.getSimpleName();
    private DiscoveryStreamRepository mDiscoveryStreamRepository;
    private String mCategoryIds;

    public CategorySalesChartsTask(DiscoveryStreamRepository discoveryStreamRepository, String categoryIds) {
        mDiscoveryStreamRepository = discoveryStreamRepository;
        mCategoryIds = categoryIds;
    }

    // Gives every item a reference to the full list of items of the chart
    static DsSalesChartsUiModel linkSalesChartsItems(DsSalesChartsUiModel model) throws Exception {
        for (DsSalesChartsItemUiModel item : model.getSalesChartsItemUiModels()) {
            item.dsSalesChartsItemUiModels = model.getSalesChartsItemUiModels();
        }
        return model;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return mDiscoveryStreamRepository.getCategoryHotSale(mCategoryIds)
                .map(bestSellers -> {
                    final List<DsSalesChartsItemUiModel> result = new ArrayList<>();
                    // Keeps the order of the response. If bestSellers.bestSellers is null, the
                    // loop throws and the stream ends with an error.
                    for (BestSellers.BestSeller bestSeller : bestSellers.bestSellers) {
                        result.add(DsSalesChartsItemUiModel.fromBestSeller(bestSeller));
                    }
                    return result;
                })
                .map(i -> {
                    DsSalesChartsUiModel model = new DsSalesChartsUiModel();
                    model.titleStringRes = R.string.shp_sales_charts_category;
                    model.getSalesChartsItemUiModels().addAll(i);
                    return model;
                })
                .map(CategorySalesChartsTask::linkSalesChartsItems)
                .<List<DiffAbleUiModel>>map(Collections::singletonList)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> Log.d(TAG, "Category hot sale fetching error"));
    }
}
