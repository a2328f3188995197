/*
 * Shows a live room, or its replay, to a viewer. startPresenting first gets the identity and then
 * refreshes the room. onLiveRoomLoaded then fills the view from the store, joins the chat when the
 * room names a chat room, starts the video and logs the screen. Chat, socket and raw-data
 * callbacks from LiveMessageManager pass through the base class's processMsg and processSocketMsg,
 * or update the store and view directly. Media browser callbacks forward playback to the view and
 * open the end page on ENDED. All of them share mStore. Most of them check mView, which is null
 * after detachView.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;

import com.yahoo.mobile.client.android.ecauction.adapters.LiveAllProductAdapter;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveRawMessageManager;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyAuctionLiveProfileFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.LiveEndFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.LivePlayerForViewerTracker;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBiddingView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostAlertDialogView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostInfoView;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerForViewerView;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;
import com.yahoo.mobile.client.android.libs.live.LiveMessageManager;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.privobex.android.sdk.messaging.AggregatedData;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.User;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A viewer in a live room or its replay: the room (refreshed on start) with its host and products,
 * the video through LiveMediaBrowserManager, the chat (messages, likes, the host's carousel and
 * selling listing), bidding and buying, following the host, sharing, and the end page when the
 * live ends.
 */
public class LivePlayerForViewerPresenter<V extends LivePlayerForViewerView> extends LivePlayerPresenter<V>
        implements LiveMessageManager.LiveMessageManagerListener,
        LiveAllProductAdapter.LiveProductModuleEventListener,
        LiveMediaBrowserManager.LiveMediaBrowserManagerListener,
        LiveBiddingView.OnBidSubmittedListener,
        LiveHostInfoView.LiveHostInfoEventListener,
        LiveHostAlertDialogView.LiveHostDialogEventListener {

    /**
     * Used as the log tag, and also handed to the view's bidding error handling and to
     * LogErrorConsumer.
     */
    private static final String TAG = "LivePlayerForViewerPresenter";

    /**
     * Set once in the constructor through generateTracker, so a subclass can supply its own
     * tracker by overriding that method.
     */
    protected final LivePlayerForViewerTracker mTracker;
    /**
     * Set in showEndFragment and never cleared, so the end page appears at most once per
     * presenter, even if ENDED is reported again.
     */
    private boolean mIsEndShown;

    /**
     * init must come first: it builds mStore from the room, and getPlayerType, isReplay and every
     * store read depend on it.
     */
    public LivePlayerForViewerPresenter(ECLiveRoom liveRoom) {
        init(liveRoom);
        mTracker = generateTracker();
    }

    protected LivePlayerForViewerTracker generateTracker() {
        return new LivePlayerForViewerTracker();
    }

    @Override
    LiveMediaBrowserManager.PlayerType getPlayerType() {
        // The room alone decides live or replay; isReplay in the base class compares this value
        // with REPLAY.
        return ECLiveRoom.getPlayerType(mStore.getLiveRoom());
    }

    @Override
    public LiveStreamManager.ViewerRole getViewerRole() {
        // The HOST role needs the signed-in host on a live (non-replay) room; the host watching
        // its own replay is treated as BUYER.
        return isHostAuthorized() ? LiveStreamManager.ViewerRole.HOST : LiveStreamManager.ViewerRole.BUYER;
    }

    /** The signed-in user is the room's host, watching (and helping) from the app. */
    public boolean isHostHelper() {
        // False while the store has no host yet, or when nobody is signed in.
        ECLiveHost host = mStore.getLiveHost();
        return host != null && ECAccountManager.getInstance().isLogin()
                && ECAccountManager.getInstance().isCurrentUser(host.getId());
    }

    /** The host may act on the room (carousel, closing biddings, blocking) while it is on air. */
    public boolean isHostAuthorized() {
        // Example: the host signed in on a replay gives isHostHelper true, isReplay true, so the
        // result is false and the fast-post entry stays disabled.
        return isHostHelper() && !isReplay();
    }

    public List<LiveMessage> getLiveMessages() {
        return mStore.getLiveMessages();
    }

    public List<LiveMessage> getTopStickyMessages() {
        return mStore.getTopStickyMessage();
    }

    public String getLiveRoomId() {
        return mStore.getLiveRoom().getId();
    }

    //region lifecycle
    @Override
    public void startPresenting() {
        // The identity is stored before the room refresh runs, because initializeLivePlayer and
        // initializeLiveMessageManager both return early without it. Each identity emitted
        // triggers another refresh, and the results are observed on the main thread since they
        // touch the view.
        mCompositeDisposable.add(mStore.getIdentityOb()
                .flatMap(identity -> {
                    mStore.setIdentity(identity);
                    return mStore.refreshLiveRoom();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLiveRoomLoaded, this::onLiveRoomLoadFailed));
    }

    @Override
    public void stopPresenting() {
        // clear disposes every pending subscription (room load, bids, sends, banner) but keeps the
        // composite reusable, so startPresenting can add to it again.
        mCompositeDisposable.clear();
    }

    @Override
    public void initializeLivePlayer() {
        // Called from onLiveRoomLoaded after the identity is set; before that, or with no view,
        // nothing plays.
        if (mView == null || mStore.getIdentity() == null) {
            return;
        }
        // The presenter registers itself as listener, so the media browser callbacks at the end of
        // this class arrive here.
        LiveMediaBrowserManager.getInstance().play(
                new LiveMediaBrowserManager.PlayRequest.Builder(mStore.getLiveRoom(), mStore.getIdentity())
                        .setActivity(mView.getViewActivity())
                        .setPlayerType(getPlayerType())
                        .setLiveMediaBrowserManagerListener(this)
                        .build());
    }

    @Override
    public void terminateLivePlayer() {
        // The chat listener is detached and the chat terminated before the video stops and the
        // view closes.
        terminateLiveMessageManager();
        LiveMediaBrowserManager.getInstance().stop();
        if (mView != null) {
            mView.close();
        }
    }

    private void onLiveRoomLoaded(ECLiveRoom room) {
        if (mView == null) {
            return;
        }
        mView.hideLoading();
        mView.setupSwitchMode(getPlayerType());
        if (mStore.getLiveHost() != null) {
            mView.showLiveHost(mStore.getLiveHost(), mStore.isLikeHost());
        }
        mView.updateViewCount(mStore.getViewCount());
        mView.setLikeCount(mStore.getLikeCount());
        List<ECLiveListing> listings = mStore.getLiveListing();
        mView.updateProductModule(listings);
        mView.initializeProductEntry(listings);
        mView.enableFastPostEntry(isHostAuthorized());
        // Chat is optional: without a chat room name the room still plays, with no messages or
        // socket events. prepareLiveMessageManager drops the previous listener before this
        // presenter registers and joins.
        if (room.getPartnerProperties() != null && !TextUtils.isEmpty(room.getPartnerProperties().getChatRoomName())) {
            prepareLiveMessageManager();
            setLiveMessageManagerListener(this);
            initializeLiveMessageManager(room.getPartnerProperties().getChatRoomName());
        }
        initializeLivePlayer();
        // The CMS banner is requested only for a live room, never for a replay.
        if (!isReplay()) {
            getECCmsLiveBanner();
        }
        if (isReplay()) {
            // A room without a host is logged with a null host id.
            mTracker.logReplayScreen(room.getHost() == null ? null : room.getHost().getId(), room.getId());
        } else {
            mTracker.logViewerScreen(room.getHost() == null ? null : room.getHost().getId(), room.getId());
        }
    }

    private void onLiveRoomLoadFailed(Throwable throwable) {
        // A failure of either the identity or the room refresh ends here; the view shows the room
        // as missing and nothing retries.
        Log.e(TAG, "load live room failed: " + throwable);
        if (mView != null) {
            mView.hideLoading();
            mView.showRoomNotExistView();
        }
    }

    /** The end page (once), when the live ends. */
    protected void showEndFragment() {
        if (mView == null || mIsEndShown) {
            return;
        }
        mIsEndShown = true;
        mView.showFragment(LiveEndFragment.newInstance(mStore.getLiveRoom(), false));
    }
    //endregion

    //region chat
    public void onConfirmSendMessage(@NonNull String msg) {
        // Whitespace-only input is dropped. The trimmed text is sent under the store's nickname,
        // and the input is cleared as soon as sending starts, not on success; a failed send shows
        // a toast from the base class.
        if (TextUtils.isEmpty(msg.trim())) {
            return;
        }
        sendLiveMessage(LiveMessage.createUserMessage(mStore.getNickName(), msg.trim()));
        if (mView != null) {
            mView.clearMsgInput();
        }
    }

    public void onLikeClicked() {
        sendLike();
    }

    public void onShareClicked() {
        showShareDialog();
    }

    public void onReportClicked() {
        if (mView != null) {
            mView.showReportDialog(mStore.getLiveRoom());
        }
    }

    public void onCloseClicked() {
        // Closing stops the chat and the video as well as the view, through terminateLivePlayer.
        terminateLivePlayer();
    }

    /** The video goes on in the picture-in-picture player. */
    public void onPipClicked() {
        if (mView == null) {
            return;
        }
        // The store records the switch before the view moves the room into the picture-in-picture
        // player.
        mStore.setTurnToPIP(true);
        mView.toPIP(mStore.getLiveRoom());
    }

    protected boolean shouldRemindLikeHost() {
        // The follow reminder applies only while the user does not yet like the host.
        return !mStore.isLikeHost();
    }

    @Override
    public boolean shouldShowFollowHost() {
        // Always true here, so the reminder in chatRoomConnected depends only on
        // shouldRemindLikeHost.
        return true;
    }

    /** The host's raw data so far: the latest carousel, and what was sold before. */
    protected void onGetHistoryRawDataMsgsCompleted() {
        // Runs after the history raw data is stored; an empty carousel description shows nothing.
        if (mView != null && !TextUtils.isEmpty(mStore.getDesc())) {
            mView.showCarousel(mStore.getDesc());
        }
    }

    /**
     * The batch callbacks below do nothing in this presenter; it acts on messageAdded,
     * aggregateDataAdded, raw data and socket messages.
     */
    @Override
    public void onReceiveMessage(Message... messages) {
    }

    @Override
    public void onUserCount(int count) {
    }

    @Override
    public void onUserJoined(User... users) {
    }

    @Override
    public void getUsers(User[] users) {
    }

    @Override
    public void getAggregatedData(AggregatedData[] aggregatedData) {
    }

    @Override
    public void getRawData(Message[] rawData) {
        // Copies the array into a list that both store updates read, the carousel history first
        // and then the selling listing history, before the carousel is shown.
        List<Message> messages = new ArrayList<>(Arrays.asList(rawData));
        mStore.updateHistoryCarouselRawData(messages);
        mStore.updateHistorySellerListingRawData(messages);
        onGetHistoryRawDataMsgsCompleted();
    }

    @Override
    public void messageAdded(Message newMessage) {
        processMsg(newMessage);
    }

    @Override
    public void aggregateDataAdded(SimpleArrayMap<String, Integer> aggregateDataMap) {
        // A map without the like key gives null and changes nothing. Otherwise the count is added
        // to the current one, so a value of 3 raises the shown count by 3.
        Integer likes = aggregateDataMap.get(AGGREGATED_LIKE);
        if (likes != null && mView != null) {
            mView.increaseLikeCount(likes);
        }
    }

    /** The host's carousel text and the listing it is selling now. */
    @Override
    public void rawDataAdded(Message rawData) {
        // Only manager roles (not NORMAL, not BLOCKED) may change the carousel or the selling
        // listing, so raw data from ordinary viewers is ignored. With no view attached, even the
        // store is left unchanged.
        if (!isMessageCreatedByHost(rawData) || rawData.getRawData() == null || mView == null) {
            return;
        }
        String data = rawData.getRawData().getJsonText();
        // The type is read from the JSON text; any type other than carousel and selling listing is
        // ignored.
        switch (LiveRawMessageManager.getRawMsgType(data)) {
            case LiveRawMessageManager.CAROUSEL:
                mStore.setDesc(LiveRawMessageManager.getCarousel(data));
                mView.showCarousel(mStore.getDesc());
                break;
            case LiveRawMessageManager.SELLING_LISTING:
                // The raw data names a live listing id, while the store's current id is the app
                // listing id, so the listing is looked up first. An unknown id changes nothing.
                ECLiveListing listing = mStore.getLiveListingByLiveListingId(LiveRawMessageManager.getLiveListingId(data));
                if (listing != null) {
                    mStore.setCurrentLiveListingId(listing.getAppListingId());
                    mView.updateCurrentLiveProduct(listing);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void liveSocketMessageAdded(com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessage liveMessage) {
        processSocketMsg(liveMessage);
    }

    @Override
    public void liveSocketDebugMsg(String debugMsg) {
        // Socket debug text reaches the view only in non-release builds.
        if (ECSuperEnvironment.getBuildType().isNotRelease() && mView != null) {
            mView.addSocketDebugMsg(debugMsg);
        }
    }

    @Override
    public void chatRoomConnected() {
        if (mView != null) {
            // Once the chat is up, the live panel is shown with the message input closed.
            mView.showLivePanel(true);
            mView.showMessageInput(false);
            // The reminder to follow the host is added to the chat only if the user does not yet
            // like the host.
            if (shouldRemindLikeHost() && shouldShowFollowHost()) {
                mView.addRemindFavoriteHostMsg();
            }
        }
    }

    @Override
    public void onChatRoomRetryFail() {
        if (mView != null) {
            mView.onChatRoomRetryFail();
        }
    }

    @Override
    protected void showWonBidAnimation(com.yahoo.mobile.client.android.ecauction.models.SocketLiveAttributes attributes, ECLiveListing productInfo) {
        // A missing listing id skips the animation. The base check also limits it to the listing
        // currently shown in the product entry.
        if (mView != null && attributes.getListingId() != null && shouldShowWonBidAnimation(attributes.getListingId())) {
            mView.showWonBidAnimation(attributes, productInfo);
        }
    }

    @Override
    protected void addWonBidMsg(ECLiveListing productInfo) {
        if (mView != null) {
            mView.addWonBidMsg(productInfo);
        }
    }
    //endregion

    //region products
    /** A product opens its page. */
    @Override
    public void onProductClicked(ECLiveListing listing, String displayText) {
        // A product page needs an app listing id. displayText is only logged, together with the
        // listing's id and name.
        if (mView == null || listing == null || TextUtils.isEmpty(listing.getAppListingId())) {
            return;
        }
        mTracker.logLiveViewerItemClick(getLiveRoomId(), displayText, listing.getAppListingId(), listing.getName());
        mView.showFragment(ProductItemContainerFragment.newInstance(listing.getAppListingId()));
    }

    /** A bidding opens the bidding panel (signed-in users only); anything else its product page. */
    @Override
    public void onActionBtnClicked(ECLiveListing listing) {
        if (mView == null || listing == null) {
            return;
        }
        // A listing that is not a bidding opens its product page, logged as an add-to-cart click.
        if (!listing.isBidding()) {
            mTracker.logLiveViewerAddToCartClick(getLiveRoomId(), listing.getAppListingId(), listing.getName());
            mView.showFragment(ProductItemContainerFragment.newInstance(listing.getAppListingId()));
            return;
        }
        // Bidding needs a signed-in user; a guest is asked to log in and nothing is fetched.
        if (ECAccountManager.getInstance().isNotLogin()) {
            mView.askUserLogin();
            return;
        }
        // The product detail is fetched before the panel opens, and the panel gets the product
        // paired with the listing; a failed fetch is only logged and no panel opens.
        mCompositeDisposable.add(mStore.getProductDetailById(listing.getAppListingId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> {
                    if (mView != null) {
                        mView.setupBiddingPanel(new Pair<>(product, listing), null);
                        mView.showBiddingInput(true);
                    }
                }, new LogErrorConsumer(TAG)));
    }

    @Override
    public void onBidSubmitted(ECLiveListing listing, ECProductHelper.BidWay bidWay, int quantity, int bidPrice) {
        // The store takes the price before the quantity, the reverse of this callback's order. On
        // success the listing is marked as bid on in the store even if the view is gone.
        mCompositeDisposable.add(mStore.submitBid(listing.getAppListingId(), bidWay, bidPrice, quantity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> {
                    mStore.addHasBidListing(listing.getAppListingId());
                    if (mView != null) {
                        mView.onBiddingSuccess(product, listing, true);
                    }
                }, throwable -> {
                    if (mView != null) {
                        // Only an ApiRequestException carries error details; any other failure
                        // passes an empty list.
                        mView.onBiddingError(throwable instanceof ApiRequestException
                                ? ((ApiRequestException) throwable).getErrors() : new ArrayList<>(), TAG);
                    }
                }));
    }
    //endregion

    //region host
    @Override
    public void onHostInfoModuleClicked() {
        // Before the host is known, a click does nothing.
        if (mView != null && mStore.getLiveHost() != null) {
            mView.showHostInfoDialog(mStore.getLiveHost(), mStore.isLikeHost());
        }
    }

    /**
     * Left empty: the follow itself happens in the button, and its result comes through
     * onFollowStatusChanged.
     */
    @Override
    public void onClicked(@NonNull FollowCapsuleButton view, boolean isFollowed, @Nullable ECLiveHost host) {
    }

    /** The host info bar and the host dialog follow the host themselves; both show the new state. */
    @Override
    public void onFollowStatusChanged(@NonNull FollowCapsuleButton view, boolean isFollowed,
                                      boolean requestApiSuccess, @Nullable ECLiveHost host) {
        // A failed follow request changes neither the bar nor the dialog, so both keep their
        // previous state.
        if (requestApiSuccess && mView != null) {
            mView.updateFollowStatus(isFollowed);
            mView.updateLiveHostAlertDialogLikeStatus(isFollowed);
        }
    }

    @Override
    public void onClickGoPersonalProfile(ECLiveHost liveHost) {
        // The profile page needs the host's id; a host without one is ignored.
        if (mView != null && liveHost != null && liveHost.getId() != null) {
            mView.showFragment(ECMyAuctionLiveProfileFragment.newInstance(liveHost.getId()));
        }
    }
    //endregion

    //region media browser
    @NonNull
    @Override
    public ViewGroup getMediaBrowserContainer() {
        // Uses mView without a check, so it may be called only while a view is attached.
        return mView.getVideoContainer();
    }

    @Override
    public void onGetVideoQualityInfo(LiveMediaBrowserManager.VideoQualityInfo videoQualityInfo) {
    }

    @Override
    public void onGetVods(List<MediaBrowserCompat.MediaItem> mediaItems) {
        // The replay's media items are kept in the store.
        mStore.setReplayItems(mediaItems);
    }

    @Override
    public void onLiveStatusChange(int status) {
        // Every status other than ENDED is ignored here.
        if (status == LiveMediaBrowserManager.ENDED) {
            showEndFragment();
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadataCompat) {
        if (mView != null) {
            mView.onMetadataChanged(metadataCompat);
        }
    }

    /**
     * Session events are only logged.
     */
    public void onSessionEvent(String type, Bundle bundle) {
        Log.d(TAG, "session event: " + type);
    }

    @Override
    public void onValidateRequestFailed(IllegalArgumentException ex) {
        // A rejected play request is only logged; nothing in the view changes.
        Log.e(TAG, "play request: " + ex);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        if (mView != null) {
            mView.onPlaybackStateChanged(playbackStateCompat);
        }
    }

    @Override
    public void onVideoPlaybackValueChanged(int currentPosition, int duration, int percent) {
        if (mView != null) {
            // Position, duration and percent are passed to the player panel unchanged.
            mView.updatePlayerPanel(currentPosition, duration, percent);
        }
    }
    //endregion
}
