/*
 * Base contract for live-player screens, extended by both the viewer and host view interfaces:
 * product listings and bidding close-out, chat messages, counts, host and follow state, banners,
 * carousel, socket debug output, more-options and share UI, toasts and closing. It holds no code
 * beyond the two view-mode constants.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecauction.models.ECCmsLiveBanner;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.ui.ECLiveMorePopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public interface LivePlayerView {
    /**
     * Values checked by the ViewMode annotation, so switchViewMode accepts only CLEAN (0) or
     * NORMAL (1) under lint.
     */
    int CLEAN = 0;
    int NORMAL = 1;
    @IntDef({CLEAN, NORMAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewMode {}

    void updateCurrentLiveProduct(ECLiveListing liveListing);
    void scrollToCurrentProduct();
    /**
     * The listing must be non-null here, unlike updateCurrentLiveProduct, whose parameter carries
     * no annotation.
     */
    void updateProduct(@NonNull ECLiveListing liveListing, boolean isUpdateBidding);
    void updateProductModule(List<ECLiveListing> productListings);
    void addMsg(LiveMessage liveMessage);
    void updateViewCount(int viewCount);
    void showLiveHost(ECLiveHost liveHost, boolean isFollowed);
    void updateFollowStatus(boolean isFollowed);
    void updateProductStatus(String status);
    void switchSocketDebugView();
    void initSocketDebugView();
    void addSocketDebugMsg(String msg);
    void showLivePanel(boolean visible);
    void switchViewMode(@ViewMode int viewMode);

    void showCloseBiddingPanel(@NonNull ECLiveListing liveListing);
    void showCloseBiddingError(List<ECError> errors);
    void showCloseBiddingSuccess();

    void showCmsLiveBanner(ECCmsLiveBanner liveBanner);
    void hideLiveBanner();
    void clearBidTopStickyMessage();
    void showCarousel(String carouselMsg);

    void toggleProductModuleView(boolean visible);
    void initializeProductEntry(@NonNull List<ECLiveListing> liveListings);
    void onChatRoomRetryFail();
    void dismissChatRetryView();

    /**
     * Takes a concrete ArrayList rather than a List.
     */
    void showMoreOptions(ArrayList<ECLiveMorePopupWindow.LiveMoreOption> optionList);

    void showShareLiveChooser(String liveLink);
    void showToast(@StringRes int resId);
    void showToast(String message);

    void showMessageInput(boolean isHosting);
    void increaseLikeCount(int likeCount);

    void close();
    void progressTopStickyMessage();
}
