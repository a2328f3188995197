/*
 * Shows the user's followed stores and flagship stores in a pull-to-refresh list; a tap opens one
 * and a long press offers to remove it through a confirm dialog. The list follows the cached
 * collection-stores LiveData: onActivityCreated observes it, renderFollowBrands turns each value
 * into UI models on an IO thread, and onFollowBrandsLoaded adds a count header and hands the list
 * to the adapter on the main thread. A pull to refresh only asks the network client to reload.
 * Every Rx subscription, removals included, goes into one CompositeDisposable that onDestroy
 * disposes. onCreateView binds the views that onActivityCreated then uses.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnLongClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FollowBrandAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ListViewHeaderAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FollowBrandUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ListViewHeaderUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ECFavoriteStoreListFragment
        extends ECFragment
        implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the fragment tag for the delete confirmation dialog.
     */
    private final String TAG = ECFavoriteStoreListFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private ECSwipeRefreshLayout mPullToRefreshView;
    private DelegationAdapter mAdapter;

    /**
     * Holds the load, refresh and removal subscriptions so that all of them are cancelled together
     * in onDestroy.
     */
    @NonNull
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    /**
     * A {@link OnClickViewHolderListener} to listen for any click event occurring inside the
     * {@link ECFavoriteStoreListFragment}.
     */
    private final OnClickViewHolderListener<FollowBrandAdapterDelegate.FollowBrandViewHolder> mOnFollowBrandClickListener
            = (FollowBrandAdapterDelegate.FollowBrandViewHolder holder, int position) ->
            onFollowBrandClicked(holder, position);

    /**
     * A {@link OnLongClickViewHolderListener} to listen for any long click event occurring inside
     * the {@link ECFavoriteStoreListFragment}.
     */
    private final OnLongClickViewHolderListener<FollowBrandAdapterDelegate.FollowBrandViewHolder> mOnFollowBrandLongClickListener
            = new OnLongClickViewHolderListener<FollowBrandAdapterDelegate.FollowBrandViewHolder>() {

        // Bundle key for the adapter position that goes into the dialog and comes back in
        // onPositiveBtnClick's args.
        private static final String ARG_POSITION = "position";

        @Override
        public boolean onViewHolderLongClicked(FollowBrandAdapterDelegate.FollowBrandViewHolder holder, int position) {
            // Returning false leaves the long click unconsumed, so no dialog opens for a rapid
            // repeat.
            if (FastClickUtils.isFastClick()) {
                return false;
            }

            // The item is read now, so a later change to the list does not change which item
            // the confirm callback removes.
            int adapterPos = holder.getAdapterPosition();

            // A holder that is no longer bound to an adapter item has no position, so there is
            // nothing to delete.
            if (adapterPos == RecyclerView.NO_POSITION) {
                return false;
            }
            final UIModel clickedModel = mAdapter.getItem(adapterPos);

            Bundle args = new Bundle();
            args.putInt(ARG_POSITION, adapterPos);

            ECGeneralSimpleDialogFragment fragment = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                    getResources().getString(R.string.shp_favorite_stores_delete_title),
                    getResources().getString(R.string.shp_favorite_stores_delete_content),
                    args
            );
            // Removal runs only when the user confirms; dismissing the dialog leaves the
            // collection untouched.
            fragment.setSimpleDialogBtnClickListener(
                    new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {

                        @Override
                        public void onPositiveBtnClick(Bundle args) {
                            // The adapter is checked again because the confirm callback can fire
                            // well after the long press.
                            if (mAdapter == null) {
                                return;
                            }

                            int position = args.getInt(ARG_POSITION);
                            UIModel uiModel = clickedModel;

                            // Header rows and other model types cannot be removed, so the confirm
                            // does nothing for them.
                            if (!(uiModel instanceof FollowBrandUiModel)) {
                                return;
                            }

                            FollowBrandUiModel data = (FollowBrandUiModel) uiModel;

                            // Flagships are removed by their category id and plain stores by their
                            // store id; any other kind leaves this null.
                            Single<Boolean> observable = null;
                            if (data.isFlagship()) {
                                observable = ECShoppingClient
                                        .getInstance()
                                        .removeFlagshipFromCollection(data.flagshipCategoryId);
                            } else if (data.isStore()) {
                                observable = ECShoppingClient
                                        .getInstance()
                                        .removeStoreFromCollection(data.storeId);
                            }

                            if (observable == null) {
                                // Do nothing
                                return;
                            }

                            // Results are observed on the main thread because both outcomes may
                            // show a toast; a true result needs no action here.
                            Disposable disposable =
                                    observable
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(result -> {
                                                if (!result) {
                                                    ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_brand_error, Toast.LENGTH_LONG);
                                                }
                                            }, this::showBusyToast);
                            // Tracked so that a removal still pending when the fragment is
                            // destroyed is disposed instead of calling back into it.
                            mCompositeDisposable.add(disposable);
                        }

                        private void showBusyToast(Throwable throwable) throws Exception {
                            ViewUtils.showFujiToast(
                                    getString(R.string.shp_error_hint_system_is_busy),
                                    Toast.LENGTH_LONG
                            );
                        }
                    }
            );
            fragment.show(getFragmentManager(), TAG);

            return true;
        }
    };

    /**
     * Callback to handle when a {@link FollowBrandAdapterDelegate.FollowBrandViewHolder} in the
     * {@link ECFavoriteStoreListFragment} is clicked on.
     *
     * @param holder   The ViewHolder that is being clicked on.
     * @param position The position of the item that is being clicked on.
     */
    private void onFollowBrandClicked(FollowBrandAdapterDelegate.FollowBrandViewHolder holder, int position) {
        // Rapid repeat taps are ignored so that one tap cannot push the same page twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int adapterPos = holder.getAdapterPosition();
        if (adapterPos == RecyclerView.NO_POSITION) {
            return;
        }

        // Disabled entries stay in the list but do not open anything.
        final FollowBrandUiModel followBrand = holder.getData(FollowBrandUiModel.class);
        if (followBrand == null || !followBrand.enabled) {
            return;
        }

        ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        // Pushing a child fragment needs a live, valid ECShoppingActivity; otherwise the tap is
        // dropped.
        if (activity == null || !activity.isActivityValid()) {
            return;
        }

        ECFragment target = null;
        // A flagship opens the flagship main page with its category and module ids, and a store
        // opens its store main page; any other kind opens nothing.
        if (followBrand.isFlagship()) {
            target = ECFlagshipStoreMainFragment.newInstance(
                    followBrand.flagshipCategoryId,
                    followBrand.flagshipModuleId
            );
        } else if (followBrand.isStore()) {
            target = ESStoreMainPageFragment.newInstance(
                    followBrand.storeId
            );
        }

        if (target != null) {
            activity.pushChildFragment(
                    target,
                    R.anim.shp_enter,
                    R.anim.shp_exit
            );
        }
    }

    /**
     * Runs on the main thread with the list built in renderFollowBrands, which is a fresh
     * ArrayList, so it can be changed in place.
     */
    private void onFollowBrandsLoaded(List<UIModel> data) throws Exception {
        // OK, stop refreshing
        mPullToRefreshView.setRefreshing(false);

        // An empty result shows the empty view and still passes the empty list to the adapter so
        // that old rows are replaced.
        if (ArrayUtils.isEmpty(data)) {
            showNoResultView(true, R.string.shp_favorite_stores_no_result, R.drawable.shp_ic_no_wish_list);
            mAdapter.setData(data);
        } else {
            showNoResultView(false);
            ListViewHeaderUiModel header = new ListViewHeaderUiModel();
            // The count is taken before the header is inserted, so three stores give a header
            // count of 3 and a list of four rows with the header at index 0.
            header.favoriteStoreCount = ArrayUtils.getLengthSafe(data);
            data.add(0, header);
            mAdapter.setData(data);
        }
    }

    /**
     * Shared by the mapping step and by pull to refresh; it ends the refresh spinner and shows a
     * generic busy message.
     */
    private void onFollowBrandsLoadError(Throwable throwable) throws Exception {
        // OK, stop refreshing
        mPullToRefreshView.setRefreshing(false);

        ViewUtils.showFujiToast(
                getString(R.string.shp_error_hint_system_is_busy),
                Toast.LENGTH_LONG
        );
    }

    private void renderFollowBrands(@Nullable CollectionStores collectionStores) {
        // A null or empty value is handled at once on the main thread, with no background work:
        // the spinner stops, the empty view shows and the adapter is cleared.
        if (collectionStores == null || !collectionStores.hasStores()) {
            mPullToRefreshView.setRefreshing(false);
            showNoResultView(true, R.string.shp_favorite_stores_no_result, R.drawable.shp_ic_no_wish_list);
            mAdapter.clearData();
            return;
        }

        // The mapping, including the brand-store database lookup, runs on an IO thread, and the
        // result comes back on the main thread.
        final Disposable disposable = Observable.just(collectionStores)
                .subscribeOn(Schedulers.io())
                .map(collectionStores1 -> {
                    List<UIModel> uiModels = new ArrayList<>();
                    for (CollectionStore store : collectionStores1.getStores()) {
                        FollowBrandUiModel model = null;
                        // Each collection entry gives at most one model; entries of other types,
                        // or flagships missing from the local brand-store table, are left out.
                        switch (store.getType()) {
                            case STORE:
                                model = FollowBrandUiModel.fromCollectionStore(store);
                                break;
                            case FLAGSHIP:
                                // The id is parsed as an integer; a non-numeric id throws inside
                                // map, so the whole load goes to onFollowBrandsLoadError instead
                                // of a partial list.
                                ECBrandStore brandStore = ECBrandStoreDataManager
                                        .getInstance()
                                        .queryBrandStore(2, Integer.parseInt(store.getId()));
                                if (brandStore != null) {
                                    model = FollowBrandUiModel.fromBrandStore(brandStore);
                                }
                                break;
                            default:
                                break;
                        }

                        if (model != null) {
                            uiModels.add(model);
                        }
                    }

                    return uiModels;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onFollowBrandsLoaded(data), throwable -> onFollowBrandsLoadError(throwable));

        mCompositeDisposable.add(disposable);
    }

    // ====================== ECFragment methods ========================================

    /**
     * Log the current screen
     */
    @Override
    protected void logScreen() {
        // The screen is logged only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            ECScreenParams params = new ECScreenParams();
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_FOLLOW_BRANDS, params);
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    // ====================== Fragment methods ==========================================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An adapter that already exists is kept, so its data survives a new view.
        if (mAdapter == null) {
            mAdapter = new DelegationAdapter();
        }

        mAdapter.addAdapterDelegate(R.layout.shp_listview_header, new ListViewHeaderAdapterDelegate());
        mAdapter.addAdapterDelegate(R.layout.shp_listitem_follow_brand, new FollowBrandAdapterDelegate());
        mAdapter.setOnClickListener(FollowBrandAdapterDelegate.FollowBrandViewHolder.class, mOnFollowBrandClickListener);
        mAdapter.setOnLongClickListener(FollowBrandAdapterDelegate.FollowBrandViewHolder.class, mOnFollowBrandLongClickListener);

        // The adapter and layout manager are attached before the observer is registered, because
        // LiveData can deliver its current value right away.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Tying the observer to the view lifecycle removes it when the view is destroyed, so
        // renderFollowBrands never touches views that are gone.
        ECDataCacheManager.getInstance()
                .getCollectionStores()
                .observe(
                        getViewLifecycleOwner(),
                        this::renderFollowBrands
                );

        // LiveData calls the observer only after a value has been set, so without this the screen
        // would stay blank until the first load.
        if (ECDataCacheManager.getInstance().getCollectionStores().getValue() == null) {
            showNoResultView(true, R.string.shp_favorite_stores_no_result, R.drawable.shp_ic_no_wish_list);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout supplies the refresh layout, the recycler view, the empty-content
        // view and a loading view.
        View view = inflater.inflate(R.layout.shp_fragment_refreshable_recycler_view, container, false);
        mPullToRefreshView = (ECSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mPullToRefreshView.setOnRefreshListener(this);
        // The refresh layout is handed the empty-content view that showNoResultView later toggles.
        mPullToRefreshView.setNoResultView(view.findViewById(R.id.include_empty_content));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        final LoadingView loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // The separate loading view is hidden because the swipe-refresh spinner is the only
        // progress indicator here.
        loadingView.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, pending loads and removals are cancelled, and anything added to the
        // disposed composite is disposed at once.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onRefresh() {
        // This subscription handles only errors itself. The list changes only through the collection
        // stores observer registered in onActivityCreated.
        final Disposable disposable = ECShoppingClient.getInstance()
                .getCollectionStores(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(collectionStores -> { }, this::onFollowBrandsLoadError);
        mCompositeDisposable.add(disposable);
    }
}
