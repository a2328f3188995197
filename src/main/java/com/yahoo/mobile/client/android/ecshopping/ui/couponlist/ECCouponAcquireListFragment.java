/*
 * Shows the coupons a user can acquire in a pull-to-refresh list under a collapsing toolbar, lets
 * the user claim one, and opens a tapped coupon in a detail fragment. onCreateView binds the views
 * and sets up the toolbars. onActivityCreated wires the RecyclerView, then either redraws data the
 * adapter already holds or starts a fetch. startFetchCoupons pages coupons in through
 * AcquireCouponViewModel, and resetLoadingAndEmptyView settles the loading, empty and list views
 * after each emission. Claiming a coupon needs sign-in; after sign-in a delayed handler message
 * refetches the list, and onDestroy disposes both the fetch and the acquire subscriptions.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.couponlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CouponViewListAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.listener.OnCouponItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.viewmodel.AcquireCouponViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class ECCouponAcquireListFragment extends ECFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        OnCouponItemClickListener {

    /**
     * Gives every row a left, top and right margin, but a bottom margin only on the last row, so
     * the gap between two cards is one margin rather than two. Example with a margin of 16px and
     * three rows: rows 0 and 1 get bottom 0, and row 2 gets bottom 16.
     */
    private static class CellItemDecoration extends RecyclerView.ItemDecoration {
        final int margin;

        public CellItemDecoration(@NonNull Context context) {
            margin = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int count = parent.getAdapter().getItemCount();
            // A view with no adapter position yields -1, which matches count - 1 only when the
            // adapter is empty, so such a view normally gets no bottom margin.
            int position = parent.getChildAdapterPosition(view);
            if (position == count - 1) {
                outRect.set(margin, margin, margin, margin);
            } else {
                outRect.set(margin, margin, margin, 0);
            }
        }
    }

    /**
     * Switches the collapsing toolbar's title as its scrim appears or disappears: a blank space
     * while the scrim is hidden and the stored page title while it is shown.
     */
    private static class ScrimVisibilityChangedListener implements
            ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener {
        /**
         * Empty until setCollapsingToolbarTitle is called; setupCollapsingToolbarLayout sets it
         * before registering the listener.
         */
        private String collapsingToolbarTitle = "";

        @Override
        public void onHidden(ECCollapsingToolbarLayout toolbarLayout) {
            toolbarLayout.setTitle(" ");
        }

        @Override
        public void onShown(ECCollapsingToolbarLayout toolbarLayout) {
            toolbarLayout.setTitle(collapsingToolbarTitle);
        }

        void setCollapsingToolbarTitle(final String title) {
            collapsingToolbarTitle = title;
        }
    }

    /**
     * Posted to mHandler after a successful sign-in and handled in onHandleMessage, where it
     * triggers a fresh fetch.
     */
    private static final int MSG_ON_REFRESH_COUPON = 100;

    private DelegationAdapter mAdapter;

    private ScrimVisibilityChangedListener mScrimVisibilityChangedListener;
    private ECSwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private View mNoResultView;
    /**
     * Holds the current fetch subscription; each startFetchCoupons replaces it after disposing the
     * previous one.
     */
    private Disposable mFetchCouponsDisposable;
    /**
     * Created lazily and able to hold several acquire requests in flight at once;
     * stopAcquireCoupon nulls it so the next acquire builds a new one.
     */
    private CompositeDisposable mAcquireCouponDisposable;

    public ECCouponAcquireListFragment() {
        super();
        // The layout supplies its own Toolbar, so the shared action bar is turned off.
        setHasActionBar(false);
    }

    /**
     * Consumes the click only for the share item and shares a message built from the coupon center
     * URL; any other item returns false so it is not consumed here.
     */
    private boolean handleShareMenuItem(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.mi_share) {
            String message = String.format(getString(R.string.shp_coupon_acquire_share_message), WebConstants.URL_COUPON_ACQUIRE_CENTER);
            ShareManager.shareToGeneric(requireContext(), message);
            return true;
        }
        return false;
    }

    /**
     * Back navigation goes through the activity's back handling and is skipped when the fragment
     * is detached.
     */
    private void onNavigationIconClick(View view){
        if(getActivity() != null){
            getActivity().onBackPressed();
        }
    }

    private DelegationAdapter createAdapter() {
        DelegationAdapter adapter = new DelegationAdapter();
        adapter.addAdapterDelegate(R.layout.shp_listitem_coupon_view,
                new CouponViewListAdapterDelegate(this));
        return adapter;
    }

    /**
     * Returns null when the row at this position is not an AcquireCouponItem, so callers must
     * check the result before using it.
     */
    @Nullable
    private AcquireCouponItem getCouponItemByPosition(int position) {
        Object item = mAdapter.getItem(position);
        if (item instanceof AcquireCouponItem) {
            return (AcquireCouponItem) item;
        }
        return null;
    }

    /**
     * Runs after every fetch emission, completion or error, and on re-entry with cached data. An
     * offline toast does not stop the views from being settled. An empty adapter shows the
     * no-result view and hides the list; otherwise the reverse. Loading and the refresh spinner
     * are always cleared.
     */
    private void resetLoadingAndEmptyView() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1);
        }
        if (mAdapter.getItemCount() > 0) {
            showNoResultView(false);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            showNoResultView(true,
                    R.string.shp_coupon_no_acquirable_coupon,
                    R.drawable.shp_ic_no_coupon);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        mLoadingView.setVisibility(View.INVISIBLE);
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * The title goes into the listener before registration. One theme colour, resolved as a
     * resource id, fills both the content scrim and the status bar scrim.
     */
    private void setupCollapsingToolbarLayout(@NonNull ECCollapsingToolbarLayout toolbarLayout) {
        mScrimVisibilityChangedListener = new ScrimVisibilityChangedListener();
        mScrimVisibilityChangedListener.setCollapsingToolbarTitle(getString(R.string.shp_coupon_acquire_page));

        toolbarLayout.setScrimAnimationDuration(200L);
        toolbarLayout.setOnScrimVisibilityChangedListener(mScrimVisibilityChangedListener);
        int primaryColor = StyledAttrsKt.getStyledAttrs(requireContext()).getColorRes(R.attr.shpTagPrimary);
        toolbarLayout.setContentScrimResource(primaryColor);
        toolbarLayout.setStatusBarScrimResource(primaryColor);
    }

    private void setupToolbar(@NonNull Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.shp_menu_share_white);
        // Menu clicks are routed to handleShareMenuItem, whose return value tells the toolbar
        // whether the click was consumed.
        toolbar.setOnMenuItemClickListener(item -> handleShareMenuItem(item));
        toolbar.setNavigationIcon(DrawableUtils.getTintDrawable(requireContext(), R.drawable.shp_ic_back_white,
                StyledAttrsKt.getStyledAttrs(requireContext()).getColorRes(R.attr.shpIconFlagshipBorder)));
        toolbar.setNavigationOnClickListener(this::onNavigationIconClick);
    }

    /**
     * A true exceedLimit selects the limit-reached message; any other failure uses the generic
     * one.
     */
    private void showCouponAcquireFailToast(boolean exceedLimit) {
        ViewUtils.showFujiToast(exceedLimit ?
                R.string.shp_coupon_acquire_fail_exceed_limit :
                R.string.shp_coupon_acquire_fail
                , 1);

    }

    /**
     * Does nothing for a null coupon, an empty campaignId, a coupon that is not acquirable, or one
     * that is out of stock. Otherwise it sends the request with the coupon's campaignId and
     * viewCode and delivers the result on the main thread.
     */
    private void startAcquireCoupon(@Nullable final AcquireCouponItem coupon, final int position) {
        if (coupon == null || TextUtils.isEmpty(coupon.campaignId)
                || !coupon.isAcquirable() || coupon.isOutOfStock) {
            return;
        }

        if (mAcquireCouponDisposable == null) {
            mAcquireCouponDisposable = new CompositeDisposable();
        }
        final AcquireCouponViewModel acquireCouponViewModel = new AcquireCouponViewModel();
        mAcquireCouponDisposable.add(acquireCouponViewModel.acquireCoupon(coupon.campaignId, coupon.viewCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ECAcquireCouponStatus>() {
                    @Override
                    protected void onStart() {
                        // onStart runs at subscription, before the request, so the row shows
                        // ACQUIRING and the model is marked acquired ahead of the result. Both
                        // failure paths roll this back with setAcquirable.
                        updateCouponViewByPosition(position, CouponView.Status.ACQUIRING);
                        coupon.setAcquired();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        coupon.setAcquirable();
                        updateCouponViewByPosition(position, CouponView.Status.ACQUIRABLE);
                        showCouponAcquireFailToast(false);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull ECAcquireCouponStatus apiAcquireCoupon) {
                        // A response with a null campaignId, or with an error other than
                        // already-acquired, counts as a failure. An already-acquired error falls
                        // through to the success branch, so the coupon is shown as acquired.
                        if (apiAcquireCoupon.campaignId == null ||
                                (apiAcquireCoupon.error != null && !apiAcquireCoupon.isAlreadyAcquired())) {
                            coupon.setAcquirable();
                            updateCouponViewByPosition(position, CouponView.Status.ACQUIRABLE);
                            showCouponAcquireFailToast(apiAcquireCoupon.isExceedLimit());
                        } else {
                            // Finds the first row whose campaignId matches the response, not the
                            // clicked position, and stops at that first match. If no row matches,
                            // nothing changes and no toast appears.
                            for (int i = 0, count = mAdapter.getItemCount(); i < count; i++) {
                                AcquireCouponItem couponItem = getCouponItemByPosition(i);
                                if (couponItem == null) {
                                    continue;
                                }
                                if (apiAcquireCoupon.campaignId.equals(couponItem.campaignId)) {
                                    couponItem.setAcquired();
                                    updateCouponViewByPosition(i, CouponView.Status.ACQUIRED_WITH_ANIMATION);
                                    couponItem.setAvailableMessage(getContext());
                                    ViewUtils.showFujiToast(R.string.shp_coupon_state_acquired, 2);
                                    break;
                                }
                            }
                        }
                    }
                }));
    }

    private void startFetchCoupons() {
        // Disposing the old subscription first keeps late emissions from a previous fetch out of
        // the adapter that is cleared next.
        stopFetchCoupons();

        mAdapter.clearData();

        final AcquireCouponViewModel acquireCouponViewModel = new AcquireCouponViewModel();
        // Later pages are requested through the adapter's load-more callback, while the first page
        // is requested by the direct loadMore call below.
        mAdapter.setAdapterLoadMoreListener(acquireCouponViewModel::loadMore);
        mAdapter.enableLoadMore();
        acquireCouponViewModel.loadMore();

        mFetchCouponsDisposable = acquireCouponViewModel.getAcquirableCoupons()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<AcquireCouponItem>>() {
                    @Override
                    public void onComplete() {
                        mAdapter.finishLoadMore();
                        resetLoadingAndEmptyView();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        mAdapter.finishLoadMore();
                        resetLoadingAndEmptyView();
                        // An error settles the views the same way a completion does and then shows
                        // a system-busy toast.
                        ViewUtils.showFujiToast(getString(R.string.shp_error_hint_system_is_busy), 1);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<AcquireCouponItem> acquireCouponItems) {
                        // Each emitted page is appended to the adapter, any running scroll is
                        // halted, and the views are settled again.
                        mAdapter.addData(acquireCouponItems);
                        mRecyclerView.stopScroll();
                        resetLoadingAndEmptyView();
                    }
                });
    }

    /**
     * Nulling the field matters because a disposed CompositeDisposable immediately disposes
     * anything added to it later, so reusing it would cancel new acquire requests.
     */
    private void stopAcquireCoupon() {
        if (mAcquireCouponDisposable != null && !mAcquireCouponDisposable.isDisposed()) {
            mAcquireCouponDisposable.dispose();
        }
        mAcquireCouponDisposable = null;
    }

    /**
     * The isDisposed check keeps repeated calls harmless; the field is kept, and startFetchCoupons
     * overwrites it.
     */
    private void stopFetchCoupons() {
        if (mFetchCouponsDisposable != null && !mFetchCouponsDisposable.isDisposed()) {
            mFetchCouponsDisposable.dispose();
        }
    }

    /**
     * Changes only a row that currently has a bound view holder; rows off screen are left
     * untouched by this call.
     */
    private void updateCouponViewByPosition(final int position, final CouponView.Status status) {
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof CouponViewListAdapterDelegate.CouponViewHolder) {
            CouponViewListAdapterDelegate.CouponViewHolder couponViewHolder = (CouponViewListAdapterDelegate.CouponViewHolder) viewHolder;
            couponViewHolder.updateStatus(status);
        }
    }

    /**
     * No plain title is given; the collapsing toolbar shows the page title through its scrim
     * listener.
     */
    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COUPON_ACQUIRE_LIST, new ECScreenParams());
    }

    /**
     * A signed-out user is sent to sign-in. On success the loading view appears and a refetch is
     * posted 500 ms later; a failure is ignored. A signed-in user claims an acquirable coupon or
     * otherwise opens its detail.
     */
    @Override
    public void onAcquireActionClick(int position) {
        if (!ECAccountUtils.isLogin()) {
            ECAccountUtils.displaySignInActivity(getActivity(), new ECAccountUtils.OnAccountSignInResponse() {
                @Override
                public void onSignInSuccess() {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(MSG_ON_REFRESH_COUPON, 500L);
                }

                @Override
                public void onSignInFailure(int code) { }
            });
        } else {
            AcquireCouponItem coupon = getCouponItemByPosition(position);
            if (coupon == null) {
                return;
            }
            if (coupon.isAcquirable()) {
                startAcquireCoupon(coupon, position);
            } else {
                onCouponItemClick(position);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setNoResultView(mNoResultView);
        // The adapter outlives the view, so a recreated view reuses the loaded coupons and only
        // settles visibility instead of refetching.
        if (mAdapter == null) {
            mAdapter = createAdapter();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new CellItemDecoration(requireContext()));

        if (mAdapter.getItemCount() > 0) {
            resetLoadingAndEmptyView();
        } else {
            startFetchCoupons();
        }
    }

    /**
     * Opens only for a coupon with a non-empty campaignId and only when hosted by
     * ECShoppingActivity. The detail fragment gets the tapped position and a list holding only the
     * coupon rows from the adapter.
     */
    @Override
    public void onCouponItemClick(int position) {
        AcquireCouponItem selectedItem = getCouponItemByPosition(position);
        if (selectedItem == null) {
            return;
        }

        if (!TextUtils.isEmpty(selectedItem.campaignId)) {
            ECShoppingActivity ecShoppingActivity = null;

            if (getActivity() instanceof ECShoppingActivity) {
                ecShoppingActivity = (ECShoppingActivity) getActivity();
            }
            if (ecShoppingActivity != null) {
                List<UIModel> allCouponModels = mAdapter.getData();
                ArrayList<AcquireCouponItem> coupons = new ArrayList<>(allCouponModels.size());
                for (UIModel model : allCouponModels) {
                    if (model instanceof AcquireCouponItem) {
                        coupons.add((AcquireCouponItem)model);
                    }
                }
                ecShoppingActivity.pushChildFragment(ECCouponApplyItemFragment.newInstance(position, coupons),
                        R.anim.shp_enter, R.anim.shp_exit);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shp_fragment_coupon_acquire, container, false);
        setupToolbar(rootView.findViewById(R.id.toolbar));
        setupCollapsingToolbarLayout(rootView.findViewById(R.id.collapsing_toolbar));

        mPullToRefreshView = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mLoadingView = rootView.findViewById(R.id.loading_view);
        mNoResultView = rootView.findViewById(R.id.no_result_view);
        // The no-result view gets extra top padding equal to the header height, so its message
        // sits below the expanded collapsing header.
        mNoResultView.setPadding(mNoResultView.getPaddingLeft(),
                mNoResultView.getPaddingTop() + getResources().getDimensionPixelSize(R.dimen.shp_coupon_acquire_header_height),
                mNoResultView.getPaddingRight(),
                mNoResultView.getPaddingBottom());
        return rootView;
    }

    /**
     * Disposes both subscriptions, then detaches the refresh listener and the adapter from their
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFetchCoupons();
        stopAcquireCoupon();

        mPullToRefreshView.setOnRefreshListener(null);
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mScrimVisibilityChangedListener = null;
    }

    /**
     * The message arrives after a 500 ms delay, so a fragment that is no longer valid skips the
     * refetch.
     */
    @Override
    public void onHandleMessage(Message msg) {
        if (!isFragmentValid()) {
            return;
        }
        switch (msg.what) {
            case MSG_ON_REFRESH_COUPON:
                startFetchCoupons();
                break;
        }
    }

    /**
     * Pull-to-refresh restarts the whole fetch from the first page, clearing the current list.
     */
    @Override
    public void onRefresh() {
        startFetchCoupons();
    }
}
