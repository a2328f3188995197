/*
 * Backs the live-stream end screen for one room. It builds the share text, decides whether the
 * current user is the room's host, and fetches "also viewed" listings. Those listings are built by
 * sampling up to three of the room's listings and asking for related products for each sample. The
 * fetch only returns a Single; its result reaches the getViewAlsoViewListings cache only when a
 * caller passes it to setViewAlsoViewListings.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LiveEndStore {
    /**
     * This final list is reused, and setViewAlsoViewListings replaces its contents rather than the
     * list itself.
     */
    private final List<ECProductDetail> mViewAlsoViewListings;

    private final boolean mIsHostHelper;

    private final ECLiveRoom mLiveRoom;

    public LiveEndStore(@NonNull ECLiveRoom room, boolean isHostHelper) {
        mViewAlsoViewListings = new ArrayList<>();
        mLiveRoom = room;
        mIsHostHelper = isHostHelper;
    }

    public ECLiveRoom getLiveRoom() {
        return mLiveRoom;
    }

    /**
     * Returns an empty string when the room has no host. Otherwise it formats the host name and
     * the room URL into the share string resource.
     */
    public String getShareText() {
        String ecShareTex = "";
        if(mLiveRoom.getHost() != null) {
            ecShareTex = ResourceResolverKt.string(R.string.auc_live_share, new Object[]{mLiveRoom.getHost().getName(), mLiveRoom.getRoomUrl()});
        }
        return ecShareTex;
    }

    public List<ECProductDetail> getViewAlsoViewListings() {
        return mViewAlsoViewListings;
    }

    /**
     * The room's listings are copied before shuffling, so the room's own order is untouched. Up to
     * three ids are then fetched for related products, and each result is cut to a quota so the
     * total stays at six or fewer. With 1 listing the quota is 6; with 2 it is 2×3=6; with 3 or
     * more it is 3×2=6. Ids arrive in the order the calls complete, duplicates are not removed,
     * and a room without listings yields an empty list.
     */
    public Single<List<ECProductDetail>> getViewAlsoViewListingsFromApi() {
        if (ArrayUtils.isEmpty(mLiveRoom.getListings())) {
            return Single.just(Collections.emptyList());
        } else {
            final List<ECLiveListing> liveListings = new ArrayList<>(mLiveRoom.getListings());
            final int liveListingSize = ArrayUtils.getLengthSafe(liveListings);
            Collections.shuffle(liveListings, new Random());
            final List<String> mRandomList = new ArrayList<>();
            for (int i = 0; i < liveListingSize && i < 3; i++) {
                mRandomList.add(liveListings.get(i).getAppListingId());
            }

            // The size is copied into a new final local so the lambdas below can read it.
            final int fLiveListingSize = liveListingSize;

            return Observable.fromIterable(mRandomList)
                    .flatMapSingle((Function<String, Single<MNCPrismResult>>) id -> ApiClient.getInstance().getPrismRelatedListings(id))
                    .flatMap((Function<MNCPrismResult, Observable<String>>) result -> {
                        final List<String> mAllListingIdList = new ArrayList(ArrayUtils.getLengthSafe(result.getProducts()));
                        for (int i = 0; i < ArrayUtils.getLengthSafe(result.getProducts()); i++) {
                            mAllListingIdList.add(result.getProducts().get(i).getId());
                        }

                        if (fLiveListingSize == 1) {
                            return Observable.fromIterable(mAllListingIdList.subList(0, Math.min(6, mAllListingIdList.size())));
                        } else if (fLiveListingSize == 2) {
                            return Observable.fromIterable(mAllListingIdList.subList(0, Math.min(3, mAllListingIdList.size())));
                        } else {
                            return Observable.fromIterable(mAllListingIdList.subList(0, Math.min(2, mAllListingIdList.size())));
                        }
                    })
                    .toList()
                    .flatMap((Function<List<String>, Single<List<ECProductDetail>>>) ids -> ApiClient.getInstance().getMultiProductDetail(ids, false));
        }
    }

    /**
     * The user counts as host only when the room has a host, the user is logged in, the host id is
     * the current user's, and this store was not created for a host helper.
     */
    public boolean isHost() {
        return (mLiveRoom.getHost() != null)
                && !ECAccountManager.getInstance().isNotLogin()
                && (ECAccountManager.getInstance().isCurrentUser(mLiveRoom.getHost().getId()))
                && !mIsHostHelper;
    }

    /**
     * Clears the cache and then copies the given items into the same list instance.
     */
    public void setViewAlsoViewListings(List<ECProductDetail> viewAlsoViewListings) {
        mViewAlsoViewListings.clear();
        mViewAlsoViewListings.addAll(viewAlsoViewListings);
    }
}
