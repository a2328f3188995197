/*
 * Loads and caches what a seller's booth screen shows: seller detail, promotions, live-host data,
 * live-room status, campaigns and user info, all for one fixed ecid. The *FromApi methods and
 * getIsSellerBroadcastingNow return RxJava streams. Seller detail, promotions and the latest live
 * room are cached here as those streams succeed. Campaigns, live host and user info are cached
 * only when the caller passes them back through the setters. The plain getters return whatever is
 * cached and null before that.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class MyAuctionBoothFragmentStore {

    @Nullable
    private ECSellerDetail mSellerDetail;

    @Nullable
    private UserInfo mUserInfo;

    @Nullable
    private ECCupidCampaigns mCupidCampaigns;

    @Nullable
    private ECUserListingsPromotions mSellerPromotions;

    @Nullable
    private ECLiveHost mLiveHost;

    @Nullable
    private ECLiveRoom mLiveRoom;

    /**
     * Seller whose booth this is. It is fixed at construction and used in every API call except
     * getCupidCampaignsSingle.
     */
    private final String mEcid;

    public MyAuctionBoothFragmentStore(final String ecid) {
        mEcid = ecid;
    }

    /**
     * Keeps only the first room returned, or null when the list is empty. Declared to throw
     * Exception so it fits the RxJava consumer signature.
     */
    private void updateLiveRoom(@NonNull ECLiveRooms liveRooms) throws Exception {
        mLiveRoom = ArrayUtils.isEmpty(liveRooms.getRooms()) ? null : liveRooms.getRooms().get(0);
    }

    private void storeSellerDetail(@NonNull final ECSellerDetail sellerDetail) throws Exception {
        mSellerDetail = sellerDetail;
    }

    private void storeSellerPromotions(@NonNull final ECUserListingsPromotions promotions) throws Exception {
        mSellerPromotions = promotions;
    }

    /**
     * Sends "me" instead of the id when the booth belongs to the signed-in account.
     */
    private String getIdParameter() {
        return ECAccountManager.getInstance().isCurrentUser(mEcid) ? "me" : mEcid;
    }

    /**
     * Uses the seller's title text when seller detail has loaded and the title is non-empty.
     * Otherwise it falls back to the raw ecid, so the result is never null as long as mEcid is not
     * null.
     */
    @NonNull
    public String getBoothDisplayName() {
        final ECSellerInfo sellerInfo= mSellerDetail == null
                ? null : mSellerDetail.getSellerInfo();
        return sellerInfo == null || TextUtils.isEmpty(sellerInfo.getTitleSpanned())
                ? mEcid : sellerInfo.getTitleSpanned().toString();
    }

    @Nullable
    public ECCupidCampaigns getCupidCampaigns() {
        return mCupidCampaigns;
    }

    /**
     * Uses the ecId argument rather than mEcid. The result is not cached, so callers store it with
     * setCupidCampaigns.
     */
    @NonNull
    public Single<ECCupidCampaigns> getCupidCampaignsSingle(@NonNull final String ecId) {
        return ApiClient.getInstance().getCupidCampaigns(ecId, null, null,
                CupidCampaignsStatus.PROCESSING, null, null, true,
                true, 0, 50);
    }

    public String getEcid() {
        return mEcid;
    }

    @NonNull
    public Single<Boolean> getIsSellerBroadcastingNow() {
        // Asks for live rooms in the window from epoch second 0 to the current time, passed as ISO
        // instant strings. The first room is cached before the result is mapped to a boolean. The
        // boolean is true only when that first room exists and reports being on air. The request
        // is subscribed on the IO scheduler.
        return ApiClient.getInstance().getLiveRoomList(getIdParameter(),
                null, null,
                TimesUtils.getIsoInstantStringFromEpochSecond(0L),
                TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()), 0, 1,
                "studio", "beginTs", "stats",
                null, 0)
                .doOnSuccess(liveRooms -> updateLiveRoom(liveRooms))
                .map(liveRooms -> !ArrayUtils.isEmpty(liveRooms.getRooms()) && liveRooms.getRooms().get(0) != null && liveRooms.getRooms().get(0).isOnAir())
                .subscribeOn(Schedulers.io());
    }

    @Nullable
    public ECLiveHost getLiveHost() {
        return mLiveHost;
    }

    @NonNull
    public Observable<ECLiveHost> getLiveHostFromApi() {
        // The result is not cached. Callers store it with setLiveHost.
        return ApiClient.getInstance().getLiveHost(mEcid).toObservable();
    }

    @Nullable
    public ECLiveRoom getLiveRoom() {
        return mLiveRoom;
    }

    @Nullable
    public ECRatingInfo getRatingInfo() {
        return mSellerDetail == null ? null : mSellerDetail.getRatingInfo();
    }

    @Nullable
    public ECSellerDetail getSellerDetail() {
        return mSellerDetail;
    }

    @NonNull
    public Observable<ECSellerDetail> getSellerDetailFromApi() {
        // Caches the detail on success, before converting to an Observable. getRatingInfo,
        // getSellerInfo and getBoothDisplayName read from that cached detail.
        return ApiClient.getInstance().getSellerDetail(mEcid).doOnSuccess(this::storeSellerDetail).toObservable();
    }

    @Nullable
    public ECSellerInfo getSellerInfo() {
        return mSellerDetail == null? null : mSellerDetail.getSellerInfo();
    }

    @Nullable
    public ECUserListingsPromotions getSellerPromotions() {
        return mSellerPromotions;
    }

    @NonNull
    public Observable<ECUserListingsPromotions> getSellerPromotionsFromApi() {
        return ApiClient.getInstance().getUserPromotions(mEcid).doOnSuccess(this::storeSellerPromotions).toObservable();
    }

    @Nullable
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setCupidCampaigns(@Nullable final ECCupidCampaigns cupidCampaigns) {
        mCupidCampaigns = cupidCampaigns;
    }

    public void setLiveHost(@Nullable final ECLiveHost liveHost) {
        mLiveHost = liveHost;
    }

    public void setUserInfo(@Nullable final UserInfo userInfo) {
        mUserInfo = userInfo;
    }

}
