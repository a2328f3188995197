/*
 * Shows one sales-chart category as a list of products, each marked with whether it is on the
 * user's wish list. A category id that is null or "-1" loads the popular-items feed, and any other
 * id loads that category's best sellers. Either list is zipped with the wish-list id set before it
 * reaches the adapter. The adapter and mUiModels outlive the view: onDestroyView detaches the
 * adapter and cancels work, while onActivityCreated reloads only when mUiModels is empty and then
 * registers the wish-list observer again. An item tap either toggles its wish-list state through
 * background tasks, whose callbacks update one row by adapter position, or opens the item's link.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.SalesChartViewHolder;
import com.yahoo.mobile.client.android.ecshopping.asynctask.AddToWishListTask;
import com.yahoo.mobile.client.android.ecshopping.asynctask.DeleteFromWishListTask;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.SalesChartLargeAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.SalesChartSmallAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.listener.OnWishListChangedListener;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartsUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UiModelDiffCallback;
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ECSalesChartsContentFragment extends ECFragment implements OnWishListChangedListener {
    private static final String TAG = ECSalesChartsContentFragment.class.getSimpleName();
    private static final String ARG_CATEGORY_ID = "category_id";
    private static final String ARG_CATEGORY_TITLE = "category_title";

    /**
     * Sent only to the popular-items request, next to the item count.
     */
    private static final int POPULAR_ITEM_L1_COUNT = 4;
    /**
     * Page size sent to both the best-seller request and the popular-items request.
     */
    private static final int PRODUCT_ITEM_COUNT = 30;

    private LoadingView mLoadingView;
    private NoResultView mNoResultView;

    private ECSwipeRefreshLayout mRefreshLayout;
    private DynamicSpanRecyclerView mRecyclerView;

    /**
     * Created once in initRecyclerAdapter and kept when the view is rebuilt, so a new RecyclerView
     * is attached to the same adapter and data.
     */
    private DelegationAdapter mAdapter;
    /**
     * Last list handed to the adapter. DiffUtil compares each new result against it, and
     * onActivityCreated loads only while it is empty.
     */
    private List<SalesChartItemUiModel> mUiModels;
    private String mCategoryId;
    private String mCategoryTitle;
    /**
     * At most one add task and one delete task are tracked; starting another of the same kind
     * cancels the earlier one.
     */
    private DeleteFromWishListTask mRemoveFromWishListTask;
    private AddToWishListTask mAddToWishListTask;
    /**
     * Holds the current product load; it is replaced on every start and disposed on reload or when
     * the view is destroyed.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(
                R.layout.shp_fragment_sales_charts_content,
                container,
                false);

        mLoadingView = rootView.findViewById(R.id.loading_view);
        mNoResultView = rootView.findViewById(R.id.no_result_view);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.rv_product);

        // These setup calls dereference the views found above, so they must follow the lookups.
        // initRecyclerAdapter must also run before initRecycleView so the adapter exists when it
        // is attached.
        initNoResultView();
        initSwipeRefreshLayout();
        initRecyclerAdapter();
        initRecycleView();

        return rootView;
    }

    private void initNoResultView() {
        mNoResultView.setImage(R.drawable.shp_ic_noitem);
        // The message is chosen once, when the view is built, from network availability at that
        // moment.
        mNoResultView.setText(NetworkUtils.isNetworkAvailable()
                ? R.string.shp_error_hint_system_is_busy
                : R.string.shp_error_hint_no_internet);
        mNoResultView.setButtonVisible(true);
        mNoResultView.setButtonText(R.string.shp_refresh_page);
        mNoResultView.setButtonOnClickListener(this::retryGetProducts);
    }

    /**
     * Used by the no-result button. It swaps the error panel for the full loading view before
     * reloading, whereas a swipe refresh keeps the list visible while it reloads.
     */
    private void retryGetProducts(View view) {
        setNoResultViewVisible(false);
        setContentViewVisible(false);
        setLoadingViewVisible(true);
        startGetProducts(mCategoryId);
    }

    private void refreshProducts() {
        startGetProducts(mCategoryId);
    }

    private void initSwipeRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this::refreshProducts);
    }

    private void initRecyclerAdapter() {
        // The guard makes every later view reuse the first adapter together with the data it
        // already holds.
        if (mAdapter == null) {
            mAdapter = new DelegationAdapter();
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_sales_chart_large,
                    new SalesChartLargeAdapterDelegate());
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_sales_chart_small,
                    new SalesChartSmallAdapterDelegate());
            mAdapter.setOnClickListener(SalesChartViewHolder.class, onSalesChartsItemClickListener);
        }
    }

    private void initRecycleView() {
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    private void setContentViewVisible(boolean visible) {
        mRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setNoResultViewVisible(boolean visible) {
        mNoResultView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLoadingViewVisible(boolean visible) {
        // Returns quietly when the loading view has not been bound.
        if (mLoadingView == null) {
            return;
        }
        // Uses INVISIBLE rather than GONE, unlike the other two panels, so the loading view keeps
        // its layout space.
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private OnClickViewHolderListener<SalesChartViewHolder> onSalesChartsItemClickListener = this::onSalesChartsItemClicked;

    /**
     * The second argument is compared against a view id to tell a tap on the wish-list mask from a
     * tap on the rest of the row. Fast repeat taps, holders no longer bound to a position, and
     * rows whose data is not a SalesChartItemUiModel are all ignored. The holder's own adapter
     * position is used to look up the data and is passed to the wish-list tasks.
     */
    private void onSalesChartsItemClicked(SalesChartViewHolder holder, int position) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        Object data = mAdapter.getData(adapterPosition);
        if (!(data instanceof SalesChartItemUiModel)) {
            return;
        }

        SalesChartItemUiModel item = (SalesChartItemUiModel) data;
        if (position == R.id.btn_add_to_wish_list_mask) {
            // The holder's like button is triggered at once; item.isLiked changes only later, when
            // the task callback reaches updateUiModelLikeState.
            holder.triggerLikeButtonClick();
            if (item.isLiked) {
                removeFromWishList(item.getId(), adapterPosition);
            } else {
                addToWishList(item.getId(), adapterPosition);
            }
        } else if (!TextUtils.isEmpty(item.url) && getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(item.url);
        } else {
            // Reached when the tap was not on the mask and either the item has no url or the host
            // activity is not an ECShoppingActivity.
            Log.w(TAG, "Invalid item at " + adapterPosition);
        }
    }

    /**
     * Disposing also drops any pending showProducts or showError call, so a cancelled load cannot
     * change the screen.
     */
    private void cancelGetProducts() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Cancels the previous load first, so only the newest request can update the list.
     */
    private void startGetProducts(String categoryId) {
        cancelGetProducts();
        // For example, "12" selects getBestSaleProducts, while null or "-1" (the placeholder tab's
        // cid) selects getPopularItems.
        Observable<List<SalesChartItemUiModel>> observable = categoryId != null && !categoryId.equals("-1")
                ? getBestSaleProducts(mCategoryId)
                : getPopularItems();

        // The wish-list ids are fetched on the io scheduler at the same time and paired with the
        // product list by zipWith.
        Observable<Set<String>> wishListObservable = ECShoppingClient.getInstance()
                .getAllWishlistProductIdsRx(false)
                .toObservable()
                .subscribeOn(Schedulers.io());

        // An empty product list is filtered out, so zip completes without a value. In that case
        // neither showProducts nor showError runs, and doOnTerminate only clears the loading
        // state. doOnTerminate runs on both success and error, and it also stops the swipe-refresh
        // spinner.
        mDisposable = observable
                .subscribeOn(Schedulers.io())
                .filter(ArrayUtils::isNotEmpty)
                .zipWith(wishListObservable, (salesChartItemUiModels, wishListId) -> updateWishListProducts(salesChartItemUiModels, wishListId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingState)
                .doOnTerminate(this::hideLoadingState)
                .subscribe(
                        this::showProducts,
                        this::showError
                );
    }

    /**
     * Failures reach showError and the retry button. Each item gets its 0-based index in the
     * response.
     */
    private Observable<List<SalesChartItemUiModel>> getBestSaleProducts(String categoryId) {
        // The sales-charts screen's space id is sent as a string along with the page size.
        return ECShoppingClient.getInstance()
                .getBestSaleProducts(categoryId,
                        String.valueOf(YI13NTracker.SCREENNAME_SALES_CHARTS.spaceId),
                        PRODUCT_ITEM_COUNT)
                .toObservable()
                .map(MNCSearchResult::getProducts)
                .map(products -> {
                    List<SalesChartItemUiModel> itemUiModels = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {
                        itemUiModels.add(SalesChartsUiModel.toSalesChartItemUiModel(products.get(i), i));
                    }
                    return itemUiModels;
                });
    }

    /**
     * Uses the same mapping as getBestSaleProducts but reads popularItems; each item's index is
     * its position there, so the third entry gets 2.
     */
    private Observable<List<SalesChartItemUiModel>> getPopularItems() {
        return ECShoppingAPIClient.getInstance()
                .getPrismService()
                .getPopularItems(PRODUCT_ITEM_COUNT, POPULAR_ITEM_L1_COUNT)
                .toObservable()
                .map(listDTO -> listDTO.popularItems)
                .map(products -> {
                    List<SalesChartItemUiModel> itemUiModels = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {
                        itemUiModels.add(SalesChartsUiModel.toSalesChartItemUiModel(products.get(i), i));
                    }
                    return itemUiModels;
                });

    }

    /**
     * The Disposable parameter is there only to match the consumer signature doOnSubscribe
     * expects.
     */
    private void showLoadingState(Disposable disposable) throws Exception {
        setNoResultViewVisible(false);
        setLoadingViewVisible(true);
    }

    /**
     * Also ends a swipe refresh, whichever way the load finished.
     */
    private void hideLoadingState() throws Exception {
        setLoadingViewVisible(false);
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * mUiModels gets its own copy of the list, so later changes to the list object passed in do
     * not alter it, although the item objects are still shared.
     */
    private void updateAdapterDataset(List<SalesChartItemUiModel> newUiModels) {
        DiffUtil.DiffResult diffResult = calculateDiffResult(mUiModels, newUiModels);
        mAdapter.setDataWithDiffResult(newUiModels, diffResult);

        mUiModels = new ArrayList<>(newUiModels);
    }

    private DiffUtil.DiffResult calculateDiffResult(List<SalesChartItemUiModel> oldUiModels, List<SalesChartItemUiModel> newUiModels) {
        return DiffUtil.calculateDiff(new UiModelDiffCallback(oldUiModels, newUiModels));
    }

    /**
     * A null or "-1" categoryId makes the page load popular items instead of a category's best
     * sellers.
     */
    public static ECSalesChartsContentFragment newInstance(String categoryId, String categoryTitle) {
        ECSalesChartsContentFragment fragment = new ECSalesChartsContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        args.putString(ARG_CATEGORY_TITLE, categoryTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        // The tab title comes from ECSalesChartsFragment.prepareFragmentPageTitle, not from this
        // page.
        return null;
    }

    /**
     * Shows the list before applying the new models, which also undoes the hidden state left by a
     * retry or an earlier error.
     */
    private void showProducts(List<SalesChartItemUiModel> uiModels) throws Exception {
        setContentViewVisible(true);
        updateAdapterDataset(uiModels);
    }

    /**
     * Leaves the old models and the adapter data untouched; only the visible panel changes, and
     * its retry button restarts the load.
     */
    private void showError(Throwable throwable) throws Exception {
        setNoResultViewVisible(true);
        setContentViewVisible(false);
    }

    /**
     * The adapter position is passed to the task alongside the product id; the listener callbacks
     * below treat their int argument as an adapter index.
     */
    private void addToWishList(String productId, int position) {
        cancelAddToWishList();
        mAddToWishListTask = new AddToWishListTask(productId, position, this);
        mAddToWishListTask.execute();
    }

    private void cancelAddToWishList() {
        if (mAddToWishListTask != null) {
            mAddToWishListTask.cancel(true);
            mAddToWishListTask = null;
        }
    }

    private void removeFromWishList(String productId, int position) {
        cancelRemoveFromWishList();
        mRemoveFromWishListTask = new DeleteFromWishListTask(productId, position, this);
        mRemoveFromWishListTask.execute();
    }

    private void cancelRemoveFromWishList() {
        if (mRemoveFromWishListTask != null) {
            mRemoveFromWishListTask.cancel(true);
            mRemoveFromWishListTask = null;
        }
    }

    @Override
    public void onWishListItemAdded(int productId, boolean withError) {
        updateUiModelLikeState(productId, withError);
    }

    @Override
    public void onWishListItemDeleted(int productId, boolean withError) {
        updateUiModelLikeState(productId, !withError);
    }

    /**
     * Uses the int argument as an adapter position; if the row at that index is not a
     * SalesChartItemUiModel, nothing changes. Otherwise the item's flag is set in place and only
     * that row is rebound.
     */
    private void updateUiModelLikeState(int productId, boolean liked) {
        Object data = mAdapter.getData(productId);
        if (data instanceof SalesChartItemUiModel) {
            SalesChartItemUiModel item = (SalesChartItemUiModel) data;
            item.isLiked = liked;
            mAdapter.notifyItemChanged(productId);
        }
    }

    /**
     * When the id set is null or empty, the input list is returned as it is and the existing
     * isLiked flags stay unchanged. Otherwise a new list is built, but its items are the same
     * objects and each flag is overwritten. For example, with ids {"7"}, item "7" becomes liked
     * and every other item becomes unliked.
     */
    private List<SalesChartItemUiModel> updateWishListProducts(@NonNull List<SalesChartItemUiModel> uiModels, @Nullable Set<String> wishListIds) {
        if (ArrayUtils.isEmpty(wishListIds)) {
            return uiModels;
        }

        List<SalesChartItemUiModel> salesChartItemUiModels = new ArrayList<>(uiModels);
        for (SalesChartItemUiModel item : salesChartItemUiModels) {
            item.isLiked = wishListIds.contains(item.getId());
        }

        return salesChartItemUiModels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only when no models are held from an earlier view. The wish list observer is
        // registered for every new view.
        if (ArrayUtils.isEmpty(mUiModels)) {
            startGetProducts(mCategoryId);
        }

        // Bound to the view lifecycle owner; onDestroyView also removes the observer explicitly.
        ECDataCacheManager.getInstance()
                .getWishListProductIdListLiveData()
                .observe(getViewLifecycleOwner(), mWishListObserver);
    }

    /**
     * Rewrites the like flags of the held models from the shared wish-list ids and applies them
     * again. Because the flags change on the objects mUiModels already holds, every row is also
     * notified through the range change rather than relying on the diff alone. Nothing happens
     * while no models are loaded, because the next load zips in the ids itself.
     */
    private Observer<Set<String>> mWishListObserver = new Observer<Set<String>>() {
        @Override
        public void onChanged(Set<String> wishListIds) {
            if (ArrayUtils.isNotEmpty(mUiModels)) {
                List<SalesChartItemUiModel> uiModels = updateWishListProducts(mUiModels, wishListIds);
                updateAdapterDataset(uiModels);
                mAdapter.notifyItemRangeChanged(0, uiModels.size());
            }
        }
    };

    /**
     * Arguments are read only here. mUiModels starts empty so that the first onActivityCreated
     * triggers a load, and without arguments mCategoryId stays null, which selects popular items.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);
        setHasOptionsMenu(false);
        setIsSubFragment(true);

        if (getArguments() != null) {
            mCategoryId = getArguments().getString(ARG_CATEGORY_ID);
            mCategoryTitle = getArguments().getString(ARG_CATEGORY_TITLE);
        }

        mUiModels = new ArrayList<>();
    }

    /**
     * Releases the view references and stops the product load and both wish-list tasks. mAdapter
     * and mUiModels are kept for the next view.
     */
    @Override
    public void onDestroyView() {

        if (mNoResultView != null) {
            mNoResultView.release();
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(null);
            mRefreshLayout = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        cancelGetProducts();
        cancelAddToWishList();
        cancelRemoveFromWishList();

        ECDataCacheManager.getInstance()
                .getWishListProductIdListLiveData()
                .removeObserver(mWishListObserver);

        super.onDestroyView();
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        mRecyclerView.smoothScrollToPosition(0);
    }
}
