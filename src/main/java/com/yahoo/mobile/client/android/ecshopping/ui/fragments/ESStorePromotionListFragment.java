/*
 * Shows one store's promotions as a vertical RecyclerView list and turns taps on each card type
 * into links, web pages, coupon acquisition or a tab-switch request. The arguments written by
 * newInstance are parsed back in onCreate and handed to the list adapter, which onActivityCreated
 * builds and wires with click listeners and item decorations. The list gets user coupons only
 * through the cache manager's LiveData observer: loadUserCoupons merges the emitted coupons with
 * the user's used coupons, and setUserCouponToListAdapter pushes the result into the adapter. A
 * successful coupon acquisition sets flags so that the next onStart forces a refetch and only that
 * coupon's card is refreshed. Subscriptions are cleared when the view goes and disposed when the
 * fragment is destroyed.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESCampaignViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESCouponViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESCrossPromotionMultipleViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESCrossPromotionSingleViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESPointActivityViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESProductGridViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStoreCouponViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStorePointActivityViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStorePromotionViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStoreTemplateBrandLookViewHolder;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivities;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodes;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ScrollToTopRunnable;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements four adapter callbacks. Coupon-found and campaign events are forwarded to weakly held
 * outside listeners, and template and brand-look taps open links here.
 */
public class ESStorePromotionListFragment extends ECFragment implements
        ESStorePromotionListAdapter.OnStoreTemplateClickListener,
        ESStorePromotionListAdapter.OnFoundFirstNotReceivedCouponListener,
        ESStorePromotionListAdapter.OnCampaignClickListener,
        ESStorePromotionListAdapter.OnStoreBrandLookClickListener {
    /**
     * These are the Bundle keys shared by newInstance and onCreate. The store, point activities
     * and template are stored as toString() text and read back with GsonDataModel.parse, so that
     * text has to stay in a form the parser accepts.
     */
    private static final String ARG_STORE_ID = "storeId";
    private static final String ARG_STORE = "store";
    private static final String ARG_POINT_ACTIVITIES = "pointActivities";
    private static final String ARG_STORE_TEMPLATE = "storeTemplate";
    private static final String ARG_TOP_PRODUCTS = "topProducts";
    /**
     * Set in onCreateView. onActivityCreated and the scroll methods use it, so they must run after
     * the view exists.
     */
    private RecyclerView mRecyclerView;

    private String mStoreId;
    private ESStore mStore;
    private ESPointActivities mPointActivities;
    private ESStorePromotionListAdapter mListAdapter;
    /**
     * Holds the last coupon set pushed toward the adapter. While it is null, onActivityCreated
     * asks for coupons without forcing a refresh.
     */
    private StoreCoupons mUserCoupons;
    /**
     * Set after a successful coupon acquisition. onStart consumes it once and forces a fresh
     * coupon fetch.
     */
    private boolean mNeedRefreshUserCoupons;
    private LinearLayoutManager mLayoutManager;
    private StoreTemplate mStoreTemplate;
    private ArrayList<String> mTopProductUrls;
    /**
     * scrollToTop uses this when the list is far down. It first jumps to this many items above the
     * first fully visible one and then finishes the scroll later.
     */
    private final int SCROLL_ITEMS = 10;
    /**
     * Held weakly so this fragment does not keep the outside listener alive. It stays null until
     * setOnFoundFirstCouponListener is called.
     */
    private WeakReference<ESStorePromotionListAdapter.OnFoundFirstNotReceivedCouponListener> mOnFoundFirstCouponListenerRef;
    /**
     * The coupon activity whose card gets a targeted refresh on the next coupon update. It is
     * reset to null after one use.
     */
    private StoreECouponActivity mNeedRefreshCouponActivity;
    /**
     * Kept outside the composite so that a new fetch can cancel the one still pending.
     */
    private Disposable mGetUserCouponDisposable = null;

    private WeakReference<ESStorePromotionListAdapter.OnCampaignClickListener> mOnCampaignClickListenerRef;
    /**
     * Holds the coupon-acquire and merged-coupon subscriptions. It is cleared in onDestroyView and
     * disposed in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Called when a price-constraint coupon card is tapped. It may be null, and then such taps
     * only log tracking.
     */
    public SwitchEvenListener mSwitchEvenListener;

    public interface SwitchEvenListener {
        void onSwitchTabEvent();
    }

    private static final String TAG = ESStorePromotionListFragment.class.getName();
    /**
     *  點擊促銷卡片事件listener
     */
    private final OnClickViewHolderListener<ESStorePromotionViewHolder> mOnClickPromotionListener =
            (ESStorePromotionViewHolder holder, int position) -> handlePromotionClick(holder, position);

    /**
     *  點擊集點卡卡片事件listener
     */
    private final OnClickViewHolderListener<ESCampaignViewHolder> mOnClickCampaignListener =
            (ESCampaignViewHolder holder, int position) -> handleCampaignClick(holder, position);

    /**
     *  點擊電子優惠券卡片事件listener
     */
    private final OnClickViewHolderListener<ESStoreCouponViewHolder> mOnClickCouponListener =
            new OnClickViewHolderListener<ESStoreCouponViewHolder>() {

                @Override
                public void onViewHolderClicked(final ESStoreCouponViewHolder holder, int position) {
                    // Repeat taps, cards without coupon data and hosts that are not
                    // ECShoppingActivity are ignored before anything else runs.
                    ESStorePromotionListAdapter.EcouponPromotionItem item =
                            holder.getData(ESStorePromotionListAdapter.EcouponPromotionItem.class);
                    if (FastClickUtils.isFastClick() || null == item || null == item.ecouponActivity ||
                            !(getActivity() instanceof ECShoppingActivity)) {
                        return;
                    }
                    // A signed-out user is sent to sign-in, and the tap stops there with no
                    // acquisition and no tracking.
                    if (!ECAccountUtils.isLogin()) {
                        ECAccountUtils.displaySignInActivity(getActivity());
                        return;
                    }
                    final StoreECouponActivity couponActivity = item.ecouponActivity;
                    // Price-constraint coupons are not acquired from this card. The tap is handed
                    // to SwitchEvenListener instead.
                    if (couponActivity.isPriceConstrainType()) {
                        if (null != mSwitchEvenListener){
                            mSwitchEvenListener.onSwitchTabEvent();
                        }
                    } else if (!holder.isReceived() && !TextUtils.isEmpty(couponActivity.link)
                            && !TextUtils.isEmpty(couponActivity.getSecurityKey())) {
                        // Reached only for a card not yet received whose link and security key are
                        // both non-empty. The composite is rebuilt here if it is null.
                        if(null == mCompositeDisposable) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        // Acquires the coupon by its security key and handles the result on the
                        // main thread. A Boolean goes to onCouponAcquireResult, and an error shows
                        // the failure toast with the arguments 1 and 2000.
                        mCompositeDisposable.add(ECStoreClient.getInstance().acquireCoupon(couponActivity.getSecurityKey())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Boolean acquired) -> onCouponAcquireResult(couponActivity, acquired),
                                (Throwable throwable) -> ViewUtils.showFujiToast(R.string.shp_coupon_acquire_fail,
                                        1,
                                        2000)));
                    }

                    // Logged for every signed-in tap that passed the first checks. This includes
                    // price-constraint cards and cards already received, whatever the acquisition
                    // result.
                    YI13NTracker.logEvent("seller_product",
                            new ECSellerParams()
                                    .pageType("seller")
                                    .pageSubType("prom")
                                    .apt("seller")
                                    .seller(couponActivity.storeId)
                                    .promoType("ecoupon")
                                    .promoId(couponActivity.activityId)
                                    .promoName(couponActivity.title));
                }

                // On success it does not refresh the list directly. It sets the flags so the next
                // onStart forces a coupon fetch, and setUserCouponToListAdapter then refreshes
                // only this activity's card. A false result just shows the failure toast.
                private void onCouponAcquireResult(StoreECouponActivity couponActivity, Boolean acquired) throws Exception {
                    if (acquired) {
                        mNeedRefreshUserCoupons = true;
                        mNeedRefreshCouponActivity = couponActivity;
                        ViewUtils.showFujiToast(R.string.shp_coupon_state_acquired, 2);
                    } else {
                        ViewUtils.showFujiToast(R.string.shp_coupon_acquire_fail, 1);
                    }
                }
            };

    /**
     *  點擊紅利事件卡片事件listener
     */
    private final OnClickViewHolderListener<ESPointActivityViewHolder> mClickPointEventListener =
            (ESPointActivityViewHolder holder, int position) -> handlePointActivityClick(holder, position);

    /**
     *  點擊跨店優惠卡片事件listener
     */
     private final OnClickViewHolderListener<ESCrossPromotionSingleViewHolder> mOnClickCrossPromotionListener =
            (ESCrossPromotionSingleViewHolder holder, int position) -> handleCrossPromotionClick(holder,position);

    /**
     * 商品類型點擊事件處理
     */
    private void handlePromotionClick(ESStorePromotionViewHolder holder, int position) {
        // Repeat taps and non-ECShoppingActivity hosts are dropped before the card data is read.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (!(getActivity() instanceof ECShoppingActivity)) {
            return;
        }

        // The link is chosen in this order. A cross promotion uses the cross-promotion URL built
        // from its root promotion id and store id. An amount or price activity uses the
        // single-promotion URL with this fragment's store id and the promotion id. Anything else
        // uses the promotion's own link.
        String link = null;
        ESStorePromotionListAdapter.GeneralPromotionHavingProductsItem item =
                (holder.getData(ESStorePromotionListAdapter.GeneralPromotionHavingProductsItem.class));
        if (item != null && item.promotion != null) {
            if (item.promotion.isCrossPromo()) {
                link = String.format(WebConstants.URL_FORMAT_STORE_CROSS_PROMOTION, item.promotion.rootPromotionId, item.promotion.storeId);
            } else if (item.promotion.isAmountActivity() || item.promotion.isPriceActivity()) {
                link = String.format(WebConstants.URL_FORMAT_STORE_SINGLE_PROMOTION, mStoreId, item.promotion.promotionId);
            } else if (!TextUtils.isEmpty(item.promotion.link)) {
                link = item.promotion.link;
            }

            // If no rule produced a non-empty link, the tap does nothing.
            if (!TextUtils.isEmpty(link)) {
                ((ECShoppingActivity) getActivity()).handleExternalLink(link);
            }
        }
    }

    /**
     * 集點卡點擊事件處理
     */
    private void handleCampaignClick(ESCampaignViewHolder holder, int position) {
        // Opens the coupon-code activity URL built from the campaign's store id and campaign id.
        // Missing data or a wrong host ends the tap before the fast-click check.
        ESStorePromotionListAdapter.CampaignItem item = holder.getData(ESStorePromotionListAdapter.CampaignItem.class);
        if (item == null || item.campaign == null || !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final String url = String.format(WebConstants.URL_FORMAT_STORE_COUPON_CODE_ACTIVITY, item.campaign.storeId, item.campaign.campaignId);
        ((ECShoppingActivity) getActivity()).handleExternalLink(url);
    }

    /**
     *  點擊商店內最新促銷內事件卡片事件listener
     */
    private void handlePointActivityClick(ESPointActivityViewHolder holder, int position) {
        // Unlike the other cards, a point activity opens in an ECWebPageFragment pushed as a child
        // with enter and exit animations, titled with the store activity string.
        ESStorePromotionListAdapter.PointActivityPromotionItem item =
                holder.getData(ESStorePromotionListAdapter.PointActivityPromotionItem.class);
        if (FastClickUtils.isFastClick() || null == item || null == item.pointActivity ||
                !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }

        String url = String.format(WebConstants.URL_FORMAT_STORE_POINT_ACTIVITY,
                item.pointActivity.storeId, item.pointActivity.activityId);
        ECWebPageFragment fragment = ECWebPageFragment.newInstanceWithTitle(url, getString(R.string.shp_store_activity_title));
        ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
    }

    /**
     * 跨店滿額・atm而促銷商品點擊
     */
    private void handleCrossPromotionClick(ESCrossPromotionSingleViewHolder holder, int position) {
        ESPromotion promotion;
        // Uses the untyped holder data because this listener serves both single cross-promotion
        // cards and cards nested inside the multiple cross-promotion row.
        Object model = holder.getData();
        if (FastClickUtils.isFastClick() || null == model) {
            return;
        }

        // A CrossPromotionItem contributes the first promotion of its list, so that list must be
        // non-empty here. A bare ESPromotion is used as it is, and any other type is ignored.
        if(model instanceof ESStorePromotionListAdapter.CrossPromotionItem) {
            promotion = ((ESStorePromotionListAdapter.CrossPromotionItem)model).promotions.promotion.get(0);
        }else if (model instanceof ESPromotion) {
            promotion = (ESPromotion)model;
        } else {
            return;
        }

        if(promotion != null) {
            // The built cross-promotion URL is written back into the promotion's link field, which
            // changes the shared model object, and then opened.
            String link = String.format(WebConstants.URL_FORMAT_STORE_CROSS_PROMOTION, promotion.rootPromotionId, promotion.storeId);
            promotion.link = link;
            ((ECShoppingActivity) getActivity()).handleExternalLink(promotion.link);
        }
    }

    /**
     * Cancels any request still pending so that only the latest fetch is live. forceFresh is
     * passed through to the client.
     */
    private void fetchUserCoupon(boolean forceFresh) {
        if(null != mGetUserCouponDisposable && !mGetUserCouponDisposable.isDisposed()){
            mGetUserCouponDisposable.dispose();
        }
        // The emitted value is ignored and errors are only logged. The list changes only through
        // the LiveData observer set up in onActivityCreated.
        mGetUserCouponDisposable = (ECStoreClient.getInstance().getUserCoupons(forceFresh))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coupons -> { },
                        (Throwable throwable) -> Log.w(TAG, throwable));
    }

    /**
     * Pushes the emitted coupons to the adapter at once. It then fetches used coupons and pushes
     * the merged set again, so the list never waits on the second request.
     */
    private void loadUserCoupons(StoreCoupons coupons) {
        setUserCouponToListAdapter(coupons);

        // A null emission becomes an empty StoreCoupons so the zip always has two sources.
        Single<StoreCoupons> coupon = coupons != null ? Single.just(coupons) : Single.just(new StoreCoupons());
        // Used coupons are requested with the arguments 1 and 100.
        Single<StoreCoupons> usedCoupons = ECStoreClient.getInstance().getUserUsedCoupons(1, 100);

        // The merged totals are added and the lists are joined with emitted coupons first and used
        // coupons after. For example, totals of 3 and 5 give a total of 8. A null or empty list is
        // skipped.
        Single<StoreCoupons> zip = Single.zip(coupon, usedCoupons, (storeCoupons, storeCoupons2) -> {
            int total = storeCoupons.total + storeCoupons2.total;
            List<StoreCoupon> couponList = new ArrayList<>();
            if (ArrayUtils.isNotEmpty(storeCoupons.ecoupon)) {
                couponList.addAll(storeCoupons.ecoupon);
            }

            if (ArrayUtils.isNotEmpty(storeCoupons2.ecoupon)) {
                couponList.addAll(storeCoupons2.ecoupon);
            }

            return new StoreCoupons(total, couponList);
        });

        // The work runs on the io scheduler and the result is delivered on the main thread. If the
        // used-coupon request fails, only the first push remains and the error is logged.
        mCompositeDisposable.add(zip.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((StoreCoupons result) -> setUserCouponToListAdapter(result),
                        (Throwable throwable) -> Log.w(TAG, throwable)));
    }

    /**
     * store must not be null because its toString() is stored unconditionally. Optional arguments
     * are left out when null or empty, which is why onCreate checks containsKey. The URL list is
     * copied into an ArrayList because putStringArrayList needs one.
     */
    public static ESStorePromotionListFragment newInstance(String storeId, ESStore store, ESPointActivities pointActivities,
                                                           StoreTemplate template, List<String> topProductUrls) {
        ESStorePromotionListFragment fragment = new ESStorePromotionListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORE_ID, storeId);
        args.putString(ARG_STORE, store.toString());
        if (pointActivities != null) {
            args.putString(ARG_POINT_ACTIVITIES, pointActivities.toString());
        }
        if (template != null) {
            args.putString(ARG_STORE_TEMPLATE, template.toString());
        }
        if (topProductUrls != null && !topProductUrls.isEmpty()) {
            args.putStringArrayList(ARG_TOP_PRODUCTS, new ArrayList<>(topProductUrls));
        }
        fragment.setArguments(args);
        return fragment;
    }

    public ESStorePromotionListFragment() {
        // Required empty public constructor
    }

    /**
     * Remembers the coupons even when no adapter exists yet. With a pending target activity, only
     * that card is refreshed and the target is cleared. Because loadUserCoupons calls this twice,
     * the first call refreshes the target card and the merged result then refreshes all coupon
     * cards.
     */
    private void setUserCouponToListAdapter(StoreCoupons coupons) {
        mUserCoupons = coupons;
        if (mListAdapter != null) {
            mListAdapter.setUserCoupons(coupons);
            if (mNeedRefreshCouponActivity == null) {
                mListAdapter.notifyAllCouponCardsChanged();
            } else {
                mListAdapter.notifyCouponCardChanged(mNeedRefreshCouponActivity);
                mNeedRefreshCouponActivity = null;
            }
        }
    }

    /**
     * This fragment supplies no title.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter survives view recreation because it lives on the fragment. Listeners and
        // decorations are attached again to each new RecyclerView.
        if (mListAdapter == null) {
            mListAdapter = new ESStorePromotionListAdapter(getActivity(), mStoreId, mStore,
                    mPointActivities, mStoreTemplate, mTopProductUrls);
        }
        mListAdapter.setOnStoreTemplateClickListener(this);
        mListAdapter.setOnStoreBrandLookClickListener(this);
        mListAdapter.setOnFoundFirstNotReceivedCouponListener(this);
        mListAdapter.setOnCampaignClickListener(this);
        mListAdapter.setOnClickListener(ESStorePromotionViewHolder.class, mOnClickPromotionListener);
        mListAdapter.setOnClickListener(ESCampaignViewHolder.class, mOnClickCampaignListener);
        mListAdapter.setOnClickListener(ESStoreCouponViewHolder.class, mOnClickCouponListener);
        mListAdapter.setOnClickListener(ESStorePointActivityViewHolder.class, mClickPointEventListener);
        mListAdapter.setOnClickListener(ESCrossPromotionSingleViewHolder.class, mOnClickCrossPromotionListener);
        // Covers the cross-promotion cards shown inside the nested list of the multiple
        // cross-promotion row.
        mListAdapter.setOnRecyclerViewClickListener(ESCrossPromotionMultipleViewHolder.class,
                ESCrossPromotionSingleViewHolder.class, mOnClickCrossPromotionListener);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addItemDecoration(new ProductGridItemDecoration());
        mRecyclerView.addItemDecoration(new CouponItemDecoration());
        mRecyclerView.addItemDecoration(new BrandLookItemDecoration());

        // Coupons are fetched only when none are known yet, and the fetch is not forced.
        if (mUserCoupons == null) {
            fetchUserCoupon(false);
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed. Each emission
        // runs loadUserCoupons.
        ECDataCacheManager.getInstance().getStoreUserCouponLiveData()
                .observe(getViewLifecycleOwner(), coupons -> {
                    loadUserCoupons(coupons);
                });
    }

    @Override
    public void onCampaignClick(int position) {
        // The event is dropped if no listener was set or the listener has been garbage-collected.
        if (mOnCampaignClickListenerRef == null) {
            return;
        }

        ESStorePromotionListAdapter.OnCampaignClickListener listener = mOnCampaignClickListenerRef.get();
        if (listener != null) {
            listener.onCampaignClick(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ARG_STORE must be present because mStore is used below to build the seller condition.
        mStoreId = getArguments().getString(ARG_STORE_ID);
        mStore = GsonDataModel.parse(getArguments().getString(ARG_STORE), ESStore.class);

        if (getArguments().containsKey(ARG_POINT_ACTIVITIES)) {
            mPointActivities = GsonDataModel.parse(getArguments().getString(ARG_POINT_ACTIVITIES),
                    ESPointActivities.class);
        }

        if (getArguments().containsKey(ARG_STORE_TEMPLATE)) {
            mStoreTemplate = GsonDataModel.parse(getArguments().getString(ARG_STORE_TEMPLATE),
                    StoreTemplate.class);
        }

        if (getArguments().containsKey(ARG_TOP_PRODUCTS)) {
            mTopProductUrls = getArguments().getStringArrayList(ARG_TOP_PRODUCTS);
        }

        // set up search condition
        MNCSearchConditionData condition = new MNCSearchConditionData();
        // Restricts search to this store's seller, using its id, its store name and the Sas
        // property.
        condition.setSeller(new MNCSeller.Builder()
                .setId(mStoreId)
                .setName(mStore.getStoreName())
                .setProperty(MNCProperty.Sas)
                .build()
        );
        setSearchCondition(condition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_esstore_fragment_store_promotion_list, container, false);
        mRecyclerView = view.findViewById(R.id.store_promotion_list);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adds 12dp above the view types from GeneralPromotionHavingProduct_1 through
                // GeneralPromotionHavingProduct_3. This relies on the enum ordinals of those types
                // being contiguous.
                int type = parent.getLayoutManager().getItemViewType(view);
                if (type >= ESStorePromotionListAdapter.PromotionItemType.GeneralPromotionHavingProduct_1.ordinal() &&
                        type <= ESStorePromotionListAdapter.PromotionItemType.GeneralPromotionHavingProduct_3.ordinal()) {
                    outRect.top = ViewUtils.dpToPx(getContext(), 12.0f);
                }

                // Adds 12dp below the second-to-last item. In a list of 10 items, that is position
                // 8.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 2) {
                    outRect.bottom = ViewUtils.dpToPx(getContext(), 12.0f);
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels the standalone fetch and the composite. It then removes all handler callbacks,
        // including a pending ScrollToTopRunnable posted by scrollToTop.
        if(mGetUserCouponDisposable != null && !mGetUserCouponDisposable.isDisposed()) {
            mGetUserCouponDisposable.dispose();
        }
        if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Uses clear rather than dispose so the composite can take new subscriptions if a new view
        // is created.
        if ( mCompositeDisposable != null ){
            mCompositeDisposable.clear();
        }
        super.onDestroyView();
    }

    /**
     * 設定商店優惠捲listener
     */
    public void setOnFoundFirstCouponListener(ESStorePromotionListAdapter.OnFoundFirstNotReceivedCouponListener listener) {
        // Wrapped in a WeakReference, so the caller must keep its own reference for callbacks to
        // keep arriving.
        mOnFoundFirstCouponListenerRef = new WeakReference<>(listener);
    }

    public void setSwitchEvenListener(SwitchEvenListener listener) {
        // Unlike the other outside listeners, this one is held strongly.
        this.mSwitchEvenListener = listener;
    }

    @Override
    public void onFoundFirstCoupon(int position) {
        // The event is dropped when no listener is set or the referent has been collected.
        if (mOnFoundFirstCouponListenerRef == null) {
            return;
        }

        ESStorePromotionListAdapter.OnFoundFirstNotReceivedCouponListener listener =
                mOnFoundFirstCouponListenerRef.get();
        if (listener != null) {
            listener.onFoundFirstCoupon(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After a successful acquisition, forces a fresh fetch once and clears the flag so later
        // starts do not refetch.
        if (mNeedRefreshUserCoupons) {
            fetchUserCoupon(true);
            mNeedRefreshUserCoupons = false;
        }
    }

    @Override
    public void onStoreBrandLookClick(String link, int position) {
        // Opens the link with two false flags. The booth promotion screen is still logged when the
        // link is empty.
        if (FastClickUtils.isFastClick() || !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }
        if (!TextUtils.isEmpty(link)) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(link, false, false);
        }

        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_BOOTH_PROMOTION,
                new ECScreenParams().contentName(mStore.getStoreName()).contentId(mStoreId).property("store")
                        .seller(mStoreId));
    }

    @Override
    public void onStoreTemplateClick(String link) {
        // Same flow as onStoreBrandLookClick, but it opens the link with the single-argument
        // handleExternalLink.
        if (FastClickUtils.isFastClick() || !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }
        if (!TextUtils.isEmpty(link)) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(link);
        }

        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_BOOTH_PROMOTION,
                new ECScreenParams().contentName(mStore.getStoreName()).contentId(mStoreId).property("store")
                        .seller(mStoreId));
    }

    @Override
    public void scrollToTop() {
        // Offers the nested-scrolling parent an upward pre-scroll of -Integer.MAX_VALUE so a
        // parent that takes nested scroll can return to its top first.
        ViewCompat.startNestedScroll(mRecyclerView, ViewCompat.SCROLL_AXIS_VERTICAL);
        ViewCompat.dispatchNestedPreScroll(mRecyclerView, 0, -Integer.MAX_VALUE, null, null);
        ViewCompat.stopNestedScroll(mRecyclerView);

        if (mListAdapter != null &&
                mListAdapter.getItemCount() > 0) {
            // This value is -1 when no item is fully visible, which falls to the direct scroll to
            // 0.
            int firstCompletelyVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            // For example, if the first fully visible item is 25, the list smooth-scrolls to 15
            // and ScrollToTopRunnable is posted 500 ms later. At 10 or less, it scrolls straight
            // to 0.
            if (firstCompletelyVisibleItemPosition > SCROLL_ITEMS) {
                mRecyclerView.smoothScrollToPosition(firstCompletelyVisibleItemPosition - SCROLL_ITEMS);
                mHandler.postDelayed(new ScrollToTopRunnable(this, mRecyclerView), 500);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    public void smoothScrollToPosition(int position) {
        // Ignored while the fragment is not valid or before the RecyclerView exists.
        if (isFragmentValid() && mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Adds the 12dp key-line dimension above each row held by an ESProductGridViewHolder.
     */
    static class ProductGridItemDecoration extends RecyclerView.ItemDecoration {
        private final int mVerticalSpace;

        public ProductGridItemDecoration() {
            mVerticalSpace = ResourceUtils.getDimen(R.dimen.shp_material_design_key_line_12dp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
            if (vh instanceof ESProductGridViewHolder) {
                outRect.top = mVerticalSpace;
            }
        }
    }

    /**
     * Adds the same 12dp key-line space above each row held by an ESCouponViewHolder.
     */
    static class CouponItemDecoration extends RecyclerView.ItemDecoration {
        private final int mVerticalSpace;

        public CouponItemDecoration() {
            mVerticalSpace = ResourceUtils.getDimen(R.dimen.shp_material_design_key_line_12dp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
            if (vh instanceof ESCouponViewHolder) {
                outRect.top = mVerticalSpace;
            }
        }
    }

    /**
     * Adds a 1dp gap below a brand-look row, but only when the next item's view type falls between
     * StoreTemplateTypeA and StoreTemplateTypeH by ordinal.
     */
    static class BrandLookItemDecoration extends RecyclerView.ItemDecoration {
        private final int mVerticalSpace;

        public BrandLookItemDecoration() {
            mVerticalSpace = ViewUtils.dpToPx(1.0f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
            int position = parent.getChildAdapterPosition(view);
            // Reads the type of the item after this one, so the gap depends on the neighbour
            // rather than on this row alone.
            int nextType = parent.getAdapter().getItemViewType(position + 1);
            if (vh instanceof ESStoreTemplateBrandLookViewHolder &&
                    (nextType >= ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeA.ordinal() &&
                            nextType <= ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeH.ordinal())) {
                outRect.bottom = mVerticalSpace;
            }
        }
    }
}
