/*
 * Shows the summary dialog that appears when a live broadcast ends: host name and cover, counts,
 * broadcast duration, follow and booth buttons, share actions and a grid of recommended listings.
 * A LiveEndPresenter is built in onCreate from the fragment arguments, attached in onViewCreated,
 * started and stopped with onStart and onStop, and detached in onDestroyView. The presenter feeds
 * data back through the LiveEndView methods, and every click goes to the presenter through a
 * FastClickUtils stream held in mSubscriptions. Closing, or pressing back, dismisses the dialog
 * and also removes the live player underneath it.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveEndBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.FollowedItemsManager;
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.ItemLikeEventDelegate;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.presenter.LiveEndPresenter;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils;
import com.yahoo.mobile.client.android.ecauction.util.TagSpecUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.LiveEndView;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerView;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.Tag;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LiveEndFragment extends ECModalDialogFragment implements LiveEndView {

    /**
     * Also used as the clipboard label in showCopyLinkToast.
     */
    private static final String TAG = LiveEndFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_LIVE_ROOM = "arg_live_room";
    private static final String ARG_IS_HOST_HELPER = "arg_is_host_helper";

    /**
     * Number of recommended listings placed side by side in each row built by
     * setViewAlsoViewListings.
     */
    private static final int VIEW_ALSO_VIEW_COLUMN_SIZE = 2;

    /**
     * Holds every click subscription made in onViewCreated and setViewAlsoViewListings;
     * onDestroyView clears it so no handler outlives the views.
     */
    private final CompositeDisposable mSubscriptions = new CompositeDisposable();
    /**
     * Maps product id to its item layout so updateLikeListingStatus can find the like button and
     * count; a repeated id replaces the earlier entry, so only the last layout for that id gets
     * updated.
     */
    private final Map<String, ViewGroup> mViewAlsoViewListingsViewMap = new HashMap<>();

    private AucFragmentLiveEndBinding mBinding;

    /**
     * Built in onViewCreated and cleared and nulled in onDestroyView; setData calls it without a
     * null check, so setData must run while the view exists.
     */
    private BoothFollowEventDelegate<ECLiveHost> mBoothFollowEventDelegate;
    /**
     * One delegate per recommended listing, added as rows are built and cleared in onDestroyView.
     */
    private HashSet<ItemLikeEventDelegate<ECProductDetail>> mItemLikeDelegates = new HashSet<>();

    private LiveEndPresenter mPresenter;
    /**
     * Scroll offset saved in onStop and put back in onStart; zero means nothing to restore.
     */
    private int mScrollX = 0;

    /**
     * View references copied from mBinding in onViewCreated and nulled in onDestroyView, so they
     * are only valid between those two calls.
     */
    ImageButton mCloseBtn;
    UriImageView mCoverPhotoIv;
    TextView mHostNameTv;
    TextView mFanCountTv;
    TextView mFansTv;
    TextView mViewCountTv;
    TextView mViewsTv;
    TextView mLikeCountTv;
    TextView mLikeTv;
    TextView mAddToCartCountTv;
    TextView mAddToCartsTv;
    TextView mTimeCountTv;
    TextView mTimeTv;
    FollowCapsuleButton mFollowFcb;
    CapsuleButton mBoothBtn;
    TextView mShareFacebookTv;
    TextView mShareLineTv;
    TextView mCopyLinkTv;
    ViewGroup mViewAlsoViewLayout;
    Button mMoreBtn;
    ScrollView mScrollView;

    public static LiveEndFragment newInstance(@NonNull ECLiveRoom liveRoom) {
        // Builds the dialog for a normal viewer, not a host helper.
        return newInstance(liveRoom, false);
    }

    public static LiveEndFragment newInstance(@NonNull ECLiveRoom liveRoom, boolean isHostHelper) {
        LiveEndFragment fragment = new LiveEndFragment();

        Bundle args = new Bundle();
        // The room travels as a Parcelable in the arguments, so it is restored with the fragment;
        // onCreate rebuilds the presenter from it.
        args.putParcelable(ARG_LIVE_ROOM, liveRoom);
        args.putBoolean(ARG_IS_HOST_HELPER, isHostHelper);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point the dialog exists, so its window can take the fade animation style.
        super.onActivityCreated(savedInstanceState);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations =
                    R.style.Animation_ECAuction_Window_ModelDialogFragment_Fade;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was made with newInstance; without arguments getArguments returns
        // null and the next line throws.
        Bundle args = getArguments();
        ECLiveRoom liveRoom = args.getParcelable(ARG_LIVE_ROOM);
        boolean asHostHelper = args.getBoolean(ARG_IS_HOST_HELPER, false);
        mPresenter = new LiveEndPresenter(liveRoom, asHostHelper);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back press must also close the live player below, so it runs the same two steps as the
        // close button instead of only dismissing.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
                popupLiveFragment();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = AucFragmentLiveEndBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared first so no click can reach the presenter while the views are
        // being released.
        mSubscriptions.clear();

        if (mBoothFollowEventDelegate != null) {
            mBoothFollowEventDelegate.clear();
            mBoothFollowEventDelegate = null;
        }

        // Only clears each delegate; the set itself keeps its entries.
        if (mItemLikeDelegates != null) {
            for (ItemLikeEventDelegate<ECProductDetail> likeEventDelegate : mItemLikeDelegates) {
                likeEventDelegate.clear();
            }
        }

        // The presenter is detached before the view fields are nulled so it stops calling back
        // into views that are about to go away.
        mPresenter.detachView();

        mCloseBtn = null;
        mCoverPhotoIv = null;
        mHostNameTv = null;
        mFanCountTv = null;
        mFansTv = null;
        mViewCountTv = null;
        mViewsTv = null;
        mLikeCountTv = null;
        mLikeTv = null;
        mAddToCartCountTv = null;
        mAddToCartsTv = null;
        mTimeCountTv = null;
        mTimeTv = null;
        mFollowFcb = null;
        mBoothBtn = null;
        mShareFacebookTv = null;
        mShareLineTv = null;
        mCopyLinkTv = null;
        mViewAlsoViewLayout = null;
        mMoreBtn = null;
        mScrollView = null;

        mBinding = null;

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Presenting restarts each time the dialog becomes visible, and the screen is logged on
        // every start.
        mPresenter.startPresenting();
        mPresenter.logScreen();

        if (mScrollX != 0) {
            // Restores the offset saved by onStop, e.g. a saved 120 is applied again after
            // returning from another screen.
            mScrollView.setScrollX(mScrollX);
        }
    }

    @Override
    public void onStop() {
        mPresenter.stopPresenting();

        // Read before super.onStop while mScrollView is still set.
        mScrollX = mScrollView.getScrollX();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All view fields are filled before attachView so any callback from the presenter finds
        // them ready.
        mCloseBtn = mBinding.btnClose;
        mCoverPhotoIv = mBinding.ivLiveEndCover;
        mHostNameTv = mBinding.tvLiveEndName;
        mFanCountTv = mBinding.tvLiveEndFansCount;
        mFansTv = mBinding.tvLiveEndFans;
        mViewCountTv = mBinding.tvLiveEndViewCount;
        mViewsTv = mBinding.tvLiveEndViews;
        mLikeCountTv = mBinding.tvLiveEndLikeCount;
        mLikeTv = mBinding.tvLiveEndLikes;
        mAddToCartCountTv = mBinding.tvLiveAddToCartCount;
        mAddToCartsTv = mBinding.tvLiveAddToCarts;
        mTimeCountTv = mBinding.tvLiveEndTimeCount;
        mTimeTv = mBinding.tvLiveEndTime;
        mFollowFcb = mBinding.fcbLiveEndFollow;
        mBoothBtn = mBinding.cbLiveEndBooth;
        mShareFacebookTv = mBinding.tvShareFacebook;
        mShareLineTv = mBinding.tvShareLine;
        mCopyLinkTv = mBinding.tvCopyLink;
        mViewAlsoViewLayout = mBinding.liveEndViewAlsoViewLayout;
        mMoreBtn = mBinding.btnMore;
        mScrollView = mBinding.svLiveEnd;

        mPresenter.attachView(this);

        mSubscriptions.add(FastClickUtils.fastClicks(mCloseBtn).subscribe(this::onCloseClicked));

        mSubscriptions.add(FastClickUtils.fastClicks(mShareFacebookTv).subscribe(this::onShareFacebookClicked));
        mSubscriptions.add(FastClickUtils.fastClicks(mShareLineTv).subscribe(this::onShareLineClicked));
        mSubscriptions.add(FastClickUtils.fastClicks(mCopyLinkTv).subscribe(this::onCopyLinkClicked));

        // The follow button's delegate reports follow events to the presenter and shows the follow
        // success toast.
        BoothFollowEventDelegate.Builder<ECLiveHost> boothFollowEventDelegateBuilder =
                new BoothFollowEventDelegate.Builder<ECLiveHost>(requireActivity(),
                        mFollowFcb, null, null);
        boothFollowEventDelegateBuilder.setOnFollowEventListener(mPresenter);
        mBoothFollowEventDelegate = boothFollowEventDelegateBuilder.build();
        mBoothFollowEventDelegate.setSuccessToastMsg(R.string.auc_live_follow_successful);
        mFollowFcb.setEventListener(mBoothFollowEventDelegate);

        mSubscriptions.add(FastClickUtils.fastClicks(mBoothBtn).subscribe(this::onHostProfileClicked));

        mSubscriptions.add(FastClickUtils.fastClicks(mMoreBtn).subscribe(this::onMoreBtnClicked));
    }

    @Override
    public void setData(ECLiveRoom liveRoom, boolean isHostHelper) {
        // Assumes the room has a host; getHost() is dereferenced without a check here and below.
        mHostNameTv.setText(liveRoom.getHost().getName());
        mCoverPhotoIv.loadUri(liveRoom.getImages() == null ? null :
                liveRoom.getImages().getImageUrlByRule("crop00"));

        // Host helper sees page views and add-to-cart counts, with fan count, follow and booth
        // buttons hidden; a viewer sees the reverse.
        if (isHostHelper) {
            mFanCountTv.setVisibility(View.GONE);
            mFansTv.setVisibility(View.GONE);

            // The same like count view gets a different label string in each branch.
            mLikeTv.setText(R.string.auc_live_end_follow_count);

            mFollowFcb.setVisibility(View.GONE);
            mBoothBtn.setVisibility(View.GONE);

            mViewCountTv.setText(String.valueOf(liveRoom.getTotalPageViews()));
            mAddToCartCountTv.setText(String.valueOf(liveRoom.getTotalAddCarts()));
        } else {
            mViewCountTv.setVisibility(View.GONE);
            mViewsTv.setVisibility(View.GONE);

            mAddToCartCountTv.setVisibility(View.GONE);
            mAddToCartsTv.setVisibility(View.GONE);

            mLikeTv.setText(R.string.auc_live_total_follow_count);

            mFanCountTv.setText(String.valueOf(liveRoom.getHost().getAppFollowerCount()));

            // Follow state comes from the locally held FavoriteSellersManager set, not from the
            // room data.
            updateFollowHostStatus(FavoriteSellersManager.getInstance().hasItem(liveRoom.getHost().getId()));
        }

        mLikeCountTv.setText(StringUtils.getThousandCountString(liveRoom.getLikes()));

        // An empty end timestamp means the broadcast has no end yet, so the current time is used;
        // e.g. begin at second 1000 and end at 4600 give 3600 seconds, passed on as 3,600,000 ms.
        long endTime = TimesUtils.getEpochSecondFromIsoInstantString(!TextUtils.isEmpty(liveRoom.getEndTs())
                ? liveRoom.getEndTs() : TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()));
        long timeDuration = endTime - TimesUtils.getEpochSecondFromIsoInstantString(liveRoom.getBeginTs());

        mTimeCountTv.setText(TimesUtils.getVideoDuration(timeDuration * 1000));

        // The bottom button starts a new live for a host helper and lists more lives for a viewer.
        mMoreBtn.setText(isHostHelper ?
                R.string.auc_live_start_new_live : R.string.auc_live_more_lives);

        // Tells the follow delegate which host to follow or unfollow when the button is tapped.
        mBoothFollowEventDelegate.setFollowTargetInfo(liveRoom.getHost(), liveRoom.getHost().getId());
    }

    @Override
    public void setViewAlsoViewListings(List<ECProductDetail> viewAlsoViewProducts) {
        LinearLayout viewAlsoViewRowLayout = null;
        for (int i = 0; i < ArrayUtils.getLengthSafe(viewAlsoViewProducts); i++) {
            // A new row starts at every multiple of the column size; e.g. 5 products make rows at
            // indexes 0, 2 and 4, the last holding one card.
            if (viewAlsoViewRowLayout == null || i % VIEW_ALSO_VIEW_COLUMN_SIZE == 0) {
                viewAlsoViewRowLayout = new LinearLayout(getActivity());
                viewAlsoViewRowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewAlsoViewRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The divider shown between children spaces the two cards in a row.
                viewAlsoViewRowLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.auc_divider_square_10dp));
                viewAlsoViewRowLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                ((ViewGroup.MarginLayoutParams) viewAlsoViewRowLayout.getLayoutParams()).setMargins(0, getResources()
                        .getDimensionPixelOffset(R.dimen.common_space_12), 0, 0);
                mViewAlsoViewLayout.addView(viewAlsoViewRowLayout);
            }

            // Inflated with the row as parent but not attached, so the LinearLayout params exist
            // and can be changed before addView.
            ViewGroup viewAlsoViewItemLayout = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.auc_listitem_view_also_view, viewAlsoViewRowLayout, false);
            ((LinearLayout.LayoutParams) viewAlsoViewItemLayout.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) viewAlsoViewItemLayout.getLayoutParams()).width = 0;

            viewAlsoViewRowLayout.addView(viewAlsoViewItemLayout);

            ECProductDetail product = viewAlsoViewProducts.get(i);
            // Stored so later like changes from the presenter can update this card.
            mViewAlsoViewListingsViewMap.put(product.getId(), viewAlsoViewItemLayout);

            ECSuperImageView productImage = viewAlsoViewItemLayout.findViewById(R.id.iv_image);
            productImage.load(product.getFirstImageCrop02Url());

            TextView nameTv = viewAlsoViewItemLayout.findViewById(R.id.tv_title);
            nameTv.setText(StringUtils.decodeHtmlText(product.getTitle()));

            TextView priceTv = viewAlsoViewItemLayout.findViewById(R.id.tv_price);
            priceTv.setText(StringUtils.getPrice(product.getPriceOnUI()));

            Tag tagType = viewAlsoViewItemLayout.findViewById(R.id.tag_type);

            // Listing type 0 gets the direct-buy tag, 1 and 2 get the bid tag, and any other value
            // hides the tag while keeping its space.
            switch(ECProductHelper.getListingType(product.getType(), product.getBid())) {
                case 0:
                    tagType.setSpec(TagSpecUtils.getDirectBuyTagSpec(tagType.getContext()));
                    break;

                case 1:
                case 2:
                    tagType.setSpec(TagSpecUtils.getBidTagSpec(tagType.getContext()));
                    break;

                default:
                    tagType.setVisibility(View.INVISIBLE);
                    break;
            }

            // Initial like state comes from the locally held FollowedItemsManager set, and drives
            // both the button and the count's activated look.
            boolean isLiked = FollowedItemsManager.getInstance().hasItem(product.getId());

            TextView likeCountTv = viewAlsoViewItemLayout.findViewById(R.id.tv_like_count);
            likeCountTv.setText(String.valueOf(product.getWatchlistCount()));
            likeCountTv.setActivated(isLiked);

            ScaleAnimSelectorImageView likeButtonView = viewAlsoViewItemLayout.findViewById(R.id.btn_like);

            // Each card gets its own like delegate bound to its product, with the presenter as
            // listener.
            ItemLikeEventDelegate.Builder<ECProductDetail>  itemLikeEventDelegateBuilder =
                    new ItemLikeEventDelegate.Builder<>(getActivity(), likeButtonView);
            itemLikeEventDelegateBuilder.setLikeTargetInfo(product, product.getId())
                    .setOnLikeEventListener(mPresenter);
            ItemLikeEventDelegate<ECProductDetail> itemLikeEventDelegate = itemLikeEventDelegateBuilder.build();
            mItemLikeDelegates.add(itemLikeEventDelegate);
            likeButtonView.setEventListener(itemLikeEventDelegate);
            likeButtonView.setActivated(isLiked);

            // The lambda captures this iteration's product so each card opens its own listing.
            mSubscriptions.add(FastClickUtils.fastClicks(viewAlsoViewItemLayout).subscribe(o -> onViewAlsoViewListingClicked(product, o)));
        }

        // Shown only after the rows are added.
        mViewAlsoViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void shareToFacebook(String textToShare) {
        IntentUtils.shareTextToFb(getActivity(), textToShare);
    }

    @Override
    public void shareToLine(String textToShare) {
        IntentUtils.shareTextToLine(getActivity(), textToShare);
    }

    @Override
    public void showCopyLinkToast(String link) {
        // The toast appears only when the copy reports success.
        if (StringUtils.copyToClipBoard(link, getContext(), TAG)) {
            ToastUtils.showToast(R.string.auc_message_copy_to_clipboard);
        }
    }

    @Override
    public void showFragment(Fragment fragment, boolean isNextLive) {
        // Moving to another live first removes the current live player.
        if (isNextLive) {
            popupLiveFragment();
        }

        FragmentActivity activity = getActivity();
        // Returns quietly when the fragment is detached or no navigation controller is found, so
        // nothing is shown.
        if (activity == null) {
            return;
        }

        NavigationControllerCompat navController = NavigationControllerKt.findNavigationControllerCompat(activity);
        if (navController == null) {
            return;
        }

        // ECModalDialogFragment is checked first, so a fragment that is both kinds is shown as a
        // dialog.
        if (fragment instanceof ECModalDialogFragment) {
            ((ECModalDialogFragment) fragment).show(activity.getSupportFragmentManager(), fragment.toString());
        } else if (fragment instanceof AucFragment) {
            navController.pushChildFragment(fragment);
        }
    }

    @Override
    public void updateFollowHostStatus(boolean isFollowed) {
        mFollowFcb.setFollowed(isFollowed);
    }

    @Override
    public void updateLikeListingStatus(ECProductDetail product, boolean isLiked) {
        // Ignores products that have no card built by setViewAlsoViewListings.
        if (product == null || mViewAlsoViewListingsViewMap.get(product.getId()) == null) {
            return;
        }

        mViewAlsoViewListingsViewMap.get(product.getId()).findViewById(R.id.btn_like).setActivated(isLiked);
        TextView likeCountText = mViewAlsoViewListingsViewMap.get(product.getId()).findViewById(R.id.tv_like_count);
        // The presenter is expected to pass the product with its updated watchlist count, which is
        // shown here.
        likeCountText.setText(StringUtils.getThousandCountString(product.getWatchlistCount()));
        likeCountText.setActivated(isLiked);
    }

    /**
     * Each handler ignores the emitted click value and forwards to the presenter, except close,
     * which acts directly.
     */
    private void onCloseClicked(Object ignored) throws Exception {
        dismiss();
        popupLiveFragment();
    }

    private void onShareFacebookClicked(Object ignored) throws Exception {
        mPresenter.onShareToFacebookClicked();
    }

    private void onShareLineClicked(Object ignored) throws Exception {
        mPresenter.onShareToLineClicked();
    }

    private void onCopyLinkClicked(Object ignored) throws Exception {
        mPresenter.onCopyLinkClicked();
    }

    private void onHostProfileClicked(Object ignored) throws Exception {
        mPresenter.onHostProfileClicked();
    }

    private void onMoreBtnClicked(Object ignored) throws Exception {
        mPresenter.onMoreBtnClicked();
    }

    private void onViewAlsoViewListingClicked(ECProductDetail product, Object ignored) throws Exception {
        mPresenter.onViewAlsoViewListingClicked(product);
    }

    private void popupLiveFragment() {
        // Closes the live screen under this dialog: a LivePlayerForHostFragment parent is closed
        // directly; otherwise the current tab's child fragments are checked.
        FragmentActivity activity = getActivity();

        if (getParentFragment() instanceof LivePlayerForHostFragment) {
            ((LivePlayerForHostFragment) getParentFragment()).close();
        } else if (activity != null) {
            NavigationController navController = NavigationControllerKt.findNavigationController(activity);

            if (navController == null) {
                return;
            }

            Fragment tabFragment = navController.getCurrentTabFragment();

            if (tabFragment == null) {
                return;
            }

            List<Fragment> fragmentList = tabFragment.getChildFragmentManager().getFragments();

            // With no child fragments in the tab there is nothing to pop.
            if (ArrayUtils.isEmpty(fragmentList)) {
                return;
            }

            // Pops only when the top child fragment is a LivePlayerView, so a different screen on
            // top is left alone.
            if (fragmentList.get(fragmentList.size() - 1) instanceof LivePlayerView) {
                navController.popFragment();
            }
        }
    }
}
