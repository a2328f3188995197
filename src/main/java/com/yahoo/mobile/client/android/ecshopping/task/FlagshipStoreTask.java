/*
 * Builds the flagship-store module from two sources in a fixed order. First come today's flagship
 * stores, each given a moduleId looked up in the local brand-store data. Then come recommended
 * stores from the repository. Items without a moduleId are dropped from both sources. The merged
 * stream is de-duplicated, capped at twenty, and each item is marked favorite if the user
 * collected that store. The items are wrapped in one DsFlagshipUiModel. Any error in the merged
 * pipeline is logged and turned into an empty list.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStoreType;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsFlagshipUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlagshipItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipThemeUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlagshipStoreTask implements Task<List<DiffAbleUiModel>> {
    /**
     * Used both as the request size for recommended stores and as the cap on the merged stream.
     */
    private static final int MAX_NUM_OF_FLAGSHIP_STORE = 20;

    private DiscoveryStreamRepository mDiscoveryStreamRepository;

    public FlagshipStoreTask(DiscoveryStreamRepository discoveryStreamRepository) {
        mDiscoveryStreamRepository = discoveryStreamRepository;
    }

    // Marks the item as favorite when it is among the user's collected flagship stores
    static FlagshipItemUiModel markFavorite(FlagshipItemUiModel item) throws Exception {
        // Uses the cached collection stores. If none are cached, or the cache holds the NOT_FOUND
        // marker (compared by identity), it fetches them with blockingGet. This blocks the calling
        // thread, which in getResult is a computation thread, and can repeat for each item. A null
        // item.catId throws, and getResult turns that into an empty result.
        CollectionStores collectionStores = ECDataCacheManager.getInstance().getCollectionStores().getValue();
        if (collectionStores == null || collectionStores == CollectionStores.NOT_FOUND) {
            collectionStores = ECShoppingClient.getInstance().getCollectionStores(false).blockingGet();
        }
        if (collectionStores != null && collectionStores.hasStores()) {
            for (CollectionStore store : collectionStores.getStores()) {
                if (store.getType() == CollectionStoreType.FLAGSHIP && item.catId.equalsIgnoreCase(store.getId())) {
                    item.isFavorite = true;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * @return TodayFlagshipStore Task
     * */
    private Observable<FlagshipItemUiModel> getTodayFlagshipStoreTask() {
        return mDiscoveryStreamRepository.getTodayFlagshipStores()
                .subscribeOn(Schedulers.io())
                .flatMapObservable(Observable::fromIterable)
                .map(todayFlagshipStore -> {
                    try {
                        final ECBrandStore brandStore = ECBrandStoreDataManager.getInstance()
                                .queryBrandStore(2, Integer.valueOf(todayFlagshipStore.catId));
                        FlagshipItemUiModel item = new FlagshipItemUiModel();
                        item.image = todayFlagshipStore.image;
                        item.logo = todayFlagshipStore.logo;
                        item.title = todayFlagshipStore.title;
                        item.themeColor = FlagshipThemeUtils.getThemeColorInt(todayFlagshipStore.themeColor);
                        item.catId = todayFlagshipStore.catId;
                        item.moduleId = brandStore.moduleId;
                        return item;
                    } catch (Exception e) {
                        // This store is skipped by the filter below; the others are kept.
                        return new FlagshipItemUiModel();
                    }
                })
                .onErrorReturnItem(new FlagshipItemUiModel())
                .filter(item -> !TextUtils.isEmpty(item.moduleId));
    }

    /**
     * @return Flagship Store Api Task
     * */
    private Observable<FlagshipItemUiModel> getFlagshipStoreApiTask() {
        return mDiscoveryStreamRepository.getRecommendedFlagshipStores(MAX_NUM_OF_FLAGSHIP_STORE)
                .subscribeOn(Schedulers.io())
                .flatMapObservable(Observable::fromIterable)
                .observeOn(Schedulers.computation())
                .filter(FlagshipStore::isAvailable)
                .map(remoteFlagshipStore -> {
                    FlagshipItemUiModel item = new FlagshipItemUiModel();
                    // Falls back to "" when there are no images.
                    item.image = ArrayUtils.isNotEmpty(remoteFlagshipStore.images) ? remoteFlagshipStore.images.get(0) : "";
                    item.logo = remoteFlagshipStore.logo;
                    // Uses the first marketing title if present and non-empty; otherwise it uses
                    // the brand name.
                    item.title = ArrayUtils.isNotEmpty(remoteFlagshipStore.marketingInfos) && !TextUtils.isEmpty(remoteFlagshipStore.marketingInfos.get(0).title)
                            ? remoteFlagshipStore.marketingInfos.get(0).title
                            : remoteFlagshipStore.brandName;
                    item.themeColor = FlagshipThemeUtils.getThemeColorInt(remoteFlagshipStore.themeColor);
                    // Without meta, both ids are "" and the item is dropped by the moduleId
                    // filter.
                    item.catId = remoteFlagshipStore.meta != null ? remoteFlagshipStore.meta.catId : "";
                    item.moduleId = remoteFlagshipStore.meta != null ? remoteFlagshipStore.meta.moduleId : "";
                    return item;
                })
                .filter(item -> !TextUtils.isEmpty(item.moduleId));
    }

    /**
     * @return merged flagship
     * */
    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        // concat subscribes to the recommended stores only after today's stores complete. Today's
        // items therefore come first, survive distinct ahead of duplicates and are kept first by
        // take. distinct relies on FlagshipItemUiModel's equals and hashCode.
        return Observable.concat(getTodayFlagshipStoreTask(), getFlagshipStoreApiTask())
                .subscribeOn(Schedulers.io())
                .distinct()
                .take(MAX_NUM_OF_FLAGSHIP_STORE)
                .observeOn(Schedulers.computation())
                .map(FlagshipStoreTask::markFavorite)
                .toList()
                .map(items -> {
                    final List<DiffAbleUiModel> result = new ArrayList<>();
                    DsFlagshipUiModel flagshipUiModel = DsFlagshipUiModel.fromDataModel(items);
                    // With no items the result is an empty list rather than an empty module.
                    if (ArrayUtils.isNotEmpty(flagshipUiModel.getFlagShipItemUiModels())) {
                        result.add(flagshipUiModel);
                    }
                    return result;
                })
                .doOnError(e -> SplunkTracker.getInstance().logRxError("flagshipStore", e))
                .onErrorReturnItem(Collections.emptyList())
                .toObservable();
    }
}
