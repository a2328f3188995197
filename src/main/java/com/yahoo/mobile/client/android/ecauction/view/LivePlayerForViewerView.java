/*
 * Extends LivePlayerView for a screen that watches a live stream: loading and player-panel state,
 * bidding, messages, host info, fragment display, picture-in-picture and full-screen switching,
 * and media-session callbacks. It has no code; implementers supply every behaviour, and the helper
 * view interface inherits all of it.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveAttributes;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;

import java.util.List;

public interface LivePlayerForViewerView extends LivePlayerView {
    void showLoading();
    void hideLoading();
    void initializePlayerPanel();
    void updatePlayerPanel(int top, int bottom, int duration);

    void clearTopStickyMessage();

    void showBidButton();
    void hideBidButton();

    /**
     * The product and listing pair is non-null, while paymentType is a boxed Integer that may be
     * null.
     */
    void setupBiddingPanel(@NonNull Pair<ECProductDetail, ECLiveListing> productPair, @Nullable Integer paymentType);
    void setupSwitchMode(LiveMediaBrowserManager.PlayerType playerType);

    /**
     * The two showFragment overloads are chosen by the static type of the argument, AucFragment or
     * ECModalDialogFragment.
     */
    void showFragment(AucFragment fragment);

    void showFragment(ECModalDialogFragment modalDialogFragment);

    void closePIP();

    /**
     * Must never return null, so callers may use the container without a null check.
     */
    @NonNull
    ViewGroup getVideoContainer();

    void transitPeekViewAnimationToEnd();

    void setLikeCount(int likedCount);

    /**
     * Re-declares the inherited method with the same signature, adding no contract.
     */
    @Override
    void updateFollowStatus(boolean isFollowed);
    void updateLiveHostAlertDialogLikeStatus(boolean isFollowed);

    void askUserLogin();

    void showCloseConfirmDialog();

    void showDefaultImage(String defaultImageUrl);

    void showHostInfoDialog(ECLiveHost liveHost, boolean isFollowed);

    void addWonBidMsg(@NonNull ECLiveListing liveListing);

    void addRemindFavoriteHostMsg();
    void clearMessages();
    void clearMsgInput();

    void enableFastPostEntry(boolean enable);
    void setMessageConfirmBtnStyle(boolean enabled);
    void sendMail(String deepLinkUrl, String emailAddress, String emailBody);

    void launchExternalWebClient(String url);

    void showBiddingInput(boolean isShow);
    void showReportDialog(ECLiveRoom liveRoom);
    void showHostErrorMessage();
    void playLikeEmoji();

    /**
     * Product and listing are non-null; the boolean is passed through to decide on a success
     * dialog.
     */
    void onBiddingSuccess(@NonNull ECProductDetail productDetail,
                          @NonNull ECLiveListing liveListing,
                          boolean shouldShowBiddingSuccessDialog);
    void onBiddingError(List<ECError> errors, String param);

    void showBidFeatureCue(int guideType, String onBoardingImageUrl);
    void showCheckOutPage(@Nullable String liveListingId);

    void showRoomNotExistView();

    /**
     * One of two value-returning methods here, alongside getVideoContainer.
     */
    Activity getViewActivity();

    void showWonBidAnimation(@NonNull SocketLiveAttributes socketLiveAttributes,
                             @NonNull ECLiveListing liveListing);

    void onMetadataChanged(MediaMetadataCompat metadata);

    void onPlaybackStateChanged(PlaybackStateCompat state);

    /**
     * IllegalStateException is unchecked, so the throws clause documents the failure but does not
     * force callers to catch it.
     */
    void toFullScreen() throws IllegalStateException;
    void toPIP(ECLiveRoom liveRoom);
}
