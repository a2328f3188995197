package com.yahoo.mobile.client.android.ecauction.presenter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.client.LiveBannerErrorLogger;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.models.LivePlayerStore;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveAttributes;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessage;
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerView;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;
import com.yahoo.mobile.client.android.libs.live.LiveMessageManager;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.Role;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * The live room shared by the host's and the viewers' players: the room's store, its chat (through
 * LiveMessageManager: a chat message's text is a LiveMessage in JSON, raw data carries the host's
 * carousel and selling listing), the live socket's bidding and cart events, likes, sharing and the
 * host's close of a bidding.
 */
public abstract class LivePlayerPresenter<V extends LivePlayerView> implements Presenter<V>, DrawerLayout.DrawerListener {

    private static final String TAG = "LivePlayerPresenter";
    /** Likes travel as aggregated data under this key. */
    static final String AGGREGATED_LIKE = "like";

    protected V mView;
    protected LivePlayerStore mStore;
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /** Cart and order events of the live socket, for the page's banner animation. */
    private final PublishSubject<Pair<String, SocketLiveAttributes>> mAnimationPublishSubject = PublishSubject.create();

    protected void init(@NonNull ECLiveRoom room) {
        mStore = new LivePlayerStore(room);
    }

    abstract LiveMediaBrowserManager.PlayerType getPlayerType();

    public abstract LiveStreamManager.ViewerRole getViewerRole();

    public abstract void initializeLivePlayer();

    public abstract void terminateLivePlayer();

    @Override
    public void attachView(@NonNull V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /** The app listing ids whose bidding is being closed. */
    @NonNull
    public HashSet<String> getBiddingClosingIds() {
        return mStore.getBiddingClosingIds();
    }

    @Nullable
    public ECProductDetail getFastPostBasicProductDetail() {
        return mStore.getFirstBasicProductDetail();
    }

    protected boolean isReplay() {
        return getPlayerType() == LiveMediaBrowserManager.PlayerType.REPLAY;
    }

    //region chat
    /** The chat manager is shared with the picture-in-picture player: the old listener goes first. */
    protected void prepareLiveMessageManager() {
        LiveMessageManager.getInstance().setEventListener(null);
    }

    protected void setLiveMessageManagerListener(@Nullable LiveMessageManager.LiveMessageManagerListener listener) {
        LiveMessageManager.getInstance().setEventListener(listener);
    }

    /** Joins the room's chat (and its live socket, for a live) under the store's identity. */
    protected void initializeLiveMessageManager(@NonNull String chatRoomName) {
        if (mStore.getIdentity() == null) {
            Log.e(TAG, "no identity to join the chat room");
            return;
        }
        LiveMessageManager.getInstance().initialize(chatRoomName, mStore.getIdentity(), mStore.getLiveId(), isReplay());
    }

    protected void terminateLiveMessageManager() {
        LiveMessageManager.getInstance().setEventListener(null);
        LiveMessageManager.getInstance().terminate();
    }

    /** Joins the chat again after it failed. */
    protected void onClickChatRetryButton() {
        ECLiveRoom room = mStore.getLiveRoom();
        if (room != null && room.getPartnerProperties() != null
                && !TextUtils.isEmpty(room.getPartnerProperties().getChatRoomName())) {
            initializeLiveMessageManager(room.getPartnerProperties().getChatRoomName());
        }
    }

    protected void sendLiveMessage(@NonNull LiveMessage liveMessage) {
        String json = StringUtils.toJson(liveMessage);
        if (json == null) {
            return;
        }
        mCompositeDisposable.add(LiveMessageManager.getInstance().sendMessage(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, throwable -> {
                    Log.e(TAG, "send message failed: " + throwable);
                    if (mView != null) {
                        mView.showToast(R.string.auc_common_error);
                    }
                }));
    }

    protected void sendLiveRawMessage(@NonNull String rawDataMessage) {
        LiveMessageManager.getInstance().sendRawData(rawDataMessage);
    }

    protected void sendLike() {
        // The like button animates its own like.
        LiveMessageManager.getInstance().sendAggregatedData(AGGREGATED_LIKE);
    }

    /** A chat message (a LiveMessage in JSON) goes to the store and the message list. */
    protected void processMsg(@NonNull Message message) {
        LiveMessage liveMessage = toLiveMessage(message);
        if (liveMessage == null) {
            return;
        }
        mStore.addLiveMessage(liveMessage);
        if (mView != null) {
            mView.addMsg(liveMessage);
        }
    }

    @Nullable
    static LiveMessage toLiveMessage(@NonNull Message message) {
        LiveMessage liveMessage = StringUtils.fromJson(message.getText(), LiveMessage.class);
        if (liveMessage == null) {
            return null;
        }
        liveMessage.setCreator(message.getCreator());
        liveMessage.setCreateDate(message.getCreatedDate());
        return liveMessage;
    }

    /** The host and the helpers it authorised hold the room's manager roles. */
    protected boolean isMessageCreatedByHost(@NonNull Message message) {
        Role role = message.getCreator() == null ? null : message.getCreator().getRole();
        return role != null && role != Role.NORMAL && role != Role.BLOCKED;
    }
    //endregion

    //region live socket
    /**
     * Bidding and cart events of the live socket: the product is updated from the event; a won
     * bid is announced (animation and chat line), a cart or order event queued for the banner.
     */
    protected void processSocketMsg(@NonNull SocketLiveMessage message) {
        SocketLiveAttributes attributes = message.getAttribute();
        String type = message.getType();
        if (attributes == null || type == null) {
            return;
        }
        ECLiveListing listing = mStore.updateLiveProductByListingId(attributes);
        switch (type) {
            case LivePlayerStore.TYPE_WON_BID:
                if (listing != null) {
                    showWonBidAnimation(attributes, listing);
                    addWonBidMsg(listing);
                }
                break;
            case LivePlayerStore.TYPE_ADD_CART:
            case LivePlayerStore.TYPE_ORDER_CREATED:
                mStore.addAnimationAttributesMap(type, attributes);
                mAnimationPublishSubject.onNext(new Pair<>(type, attributes));
                break;
            case LivePlayerStore.TYPE_CLOSED_BID:
                if (attributes.getListingId() != null) {
                    mStore.setProductBiddingClosing(attributes.getListingId(), false);
                    if (mView != null) {
                        mView.updateProductStatus(attributes.getListingId());
                    }
                }
                break;
            default:
                break;
        }
        if (listing != null && mView != null) {
            mView.updateProduct(listing, mStore.isCurrentEntryListingId(listing.getAppListingId()));
        }
    }

    @NonNull
    public Observable<Pair<String, SocketLiveAttributes>> getAnimationPublishSubject() {
        return mAnimationPublishSubject.hide();
    }

    protected void showWonBidAnimation(SocketLiveAttributes attributes, ECLiveListing productInfo) {
    }

    protected boolean shouldShowWonBidAnimation(@NonNull String listingId) {
        return mStore.isCurrentEntryListingId(listingId);
    }

    protected void addWonBidMsg(ECLiveListing productInfo) {
    }

    protected void showBidFeatureCue(int failReason, String listingId) {
    }
    //endregion

    /**
     * Fills each listing's seller and bidding data from its product details (who may close a
     * bidding early); a room without listings passes as it is.
     */
    protected Function<ECLiveRoom, ObservableSource<ECLiveRoom>> getUpdateSellerInfoFunc() {
        return room -> {
            List<ECLiveListing> listings = room.getListings();
            if (listings == null || listings.isEmpty()) {
                return Observable.just(room);
            }
            List<String> ids = new ArrayList<>();
            for (ECLiveListing listing : listings) {
                ids.add(listing.getAppListingId());
            }
            return ApiClient.getInstance().getMultiProductDetail(ids, false)
                    .map(products -> {
                        for (ECLiveListing listing : listings) {
                            for (ECProductDetail product : products) {
                                if (TextUtils.equals(product.getId(), listing.getAppListingId())) {
                                    ECLiveUtils.updateLiveListingSellerInfo(listing, product);
                                    ECLiveUtils.updateLiveListingBidInfo(listing, product);
                                }
                            }
                        }
                        return room;
                    })
                    .toObservable();
        };
    }

    /** The CMS banner of live rooms, shown over the room when there is one. */
    public void getECCmsLiveBanner() {
        mCompositeDisposable.add(mStore.getECCmsLiveBanner()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(banner -> {
                    if (mView != null) {
                        mView.showCmsLiveBanner(banner);
                    }
                }, LiveBannerErrorLogger.INSTANCE));
    }

    //region share
    protected String getShareMsg() {
        ECLiveRoom room = mStore.getLiveRoom();
        String hostName = room.getHost() == null ? "" : room.getHost().getName();
        return ResourceResolverKt.string(R.string.auc_live_share, hostName, room.getRoomUrl());
    }

    protected void showShareDialog() {
        if (mView != null) {
            mView.showShareLiveChooser(getShareMsg());
        }
    }
    //endregion

    /**
     * The host closes a listing's bidding: its id is marked closing until the close answers.
     */
    public void onCloseBidConfirm(@NonNull ECLiveListing listing) {
        final String appListingId = listing.getAppListingId();
        mStore.setProductBiddingClosing(appListingId, true);
        if (mView != null) {
            mView.updateProductStatus(appListingId);
        }
        mCompositeDisposable.add(mStore.closeBidding(listing)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(closed -> {
                    if (mView != null) {
                        mView.showCloseBiddingSuccess();
                    }
                }, throwable -> {
                    mStore.setProductBiddingClosing(appListingId, false);
                    if (mView != null) {
                        mView.updateProductStatus(appListingId);
                        mView.showCloseBiddingError(throwable instanceof ApiRequestException
                                ? ((ApiRequestException) throwable).getErrors() : new ArrayList<>());
                    }
                }));
    }

    //region product drawer
    /** The drawer opens at the product now shown. */
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (mView != null) {
            mView.scrollToCurrentProduct();
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
    //endregion
}
