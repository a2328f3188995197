/*
 * Reads today's deals from the stored daily deals cache, ignoring the cache once it has expired.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.local;

import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayDeals;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;

import io.reactivex.Single;

public class DiscoveryStreamLocalRepository {

    public DiscoveryStreamLocalRepository() {
    }

    public Single<TodayDeals> getTodayDeals() {
        // fromCallable defers reading and parsing until subscription, so the expiry check uses the
        // time of subscribing.
        return Single.fromCallable(() -> {
            TodayDeals todayDeals = GsonDataModel.parse(
                    !DealsApiParams.isDealsCacheExpired() ? PreferenceUtils.getDailyDealsCache() : null,
                    TodayDeals.class
            );
            // A null result is replaced by an empty TodayDeals because a Single cannot emit null.
            if (todayDeals == null) {
                todayDeals = new TodayDeals();
            }
            return todayDeals;
        });
    }
}
