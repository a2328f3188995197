/*
 * Shows a flagship store's hot-news tab as a themed grid: the store's marketing promotions and an
 * optional register entry, then one row of category promotions, then a subheading and best-selling
 * products. Loading is a chain of RxJava requests: the store task starts the promotions task when
 * it ends, and that task starts the best-selling task when it ends. Each step appends its rows to
 * mList when it has any, then notifies the adapter. Pull-to-refresh reruns the chain against the
 * network. Every subscription is registered in mCompositeDisposable, which is cleared with the
 * view and disposed with the fragment.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flagship;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.HotNewsRecyclerAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.HotNewsRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipTheme;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipThemeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ECFlagshipStoreHotNewsFragment extends ECFragment {
    /**
     * Key under which newInstance stores the parcelable store and onCreate reads it back.
     */
    private static final String ARG_FLAGSHIP_STORE = "flagshipStore";
    /**
     * Number of best-selling products requested per load.
     */
    private static final int
            DEFAULT_COUNT = 20;

    private HotNewsRecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Kept in a field so onDestroy can remove the same listener instance.
     */
    private ScrollListener mScrollListener;
    private ECSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts as the argument store and is replaced by each successful fetch; its meta supplies
     * moduleId for refresh and catId for the promotion and best-selling requests.
     */
    private FlagshipStore mFlagshipStore;
    private FlagshipTheme mFlagshipTheme;
    /**
     * Rows in display order. The click handlers index it by adapter position, so its order must
     * match what the adapter shows. It is created in onCreate, so it outlives view recreation.
     */
    private List<HotNewsRecyclerAdapter.BaseItem> mList;
    private HotNewsRecyclerAdapter mRecyclerAdapter;

    private CompositeDisposable mCompositeDisposable;
    /**
     * One per request type; each start method disposes the previous one, so at most one request of
     * each type runs.
     */
    private Disposable mGetAllPromotionsDisposable;
    private Disposable mGetBestSellingProductsDisposable;
    private Disposable mGetFlagshipStoreDisposable;


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public FlagshipStore getFlagshipStore() {
        return mFlagshipStore;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because setTheme needs the swipe layout and adapter that onCreateView builds.
        setTheme(mFlagshipStore);

        // Loads only when there are no rows, so a kept list is not appended twice. refresh=false
        // replays the argument store without a network call.
        if (ArrayUtils.isEmpty(mList)) {
            startGetFlagshipStoreTask(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Left null when arguments are missing; later methods dereference it unchecked, so the
            // argument must be present.
            mFlagshipStore = args.getParcelable(ARG_FLAGSHIP_STORE);
        }

        mList = new ArrayList<>();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_flagship_hot_news, container, false);

        // The layout's root view is itself the swipe layout, hence the cast.
        mSwipeRefreshLayout = (ECSwipeRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.content_recycler);

        // The adapter must exist before initRecycleView, which reads its span size map and
        // attaches it.
        initSwipeRefreshLayout();
        initRecyclerAdapter();
        initRecycleView();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unlike clear, dispose also makes the composite dispose anything added to it afterwards.
        mCompositeDisposable.dispose();

        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setOnItemClickListener(null);
            mRecyclerAdapter.setOnAllPromotionsItemClickListener(null);
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels running requests but keeps the composite usable for requests started after
        // the view is recreated.
        mCompositeDisposable.clear();
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            // Skips scrolling when the adapter is empty, where position 0 does not exist.
            if (mRecyclerAdapter != null && mRecyclerAdapter.getItemCount() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private void initRecycleView() {
        mRecyclerView.setLayoutItemTypeToSpanSizeMap(mRecyclerAdapter.getSpanSizeMap());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The cast assumes the view is configured with a grid layout manager; ScrollListener
        // relies on this field.
        mGridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        mScrollListener = new ScrollListener();
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    private void initRecyclerAdapter() {
        mRecyclerAdapter = new HotNewsRecyclerAdapter(mList);
        mRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPosition) {
                // Ignores positions past the end of mList, such as a click arriving after a
                // refresh cleared it.
                if (ArrayUtils.getLengthSafe(mList) <= adapterPosition) {
                    return;
                }

                ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                if (activity == null) {
                    return;
                }

                HotNewsRecyclerAdapter.BaseItem getItem = mList.get(adapterPosition);
                if (getItem instanceof HotNewsRecyclerAdapter.PromotionItem) {
                    HotNewsRecyclerAdapter.PromotionItem getItemCast =
                            (HotNewsRecyclerAdapter.PromotionItem) getItem;
                    activity.handleExternalLink(getItemCast.link, false, false, mFlagshipStore);
                } else if (getItem instanceof HotNewsRecyclerAdapter.ProductItem) {
                    HotNewsRecyclerAdapter.ProductItem getItemCast =
                            (HotNewsRecyclerAdapter.ProductItem) getItem;

                    // Product rows report both card taps and similar-button taps through this
                    // callback, and the view id tells them apart.
                    if (v.getId() == R.id.ymnc_srp_item_similar_button) {
                        showSimilarProductsPanel(getItemCast.product);
                    } else {
                        // NSM-typed products open ECNSMFragment; others open the normal item page
                        // with FLAGSHIP_HOME as the page type.
                        activity.pushChildFragment(ItemPageUtils.isNSM(getItemCast.type) ?
                                        ECNSMFragment.newInstance(getItemCast.id) :
                                        ItemPageUtils.getNormalItemPageByProductId(getItemCast.id,
                                                ProductPageType.FLAGSHIP_HOME),
                                R.anim.shp_enter, R.anim.shp_exit);
                    }
                } else if (getItem instanceof HotNewsRecyclerAdapter.RegisterItem) {
                    HotNewsRecyclerAdapter.RegisterItem getItemCast =
                            (HotNewsRecyclerAdapter.RegisterItem) getItem;

                    activity.handleExternalLink(getItemCast.registerUrl);
                }
            }

            @Override
            public void onItemLongClick(View v, int adapterPosition) {
                // Same stale-position and detached-activity guards as onItemClick.
                if (ArrayUtils.getLengthSafe(mList) <= adapterPosition) {
                    return;
                }

                ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                if (activity == null) {
                    return;
                }

                HotNewsRecyclerAdapter.BaseItem getItem = mList.get(adapterPosition);
                if (getItem instanceof HotNewsRecyclerAdapter.ProductItem) {
                    HotNewsRecyclerAdapter.ProductItem getItemCast =
                            (HotNewsRecyclerAdapter.ProductItem) getItem;
                    showSimilarProductsPanel(getItemCast.product);
                }
            }
        });
        mRecyclerAdapter.setOnAllPromotionsItemClickListener((promotion, adapterPosition) ->
                openPromotionLink(promotion, adapterPosition));
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
    }

    private void insertAllPromotions(@NonNull List<CategoryPromotions.CategoryPromotion> promotions) {
        // All category promotions go into a single row, not one row per promotion.
        HotNewsRecyclerAdapter.BaseItem nitem = new HotNewsRecyclerAdapter.AllPromotionsItem(promotions);
        mList.add(nitem);

        mRecyclerAdapter.notifyDataSetChanged();
    }

    private void insertBestSellingProducts(@NonNull List<MNCProduct> products) {
        // The header is formatted with the product count, so 20 products fill the string's
        // placeholder with 20.
        String header = String.format(
                getString(R.string.shp_flagship_store_item_best_selling), products.size());
        HotNewsRecyclerAdapter.BaseItem nitem = new HotNewsRecyclerAdapter.SubheadingItem(header);
        mList.add(nitem);

        // insert shop item
        for (MNCProduct product : products) {
            nitem = new HotNewsRecyclerAdapter.ProductItem(product);
            mList.add(nitem);
        }

        mRecyclerAdapter.notifyDataSetChanged();
    }

    private void insertFlagshipItems(@NonNull FlagshipStore flagshipStore) {
        HotNewsRecyclerAdapter.BaseItem nitem;
        // insert marketing infos as promotion items
        for (int i = 0; i < flagshipStore.marketingInfos.size(); i++) {
            FlagshipStore.MarketInfo promotionItem = flagshipStore.marketingInfos.get(i);
            HotNewsRecyclerAdapter.PromotionItem item =
                    new HotNewsRecyclerAdapter.PromotionItem(i, promotionItem.link,
                            promotionItem.image, promotionItem.title, promotionItem.desc);
            mList.add(item);
        }

        if (flagshipStore.hasRegisterActivity()) {
            nitem = new HotNewsRecyclerAdapter.RegisterItem(flagshipStore.registerActivityUrl);
            // Inserted at index 0 after the loop, so with three marketing infos the rows become
            // Register, Promo0, Promo1, Promo2.
            mList.add(0, nitem);
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    private void onBestSellingLoaded(List<MNCProduct> products) throws Exception {
        // A null or empty result adds nothing, so no bare subheading appears.
        if (ArrayUtils.isEmpty(products)) {
            return;
        }

        insertBestSellingProducts(products);
    }

    private void onContentFetched() {
        // Only a pull-to-refresh leaves the layout refreshing. In that case the old rows are
        // cleared just before the new ones arrive, so nothing is duplicated. The first load leaves
        // mList untouched.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mList.clear();
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * doOnEvent runs before the subscriber's success callback, so the refresh clearing happens
     * before onFlagshipStoreLoaded appends. On error that callback never runs, so the rows are
     * rebuilt from the store already held.
     */
    private void onFlagshipFetchEvent(FlagshipStore flagshipStore, Throwable error) throws Exception {
        onContentFetched();
        if (error != null) {
            insertFlagshipItems(mFlagshipStore);
        }
    }

    private void openPromotionLink(CategoryPromotions.CategoryPromotion promotion, int adapterPosition) {
        ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        // The link opens only while the activity is attached and valid.
        if (activity != null && activity.isActivityValid()) {
            activity.handleExternalLink(promotion.getUrl());
        }
    }

    private void onFlagshipStoreLoaded(FlagshipStore flagshipStoreResult) throws Exception {
        // keep the previous meta when the result has no category id
        FlagshipStore.Meta nMeta = flagshipStoreResult.meta;
        // A fetched store whose meta is missing or has an empty catId takes over the previous
        // meta, so the follow-up requests still get a category id.
        if (nMeta == null || TextUtils.isEmpty(nMeta.catId)) {
            flagshipStoreResult.meta = mFlagshipStore.meta;
        }

        mFlagshipStore = flagshipStoreResult;

        // Reapplied so that the fetched store's theme color and style take effect.
        setTheme(mFlagshipStore);

        insertFlagshipItems(mFlagshipStore);
    }

    private void onPromotionsLoaded(List<CategoryPromotions.CategoryPromotion> promotions) throws Exception {
        if (ArrayUtils.isEmpty(promotions)) {
            return;
        }

        insertAllPromotions(promotions);
    }

    /**
     * Manually refresh content.
     */
    private void refreshContent() {
        startGetFlagshipStoreTask(true);
    }

    private void setTheme(@NonNull FlagshipStore flagshipStore) {
        // requireContext throws when the fragment is not attached to a context.
        mFlagshipTheme = FlagshipThemeUtils.getFlagshipTheme(requireContext(),
                flagshipStore.themeColor, flagshipStore.themeStyle);
        mFlagshipTheme.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerAdapter.setTheme(mFlagshipTheme);
    }

    private void showSimilarProductsPanel(@NonNull MNCProduct product) {
        MonocleUtils.showSimilarProductsPanel(this, ProductPageType.FLAGSHIP_HOME, product, null);
    }

    private void startGetAllPromotionsTask() {
        // Cancels an earlier promotions request before starting another.
        if (mGetAllPromotionsDisposable != null) {
            mGetAllPromotionsDisposable.dispose();
        }
        FlagshipStore.Meta meta = mFlagshipStore.meta;
        // Returning here also means the best-selling task never starts, since only this request's
        // termination starts it.
        if (meta == null || meta.catId == null) {
            return;
        }
        // The category id is parsed to an int for this API. observeOn comes before the callbacks,
        // so mList changes on the main thread. doAfterTerminate starts the best-selling load after
        // success or error, so its rows always follow the promotions row.
        mGetAllPromotionsDisposable = ECShoppingAPIClient.getInstance()
                .getMAPIService()
                .getPromotionsByCategory(Integer.parseInt(mFlagshipStore.meta.catId), 2)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::trackPromotionsDisposable)
                .doAfterTerminate(this::startGetBestSellingProductsTask)
                .map(result -> result.result.promotions)
                .subscribe(this::onPromotionsLoaded, Throwable::printStackTrace);
    }

    private void startGetBestSellingProductsTask() {
        if (mGetBestSellingProductsDisposable != null) {
            mGetBestSellingProductsDisposable.dispose();
        }
        FlagshipStore.Meta meta = mFlagshipStore.meta;
        if (meta == null || meta.catId == null) {
            return;
        }
        // Requests DEFAULT_COUNT products for the store's category. Results are delivered on the
        // main thread, where onBestSellingLoaded changes mList.
        mGetBestSellingProductsDisposable = ECShoppingClient.getInstance()
                .getFlagshipStoreHotSale(mFlagshipStore.meta.catId, DEFAULT_COUNT)
                .doOnSubscribe(this::trackBestSellingDisposable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBestSellingLoaded, Throwable::printStackTrace);
    }

    private void startGetFlagshipStoreTask(boolean refresh) {
        if (mGetFlagshipStoreDisposable != null) {
            mGetFlagshipStoreDisposable.dispose();
        }
        FlagshipStore.Meta meta = mFlagshipStore.meta;
        // Only a null meta stops loading here; a null catId is handled later by the promotions
        // task.
        if (meta == null) {
            return;
        }

        // With refresh, the store is fetched from the network by moduleId. Otherwise the held
        // store is replayed through Single.just, so the first display needs no request.
        Single<FlagshipStore> single = refresh ?
                ECShoppingClient.getInstance()
                        .getFlagshipStore(mFlagshipStore.meta.moduleId) :
                Single.just(mFlagshipStore);

        mGetFlagshipStoreDisposable = single
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::trackFlagshipDisposable)
                .doOnEvent(this::onFlagshipFetchEvent)
                .doAfterTerminate(this::startGetAllPromotionsTask)
                .subscribe(this::onFlagshipStoreLoaded, Throwable::printStackTrace);
    }

    /**
     * Registers the subscription so that onDestroyView and onDestroy cancel it; the two methods
     * below do the same for their requests.
     */
    private void trackFlagshipDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private void trackBestSellingDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private void trackPromotionsDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    /**
     * Storing the store in arguments lets onCreate restore it when the framework recreates the
     * fragment.
     */
    public static ECFlagshipStoreHotNewsFragment newInstance(@NonNull FlagshipStore flagshipStore) {
        ECFlagshipStoreHotNewsFragment fragment = new ECFlagshipStoreHotNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FLAGSHIP_STORE, flagshipStore);
        fragment.setArguments(args);
        return fragment;
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // findLastCompletelyVisibleItemPosition returns -1 when no item is fully visible.
            int lastVisibleItemPostion = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
            if (mList != null && lastVisibleItemPostion >= 0 &&
                    lastVisibleItemPostion >= mList.size()) {
                return;
            }
        }
    }
}
