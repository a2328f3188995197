/*
 * Hosts a viewer's live or replay room and implements the view side of its presenter's contract.
 * onCreate asks the subclass for the presenter. onViewCreated builds the product drawer, shows
 * loading, then attaches and starts the presenter. The presenter calls back into the methods here,
 * and its setupSwitchMode call creates the clean and normal mode pages. As the pager inflates each
 * page, onViewInstantiate stores that page's views in fields, so callbacks null-check the view
 * they touch and do nothing until its page exists, or on a layout that lacks it. onDestroyView
 * stops and detaches the presenter, drops pending handler posts and clears the view fields so the
 * next view starts fresh.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.adapters.LiveAllProductAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.LiveSocketDebugMsgAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.LiveViewModePagerAdapter;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentWatchLivesBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsLiveBanner;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveAttributes;
import com.yahoo.mobile.client.android.ecauction.presenter.LivePlayerForViewerPresenter;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.ui.ECLiveMorePopupWindow;
import com.yahoo.mobile.client.android.ecauction.ui.LikeButton;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBannerCardView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBiddingView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveCarouselTextView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostAlertDialogView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostInfoView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageActionView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageOutputView;
import com.yahoo.mobile.client.android.ecauction.ui.LivePlayerPanelView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveProductModuleEntryView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveReportDialogView;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerForViewerView;
import com.yahoo.mobile.client.android.libs.ecmix.live.PipControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.live.PipController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room (or its replay) for a viewer: the video under two swipeable modes (clean, and
 * normal with the host bar, chat, carousel, products and bidding), the product drawer, and the
 * won-bid celebration. Its presenter (made by the subclass) drives it through
 * LivePlayerForViewerView.
 */
public abstract class LivePlayerForViewerFragment<P extends LivePlayerForViewerPresenter> extends AucFragment
        implements LivePlayerForViewerView, LiveViewModePagerAdapter.OnViewInstantiateListener {

    private static final String TAG = "LivePlayerForViewerFragment";
    /**
     * Pager index of the normal layout: setupSwitchMode adds the clean layout first and the normal
     * one second, and switchViewMode maps CLEAN to 0.
     */
    private static final int PAGE_NORMAL = 1;

    /**
     * Made once in onCreate, so it outlives view recreation; it is attached to each new view in
     * onViewCreated and detached in onDestroyView.
     */
    protected P mPresenter;
    /**
     * Rebuilt in each onViewCreated. Several callbacks use it without a null check and so rely on
     * that having run.
     */
    protected LiveAllProductAdapter mProductModuleAdapter;

    // normal mode views: null until that page is built
    protected ImageView mFastPostIv;
    protected LiveCarouselTextView mCarouselVg;
    protected EditText mMsgContentEt;
    protected LiveMessageOutputView mMsgOutputViewVg;
    protected LiveHostInfoView mLiveHostInfoView;
    private LiveProductModuleEntryView mLiveProductEntryView;
    private LiveBannerCardView mLiveBannerCv;
    private LiveBiddingView mBiddingView;
    private LiveMessageActionView mChatRetryView;
    private LivePlayerPanelView mPlayerPanelView;
    private LikeButton mLikeBtn;
    private View mBidButtonVg;
    private View mMsgInputVg;
    private View mFooterBtnView;
    private Button mMsgConfirmBtn;
    private View mMoreBtn;

    /**
     * Set in onCreateView and nulled at the end of onDestroyView; getVideoContainer dereferences
     * it unchecked.
     */
    private AucFragmentWatchLivesBinding mBinding;
    /**
     * Non-null once the mode pages are set up for the current view; setupSwitchMode uses it to run
     * only once per view.
     */
    private LiveViewModePagerAdapter mSwitchModeAdapter;
    /**
     * Created by initSocketDebugView; addSocketDebugMsg does nothing until then.
     */
    private LiveSocketDebugMsgAdapter mSocketDebugAdapter;
    private RecyclerView mSocketDebugRv;
    /**
     * Holds the last host dialog shown, so its follow state can be updated later.
     */
    private LiveHostAlertDialogView mHostDialog;

    /**
     * Called from onCreate, before any view exists.
     */
    protected abstract P generatePresenter();

    /**
     * Reads mPresenter, so it must run after onCreate. The list starts empty and is filled through
     * updateProductModule.
     */
    protected LiveAllProductAdapter generateProductModuleAdapter() {
        return new LiveAllProductAdapter(LiveStreamManager.ViewerRole.BUYER, new ArrayList<>(),
                mPresenter.getBiddingClosingIds(), mPresenter);
    }

    /** A viewer's carousel only shows the host's text. */
    protected void initCarouselVg() {
    }

    /**
     * Hook run once the message field is looked up on a stream normal page; the base version
     * leaves the field as inflated.
     */
    protected void initMsgContentEt() {
    }

    /**
     * Wired to the fast post icon, which onViewInstantiate hides; the base version does nothing.
     */
    void onFastPostClicked() {
    }

    /**
     * False when the carousel page is not built or its text is null or empty.
     */
    protected boolean shouldShowCarousel() {
        return mCarouselVg != null && !TextUtils.isEmpty(mCarouselVg.getText());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSearchMenu(false);
        // The presenter is created once per fragment here, before onViewCreated attaches it to a
        // view.
        mPresenter = generatePresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = AucFragmentWatchLivesBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made after the presenter exists, since the adapter takes the presenter's closing ids and
        // uses the presenter as its listener.
        mProductModuleAdapter = generateProductModuleAdapter();
        mBinding.liveProductRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.liveProductRv.setAdapter(mProductModuleAdapter);
        // Locked closed until updateProductModule delivers products and unlocks it.
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The presenter listens to drawer events; onDestroyView removes it again.
        mBinding.drawerLayout.addDrawerListener(mPresenter);
        compositeDisposable.add(FastClickUtils.fastClicks(mBinding.btnClose).subscribe(o -> mPresenter.onCloseClicked()));
        // Loading shows before the presenter starts; the presenter hides it through hideLoading.
        showLoading();
        // Attached before starting, so the first callbacks already find this view.
        mPresenter.attachView(this);
        mPresenter.startPresenting();
    }

    @Override
    public void onDestroyView() {
        // Teardown reverses onViewCreated: the drawer listener is removed, then the presenter is
        // stopped and detached, all while the views still exist.
        mBinding.drawerLayout.removeDrawerListener(mPresenter);
        mPresenter.stopPresenting();
        mPresenter.detachView();
        // Drops pending posts such as the won-bid hide and the debug list refresh, so they do not
        // run after the view is gone.
        getHandler().removeCallbacksAndMessages(null);
        if (mSwitchModeAdapter != null) {
            // The adapter no longer calls onViewInstantiate on this fragment.
            mSwitchModeAdapter.setOnViewInstantiateListener(null);
        }
        // Clearing the adapter lets setupSwitchMode build the pages again for the next view. The
        // page fields are nulled so callbacks skip them until then.
        mSwitchModeAdapter = null;
        mFastPostIv = null;
        mCarouselVg = null;
        mMsgContentEt = null;
        mMsgOutputViewVg = null;
        mLiveHostInfoView = null;
        mLiveProductEntryView = null;
        mLiveBannerCv = null;
        mBiddingView = null;
        mChatRetryView = null;
        mPlayerPanelView = null;
        mLikeBtn = null;
        mBidButtonVg = null;
        mMsgInputVg = null;
        mFooterBtnView = null;
        mMsgConfirmBtn = null;
        mMoreBtn = null;
        mSocketDebugRv = null;
        mBinding = null;
        super.onDestroyView();
    }

    //region view modes
    /** A live gets the stream's two modes, a replay the replay's; the normal mode comes first. */
    @Override
    public void setupSwitchMode(LiveMediaBrowserManager.PlayerType playerType) {
        // Does nothing without a view, and a second call for the same view is ignored even if
        // playerType differs.
        if (mBinding == null || mSwitchModeAdapter != null) {
            return;
        }
        ArrayList<Integer> views = new ArrayList<>();
        // Only REPLAY gets the replay layouts; every other player type gets the stream ones.
        if (playerType == LiveMediaBrowserManager.PlayerType.REPLAY) {
            views.add(R.layout.auc_live_viewer_replay_clean_mode);
            views.add(R.layout.auc_live_viewer_replay_normal_mode);
        } else {
            views.add(R.layout.auc_live_viewer_stream_clean_mode);
            views.add(R.layout.auc_live_viewer_stream_normal_mode);
        }
        // The listener is set before the adapter is attached, so pages inflated right after
        // setAdapter are reported too.
        mSwitchModeAdapter = new LiveViewModePagerAdapter(views);
        mSwitchModeAdapter.setOnViewInstantiateListener(this);
        mBinding.switchPager.setAdapter(mSwitchModeAdapter);
        mBinding.switchPager.setSwipeable(true);
        // Opens on the normal page; the clean page is one swipe away.
        mBinding.switchPager.setCurrentItem(PAGE_NORMAL);
    }

    @Override
    public void switchViewMode(int viewMode) {
        if (mBinding != null && mSwitchModeAdapter != null) {
            // CLEAN goes to page 0 and any other mode to the normal page; ignored before the pages
            // exist.
            mBinding.switchPager.setCurrentItem(viewMode == CLEAN ? 0 : PAGE_NORMAL);
        }
    }

    @Override
    public void onViewInstantiate(int layoutId, View view) {
        // Clean pages only get a back button that switches to the normal mode.
        if (layoutId == R.layout.auc_live_viewer_stream_clean_mode || layoutId == R.layout.auc_live_viewer_replay_clean_mode) {
            compositeDisposable.add(FastClickUtils.fastClicks(view.findViewById(R.id.btn_back_normal))
                    .subscribe(o -> switchViewMode(NORMAL)));
            return;
        }
        // From here on, views that both normal layouts share.
        mLiveHostInfoView = view.findViewById(R.id.vg_host_info);
        // Host bar events go straight to the presenter.
        mLiveHostInfoView.setLiveHostInfoEventListener(mPresenter);
        mCarouselVg = view.findViewById(R.id.vg_carousel_text);
        initCarouselVg();
        mMsgOutputViewVg = view.findViewById(R.id.vg_message_output_view);
        // The message view starts from the presenter's current list, so messages received before
        // this page was built appear too.
        mMsgOutputViewVg.setViewRole(mPresenter.getViewerRole());
        mMsgOutputViewVg.setLiveMessages(mPresenter.getLiveMessages());
        mLiveBannerCv = view.findViewById(R.id.vg_live_banner);
        mLiveProductEntryView = view.findViewById(R.id.vg_product_entry);
        compositeDisposable.add(FastClickUtils.fastClicks(mLiveProductEntryView).subscribe(o -> toggleProductModuleView(true)));
        // A replay page stops after its player panel. Input, like, share, more, bid and fast post
        // fields stay null, so their callbacks do nothing on replays.
        if (layoutId == R.layout.auc_live_viewer_replay_normal_mode) {
            mPlayerPanelView = view.findViewById(R.id.vg_player_panel);
            initializePlayerPanel();
            return;
        }
        // Stream normal page only from here.
        mFooterBtnView = view.findViewById(R.id.btn_panel);
        mMsgInputVg = view.findViewById(R.id.vg_send_msg);
        mMsgContentEt = view.findViewById(R.id.et_msg);
        initMsgContentEt();
        mMsgConfirmBtn = view.findViewById(R.id.btn_msg_confirm);
        compositeDisposable.add(FastClickUtils.fastClicks(mMsgConfirmBtn).subscribe(o -> onSendMessageClicked()));
        compositeDisposable.add(FastClickUtils.fastClicks(view.findViewById(R.id.btn_chat)).subscribe(o -> showMessageInput(true)));
        compositeDisposable.add(FastClickUtils.fastClicks(view.findViewById(R.id.btn_share)).subscribe(o -> mPresenter.onShareClicked()));
        mMoreBtn = view.findViewById(R.id.btn_more);
        compositeDisposable.add(FastClickUtils.fastClicks(mMoreBtn).subscribe(o -> mPresenter.onReportClicked()));
        mLikeBtn = view.findViewById(R.id.btn_normal_like);
        compositeDisposable.add(FastClickUtils.fastClicks(mLikeBtn).subscribe(o -> mPresenter.onLikeClicked()));
        mChatRetryView = view.findViewById(R.id.chat_retry);
        mChatRetryView.setType(1, null);
        mBidButtonVg = view.findViewById(R.id.vg_btn_bid);
        compositeDisposable.add(FastClickUtils.fastClicks(view.findViewById(R.id.btn_bid)).subscribe(o -> onBidButtonClicked()));
        mBiddingView = view.findViewById(R.id.container_bidding);
        // Bid submissions go straight to the presenter.
        mBiddingView.setOnBidSubmittedListener(mPresenter);
        mFastPostIv = view.findViewById(R.id.iv_fast_post_entry);
        compositeDisposable.add(FastClickUtils.fastClicks(mFastPostIv).subscribe(o -> onFastPostClicked()));
        // Wired but hidden at start; the base enableFastPostEntry leaves it hidden.
        mFastPostIv.setVisibility(View.GONE);
    }

    private void onSendMessageClicked() {
        if (mMsgContentEt != null) {
            // The text goes to the presenter unchanged, empty text included.
            mPresenter.onConfirmSendMessage(mMsgContentEt.getText().toString());
        }
    }

    private void onBidButtonClicked() {
        // The bid acts on the listing the product entry currently shows; with none bound, the
        // click does nothing.
        ECLiveListing listing = mLiveProductEntryView == null ? null : mLiveProductEntryView.getLiveListing();
        if (listing != null) {
            mPresenter.onActionBtnClicked(listing);
        }
    }
    //endregion

    //region LivePlayerView
    @Override
    public void updateCurrentLiveProduct(ECLiveListing liveListing) {
        // Unchecked: needs a non-null listing and an adapter from onViewCreated.
        mProductModuleAdapter.updateLiveProduct(liveListing.getAppListingId());
        if (mLiveProductEntryView != null) {
            mLiveProductEntryView.setVisibility(View.VISIBLE);
            mLiveProductEntryView.bindData(liveListing);
        }
        // The bid button follows the listing and is shown only while it is bidding.
        if (liveListing.isBidding()) {
            showBidButton();
        } else {
            hideBidButton();
        }
    }

    @Override
    public void scrollToCurrentProduct() {
        ECLiveListing listing = mLiveProductEntryView == null ? null : mLiveProductEntryView.getLiveListing();
        // -1 when no listing is bound or the adapter does not find it; only a position of 0 or
        // more scrolls.
        int position = listing == null ? -1 : mProductModuleAdapter.getCurrentProductAdapterPosition(listing.getAppListingId());
        if (position >= 0 && mBinding != null) {
            mBinding.liveProductRv.scrollToPosition(position);
        }
    }

    @Override
    public void updateProduct(@NonNull ECLiveListing liveListing, boolean isUpdateBidding) {
        mProductModuleAdapter.updateProduct(liveListing);
        // The drawer list always updates; the entry updates only when isUpdateBidding is set and
        // the entry exists.
        if (isUpdateBidding && mLiveProductEntryView != null) {
            mLiveProductEntryView.updateProduct(liveListing);
        }
    }

    @Override
    public void updateProductModule(List<ECLiveListing> productListings) {
        mProductModuleAdapter.updateProducts(productListings);
        if (mBinding != null) {
            // Products are in, so the drawer can now be swiped open.
            mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void addMsg(LiveMessage liveMessage) {
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.appendMessage(liveMessage);
        }
    }

    @Override
    public void updateViewCount(int viewCount) {
        if (mLiveHostInfoView != null) {
            mLiveHostInfoView.updateViewCount(viewCount);
        }
    }

    @Override
    public void showLiveHost(ECLiveHost host, boolean showLive) {
        if (mLiveHostInfoView != null) {
            mLiveHostInfoView.initialize(host, requireActivity(), showLive);
        }
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.setFavoriteHostInfo(host, getActivity());
        }
    }

    @Override
    public void updateFollowStatus(boolean isFollowed) {
        if (mLiveHostInfoView != null) {
            mLiveHostInfoView.updateFollowStatus(isFollowed);
        }
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.updateRemindFavoriteHostStatus(isFollowed);
        }
    }

    @Override
    public void updateProductStatus(String status) {
        mProductModuleAdapter.updateProductStatus(status);
    }

    @Override
    public void switchSocketDebugView() {
        if (mSocketDebugRv != null) {
            // Toggles between shown and gone; does nothing before initSocketDebugView.
            mSocketDebugRv.setVisibility(mSocketDebugRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initSocketDebugView() {
        // Created once per view. mSocketDebugRv is nulled in onDestroyView, so a new view gets a
        // new list.
        if (mSocketDebugRv != null || mBinding == null) {
            return;
        }
        mSocketDebugRv = new RecyclerView(requireContext());
        mSocketDebugAdapter = new LiveSocketDebugMsgAdapter();
        mSocketDebugRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSocketDebugRv.setAdapter(mSocketDebugAdapter);
        mSocketDebugRv.setVisibility(View.GONE);
        // Added hidden to the layout container; switchSocketDebugView shows it.
        mBinding.layoutContainer.addView(mSocketDebugRv);
    }

    @Override
    public void addSocketDebugMsg(String msg) {
        if (mSocketDebugAdapter != null) {
            mSocketDebugAdapter.appendMsg(msg);
            // The message is appended at once, while the refresh is posted and checks the adapter
            // again because it runs later.
            getHandler().post(() -> {
                if (mSocketDebugAdapter != null) {
                    mSocketDebugAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void showLivePanel(boolean visible) {
        // Covers the message list and footer buttons only; on replay pages there is no footer, so
        // only the messages toggle.
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mFooterBtnView != null) {
            mFooterBtnView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCloseBiddingPanel(@NonNull ECLiveListing liveListing) {
    }

    @Override
    public void showCloseBiddingError(List<ECError> errors) {
    }

    @Override
    public void showCloseBiddingSuccess() {
    }

    @Override
    public void showCmsLiveBanner(ECCmsLiveBanner liveBanner) {
        if (mLiveBannerCv != null) {
            mLiveBannerCv.setCmsData(liveBanner, null);
            mLiveBannerCv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLiveBanner() {
        if (mLiveBannerCv != null) {
            // INVISIBLE keeps the banner's space in the layout, unlike GONE.
            mLiveBannerCv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void clearBidTopStickyMessage() {
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.clearBidTopStickyMessage();
        }
    }

    @Override
    public void showCarousel(String carouselMsg) {
        if (mCarouselVg != null) {
            mCarouselVg.setText(carouselMsg);
            // Shown only when the new text is non-empty, through shouldShowCarousel.
            mCarouselVg.setVisibility(shouldShowCarousel() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void toggleProductModuleView(boolean visible) {
        if (mBinding == null) {
            return;
        }
        if (visible) {
            // Opens the drawer on the end side, then scrolls the list to the product shown on the
            // entry.
            mBinding.drawerLayout.openDrawer(Gravity.END);
            scrollToCurrentProduct();
        } else {
            mBinding.drawerLayout.closeDrawers();
        }
    }

    @Override
    public void initializeProductEntry(@NonNull List<ECLiveListing> liveListings) {
        if (mLiveProductEntryView != null) {
            // An empty list hides the entry, but it is still initialized with the list.
            mLiveProductEntryView.setVisibility(liveListings.isEmpty() ? View.GONE : View.VISIBLE);
            mLiveProductEntryView.initialize(liveListings);
        }
    }

    @Override
    public void onChatRoomRetryFail() {
        if (mChatRetryView != null) {
            mChatRetryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissChatRetryView() {
        if (mChatRetryView != null) {
            mChatRetryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreOptions(ArrayList<ECLiveMorePopupWindow.LiveMoreOption> optionList) {
    }

    @Override
    public void showShareLiveChooser(String liveLink) {
        // Shares the room link as plain text through the system chooser.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, liveLink);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.auc_live_share_title)));
    }

    @Override
    public void showToast(@StringRes int resId) {
        ToastUtils.showToast(resId);
    }

    @Override
    public void showToast(String message) {
        // Skipped when detached; the resource version above has no such check.
        if (getContext() != null) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void showMessageInput(boolean isHosting) {
        if (mMsgInputVg == null || mFooterBtnView == null || mMsgContentEt == null) {
            return;
        }
        // true shows the input and makes the footer INVISIBLE, keeping its space; false brings the
        // footer back and removes the input. Replay pages lack these views, so the method returns
        // early there.
        mFooterBtnView.setVisibility(isHosting ? View.INVISIBLE : View.VISIBLE);
        mMsgInputVg.setVisibility(isHosting ? View.VISIBLE : View.GONE);
        if (isHosting) {
            // Focus moves to the field only when the input opens.
            mMsgContentEt.requestFocus();
        }
    }

    @Override
    public void increaseLikeCount(int likeCount) {
        if (mLikeBtn != null) {
            // Adds to the button's count. setLikeCount and playLikeEmoji call the same
            // addLikeCount, the latter with 1.
            mLikeBtn.addLikeCount(likeCount);
        }
    }

    /** Leaves the room: the page is popped. */
    @Override
    public void close() {
        FragmentActivity activity = getActivity();
        // With no activity or no controller, the page stays open.
        NavigationController navigationController = activity == null ? null
                : NavigationControllerKt.findNavigationController(activity);
        if (navigationController != null) {
            navigationController.popFragment();
        }
    }

    @Override
    public void progressTopStickyMessage() {
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.progressTopStickyMessage();
        }
    }
    //endregion

    //region LivePlayerForViewerView
    @Override
    public void showLoading() {
        if (mBinding != null) {
            mBinding.ivLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mBinding != null) {
            mBinding.ivLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void initializePlayerPanel() {
        // Only replay normal pages have the panel, so on streams this does nothing.
        if (mPlayerPanelView != null) {
            mPlayerPanelView.initialize();
        }
    }

    @Override
    public void updatePlayerPanel(int currentPosition, int duration, int bufferProgress) {
        if (mPlayerPanelView != null) {
            mPlayerPanelView.setData(currentPosition, duration, bufferProgress);
        }
    }

    @Override
    public void clearTopStickyMessage() {
        if (mMsgOutputViewVg != null) {
            // Clears by setting an empty list.
            mMsgOutputViewVg.setTopStickyMessages(new ArrayList<>());
        }
    }

    @Override
    public void showBidButton() {
        if (mBidButtonVg != null) {
            mBidButtonVg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBidButton() {
        if (mBidButtonVg != null) {
            mBidButtonVg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupBiddingPanel(@NonNull Pair<ECProductDetail, ECLiveListing> productPair, @Nullable Integer paymentType) {
        if (mBiddingView != null) {
            mBiddingView.setup(productPair, paymentType);
        }
    }

    @Override
    public void showFragment(AucFragment fragment) {
        FragmentActivity activity = getActivity();
        // Nothing is pushed when detached or when no compat controller is found.
        NavigationControllerCompat navigationController = activity == null ? null
                : NavigationControllerKt.findNavigationControllerCompat(activity);
        if (navigationController != null) {
            navigationController.pushChildFragment(fragment);
        }
    }

    @Override
    public void showFragment(ECModalDialogFragment modalDialogFragment) {
        // Shown through the child fragment manager, tagged with the dialog's toString.
        modalDialogFragment.show(getChildFragmentManager(), modalDialogFragment.toString());
    }

    @Override
    public void closePIP() {
        // requireActivity throws when detached; with no PiP controller there is nothing to detach.
        PipController pipController = PipControllerKt.findPipController(requireActivity());
        if (pipController != null) {
            pipController.detachPipView();
        }
    }

    @NonNull
    @Override
    public ViewGroup getVideoContainer() {
        // Unchecked: only valid between onCreateView and onDestroyView.
        return mBinding.videoContainer;
    }

    @Override
    public void transitPeekViewAnimationToEnd() {
    }

    @Override
    public void setLikeCount(int likedCount) {
        if (mLikeBtn != null) {
            mLikeBtn.addLikeCount(likedCount);
        }
    }

    @Override
    public void updateLiveHostAlertDialogLikeStatus(boolean isFollowed) {
        if (mHostDialog != null) {
            mHostDialog.updateFollowStatus(isFollowed);
        }
    }

    @Override
    public void askUserLogin() {
        if (getActivity() != null) {
            // Login needs the activity, so nothing happens when detached.
            ECAccountManager.getInstance().login(getActivity());
        }
    }

    @Override
    public void showCloseConfirmDialog() {
        // Confirming sends the close back to the presenter; cancel just dismisses.
        new ECDialogBuilder(getActivity())
                .setMessage(R.string.auc_live_close_confirm_dialog_text)
                .setPositiveButton(R.string.auc_btn_ok, (dialog, which) -> mPresenter.onCloseClicked())
                .setNegativeButton(R.string.auc_btn_cancel, null)
                .show();
    }

    @Override
    public void showDefaultImage(String defaultImageUrl) {
        if (mBinding != null) {
            mBinding.defaultImgIv.setVisibility(View.VISIBLE);
            mBinding.defaultImgIv.loadUri(defaultImageUrl);
        }
    }

    @Override
    public void showHostInfoDialog(ECLiveHost liveHost, boolean isFollowed) {
        // The reference is kept for updateLiveHostAlertDialogLikeStatus; a later call replaces it.
        mHostDialog = LiveHostAlertDialogView.newInstance(requireContext(), liveHost, getActivity(), isFollowed, mPresenter);
        mHostDialog.show();
    }

    @Override
    public void addWonBidMsg(@NonNull ECLiveListing liveListing) {
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.addWonBidMsg(liveListing);
        }
    }

    @Override
    public void addRemindFavoriteHostMsg() {
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.addRemindFavoriteHostMsg();
        }
    }

    @Override
    public void clearMessages() {
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.clearMessages();
        }
    }

    @Override
    public void clearMsgInput() {
        if (mMsgContentEt != null) {
            // Clears the text, then hides the input so the footer comes back.
            mMsgContentEt.setText("");
        }
        showMessageInput(false);
    }

    @Override
    public void enableFastPostEntry(boolean enable) {
    }

    @Override
    public void setMessageConfirmBtnStyle(boolean enabled) {
        if (mMsgConfirmBtn != null) {
            mMsgConfirmBtn.setEnabled(enabled);
        }
    }

    @Override
    public void sendMail(String deepLinkUrl, String emailAddress, String emailBody) {
        // With emailBody "Spam" and deepLinkUrl "R", the mail text is "Spam", then a newline, then
        // "R".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
        intent.putExtra(Intent.EXTRA_TEXT, emailBody + "\n" + deepLinkUrl);
        startActivity(Intent.createChooser(intent, getString(R.string.auc_live_report_dialog_title)));
    }

    @Override
    public void launchExternalWebClient(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showBiddingInput(boolean isShow) {
        if (mBiddingView != null) {
            mBiddingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // Focus moves to the price input only when it is shown.
            if (isShow) {
                mBiddingView.requestPriceInputFocus();
            }
        }
    }

    /** The reason picked goes out in a mail that the user addresses and sends. */
    @Override
    public void showReportDialog(ECLiveRoom liveRoom) {
        LiveReportDialogView.newInstance(requireContext(), liveRoom,
                reason -> sendMail(liveRoom.getRoomUrl(), "", reason)).show();
    }

    @Override
    public void showHostErrorMessage() {
        ToastUtils.showToast(R.string.auc_live_host_exception);
    }

    @Override
    public void playLikeEmoji() {
        if (mLikeBtn != null) {
            mLikeBtn.addLikeCount(1);
        }
    }

    @Override
    public void onBiddingSuccess(@NonNull ECProductDetail productDetail, @NonNull ECLiveListing liveListing,
                                 boolean shouldShowBiddingSuccessDialog) {
        // Closes and resets the bid input first; the toast shows only when asked for.
        showBiddingInput(false);
        if (mBiddingView != null) {
            mBiddingView.resetBidState();
        }
        if (shouldShowBiddingSuccessDialog) {
            ToastUtils.showToast(R.string.auc_live_bid_success);
        }
    }

    @Override
    public void onBiddingError(List<ECError> errors, String param) {
        // The message is built from the errors and param, and the bid input is reset afterwards.
        ToastUtils.showToast(ErrorHandleUtils.getErrorMsgToUser(errors, param));
        if (mBiddingView != null) {
            mBiddingView.resetBidState();
        }
    }

    @Override
    public void showBidFeatureCue(int guideType, String onBoardingImageUrl) {
    }

    @Override
    public void showCheckOutPage(@Nullable String liveListingId) {
    }

    @Override
    public void showRoomNotExistView() {
        if (mBinding != null) {
            mBinding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public void showWonBidAnimation(@NonNull SocketLiveAttributes socketLiveAttributes, @NonNull ECLiveListing liveListing) {
        if (mBinding == null) {
            return;
        }
        // A null or empty nickname falls back to the ecid.
        String bidderName = TextUtils.isEmpty(socketLiveAttributes.getNickname())
                ? socketLiveAttributes.getEcid() : socketLiveAttributes.getNickname();
        mBinding.tvBidderName.setText(bidderName);
        mBinding.tvBiddingDesc.setText(StringUtils.getPrice(liveListing.getPrice()));
        mBinding.vgLiveBiddingWinners.setVisibility(View.VISIBLE);
        mBinding.lottieAnimationView.setVisibility(View.VISIBLE);
        mBinding.lottieAnimationView.playAnimation();
        // Hides the winner banner and animation after 3000 ms. The check covers a view destroyed
        // in the meantime, and onDestroyView also removes the post.
        getHandler().postDelayed(() -> {
            if (mBinding != null) {
                mBinding.vgLiveBiddingWinners.setVisibility(View.GONE);
                mBinding.lottieAnimationView.setVisibility(View.GONE);
            }
        }, WON_BID_ANIMATION_DURATION);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (mPlayerPanelView != null) {
            mPlayerPanelView.onPlaybackStateChanged(state);
        }
    }

    @Override
    public void toFullScreen() throws IllegalStateException {
        if (mBinding == null) {
            // Throws when there is no view, so callers need the view to exist.
            throw new IllegalStateException("no view");
        }
        mBinding.videoContainer.setVisibility(View.VISIBLE);
    }

    /** The video moves to the picture-in-picture player and the page closes. */
    @Override
    public void toPIP(ECLiveRoom liveRoom) {
        PipController pipController = PipControllerKt.findPipController(requireActivity());
        if (pipController != null && mBinding != null) {
            // The container is emptied before the PiP controller takes over; with no controller or
            // no view, the page still closes.
            mBinding.videoContainer.removeAllViews();
            pipController.showPipView(new android.widget.FrameLayout(requireContext()), mBinding.videoContainer, liveRoom);
        }
        close();
    }
    //endregion

    private static final long WON_BID_ANIMATION_DURATION = 3000L;
}
