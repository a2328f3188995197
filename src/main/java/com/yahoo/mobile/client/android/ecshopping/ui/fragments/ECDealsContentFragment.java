/*
 * Shows one deals tab as a grid, taking every item and the item count from a delegate that is held
 * weakly and keyed by this page's tab index. The adapter calls getData and getItemCount back into
 * this fragment, which passes each call to the delegate only when the tab index matches.
 * Pull-to-refresh and item taps are passed to the same delegate. The scroll helpers can show a
 * "more deals" hint: tapping it scrolls down one row, and the next scroll-state change hides it
 * again.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.adapters.DealsContentDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.DealsItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.lang.ref.WeakReference;

public class ECDealsContentFragment extends ECFragment
        implements SwipeRefreshLayout.OnRefreshListener, DealsContentDataAdapter.DealsContentDataDelegate {

    /**
     * Argument key that newInstance writes and onCreate reads, so the tab index survives fragment
     * recreation.
     */
    private static final String ARG_TAB_INDEX = "arg_tab_index";

    private TextView mDealsMoreHintTextView;
    private DynamicSpanRecyclerView mRecyclerView;

    private GridLayoutManager mGridLayoutManager;
    private DealsContentDataAdapter mDealsRecyclerAdapter;

    private ECSwipeRefreshLayout mPullToRefreshView;
    private LoadingView mLoadingView;

    // delegation
    private WeakReference<DealsContentFragmentDelegate> mListenerRef;
    /**
     * Stays 0 when there are no arguments; it is compared with the adapter's tab index before any
     * data is passed on.
     */
    private int mTabIndex = 0;

    /**
     * Registered only while the hint is visible; the first scroll-state change hides the hint, and
     * hideMoreDealsHint also unregisters this listener.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            hideMoreDealsHint();
        }
    };

    private OnClickViewHolderListener mClickListener = new OnClickViewHolderListener() {
        @Override
        public void onViewHolderClicked(RecyclerView.ViewHolder viewHolder, int position) {

            // Taps that arrive while the fragment is no longer valid are dropped, so the delegate
            // is not asked to navigate.
            if (!isFragmentValid()) {
                return;
            }

            if (mListenerRef != null && mListenerRef.get() != null) {
                // Passes the holder's current adapter position rather than the bound position, so
                // the delegate looks up the item now at that slot.
                mListenerRef.get().onItemClick(mTabIndex, viewHolder.getAdapterPosition());
            }
        }
    };

    private void scrollToCenterWithOffset(int position) {

        if (mRecyclerView == null || mGridLayoutManager == null) {
            return;
        }

        // The first visible child stands in for every item's height when centring.
        final int viewGroupHeight = mRecyclerView.getHeight();
        final int itemViewHeight = mRecyclerView.getChildAt(0).getHeight();
        // Example: a 1000 px list with 300 px items gives 500 - 150 = 350, so the item's middle
        // lands on the list's middle.
        final int offset = (viewGroupHeight / 2) - (itemViewHeight / 2);

        mGridLayoutManager.scrollToPositionWithOffset(position, offset);

        // No hint at position 0, since the list is already at its top.
        if (position != 0) {
            showMoreDealsHint();
        }

    }

    private void scrollToPositionWithMargin(int position) {
        // Puts the item just below the top edge, one small margin down.
        int margin = getResources().getDimensionPixelSize(R.dimen.shp_common_margin_s);
        mGridLayoutManager.scrollToPositionWithOffset(position, margin);

        // Show more deals hint when scroll to position
        if (position != 0) {
            showMoreDealsHint();
        }
    }

    private void scrollDownByItemHeight(View v) {
        hideMoreDealsHint();
        // Scrolls by one row plus its margin, so a hint tap reveals about one more row of deals.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.shp_dailydeals_list_item_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.shp_common_margin_s);
        mRecyclerView.smoothScrollBy(0, itemHeight + margin);
    }

    private void hideMoreDealsHint() {
        // Unregistering here keeps the listener from firing after the hint is gone.
        mRecyclerView.removeOnScrollListener(mScrollListener);
        if (mDealsMoreHintTextView.getVisibility() != View.INVISIBLE) {
            mDealsMoreHintTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates a page for one tab; the index is kept in the arguments, not in a field, so a
     * recreated fragment keeps it.
     */
    public static ECDealsContentFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_INDEX, tabIndex);

        ECDealsContentFragment fragment = new ECDealsContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showMoreDealsHint() {
        mDealsMoreHintTextView.setVisibility(View.VISIBLE);

        // Each time the hint is shown, this replaces the previous tap handler with one that
        // scrolls down one row.
        mDealsMoreHintTextView.setOnClickListener((View v) -> {
            scrollDownByItemHeight(v);
        });

        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Called from the RecyclerAdapter to fetch the data for the item being bound
     */
    @Override
    public DailyDealProduct getData(int tabIndex, int position) {
        // Returns null when the delegate is gone or the adapter asks about another tab.
        if (mListenerRef != null && mListenerRef.get() != null && tabIndex == mTabIndex) {
            return mListenerRef.get().getData(mTabIndex, position);
        }
        return null;
    }

    /**
     * Called from the RecyclerAdapter to fetch the number of items in the adapter
     */
    @Override
    public int getItemCount(int tabIndex) {

        // The adapter asking for a count is taken as the sign that loading is over, so the spinner
        // is hidden before the answer is returned.
        mLoadingView.setVisibility(View.INVISIBLE);

        if (mListenerRef != null && mListenerRef.get() != null && tabIndex == mTabIndex) {
            return mListenerRef.get().getItemCount(mTabIndex);
        }

        // error case
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);

        Bundle args = getArguments();
        if (args != null) {
            // Only the tab index comes from the arguments; it must be set before onCreateView
            // builds the adapter.
            mTabIndex = args.getInt(ARG_TAB_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_deals_tab, container, false);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mPullToRefreshView = (ECSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mDealsMoreHintTextView = (TextView) view.findViewById(R.id.tv_deals_more_hint);

        mPullToRefreshView.setOnRefreshListener(this);

        // The adapter is built once per fragment instance and reused when the view is recreated;
        // onDestroyView only detaches it.
        if (mDealsRecyclerAdapter == null) {
            mDealsRecyclerAdapter = new DealsContentDataAdapter(mTabIndex, this);
            mDealsRecyclerAdapter.setOnClickListener(DealsContentDataAdapter.GridProductViewHolder.class, mClickListener);
        }

        mRecyclerView = (DynamicSpanRecyclerView) view.findViewById(R.id.rv_deals);
        mRecyclerView.setAdapter(mDealsRecyclerAdapter);
        mRecyclerView.setupItemDecoration(new DealsItemDecoration());
        mGridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        //For screens larger than 6", use 3 span grid layout for small product item
        int spanCount = ViewUtils.getScreenInches() > 6.0 ? 3 : 2;
        // The layout manager must be the GridLayoutManager from the layout, because the cast above
        // fails otherwise.
        mGridLayoutManager.setSpanCount(spanCount);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides the spinner, drops the refresh callback and the hint, and detaches the adapter, so
        // the old view holds no links back to the list.
        mLoadingView.setVisibility(View.INVISIBLE);
        mPullToRefreshView.setOnRefreshListener(null);

        hideMoreDealsHint();
        mRecyclerView.setAdapter(null);
    }

    /**
     * Notify the view to update itself
     */
    public void onLoadDealsComplete() {

        // Stop refresh animation
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setRefreshing(false);
        }

        // Notify UI to update dataset
        if (mDealsRecyclerAdapter != null) {
            // A full reload, because the delegate's list may have changed size or order.
            mDealsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public void onLoadNewlyMIPComplete() {

        // Notify UI to update dataset
        if (mDealsRecyclerAdapter != null) {
            // Also a full refresh, because the appended items can change what every tab shows.
            mDealsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (mListenerRef != null && mListenerRef.get() != null) {
            mListenerRef.get().onRefresh();
        }
    }

    /**
     * Scrolls the given item position to the center of the list.
     */
    public void scrollToCenter(int position) {
        // The position is checked against the adapter's current count; post defers the scroll
        // until after layout, so the list and child heights are measured.
        if (mRecyclerView == null || mDealsRecyclerAdapter == null || mGridLayoutManager == null || position < 0 || position >= mDealsRecyclerAdapter.getItemCount()) {
            // error case
            return;
        }

        mRecyclerView.post(() -> {
            scrollToCenterWithOffset(position);
        });
    }

    /**
     * Scrolls the given item position to the top of the list with a small margin.
     */
    public void scrollToPosition(int position) {
        // The same bounds check as scrollToCenter, followed by the same deferral until after
        // layout.
        if (position < 0 || position >= mDealsRecyclerAdapter.getItemCount()) {
            // error case
            return;
        }

        mRecyclerView.post(() -> {
            scrollToPositionWithMargin(position);
        });
    }

    /**
     * Scrolls the list back to the top
     */
    @Override
    public void scrollToTop() {
        // Scrolls smoothly to the first item.
        ViewUtils.smoothScrollToPosition(mRecyclerView, 0);
    }

    public void setDealsContentDelegate(DealsContentFragmentDelegate delegate) {
        // A weak reference, so this page does not keep its host delegate alive.
        mListenerRef = new WeakReference<>(delegate);
    }

    @Override
    public String getTitle() {
        // This page has no title of its own.
        return null;
    }

    /**
     * The host supplies the data for each tab and handles taps and refreshes for all of its pages.
     */
    public interface DealsContentFragmentDelegate extends DealsContentDataAdapter.DealsContentDataDelegate {
        void onItemClick(int tabIndex, int position);

        void onRefresh();
    }
}
