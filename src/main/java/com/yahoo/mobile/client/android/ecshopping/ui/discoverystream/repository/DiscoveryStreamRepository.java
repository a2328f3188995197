/*
 * Serves discovery stream module data by forwarding each request to a remote source and, for
 * today's deals, to a local cache first. Most methods drop responses whose availability check
 * fails, and the returned Observable then completes without emitting. The Single methods pass
 * remote results through unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.sas.BestSellers;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTab;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayDeals;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TopicChannels;
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardADs;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPopularItems;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.local.DiscoveryStreamLocalRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote.DiscoveryStreamRemoteRepository;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class DiscoveryStreamRepository {

    private final DiscoveryStreamRemoteRepository remoteRepository;
    private final DiscoveryStreamLocalRepository localRepository;

    public DiscoveryStreamRepository(
            @NonNull DiscoveryStreamRemoteRepository remoteRepository,
            @NonNull DiscoveryStreamLocalRepository localRepository
    ) {
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
    }

    /**
     * When BestSellers.isAvailable is false, the caller sees only completion, not an error or an
     * empty object.
     */
    public Observable<BestSellers> getBestSellers(int start) {
        return remoteRepository.getBestSellers(start).filter(BestSellers::isAvailable).toObservable();
    }

    public Observable<BestSellers> getCategoryHotSale(String categoryId) {
        return remoteRepository.getCategoryHotSale(categoryId).filter(BestSellers::isAvailable).toObservable();
    }

    /**
     * Singles are returned without an availability filter, so callers get every result and any
     * error as the remote source produced it.
     */
    public Single<CreditCardADs> getCreditCardAds() {
        return remoteRepository.getCreditCardAds();
    }

    /**
     * dsCategoryId may be null and is forwarded as is.
     */
    public Observable<DsCategoryTab> getDsCategoryTab(@Nullable String dsCategoryId) {
        return remoteRepository.getDsCategoryTab(dsCategoryId)
                .filter(DsCategoryTab::isAvailable)
                .toObservable();
    }

    /**
     * No availability filter is applied, so every list from the remote source is emitted.
     */
    public Observable<List<DailyDealProduct>> getNewlyMIPItems() {
        return remoteRepository.getNewlyMIPItems().toObservable();
    }

    public Observable<ECPopularItems> getPopularItems(int offset, int limit) {
        return remoteRepository.getPopularItems(offset, limit).filter(ECPopularItems::isAvailable).toObservable();
    }

    public Single<List<FlagshipStore>> getRecommendedFlagshipStores(int size) {
        return remoteRepository.getRecommendedFlagshipStores(size);
    }

    /**
     * Without forceRefresh, the cached deals are emitted first and the remote deals second, each
     * filtered separately, so a subscriber may get zero, one or two values; forceRefresh skips the
     * cache.
     */
    public Observable<TodayDeals> getTodayDeals(boolean forceRefresh) {
        Flowable<TodayDeals> request =
                forceRefresh ? remoteRepository.getTodayDeals().toFlowable()
                        : Single.concat(localRepository.getTodayDeals(), remoteRepository.getTodayDeals());
        return request.filter(TodayDeals::isAvailable).toObservable();
    }

    public Single<List<TodayFlagshipStore>> getTodayFlagshipStores() {
        return remoteRepository.getTodayFlagshipStores();
    }

    public Observable<TopicChannels> getTopicChannelItems() {
        return remoteRepository.getTopicChannelItems()
                .filter(TopicChannels::isAvailable)
                .toObservable();
    }

    public Observable<UserTargeting> getUserTargeting() {
        // Filters on isDsModuleAvailable rather than on isAvailable.
        return remoteRepository.getUserTargeting()
                .filter(UserTargeting::isDsModuleAvailable).toObservable();
    }

}
