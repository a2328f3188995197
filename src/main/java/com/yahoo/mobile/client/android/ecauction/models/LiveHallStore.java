/*
 * Loads the live-hall banners and categories from the API and caches the most recent results for
 * the getters. Banners are flattened, filtered so that only those whose time is later than
 * TimesUtils.getCurrentTime() remain, sorted by priority and then cached on success. Categories
 * are cached the same way. Both getters return null until the matching API call has succeeded.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;

import io.reactivex.Single;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveHallStore {

    private List<LiveHallBanner> mLiveHallBanners;
    private ECLiveCategories liveCategories;

    public Single<List<LiveHallBanner>> getCmsBannerFromApi() {

        // Flattening each banner list into single items lets the filter test each banner before
        // the items are gathered back into one list.
        return ApiClient.getInstance().getECCmsLiveHallBanners()
                .toObservable()
                .flatMapIterable(banners -> banners)
                .filter(new Predicate<LiveHallBanner>() {
                    @Override
                    public boolean test(LiveHallBanner o) throws Exception {
                        // The banner's int time is widened to long before it is compared with the
                        // current time.
                        return TimesUtils.getCurrentTime() < (long) o.getTime();
                    }
                }).toList()
                .map(LiveHallStore::sortCmsBanners)
                .doOnSuccess(cmsLiveHallBanners -> setLiveHallBanners(cmsLiveHallBanners));
    }

    /**
     * Sorts banners by ascending order value, except that order 0 is treated as 100 so unset
     * banners go last. For example, orders 0, 2 and 1 sort to 1, 2, 0. Banners with equal priority
     * are compared at random, so their relative order can change between calls.
     */
    private static class CmsBannerComparator implements Comparator<LiveHallBanner> {

        private static final int CARRY = 1;

        private static final int DECOMPOSITION = -1;

        private static final int LOWEST_ORDER_PRIORITY = 100;

        private static final int LOWEST_ORDER_POSITION = 0;

        @Override
        public int compare(LiveHallBanner o1, LiveHallBanner o2) {
            int o1Order = conversionPriority(o1.getOrder());
            int o2Order = conversionPriority(o2.getOrder());
            if (o1Order == o2Order) {
                return Math.random() > 0.5 ? CARRY : DECOMPOSITION;
            }
            // Equal values were handled above, so this branch is only reached when o1 ranks
            // strictly before o2.
            if (o1Order <= o2Order) {
                return DECOMPOSITION;
            }
            return CARRY;
        }

        /**
         * Converting priority : order 0 -> 100.
         */
        private int conversionPriority(int order) {
            if (order == LOWEST_ORDER_POSITION) {
                return LOWEST_ORDER_PRIORITY;
            } else {
                return order;
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same instance, so it can be used as a map
     * step.
     */
    static List<LiveHallBanner> sortCmsBanners(List<LiveHallBanner> list) throws Exception {
        Collections.sort(list, new CmsBannerComparator());
        return list;
    }

    private void setLiveHallBanners(List<LiveHallBanner> liveHallBanners) throws Exception {
        mLiveHallBanners = liveHallBanners;
    }

    public List<LiveHallBanner> getLiveHallBanners() {
        return mLiveHallBanners;
    }

    public ECLiveCategories getLiveHallCategories() {
        return liveCategories;
    }

    /**
     * On success the categories are cached for getLiveHallCategories; a failure leaves the
     * previous value in place.
     */
    public Single<ECLiveCategories> getLiveHallCategoriesFromApi() {
        return ApiClient.getInstance().getLiveCategories()
                .doOnSuccess(liveCategories -> setLiveCategories(liveCategories));
    }

    private void setLiveCategories(ECLiveCategories liveCategories) throws Exception {
        this.liveCategories = liveCategories;
    }
}
