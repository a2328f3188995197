/*
 * Keeps the seller's waiting live listings in two forms keyed by product id: an ordered list of
 * product details for display, and a map to workspace live listings that turns a product id into
 * the live listing id the API acts on. The observable rebuilds both from each workspace update. It
 * fetches details for the listings' product ids and sorts them back into workspace order. The
 * removal methods keep the list and map in step, and the refreshing flag is only stored for
 * callers.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The listings waiting in the seller's live workspace: their product details in the workspace's
 * order, and each product's workspace live listing (its live listing id is what the API removes or
 * moves).
 */
public class MyWaitToLiveItemsStore {

    /**
     * A set replaces this with a copy of the given list, but the getter hands out this list
     * itself, so a caller's edits show here.
     */
    private List<ECProductDetail> mCandidateLiveListings = new ArrayList<>();
    private final Map<String, ECLiveListing> mLiveListingMap = new HashMap<>();
    private boolean mIsRefreshing;

    @NonNull
    public List<ECProductDetail> getCandidateLiveListings() {
        return mCandidateLiveListings;
    }

    public void setCandidateLiveListings(@NonNull List<ECProductDetail> candidateLiveListings) {
        mCandidateLiveListings = new ArrayList<>(candidateLiveListings);
    }

    /**
     * List removal matches by equals; a null product leaves the map untouched.
     */
    public void removeCandidateListing(ECProductDetail product) {
        mCandidateLiveListings.remove(product);
        if (product != null) {
            mLiveListingMap.remove(product.getId());
        }
    }

    public void removeAllCandidateListings() {
        mCandidateLiveListings.clear();
        mLiveListingMap.clear();
    }

    /** Workspace live listings by product (app listing) id. */
    @NonNull
    public Map<String, ECLiveListing> getLiveListingMap() {
        return mLiveListingMap;
    }

    /**
     * Null when the product id is not in the map, as before the first workspace update or after
     * the product's removal.
     */
    public String getLiveListingIdFromAppListingId(String appListingId) {
        ECLiveListing liveListing = mLiveListingMap.get(appListingId);
        return liveListing == null ? null : liveListing.getId();
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mIsRefreshing = refreshing;
    }

    /**
     * Each workspace update (LiveAccountManager.updateWorkspaceListings) refills the live listing map
     * and emits the listings' product details in the workspace's order.
     */
    public Observable<List<ECProductDetail>> updateCandidateListingListObservable() {
        return LiveAccountManager.getWorkspaceItemsUpdateObservable()
                .switchMapSingle(liveListings -> {
                    // The map is cleared and refilled before the details request returns.
                    // switchMapSingle drops a pending request when a newer update arrives. A
                    // listing without an app listing id is skipped; a repeated id keeps the later
                    // listing in the map.
                    mLiveListingMap.clear();
                    List<String> appListingIds = new ArrayList<>();
                    for (ECLiveListing liveListing : liveListings) {
                        if (liveListing.getAppListingId() != null) {
                            mLiveListingMap.put(liveListing.getAppListingId(), liveListing);
                            appListingIds.add(liveListing.getAppListingId());
                        }
                    }
                    // With no ids the API is not called and an empty list is emitted.
                    if (appListingIds.isEmpty()) {
                        return Single.just(Collections.<ECProductDetail>emptyList());
                    }
                    return ApiClient.getInstance().getMultiProductDetail(appListingIds, false)
                            .map(products -> sortByIds(products, appListingIds));
                });
    }

    private static List<ECProductDetail> sortByIds(List<ECProductDetail> products, List<String> ids) {
        List<ECProductDetail> sorted = new ArrayList<>(products);
        // Collections.sort is stable and orders by each id's first index. For example, ids [b, a]
        // and products [a, b] give [b, a]. A product whose id is not among the ids gets -1 and
        // sorts before the rest.
        Collections.sort(sorted, (a, b) -> Integer.compare(ids.indexOf(a.getId()), ids.indexOf(b.getId())));
        return sorted;
    }
}
