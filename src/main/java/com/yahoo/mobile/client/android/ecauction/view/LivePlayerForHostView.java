/*
 * Extends LivePlayerView, not the viewer interface, so host implementations get the base
 * operations plus stream start and readiness, a preview TextureView, loading, sharing, countdown,
 * dialogs and carousel editing. Several methods repeat names from the viewer interface but are
 * declared separately here.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import android.view.TextureView;

import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveAttributes;

public interface LivePlayerForHostView extends LivePlayerView {
    void showWonBidAnimation(SocketLiveAttributes attributes, ECLiveListing liveListing);
    void onLiveStreamStarted();
    void onLiveStreamReady();
    void toggleCountDown(boolean visible);
    void dismissPlayerWithPostFragment(boolean shouldPost);
    TextureView getPreview();
    void updateOnlineUserCount(int onlineUserCount);
    void showNetworkErrorDialog();
    void shareToFacebook(String url);
    void shareToLine(String url);
    void showFragment(ECModalDialogFragment fragment);
    void showLoading();
    void hideLoading();
    void takeScreenshot();
    void showCarouselEditingDialog();
    void showShareIconForPreparationView();
    void showCopyLinkToast(String link);
    void showBackSubmitErrorDialog(String errorMsg);
    void showCloseConfirmDialog();
    /**
     * Overloads the inherited showCarousel(String) with a boolean editable flag; implementers must
     * provide both.
     */
    void showCarousel(boolean isEditable);
    void showBlockUserConfirmDialog(LiveMessage msg);
    @Override
    void progressTopStickyMessage();
}
