/*
 * Extends the viewer presenter for a helper in a live room. Most overrides check isHostAuthorized
 * and either perform a host-side action or defer to the superclass. Host-side actions include
 * marking announced products after history loads, sending messages in the host's name, blocking
 * users, announcing carousel text and the selling listing as raw messages, starting fast post,
 * opening the close-bid panel, and refreshing the room before the end screen. mStore, mView,
 * mTracker and mCompositeDisposable come from the superclass. The asynchronous callbacks
 * null-check mView, and the tracker casts assume the helper tracker chosen in generateTracker.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveRawMessageManager;
import com.yahoo.mobile.client.android.ecauction.fragments.LiveEndFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.LivePlayerForHelperTracker;
import com.yahoo.mobile.client.android.ecauction.tracking.LivePlayerForViewerTracker;
import com.yahoo.mobile.client.android.ecauction.ui.LiveCarouselTextView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageOutputView;
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerForHelperView;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.live.LiveMessageManager;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.privobex.android.sdk.messaging.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LivePlayerForHelperPresenter extends LivePlayerForViewerPresenter<LivePlayerForHelperView> implements LiveCarouselTextView.CarouselEventListener, LiveMessageOutputView.EventListener {

    private static final String TAG = LivePlayerForHelperPresenter.class.getSimpleName();

    public LivePlayerForHelperPresenter(ECLiveRoom liveRoom) {
        super(liveRoom);
    }

    @Override
    protected LivePlayerForViewerTracker generateTracker() {
        // The tracker type depends on authorization at the moment this is called; the later casts
        // to LivePlayerForHelperTracker rely on it.
        if (isHostAuthorized()) {
            return new LivePlayerForHelperTracker();

        } else {
            return super.generateTracker();
        }
    }

    @Override
    protected void onGetHistoryRawDataMsgsCompleted() {
        if (isHostAuthorized() && mView != null) {
            // collect the products already announced in the seller's listing messages
            // and show on view
            List<Message> messages = mStore.getHistorySellerListingMessagesAll();
            // The set collapses repeats, so two listing messages for the same listing yield one
            // id.
            HashSet<String> liveProductIdSet = new HashSet<>();
            for (Message message : messages) {
                String jsonString = message.getRawData().getJsonText();
                String listingId = LiveRawMessageManager.getLiveListingId(jsonString);
                ECLiveListing listing = mStore.getLiveListingByLiveListingId(listingId);
                // Each message carries a live listing id, but the app listing id is what goes into
                // the set passed to the view.
                liveProductIdSet.add(listing.getAppListingId());
            }

            mView.updateLivedProductStatus(liveProductIdSet);
        }
        // The superclass handling runs afterwards whether or not the helper is authorized.
        super.onGetHistoryRawDataMsgsCompleted();
    }

    public String getLiveRoomId() {
        return mStore.getLiveRoom().getId();
    }

    @Override
    protected boolean shouldRemindLikeHost() {
        // Host helpers are not reminded to like the host.
        return !isHostHelper();
    }

    @Override
    public boolean shouldShowFollowHost() {
        // Host helpers are not offered the follow-host option.
        return !isHostHelper();
    }

    @Override
    public void onConfirmSendMessage(@NonNull String msg) {
        if (isHostAuthorized() && mStore.getLiveHost() != null) {
            // With authorization and a known host, the message is sent under the host's name;
            // otherwise it goes out as a normal viewer message.
            LiveMessage liveMessage = LiveMessage.createHostMsg(mStore.getLiveHost().getName(), msg);
            sendLiveMessage(liveMessage);
        } else {
            super.onConfirmSendMessage(msg);
        }
    }

    private void onBlockUserSucceeded(LiveMessage liveMessage) throws Exception {
        if (mView != null) {
            // The toast text includes the blocked user's nickname.
            String toastMsg = ResourceResolverKt.string(R.string.auc_live_block_user_success_toast, liveMessage.getNickname());
            mView.showToast(toastMsg);
        }
    }

    public void onFastPostClicked() {
        if (isHostAuthorized() && mView != null) {
            startFastPost();
        }

    }

    private void onFastPostProductLoaded(ECProductDetail product) throws Exception {
        if (mView != null) {
            // The loaded product is not used here; its arrival only triggers the screenshot.
            mView.takeScreenshot();
        }
    }

    private void onFastPostStartFailed(Throwable throwable) throws Exception {
        if (mView != null) {
            mView.showToast(R.string.auc_fast_post_screen_start_failed);
        }
    }

    private void startFastPost() {

        Disposable disposable = mStore.getFirstBasicProductDetailSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFastPostProductLoaded, this::onFastPostStartFailed);
        // Added to the shared container, so it is disposed together with the presenter's other
        // requests.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onEnterEditMode() {
        if (!isHostAuthorized()) {
            return;
        }

        if (mView != null) {
            mView.showCarouselEditingDialog();
        }

    }

    @Override
    public void onMessageLongClicked(@NonNull LiveMessage liveMessage) {
        if (!isHostAuthorized()) {
            return;
        }

        String type = liveMessage.getType();
        // Only messages of type "userMessage" that have a creator offer blocking; other message
        // types are ignored.
        if (mView != null && liveMessage.getCreator() != null && "userMessage".equals(type)) {
            mView.showBlockUserConfirmDialog(liveMessage);
        }
    }

    public void onConfirmBlockUser(@NonNull LiveMessage liveMessage) {
        // Blocks the message's creator. Success shows a toast on the main thread, and failure is
        // only logged.
        Disposable blockUserDisposal = LiveMessageManager.getInstance().blockUser(liveMessage.getCreator())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            onBlockUserSucceeded(liveMessage);
                        },
                        throwable -> Log.e(TAG, throwable.toString()));

        mCompositeDisposable.add(blockUserDisposal);
    }

    public void onConfirmChangeCarousel(String carousel) {
        String rawDataMessage = LiveRawMessageManager.createCarouselMsg(carousel);
        // An empty carousel message is not sent.
        if (!TextUtils.isEmpty(rawDataMessage)) {
            sendLiveRawMessage(rawDataMessage);
        }
    }

    @Override
    protected void showEndFragment() {
        if (isHostAuthorized()) {
            // The room is refreshed first. Loading is shown on subscribe and hidden in doFinally,
            // which runs on success, error or disposal. An error is only logged, and no end
            // fragment is shown.
            Disposable roomRefreshDisposable = mStore.refreshLiveRoom()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onRoomRefreshStarted)
                    .doFinally(this::onRoomRefreshFinished)
                    .subscribe(this::onLiveRoomRefreshed, new LogErrorConsumer(TAG + "showEndFragment"));
            mCompositeDisposable.add(roomRefreshDisposable);
        } else {
            super.showEndFragment();
        }
    }

    private void onRoomRefreshStarted(Disposable disposable) throws Exception {
        if (mView != null) {
            mView.showLoading();
        }
    }

    private void onRoomRefreshFinished() throws Exception {
        if (mView != null) {
            mView.hideLoading();
        }
    }

    private void onLiveRoomRefreshed(ECLiveRoom room) throws Exception {
        if (mView != null) {
            // The room is read back from the store, not from the emitted value.
            LiveEndFragment fragment = LiveEndFragment.newInstance(mStore.getLiveRoom(), true);
            mView.showFragment(fragment);
        }
    }

    @Override
    public void onSessionEvent(String type, Bundle bundle) {
        // Helper cannot see CCU in real environment but in dogfood
        if ((isHostAuthorized() || ECSuperEnvironment.getBuildType().isDogfood())
                && "live_statistics_ccu".equals(type)) {
            if (mView != null) {
                // One is subtracted from the reported count and the result is clamped at zero, so
                // 5 becomes 4 and 0 stays 0.
                int ccu = Math.max(0, bundle.getInt(type) - 1);
                mView.updateOnlineUserCount(ccu);
            }
        } else {
            super.onSessionEvent(type, bundle);
        }
    }

    @Override
    public void onProductClicked(ECLiveListing listing, String displayText) {
        if (isHostAuthorized()) {
            if (mView != null && listing != null) {
                mView.updateCurrentLiveProduct(listing);

                // send selling raw msg
                String liveListingId = mStore.getIdByAppListingId(listing.getAppListingId());
                String rawDataMessage = LiveRawMessageManager.createSellingListingMsg(liveListingId);
                // A null raw message is skipped, and the current product on the view is still
                // updated.
                if (rawDataMessage != null) {
                    sendLiveRawMessage(rawDataMessage);
                }
            }
        } else {
            super.onProductClicked(listing, displayText);
        }
    }

    @Override
    public void onActionBtnClicked(ECLiveListing listing) {
        if (isHostAuthorized()) {
            // Listings where close bidding is not available do nothing, and the superclass is not
            // called either.
            if (!ECLiveUtils.isCloseBiddingAvailable(listing)) {
                return;
            }


            // check if the product is already close
            if (mStore.isProductBiddingClosing(listing)) {
                // Does not open the panel again for a listing whose bidding is already closing.
                return;
            }

            ((LivePlayerForHelperTracker) mTracker).logCloseBidBtnClick(listing.getAppListingId(), listing.getName(), mStore.getLiveRoom().getId());

            // call Helper to show close bid panel
            if (mView != null) {
                // The bid is not closed here; closing waits for onCloseBidConfirm from the panel.
                mView.showCloseBiddingPanel(listing);
            }
        } else {
            super.onActionBtnClicked(listing);
        }
    }

    @Override
    public void onCloseBidConfirm(@NonNull ECLiveListing listing) {
        // A confirm without authorization is ignored entirely and never reaches the superclass.
        if (!isHostAuthorized()) {
            return;
        }

        ((LivePlayerForHelperTracker) mTracker).logCloseBidConfirm(listing.getAppListingId(), listing.getName(), mStore.getLiveRoom().getId());

        // The superclass performs the close after the helper-specific logging.
        super.onCloseBidConfirm(listing);
    }
}
