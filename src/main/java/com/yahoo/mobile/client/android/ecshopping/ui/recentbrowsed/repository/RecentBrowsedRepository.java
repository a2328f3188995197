/*
 * Wraps the API client's browse-history calls as RxJava observables, each run on the io scheduler
 * with the account's full cookies. Errors never reach subscribers: listing falls back to
 * RecentBrowsedList.EMPTY, and remove or clear fall back to false. Listed pages have unavailable
 * items stripped by RemoveUnavailableMapper.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.repository;

import androidx.annotation.IntRange;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsedList;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class RecentBrowsedRepository {

    /**
     * Page size used for the first page here and by the fragment's refresh and paging helper.
     */
    public static final int QUERY_LIMIT = 30;

    public Observable<RecentBrowsedList> getBrowsedHistory() {
        return getBrowsedHistory(0, QUERY_LIMIT);
    }

    /**
     * Emits the HTTP success flag, so a non-2xx response also yields false, not only a thrown
     * error.
     */
    public Observable<Boolean> removeHistory(String id) {
        return ECShoppingAPIClient.getInstance()
                .getPrismService()
                .removeBrowseHistory(ECAccountUtils.getFullCookies(), id)
                .subscribeOn(Schedulers.io())
                .map(Response::isSuccessful)
                .onErrorReturnItem(false)
                .toObservable();
    }

    public Observable<Boolean> clearHistory() {
        return ECShoppingAPIClient.getInstance()
                .getPrismService()
                .clearBrowseHistory(ECAccountUtils.getFullCookies())
                .subscribeOn(Schedulers.io())
                .map(Response::isSuccessful)
                .onErrorReturnItem(false)
                .toObservable();
    }

    /**
     * A list not reported available is filtered out, so nothing is emitted and the observable just
     * completes.
     */
    public Observable<RecentBrowsedList> getBrowsedHistory(@IntRange(from=0) int offset, int limit) {
        return ECShoppingAPIClient.getInstance()
                .getPrismService()
                .getBrowseHistory(ECAccountUtils.getFullCookies(), offset, limit)
                .onErrorReturnItem(RecentBrowsedList.EMPTY)
                .filter(RecentBrowsedList::isAvailable)
                .map(RemoveUnavailableMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }
}
