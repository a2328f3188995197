/*
 * Screen that lists recently browsed products in a pull-to-refresh RecyclerView, backed by
 * RecentBrowsedAdapter and a RecentBrowsedViewModel. The view model is created in onCreate and its
 * pages are observed there. The adapter survives view recreation as a field and is reattached in
 * onViewCreated, which loads the first page only when the adapter is empty. Each page delivered
 * goes to showProducts, which appends it and toggles the empty-result view. A tap opens the
 * product link, while a long press asks for confirmation, asks the view model to remove the item
 * and, on a true result, drops it from the list.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnLongClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsed;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsedList;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECGeneralSimpleDialogFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.repository.RecentBrowsedRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.viewmodel.RecentBrowsedViewModel;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RecentBrowsedFragment extends ECFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ECSwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private RecentBrowsedAdapter mAdapter;
    private TextView mNoResultText;
    private ImageView mNoResultImg;
    private View mNoResultView;
    private FrameLayout mLoadingView;

    /**
     * Bundle key carrying the adapter position of the item a delete dialog refers to.
     */
    private final String RECENT_VIEW_DELETE_POSITION = "recent_view_delete_position";

    private RecentBrowsedViewModel mViewModel;

    private void onItemClicked(ItemViewHolder viewHolder, int position) {
        // Ignored when the fragment is no longer valid or the tap follows another too quickly.
        if (!isFragmentValid() || FastClickUtils.isFastClick()) {
            return;
        }

        // A null result from the holder ends the click without navigation.
        final RecentBrowsed item = viewHolder.getData(RecentBrowsed.class);
        if (item == null) {
            return;
        }
        showProductItemDetail(item);
    }

    private final OnClickViewHolderListener<ItemViewHolder> itemClickListener =
            (viewHolder, position) -> onItemClicked(viewHolder, position);

    private final OnLongClickViewHolderListener<ItemViewHolder> itemLongClickListener =
            new OnLongClickViewHolderListener<ItemViewHolder>() {
        @Override
        public boolean onViewHolderLongClicked(ItemViewHolder viewHolder, int position) {
            // Returning false leaves the long press unconsumed when no dialog is shown.
            if (!isFragmentValid() || FastClickUtils.isFastClick()) {
                return false;
            }
            final RecentBrowsed item = viewHolder.getData(RecentBrowsed.class);
            if (item == null) {
                return false;
            }
            // The adapter position is resolved from the item so the dialog carries a position that
            // getData can read back.
            int index = mAdapter.indexOf(item);
            if (index == -1) {
                return false;
            }
            String message = getResources().getString(R.string.shp_recent_browsed_delete_content);
            String title = getResources().getString(R.string.shp_recent_browsed_delete_title);
            Bundle bundle = new Bundle();
            bundle.putInt(RECENT_VIEW_DELETE_POSITION, index);
            ECGeneralSimpleDialogFragment dialog =
                    ECGeneralSimpleDialogFragment
                            .newInstanceWithDoubleBtn(title, message, bundle);
            //set the listener for dialog
            dialog.setSimpleDialogBtnClickListener(deleteDialogListener);
            dialog.show(getFragmentManager(), RecentBrowsedFragment.class.getSimpleName());
            return true;
        }
    };

    private final ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener deleteDialogListener =
            new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
        @Override
        public void onPositiveBtnClick(Bundle bundleArgs) {
            if (!isFragmentValid()) {
                return;
            }
            int position = bundleArgs.getInt(RECENT_VIEW_DELETE_POSITION);
            // A position that no longer maps to an item gives null and ends the delete.
            final RecentBrowsed item = (RecentBrowsed) mAdapter.getData(position);
            if (item == null) {
                return;
            }
            // The position is looked up again when the answer arrives, since the list may have
            // changed while the request ran.
            mViewModel.removeRecentBrowsed(item)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> removeOnResult(mAdapter.indexOf(item), s));
        }

        // Removes locally only if the result is true and the item is still in the list.
        private void removeOnResult(int position, Boolean result) throws Exception {
            if (result && position != -1) {
                removeProducts(position);
            }
        }
    };

    private void removeProducts(@NonNull int position) {
        mAdapter.removeItem(position);
        // Shows the empty-result view once the last item is gone and the adapter count drops to 0.
        mNoResultView.setVisibility(mAdapter.getItemCount() == 0
                ? View.VISIBLE : View.GONE);
    }

    private void showProductItemDetail(@NonNull RecentBrowsed item) {
        // Only an ECShoppingActivity host can open the item's link; any other host ignores the
        // click.
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(item.link);
        }
    }

    private void showProducts(@NonNull RecentBrowsedList list) {
        mLoadingView.setVisibility(View.GONE);
        // Stops the pull-to-refresh spinner, since every page, first or later, arrives here.
        mPullToRefreshView.setRefreshing(false);
        // addItem also reports the page size to the paging helper, so this call ends the pending
        // load.
        mAdapter.addItem(list.items);
        mNoResultView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void logScreen() {
        // Logs the screen only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_RECENT_BROWSED_PRODUCT, new ECScreenParams());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        mViewModel = new ViewModelProvider(this).get(RecentBrowsedViewModel.class);
        // The repository is handed to the view model before any load is requested.
        mViewModel.setRepository(new RecentBrowsedRepository());
        // Tied to the fragment lifecycle and registered once, so a recreated view neither stacks
        // observers nor gets the last page delivered again.
        mViewModel.getRecentBrowsed().observe(this, this::showProducts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shp_fragment_refreshable_recycler_view, container, false);
        mNoResultView = rootView.findViewById(R.id.include_empty_content);
        mNoResultText = (TextView) rootView.findViewById(R.id.no_result_text);
        mNoResultText.setText(R.string.shp_recent_browsed_no_result);
        mNoResultImg = (ImageView) rootView.findViewById(R.id.no_result_img);
        mNoResultImg.setImageResource(R.drawable.shp_ic_history_big);
        mPullToRefreshView = (ECSwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setNoResultView(mNoResultView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadingView = (FrameLayout) rootView.findViewById(R.id.loading_view_layout);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared so the refresh layout no longer calls back into this fragment.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setOnRefreshListener(null);
        }

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter before the view goes lets the retained adapter drop its link to
        // the old RecyclerView.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh clears the list and paging state, then reloads the first page from offset 0.
        mAdapter.initState();
        mViewModel.loadRecentBrowsed(0, RecentBrowsedRepository.QUERY_LIMIT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created once and reused when the view is recreated, keeping the loaded
        // items and paging state.
        if (mAdapter == null) {
            mAdapter = new RecentBrowsedAdapter(getActivity());
            mAdapter.setLoadMoreHelper(new LoadMoreHelper(RecentBrowsedRepository.QUERY_LIMIT));
            mAdapter.setOnClickListener(ItemViewHolder.class, itemClickListener);
            mAdapter.setOnLongClickListener(ItemViewHolder.class, itemLongClickListener);
        }
        // Set on every pass, including when the adapter is reused.
        mAdapter.setViewModel(mViewModel);
        mRecyclerView.setAdapter(mAdapter);
        // An empty adapter means nothing is loaded yet, so the first page is requested; otherwise
        // the kept items are shown and the loading view is hidden.
        if (mAdapter.getItemCount() == 0) {
            mViewModel.loadRecentBrowsed(0, RecentBrowsedRepository.QUERY_LIMIT);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null)
            mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public String getTitle() {
        // No title is supplied for this screen.
        return null;
    }
}
