/*
 * Shows a chat's listing messages as a paged carousel in a modal dialog, over a blurred copy of
 * the parent fragment's view. onCreate builds the presenter from the initial message, chat id and
 * creation time. The presenter is attached in onViewCreated, started in onResume and stopped in
 * onPause, and it calls back through initPreviewListing and the onFinishLoad methods as listings
 * load at either end. An item decoration and a PagerSnapHelper place the items, and
 * mPreviousItemIndex with mPreviousItemViewOffset carry the scroll position from onDestroyView
 * into the next initPreviewListing.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.adapters.PreviewListingAdapter;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentPreviewListingBinding;
import com.yahoo.mobile.client.android.ecauction.presenter.PreviewListingPresenter;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;
import com.yahoo.mobile.client.android.ecauction.view.PreviewListingView;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class PreviewListingDialogFragment extends ECModalDialogFragment implements PreviewListingView {
    private static final String TAG = PreviewListingDialogFragment.class.getSimpleName();
    private static final String ARG_INIT_LISTING_MESSAGE = "ARG_INIT_LISTING_MESSAGE";
    private static final String ARG_CHAT_ID = "ARG_CHAT_ID";
    private static final String ARG_CREATE_TIME = "ARG_CREATE_TIME";

    private PreviewListingPresenter mPresenter;
    private AucFragmentPreviewListingBinding mBinding;
    RecyclerView mListingRv;
    ImageView mCloseIv;
    ImageView mBlurIv;
    private PreviewListingAdapter mAdapter;
    private int mDecorationWidth;
    private int mDecorationSideWidth;
    /**
     * Integer.MIN_VALUE marks that no view has been destroyed yet, so the first initPreviewListing
     * scrolls to the first listing instead of restoring a position.
     */
    private int mPreviousItemIndex = Integer.MIN_VALUE;
    /**
     * Pixels from the padding edge to the left edge of the first visible item's view, as saved in
     * onDestroyView.
     */
    private int mPreviousItemViewOffset;
    private PagerSnapHelper mSnapHelper;

    public static PreviewListingDialogFragment newInstance(@NonNull TDSMessage initialMessage, @NonNull String chatId, long messageCreateTime) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INIT_LISTING_MESSAGE, initialMessage);
        bundle.putString(ARG_CHAT_ID, chatId);
        bundle.putLong(ARG_CREATE_TIME, messageCreateTime);
        PreviewListingDialogFragment previewListingDialogFragment = new PreviewListingDialogFragment();
        previewListingDialogFragment.setArguments(bundle);
        return previewListingDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            TDSMessage msg = getArguments().getParcelable(ARG_INIT_LISTING_MESSAGE);
            String chatId = getArguments().getString(ARG_CHAT_ID);
            long createTime = getArguments().getLong(ARG_CREATE_TIME);
            mPresenter = new PreviewListingPresenter(msg, chatId, createTime);
        }

        // Created once per fragment and reattached to each new RecyclerView, and detached again in
        // onDestroyView.
        mSnapHelper = new PagerSnapHelper();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        mBinding = AucFragmentPreviewListingBinding.inflate(inflater, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mListingRv = mBinding.rvPreviewListing;
        mCloseIv = mBinding.ivPreviewListingClose;
        mBlurIv = mBinding.ivPreviewListingBlur;

        // The blur is drawn from getParentFragment().getView(), so it runs only when this dialog
        // is nested in a parent fragment.
        if (getParentFragment() != null) {
            blurParentBackground();
        }

        mSnapHelper.attachToRecyclerView(mListingRv);

        setDecoration();

        // The presenter is attached here, but presenting starts only in onResume and stops in
        // onPause.
        mPresenter.attachView(this);

        // Each click emitted by the FastClickUtils stream on the close icon dismisses the dialog.
        FastClickUtils.fastClicks(mCloseIv)
                .subscribe(o -> onCloseClicked(o));
    }

    @Override
    protected void setWindowBackground() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.startPresenting();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.stopPresenting();
    }

    @Override
    public void onDestroyView() {
        // Saves the first visible position and its offset from the padding before the view is
        // released. For example, an item whose left edge is at 40 with padding 0 is saved as
        // offset 40. If nothing is visible, findViewByPosition returns null and the offset becomes
        // 0.
        mPreviousItemIndex = ((LinearLayoutManager) mListingRv.getLayoutManager()).findFirstVisibleItemPosition();
        View firstItemView = mListingRv.getLayoutManager().findViewByPosition(mPreviousItemIndex);
        mPreviousItemViewOffset = firstItemView == null ? 0 : firstItemView.getLeft() - mListingRv.getPaddingLeft();

        mPresenter.detachView();
        // Dropping the adapter makes initPreviewListing build a new one for the next RecyclerView.
        mAdapter = null;
        mSnapHelper.attachToRecyclerView(null);
        mBinding = null;
        super.onDestroyView();
    }

    private void setDecoration() {
        // getDimensionPixelSize rounds and keeps a nonzero size at least 1 px, while
        // getDimensionPixelOffset truncates.
        mDecorationWidth = getResources().getDimensionPixelSize(R.dimen.common_space_8);
        mDecorationSideWidth = getResources().getDimensionPixelOffset(R.dimen.auc_chat_preview_listing_item_margin_side);
        mListingRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Until initPreviewListing creates the adapter, items get no offsets.
                if (mAdapter == null) {
                    return;
                }

                int itemPosition = parent.getChildAdapterPosition(view);
                // Every item gets mDecorationWidth on both sides. The last item's right inset and
                // the first item's left inset are replaced by the side width when more data can
                // load in that direction, or by 0 when none can. For example, with 10 items and
                // more following data, item 9 gets a right inset equal to the side width.
                outRect.left = mDecorationWidth;
                outRect.right = mDecorationWidth;


                if (itemPosition == mAdapter.getItemCount() - 1) {
                    if (mAdapter.hasMoreFollowingData()) {
                        outRect.right = mDecorationSideWidth;
                    } else {
                        outRect.right = 0;
                    }
                }

                if (itemPosition == 0) {
                    if (mAdapter.hasMorePreviousData()) {
                        outRect.left = mDecorationSideWidth;
                    } else {
                        outRect.left = 0;
                    }
                }
            }
        });
    }

    @Override
    public void initPreviewListing(List<TDSMessageContentListing> listingMessageContents) {
        if (mAdapter == null) {
            // The adapter is built only on the first call after each view creation, so a later
            // call's list is not passed in again.
            mAdapter = new PreviewListingAdapter(mPresenter, listingMessageContents, mPresenter, mDecorationWidth);
        }

        if (mListingRv.getAdapter() == null) {
            mListingRv.setAdapter(mAdapter);
        }

        LinearLayoutManager layoutManager = ((LinearLayoutManager) mListingRv.getLayoutManager());

        // post defers the scroll until the RecyclerView has been laid out. The first display goes
        // to position 1, not 0, with offset side width minus decoration, for example 40 − 8 = 32
        // px.
        if (mPreviousItemIndex == Integer.MIN_VALUE) {
            mListingRv.post(() -> scrollToFirstListing(layoutManager));
        } else {
            // attachToRecyclerView returns early when given the RecyclerView it already holds, so
            // this call has no effect if onViewCreated already attached it.
            mSnapHelper.attachToRecyclerView(mListingRv);
            mListingRv.post(() -> restorePreviousPosition(layoutManager));
        }
    }

    @Override
    public void onFinishLoadPreviousData(int numbersOfItemInsert, boolean hasMoreData) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mListingRv.getLayoutManager());
        // The target is the first visible position plus one plus the number inserted. For example,
        // with first visible 0 and 5 inserted, the target is 6. The offset matches
        // scrollToFirstListing.
        int targetPosition = layoutManager.findFirstVisibleItemPosition() + 1 + numbersOfItemInsert;
        int targetOffset = getResources().getDimensionPixelOffset(R.dimen.auc_chat_preview_listing_item_margin_side) - mDecorationWidth;

        // When no earlier data is left, the snap helper is detached during the jump and reattached
        // afterwards, so snapping cannot pull the list away from the target position.
        if (!hasMoreData) {
            mSnapHelper.attachToRecyclerView(null);
            stopInsertBegin();
            layoutManager.scrollToPositionWithOffset(targetPosition, targetOffset);
            mAdapter.onPreviousDataReady();
            mSnapHelper.attachToRecyclerView(mListingRv);
        } else {
            mAdapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(targetPosition, targetOffset);
            mAdapter.onPreviousDataReady();
        }
    }

    @Override
    public void onFinishLoadFollowingData(int numbersOfItemInsert, boolean hasMoreData) {
        // The inserted range is reported starting at the adapter's current last index.
        // stopAppending then runs only when the presenter reports no more data.
        mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - 1, numbersOfItemInsert);
        mAdapter.onFollowingDataReady();
        if (!hasMoreData) {
            stopAppending();
        }
    }

    @Override
    public void showToast(@StringRes int messageResId) {
        ToastUtils.showToast(messageResId);
    }

    @Override
    public void showFragment(AucFragment fragment) {
        // Does nothing when the fragment has no activity or no navigation controller is found.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(activity);
            if (navigationControllerCompat != null) {
                navigationControllerCompat.pushChildFragment(fragment);
            }
        }
    }

    @Override
    public void showFragment(ECModalDialogFragment dialogFragment) {
        // Tagging with the dialog's hashCode gives each shown instance its own tag in the child
        // fragment manager.
        dialogFragment.show(getChildFragmentManager(), String.valueOf(dialogFragment.hashCode()));
    }

    @Override
    public void stopAppending() {
        mAdapter.stopAppending();
    }

    @Override
    public void stopInsertBegin() {
        mAdapter.stopInsertBegin();
    }

    private void scrollToFirstListing(LinearLayoutManager layoutManager) {
        // Subtracting mDecorationWidth turns the side margin into the offset of the item's
        // decorated start.
        layoutManager.scrollToPositionWithOffset(1, mDecorationSideWidth - mDecorationWidth);
    }

    /**
     * Mirrors the save in onDestroyView. The decoration width is taken off because getLeft is
     * measured inside the item's left inset, while the scroll offset applies to the decorated
     * edge.
     */
    private void restorePreviousPosition(LinearLayoutManager layoutManager) {
        // Example: a saved offset of 40 with decoration 8 scrolls to 32.
        layoutManager.scrollToPositionWithOffset(mPreviousItemIndex, mPreviousItemViewOffset - mDecorationWidth);
    }

    private void blurParentBackground() {
        // The blur runs as a Completable on the main thread, and the subscription is added to
        // compositeDisposable. Any error is logged through FlurryTracker under TAG instead of
        // propagating.
        compositeDisposable.add(Completable.fromAction(() -> ViewUtils.showBlurEffectInImageView(getContext(), getParentFragment().getView(), mBlurIv))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, (Throwable error) -> FlurryTracker.logCatchedException(error, TAG, "Blurry blur background crashed")));
    }

    private void onCloseClicked(Object o) {
        // dismissAllowingStateLoss lets the close button work even after the fragment's state has
        // been saved.
        dismissAllowingStateLoss();
    }
}
