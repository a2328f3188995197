/*
 * Runs the host's side of a live broadcast: it sets up identity and the stream manager, prepares
 * the camera stream, creates the live room, starts and ends the broadcast, and relays chat,
 * carousel and product events between the view and the store. startPresenting derives one shared
 * chain from the identity; the prepare and create-room branches fan out from it, and each uses
 * replay().autoConnect() so that all of its subscribers share one run. A countdown appears once
 * preparation, room creation and the fragment's resume state all allow it. When the countdown
 * finishes, the broadcast starts, and only after that does the presenter begin taking chat
 * messages and viewer counts. stopPresenting cancels every subscription and detaches the
 * viewer-count observers, and terminateLivePlayer ends the broadcast.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.Observer;

import com.yahoo.mobile.client.android.ecauction.adapters.LiveAllProductAdapter;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveRawMessageManager;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.fragments.LiveEndFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveAttributes;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessage;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.tracking.LivePlayerForHostTracker;
import com.yahoo.mobile.client.android.ecauction.ui.ECLiveMorePopupWindow;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.ui.LiveCarouselTextView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostInfoView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageActionView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageOutputView;
import com.yahoo.mobile.client.android.ecauction.ui.LivePreparationView;
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerForHostView;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;
import com.yahoo.mobile.client.android.libs.live.LiveMessageManager;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.media.LiveEventListener;
import io.privobex.android.sdk.messaging.AggregatedData;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LivePlayerForHostPresenter
        extends LivePlayerPresenter<LivePlayerForHostView>
        implements LiveMessageManager.LiveMessageManagerListener,
                   LiveAllProductAdapter.LiveProductModuleEventListener,
                   LiveHostInfoView.LiveHostInfoEventListener,
                   LivePreparationView.LivePreparationEventHandler,
                   ECLiveMorePopupWindow.LiveMoreOptionClickListener,
                   LiveStreamManager.LiveEventManagerListener,
                   LiveCarouselTextView.CarouselEventListener,
                   LiveMessageActionView.LiveChatActionEventListener,
                   LiveMessageOutputView.EventListener {

    private static final String TAG = "LivePlayerForHostPresenter";

    /**
     * Wait in milliseconds before each automatic reconnect that onLiveEventError schedules.
     */
    private static final int AUTO_RECONNECT_DELAY_DURATION = 2000; // 2s
    /**
     * Delay in milliseconds, counted from stream start, before enableAddMsg lets messageAdded
     * process chat messages.
     */
    private static final int SCROLL_TO_TOP_DELAY_DURATION = 1000;
    /**
     * With the post-increment and <= check in onLiveEventError, counter values 0 through 3 pass,
     * so four reconnects are tried and the fifth consecutive error shows the network dialog.
     */
    private static final int AUTO_RECONNECT_MAX_TIMES_WHEN_LIVE_STREAM_EXCEPTION = 3;

    /**
     * Gates messageAdded. It stays false until the delayed enableAddMsg runs after the stream
     * starts, and this class never sets it back to false.
     */
    private boolean mIsStartAddMsg = false;
    /**
     * A PublishSubject only delivers values emitted after subscription, so resume states sent
     * before startPresenting subscribes are lost, and the countdown stream waits for at least one
     * new value.
     */
    private final PublishSubject<Boolean> mIsFragmentResumeSubject = PublishSubject.create();

    /**
     * The observers are kept as fields so that stopPresenting can pass the same instances to
     * removeObserver. A fresh method reference would be a different object and would not be
     * removed.
     */
    private final Observer<Integer> mCcuObserver = this::updateCcu;

    private final Observer<Integer> mHitCountObserver = this::updateHitCount;
    private final LivePlayerForHostTracker mTracker;

    /**
     * Null until LiveEventListener initialisation succeeds after the stream starts, which is why
     * stopPresenting checks it.
     */
    private LiveEventListener mLiveEventListener;
    /**
     * Consecutive reconnect attempts for error code 1. It is reset in startPresenting and when the
     * retries run out.
     */
    private int mAutoReConnectWhenLiveStreamExceptionTimes;

    /**
     * Hands the room to the superclass init before the tracker is created.
     */
    public LivePlayerForHostPresenter(final ECLiveRoom room) {
        init(room);
        mTracker = new LivePlayerForHostTracker();
    }

    @Override
    LiveMediaBrowserManager.PlayerType getPlayerType() {
        return LiveMediaBrowserManager.PlayerType.STREAM;
    }

    /**
     * Even a failed stop goes through showLiveEndFragment, so the screen still either shows the
     * end page or closes.
     */
    private void handleTerminateError(final Throwable throwable) throws Exception {
        Log.e(TAG, throwable.toString());

        showLiveEndFragment();
    }

    private void enableAddMsg() {
        mIsStartAddMsg = true;
    }

    /**
     * observeForever is not tied to a lifecycle, so these observers stay registered until
     * stopPresenting removes them. If the room has no live id, the observers are registered but
     * start is never called.
     */
    private void startLiveEventListener(final LiveEventListener liveEventListener) {
        mLiveEventListener = liveEventListener;
        mLiveEventListener.getCCU().observeForever(mCcuObserver);
        mLiveEventListener.getHitCount().observeForever(mHitCountObserver);

        if (mStore.getLiveRoom() != null && mStore.getLiveRoom().getPartnerProperties() != null
                && !TextUtils.isEmpty(mStore.getLiveRoom().getPartnerProperties().getLiveId())) {
            mLiveEventListener.start(mStore.getLiveRoom().getPartnerProperties().getLiveId());
        }
    }

    private void showBlockUserSuccess(final LiveMessage blockUser) throws Exception {
        if(mView != null) {
            mView.showToast(ResourceResolverKt.string(R.string.auc_live_block_user_success_toast, blockUser.getNickname()));
        }
    }

    private void takeScreenshotForFastPost(final ECProductDetail productDetail) throws Exception {
        if(mView != null) {
            mView.takeScreenshot();
        }
    }

    private void showFastPostStartFailed(final Throwable throwable) throws Exception {
        if(mView != null) {
            mView.showToast(R.string.auc_fast_post_screen_start_failed);
        }
    }

    /**
     * Runs on the main thread because of observeOn in startLiveStream, so the no-argument Handler
     * posts enableAddMsg to the main looper. The listener is then initialised asynchronously with
     * the identity stored earlier by setIdentityAndInitEventManager.
     */
    private void handleLiveStreamStarted() throws Exception {
        if(mView != null) {
            mView.onLiveStreamStarted();

            new Handler().postDelayed(this::enableAddMsg, SCROLL_TO_TOP_DELAY_DURATION);

            LiveEventListener
                    .initWithLiveId(mStore.getIdentity(), e -> Log.e(TAG, e.toString()))
                    .addOnSuccessListener(this::startLiveEventListener);
        }
    }

    /**
     * API errors that match the room-creation error set get a dialog with the server message.
     * Other API errors go to generic handling, and any other throwable gets the common error.
     */
    private void handleCreateLiveRoomError(final Throwable throwable) throws Exception {
        Log.e(TAG, throwable.toString());

        if (throwable instanceof ApiRequestException) {
            ApiRequestException exception = (ApiRequestException) throwable;
            List<ECError> errors = exception.getErrors();

            if (ErrorHandleUtils.isErrorTarget(errors, ErrorHandleUtils.getLiveRoomCreationErrors())) {
                if (mView != null) {
                    mView.showBackSubmitErrorDialog(ErrorHandleUtils.getErrorMsgToUser(errors, TAG));
                }
            } else {
                ErrorHandleUtils.errorHandling(((ApiRequestException) throwable).getErrors(), null, TAG);
            }
        } else {
            ErrorHandleUtils.errorHandlingWithCommonError();
        }
    }

    /**
     * Ignores the emitted room and builds the pager from what is already in the store.
     */
    private void initPagerWhenRoomReady(final ECLiveRoom room) throws Exception {
        if (mView != null) {
            onInitializePager();
        }
    }

    /**
     * Leaves the store's listings untouched when the created room carries none.
     */
    private void setupListings(final ECLiveRoom room) throws Exception {
        if (!ArrayUtils.isEmpty(room.getListings())) {
            mStore.setupLiveListings(room.getListings());
        }
    }

    private void showProductModule(final List<ECLiveListing> listings) throws Exception{
        if (mView != null) {
            mView.updateProductModule(listings);
        }
    }

    /**
     * Shows an empty product module on failure instead of leaving stale content.
     */
    private void handleProductFetchError(final Throwable throwable) throws Exception {
        Log.e(TAG, throwable + " get product fail");

        if (mView != null) {
            mView.updateProductModule(Collections.emptyList());
        }
    }

    private void enableFilter(final boolean isEnable) {
        if (mStore.getLiveEventManager() != null) {
            mStore.getLiveEventManager().enableFilter(isEnable);
        }
    }

    /**
     * Receives the combined prepared-and-resumed flag from startPresenting. The flag is dropped
     * unless the stream manager exists and its state check passes.
     */
    private void toggleCountDown(final Boolean isStart) throws Exception {
        final LiveStreamManager liveEventManager = mStore.getLiveEventManager();

        if (mView != null
                && liveEventManager != null
                && liveEventManager.hasState(4)
                && !liveEventManager.hasState(8)) {
            mView.toggleCountDown(isStart);
        }
    }

    /**
     * Stores the identity before initialising the event manager, so later steps such as
     * handleLiveStreamStarted can read it from the store.
     */
    private ObservableSource<Boolean> setIdentityAndInitEventManager(final Identity identity) throws Exception {
        mStore.setIdentity(identity);

        return mStore.initializeLiveEventManager(identity);
    }

    private void showLiveStartError(final Throwable throwable) throws Exception {
        Log.e(TAG, throwable.toString());

        if(mView != null) {
            mView.showToast(R.string.auc_error_live_try_again);
        }
    }

    /**
     * The boolean is ignored; this step only waits for the identity and event-manager chain to
     * emit.
     */
    private ObservableSource<Boolean> prepareStream(final Boolean isIdentityReady) throws Exception {
        return mStore.prepare(mView.getPreview());
    }

    private void notifyLiveStreamReady() throws Exception{
        if(mView != null) {
            mView.onLiveStreamReady();
        }
    }

    /**
     * The boolean is ignored. The create request is built from the room currently held in the
     * store.
     */
    private ObservableSource<ECLiveRoom> createLiveRoom(final Boolean isIdentityReady) throws Exception {
        return mStore.createLiveRoom(ECLiveRoom.newCreateLiveRoomRequestModel(mStore.getLiveRoom()));
    }

    /**
     * Shows the end page only when the broadcast actually started and the stored room's status is
     * "finished"; in every other case the view closes.
     */
    private void showLiveEndFragment() {
        if (mView != null) {
            if (mStore.isLiveStarted()
                    && mStore.getLiveRoom() != null
                    && "finished".equals(mStore.getLiveRoom().getStatus())) {
                LiveEndFragment fragment = LiveEndFragment.newInstance(mStore.getLiveRoom());
                mView.showFragment(fragment);
            } else {
                mView.close();
            }
        }
    }

    /**
     * onNext values are ignored. Completion triggers handleLiveStreamStarted, and an error is
     * logged and a try-again message is shown to the host.
     */
    private void startLiveStream() {
        // The subscription goes into the composite, so stopPresenting also cancels a start that is
        // still in progress.
        mCompositeDisposable.add(mStore
                .startLive()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> {},
                        this::showLiveStartError,
                        this::handleLiveStreamStarted));
    }

    /**
     * Chat is set up only when the room has a chat room name, in this order: prepare the manager,
     * attach this presenter as listener, then initialise with the name. The debug socket view
     * appears only in non-release builds for non-replay rooms.
     */
    private void handleLiveRoomCreated(final ECLiveRoom room) throws Exception {
        if (mView != null && room != null) {
            if (room.getPartnerProperties() != null
                    && !TextUtils.isEmpty(room.getPartnerProperties().getChatRoomName())) {
                prepareLiveMessageManager();
                setLiveMessageManagerListener(this);
                initializeLiveMessageManager(room.getPartnerProperties().getChatRoomName());
            }

            mView.showShareIconForPreparationView();

            if (ECSuperEnvironment.getBuildType().isNotRelease() && !isReplay()) {
                mView.initSocketDebugView();
            }
        }
    }

    /**
     * Attached with doOnSubscribe, so the loading indicator appears as soon as stopLive is
     * subscribed.
     */
    private void showLoadingOnTerminate(final Disposable disposable) throws Exception {
        if(mView != null) {
            mView.showLoading();
        }
    }

    /**
     * Attached with doFinally, so it runs after success, error or disposal alike.
     */
    private void hideLoadingOnTerminate() throws Exception {
        if(mView != null) {
            mView.hideLoading();
        }
    }

    //region Lifecycle
    @Override
    public void initializeLivePlayer() {
    }

    /**
     * Resets the reconnect counter so that each presenting session starts with its full set of
     * retries.
     */
    @Override
    public void startPresenting() {

        mAutoReConnectWhenLiveStreamExceptionTimes = 0;

        //region Identity and EventManager Initialization
        final Observable<Boolean> initEventManagerOb =
                mStore
                        .getIdentityOb()
                        .flatMap(this::setIdentityAndInitEventManager)
                        .replay()
                        .autoConnect();

        // autoConnect connects on the first subscriber, so this subscription starts the identity
        // chain. replay then caches its values, so the prepare and create-room branches reuse them
        // without running initialisation again.
        final Disposable initEventManagerDisposable =
                initEventManagerOb
                        .subscribe(
                                isReady -> {
                                }, this::showLiveStartError);

        mCompositeDisposable.add(initEventManagerDisposable);
        //endregion

        //region Prepare Stream
        final Observable<Boolean> prepareOb =
                initEventManagerOb
                        .flatMap(this::prepareStream)
                        .replay()
                        .autoConnect();

        // The view is told the stream is ready only when prepare completes; individual onNext
        // values are ignored and errors are only logged.
        final Disposable prepareDisposable =
                prepareOb
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isReady -> {
                                }, new LogErrorConsumer(TAG), this::notifyLiveStreamReady);

        mCompositeDisposable.add(prepareDisposable);
        //endregion

        //region Create Live Room
        final Observable<ECLiveRoom> createLiveRoomOb =
                initEventManagerOb
                        .flatMap(this::createLiveRoom)
                        .replay()
                        .autoConnect();

        // The first subscriber connects createLiveRoomOb. Thanks to replay, this subscriber and
        // the two below share a single create-room request.
        final Disposable setupRoomIdDisposable =
                createLiveRoomOb
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleLiveRoomCreated, this::handleCreateLiveRoomError);

        mCompositeDisposable.add(setupRoomIdDisposable);

        // A second consumer of the same replayed room result, used to build the pager on the main
        // thread.
        final Disposable initPagerWhenRoomIdReadyDisposable =
                createLiveRoomOb
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::initPagerWhenRoomReady, new LogErrorConsumer(TAG));

        mCompositeDisposable.add(initPagerWhenRoomIdReadyDisposable);

        // Refreshes seller info and stores the listings on the io thread, then returns to the main
        // thread to show them. Any error along the way empties the product module.
        final Disposable setupListingsDisposable =
                createLiveRoomOb
                        .observeOn(Schedulers.io())
                        .flatMap(getUpdateSellerInfoFunc())
                        .doOnNext(this::setupListings)
                        .map(ECLiveRoom::getListings)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showProductModule, this::handleProductFetchError);

        mCompositeDisposable.add(setupListingsDisposable);
        //endregion

        final Disposable countDownDisposable = Observable.combineLatest(
                prepareOb,
                createLiveRoomOb,
                mIsFragmentResumeSubject.hide(),
                (isPrepareReady, room, isResume) -> isPrepareReady && isResume)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::toggleCountDown, new LogErrorConsumer(TAG));

        // The countdown stream above emits only after prepareOb, createLiveRoomOb and the resume
        // subject have each emitted; the room value only serves as a gate. Example: prepared is
        // true and the room exists; resume false gives false, resume true gives true, and a second
        // resume true is suppressed by distinctUntilChanged.
        mCompositeDisposable.add(countDownDisposable);

        // Registers this presenter for the stream manager's callbacks, such as onLiveEventError.
        mStore.getLiveEventManager().setLiveEventManagerListener(this);
    }

    @Override
    public void stopPresenting() {
        // clear disposes every subscription but keeps the composite usable for later additions.
        mCompositeDisposable.clear();

        if (mLiveEventListener != null) {
            mLiveEventListener.getCCU().removeObserver(mCcuObserver);
            mLiveEventListener.getHitCount().removeObserver(mHitCountObserver);
            // Detaches the same observer instances attached in startLiveEventListener, then stops
            // the listener.
            mLiveEventListener.stop();
        }
    }
    //endregion

    public String getLiveRoomId() {
        return mStore.getLiveRoom().getId();
    }

    /**
     * Does nothing without a view. The host is shown only if the store has one; the entry and view
     * count are always refreshed from the store.
     */
    public void onInitializePager() {
        if (mView == null) {
            return;
        }

        mView.initializeProductEntry(mStore.getLiveListing());

        if (mStore.getLiveHost() != null) {
            mView.showLiveHost(mStore.getLiveHost(), mStore.isLikeHost());
        }

        mView.updateViewCount(mStore.getViewCount());
    }

    @Nullable
    public ECProductDetail getFastPostBasicProductDetail() {
        return mStore.getFirstBasicProductDetail();
    }

    /**
     * The fetched detail is not passed to the screenshot; it only decides between taking a
     * screenshot and showing the failure toast.
     */
    public void onFastPostClicked() {
        mCompositeDisposable.add(
                mStore.getFirstBasicProductDetailSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::takeScreenshotForFastPost,
                        this::showFastPostStartFailed
                )
        );
    }

    @Override
    public void onMessageLongClicked(@NonNull final LiveMessage message) {
        // Only "userMessage" messages that have a creator can be blocked; every other long click
        // is ignored.
        if (mView == null || message.getCreator() == null || !"userMessage".equals(message.getType())) {
            return;
        }

        mView.showBlockUserConfirmDialog(message);
    }

    //region LiveMessageManagerListener interface
    @Override
    public void chatRoomConnected() {
        // After connecting, the stored carousel text is re-broadcast to the room through
        // onConfirmChangeCarousel.
        if(mView != null) {
            mView.showLivePanel(true);
            onConfirmChangeCarousel(mStore.getDesc());
        }
    }

    /**
     * Only logs the text; messages take effect through messageAdded and rawDataAdded.
     */
    @Override
    public void onReceiveMessage(final Message... message) {
        for (Message tmp : message) {
            Log.v(TAG, tmp.getText());
        }
    }

    @Override
    public void messageAdded(final Message message) {
        // Messages arriving before enableAddMsg runs are dropped, not queued.
        if (mIsStartAddMsg) {
            processMsg(message);
        }
    }

    @Override
    public void liveSocketMessageAdded(final SocketLiveMessage message) {
        processSocketMsg(message);
    }

    @Override
    public void liveSocketDebugMsg(final String msg) {
        if (ECSuperEnvironment.getBuildType().isNotRelease()) {
            if(mView != null) {
                mView.addSocketDebugMsg(msg);
            }
        }
    }

    @Override
    public void rawDataAdded(final Message message) {
        // Raw commands are applied only when the host created them; everything else is ignored.
        if(!isMessageCreatedByHost(message)) {
            return;
        }

        String data = message.getRawData().getJsonText();
        Log.d(TAG, "raw data :" + data + ", type : " + LiveRawMessageManager.getRawMsgType(data));

        // Types other than carousel and sellingListing are ignored. The stored carousel text is
        // updated only while a view is attached.
        switch (LiveRawMessageManager.getRawMsgType(data)) {
            case "carousel":
                if (mView != null) {
                    mStore.setDesc(LiveRawMessageManager.getCarousel(data));
                    mView.showCarousel(mStore.getDesc());
                }
                break;
            case "sellingListing":
                if (mView != null
                        && !TextUtils.isEmpty(LiveRawMessageManager.getLiveListingId(data))) {
                    String id = LiveRawMessageManager.getLiveListingId(data);
                    // The top sticky bid message is cleared only when the entry switches to a
                    // different listing, so re-sending the same id keeps it.
                    if (!mStore.isCurrentEntryLiveListingId(id)) {
                        mView.clearBidTopStickyMessage();
                    }
                    mStore.setCurrentLiveListingId(id);
                    ECLiveListing listing = mStore.getCurrentLiveListing();
                    if(listing != null) {
                        mView.updateCurrentLiveProduct(listing);
                    }
                }
                break;
        }
    }

    /**
     * Reads the "like" entry of the aggregate and adds it to the displayed like count.
     */
    @Override
    public void aggregateDataAdded(final SimpleArrayMap<String, Integer> aggregatedData) {
        Log.d(TAG, "increase like :" + String.valueOf(aggregatedData.get("like")));

        if (mView != null) {
            mView.increaseLikeCount(aggregatedData.get("like"));
        }
    }
    //endregion

    //region LiveAllProductAdapter.LiveProductModuleEventListener interface
    @Override
    public void onProductClicked(final ECLiveListing model, final String hashTag) {
        // The view is updated right away, then a sellingListing raw message is sent with the store
        // id mapped from the app listing id. If no message could be built, nothing is sent.
        if (mView != null) {
            mView.updateCurrentLiveProduct(model);

            final String rmsg = LiveRawMessageManager.createSellingListingMsg(mStore.getIdByAppListingId(model.getAppListingId()));

            if (rmsg != null) {
                sendLiveRawMessage(rmsg);
            }
        }
    }
    //endregion

    public List<LiveMessage> getLiveMessages() {
        return mStore.getLiveMessages();
    }

    public List<LiveMessage> getTopStickyMessages() {
        return mStore.getTopStickyMessage();
    }

    /**
     * Marks this presenter as the broadcasting side for the stream manager.
     */
    @Override
    public LiveStreamManager.ViewerRole getViewerRole() {
        return LiveStreamManager.ViewerRole.HOST;
    }

    //region LivePreparationView.LivePreparationEventHandler interface
    @Override
    public void onPreparationSwitchCameraBtnClicked() {
        final LiveStreamManager liveEventManager = mStore.getLiveEventManager();
        if(liveEventManager != null) {
            liveEventManager.switchCamera();
        }
    }
    //endregion

    //region LiveHostInfoView.LiveHostInfoEventListener interface
    @Override
    public void onHostInfoModuleClicked() {
    }
    //endregion

    //region LiveStreamManager.LiveEventManagerListener interface
    @Override
    public void onLiveInitiated() {
    }

    @Override
    public void onLivePrepared() {
    }

    @Override
    public void onLiveStarted() {
    }

    @Override
    public void onLiveCreated(final ECLiveRoom liveRoom) {
    }

    @Override
    public void onLiveEnded(final ECLiveRoom liveRoom) {
    }

    /**
     * Tells the view whether the stream manager currently has state 8; a missing manager counts as
     * false.
     */
    public void backToPostFragment(){
        if (mView != null){
            final LiveStreamManager liveEventManager = mStore.getLiveEventManager();
            mView.dismissPlayerWithPostFragment(liveEventManager != null && liveEventManager.hasState(8));
        }
    }

    @Override
    public void onLiveEventError(final int errorCode, final Exception e) {

        // The breadcrumbs are logged before the exception so that the report carries host, user,
        // live and room context.
        FlurryTracker.leaveBreadcrumb("host");
        FlurryTracker.leaveBreadcrumb("user: " + ECAccountManager.getInstance().getEcid());
        FlurryTracker.leaveBreadcrumb("liveId: " + mStore.getLiveId());
        FlurryTracker.leaveBreadcrumb("roomid: " + mStore.getLiveRoom().getId());
        FlurryTracker.logCatchedException(e);

        // Error code 1 triggers the delayed reconnect, code 2 shows the back-to-post dialog, and
        // every other code is only logged.
        if(errorCode == 1) {
            // Retry recovering the last live event after a 2 second delay,
            // then show the network error dialog once the retries are used up.
            if(mView != null) {
                // Example: the counter goes 0, 1, 2 and 3 over four reconnects; on the next error
                // it reads 4 and fails the check. Observable.timer completes on RxJava's
                // computation scheduler, so resumeLivePlayer runs off the main thread.
                if (mAutoReConnectWhenLiveStreamExceptionTimes++ <= AUTO_RECONNECT_MAX_TIMES_WHEN_LIVE_STREAM_EXCEPTION) {
                    mCompositeDisposable.add(Observable
                            .timer(AUTO_RECONNECT_DELAY_DURATION, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {}, throwable -> {}, this::resumeLivePlayer));
                } else {
                    // Reset so that a later error after the dialog starts a fresh retry sequence.
                    mAutoReConnectWhenLiveStreamExceptionTimes = 0;
                    mView.showNetworkErrorDialog();
                }
            }
        } else if(errorCode == 2) {
            if(mView != null) {
                mView.showBackSubmitErrorDialog(ResourceResolverKt.string(R.string.auc_error_live_try_again_on_post));
            }
        }
    }

    /**
     * Asks the stream manager to continue the last live event; this is also the target of the
     * delayed reconnect.
     */
    public void resumeLivePlayer() {
        mStore.getLiveEventManager().recoverWithContinueLastLiveEvent();
    }
    //endregion

    public void onSwitchCameraBtnClicked() {
        final LiveStreamManager liveEventManager = mStore.getLiveEventManager();
        if(liveEventManager != null) {
            liveEventManager.switchCamera();
        }
    }

    public void onBackNormalButtonClicked(){
        if (mView != null) {
            mView.switchViewMode(1);
        }
    }

    @Override
    public void onClicked(@NonNull final FollowCapsuleButton view, final boolean hasSubscribed, @Nullable final ECLiveHost host) {
        //DO NOTHING
    }

    /**
     * Feeds the resume subject behind the countdown; values sent before startPresenting subscribes
     * are lost.
     */
    public void setFragmentIsResume(boolean isResume){
        mIsFragmentResumeSubject.onNext(isResume);
    }

    @Override
    public void onUserJoined(User... user) {

    }

    @Override
    public void onUserCount(int ccu) {

    }

    @Override
    public void getRawData(Message[] rawData) {

    }

    @Override
    public void getAggregatedData(AggregatedData[] aggregatedData) {

    }

    @Override
    public void getUsers(User[] user) {

    }

    /**
     * The beauty entry offers the opposite of the current filter state (id 0 to enable, 1 to
     * disable), clean mode is id 2, and debug (id 6) appears only in non-release builds. These ids
     * match the cases in onMoreOptionClicked.
     */
    public void onMoreButtonClicked() {
        if(mView != null){
            final ArrayList<ECLiveMorePopupWindow.LiveMoreOption> optionList = new ArrayList<>();
            if(mStore.isEnableFilter()){
                optionList.add(new ECLiveMorePopupWindow.LiveMoreOption(ResourceResolverKt.string(R.string.auc_live_more_option_disable_beauty),
                        1));
            } else {
                optionList.add(new ECLiveMorePopupWindow.LiveMoreOption(ResourceResolverKt.string(R.string.auc_live_more_option_enable_beauty),
                        0));
            }
            optionList.add(new ECLiveMorePopupWindow.LiveMoreOption(ResourceResolverKt.string(R.string.auc_live_more_option_clean_mode),
                    2));
            if (ECSuperEnvironment.getBuildType().isNotRelease()){
                optionList.add(new ECLiveMorePopupWindow.LiveMoreOption(ResourceResolverKt.string(R.string.auc_live_more_option_debug),
                        6));
            }
            mView.showMoreOptions(optionList);
        }
    }

    public void onChatButtonClicked() {
        if (mView != null) {
            mView.showMessageInput(true);
        }
    }

    public void onProductEntryClicked() {
        if (mView != null) {
            mView.toggleProductModuleView(true);
        }
    }

    @Override
    protected void showWonBidAnimation(final SocketLiveAttributes attributes, final ECLiveListing productInfo) {
        if (mView != null && attributes.getListingId() != null && shouldShowWonBidAnimation(attributes.getListingId())) {
            mView.showWonBidAnimation(attributes, productInfo);
        }
    }

    @Override
    protected boolean shouldShowWonBidAnimation(@NonNull final String listingId) {
        return mStore.isCurrentEntryListingId(listingId);
    }

    @Override
    protected void addWonBidMsg(final ECLiveListing productInfo) {

    }

    /**
     * The store flag is updated even when no stream manager exists, so the next menu still
     * reflects the choice. Unknown ids do nothing.
     */
    @Override
    public void onMoreOptionClicked(final int option) {
        switch (option){
            case 0:
                enableFilter(true);
                mStore.setEnableFilter(true);
                break;
            case 1:
                enableFilter(false);
                mStore.setEnableFilter(false);
                break;
            case 2:
                if(mView != null) {
                    mView.switchViewMode(0);
                }
                break;
            case 6:
                if(mView != null) {
                    mView.switchSocketDebugView();
                }
                break;
        }
    }

    /**
     * Empty messages are not sent.
     */
    public void onConfirmChangeCarousel(final String desc) {
        final String msg = LiveRawMessageManager.createCarouselMsg(desc);
        if(!TextUtils.isEmpty(msg)) {
            sendLiveRawMessage(msg);
        }
    }

    @Override
    public void onEnterEditMode() {
        if(mView != null) {
            mView.showCarouselEditingDialog();
        }
    }

    /**
     * The end of the countdown is what starts the broadcast.
     */
    @Override
    public void onCountDownFinished() {
        startLiveStream();
    }

    @Override
    public void onCopyLinkClicked() {
        // Each share action also restarts the countdown on the view after sharing.
        if(mView != null) {
            mView.showCopyLinkToast(getShareMsg());
            mView.toggleCountDown(true);
        }
    }

    @Override
    public void onShareLineClicked() {
        if(mView != null) {
            mView.shareToLine(getShareMsg());
            mView.toggleCountDown(true);
        }
    }

    @Override
    public void onShareFacebookClicked() {
        if(mView != null) {
            mView.shareToFacebook(getShareMsg());
            mView.toggleCountDown(true);
        }
    }

    /**
     * Wraps the text as a host message signed with the stored host's name.
     */
    public void onConfirmSendMessage(final String message) {
        sendLiveMessage(LiveMessage.createHostMsg(mStore.getLiveHost().getName(),message));
    }

    @Override
    protected void showBidFeatureCue(final int failReason, final String listingId) {

    }

    @Override
    public void onActionBtnClicked(ECLiveListing listing) {
        // The close-bidding panel opens only for listings where closing is available and not
        // already in progress. The click is tracked before the panel is shown.
        if (ECLiveUtils.isCloseBiddingAvailable(listing) && !mStore.isProductBiddingClosing(listing)) {
            mTracker.logCloseBidBtnClick(listing.getAppListingId(), listing.getName(), mStore.getLiveRoom().getId());
            if (mView != null) {
                mView.showCloseBiddingPanel(listing);
            }
        }
    }

    @Override
    public void onCloseBidConfirm(@NonNull ECLiveListing listing) {
        // Tracks the confirmation before the superclass performs the close.
        mTracker.logCloseBidConfirm(listing.getAppListingId(), listing.getName(), mStore.getLiveRoom().getId());
        super.onCloseBidConfirm(listing);
    }

    @Nullable
    public String getCurrentLiveListing() {
        // Null-safe even when no store exists yet.
        return mStore != null ? mStore.getCurrentLiveListingId() : null;
    }

    @Override
    public void onChatActionBtnClick(int key, LiveMessage liveMessage) {
        // Only key 1 (retry) is handled: it retries the chat room and hides the retry view.
        switch (key) {
            case 1:
                onClickChatRetryButton();
                if (mView != null) {
                    mView.dismissChatRetryView();
                }
                break;
        }
    }

    private void updateHitCount(final Integer hitCount) {
        if (hitCount != null) {
            if (mView != null) {
                // The count is floored at 1: a hit count of 0 shows 1, and 5 shows 5. Null values
                // are ignored.
                mView.updateViewCount(hitCount >= 1 ? hitCount : 1);
            }
            Log.d(TAG, "hit count: " + hitCount);
        }
    }

    public void onBackPressedOrCloseClicked() {
        if (mView != null) {
            // Once the broadcast has started, closing needs confirmation; before that it
            // terminates at once.
            if (mStore.isLiveStarted()) {
                mView.showCloseConfirmDialog();
            } else {
                terminateLivePlayer();
            }
        }
    }

    public void onClickLikeButton() {
        sendLike();
    }

    public void onShareButtonClicked() {
        showShareDialog();
    }

    @Override
    public void terminateLivePlayer() {
        // Chat is torn down before stopping the stream. Success and failure both end in
        // showLiveEndFragment, but a stopPresenting clear before then cancels both.
        terminateLiveMessageManager();
        mCompositeDisposable.add(
            mStore
                    .stopLive()
                    .doOnSubscribe(this::showLoadingOnTerminate)
                    .doFinally(this::hideLoadingOnTerminate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            room -> {
                            },
                            this::handleTerminateError,
                            this::showLiveEndFragment
                    )
        );
    }

    @Override
    public void onChatRoomRetryFail() {
        if (mView != null) {
            mView.onChatRoomRetryFail();
        }
    }

    private void updateCcu(final Integer ccu) {
        if (ccu != null) {
            if (mView != null) {
                // One is subtracted and the result floored at 0: a ccu of 1 shows 0, and 5 shows
                // 4.
                mView.updateOnlineUserCount(Math.max(0, ccu - 1));
            }
            Log.d(TAG, "ccu: " + ccu);
        }
    }

    public void onConfirmBlockUser(@NonNull final LiveMessage blockUser) {
        // On success a toast names the blocked user; failures are only logged.
        mCompositeDisposable.add(
                LiveMessageManager
                    .getInstance()
                    .blockUser(blockUser.getCreator())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                                    () -> showBlockUserSuccess(blockUser),
                                    throwable -> Log.e(TAG, throwable.toString())
                    ));
    }

    @Override
    public void onFollowStatusChanged(@NonNull final FollowCapsuleButton view, final boolean isNotActionAllowed, final boolean hasSubscribed, @Nullable final ECLiveHost host) {
        //DO NOTHING
    }
}
