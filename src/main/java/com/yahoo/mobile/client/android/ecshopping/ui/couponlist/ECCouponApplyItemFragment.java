/*
 * Shows a horizontally paged strip of coupon cards above an embedded product search listing the
 * items the selected coupon applies to. One of three factory methods stores an entry type and its
 * data in the arguments; onCreate reads them, and onActivityCreated builds the banner adapter and,
 * if it is still empty, calls startFetchCouponBannerData, whose AcquireCouponViewModel streams add
 * results to that one shared adapter and end in resetLoadingAndEmptyView. When the first coupon
 * loads or the first visible card changes, mCurrentCouponItem is replaced and updateApplyItem
 * either creates the child search fragment or points its existing condition at the coupon's
 * campaign, with the coupon's minimum total as the lowest price. Tapping a card's acquire action
 * may go through sign-in first, which clears the banner and refetches through a delayed handler
 * message; onDestroy disposes every fetch and acquire subscription.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.couponlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CouponViewBannerAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.listener.OnCouponItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemVisibleChangeListener;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchPerformListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus;
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData;
import com.yahoo.mobile.client.android.ecshopping.tracking.CouponApplyItemTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.viewmodel.AcquireCouponViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSrpDefaultTracker;
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 認領贈點可適用商品看板
 */
public class ECCouponApplyItemFragment extends ECFragment implements OnCouponItemClickListener {

    /**
     * Share link template; the %s receives the current coupon's campaignId in
     * onOptionsItemSelected, so the shared link always matches the card being shown at the time of
     * the tap.
     */
    private static final String COUPON_APPLY_ITEM_URL_FORMAT = "https://" + WebConstants.HOST_SHOPPING_BASE_PC + "/coupons/applyitem?couponid=%s";
    private static final String TAG = ECCouponApplyItemFragment.class.getSimpleName();

    // message to refetch the coupons after sign-in
    private static final int MSG_ON_REFRESH_COUPON = 100;

    /**
     * Source-only annotation with no members; it is discarded at compile time and adds no runtime
     * check on the entry type values, which stay plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ENTRY_TYPE {
    }

    /**
     * 從deeplink進入，需要再從API抓coupon詳細資料
     */
    private static final int ENTRY_TYPE_DEEPLINK = 0;

    /**
     * 從優惠券DD進入，需要再從API抓coupon詳細資料
     */
    private static final int ENTRY_TYPE_COUPON_DD = 1;

    /**
     * 從【已領優惠券】或【可領優惠券】進入，不用再從API抓coupon詳細資料
     */
    private static final int ENTRY_TYPE_COUPON_ACQUIRE_LIST = 2;

    /**
     * Bundle keys written by the newInstance factories and read back in onCreate. ARG_COUPON_ID is
     * set by both the deep link and the acquire-list factories, while ARG_CONDITION_DATA and
     * ARG_CAMPAIGN_LIST are set only by the coupon DD factory, so for other entries those reads
     * return null.
     */
    public static final String ARG_ENTRY_TYPE = "entryType";
    public static final String ARG_COUPON_ID = "couponId";
    public static final String ARG_COUPON_INDEX = "couponIndex";
    public static final String ARG_COUPON_LIST = "couponList";
    public static final String ARG_CONDITION_DATA = "conditionData";
    public static final String ARG_CAMPAIGN_LIST = "campaignList";

    /**
     * 目前展示的是哪張認領贈點
     */
    private int mCurrentCouponItemPosition = RecyclerView.NO_POSITION;

    /**
     * 由 Deep link 或【已領優惠券】/【可領優惠券】進入時所帶入的參數
     */
    private String mCouponId;

    /**
     * 由【已領優惠券】或【可領優惠券】進入前一頁時所帶入的參數
     */
    private int mCouponIndex;

    /**
     * 使用者目前所選的看板條件
     */
    private CouponApplyItemConditionData mConditionData;

    /**
     * 顯示目前認領贈點概要內容的View
     */
    private RecyclerView mCouponBanner;

    /**
     * Adapter shared by every fetch path. It is created lazily in initCouponBanner and kept across
     * view recreation, which lets onActivityCreated skip refetching when it already holds items.
     */
    private DelegationAdapter mCouponBannerAdapter;

    /**
     * Builds the banner adapter with a single delegate bound to the coupon card layout; the
     * listener passed in, this fragment, receives acquire-button taps together with the adapter
     * position.
     */
    private DelegationAdapter createAdapter(OnCouponItemClickListener onCouponItemClickListener) {
        DelegationAdapter adapter = new DelegationAdapter();
        adapter.addAdapterDelegate(R.layout.shp_listitem_coupon_view, new CouponViewBannerAdapterDelegate(onCouponItemClickListener));
        return adapter;
    }

    /**
     * 顯示目前使用者定義的看板商品條件
     */
    private FrameLayout mApplyItemContainer;

    /**
     * 顯示目前認領贈點的可用提示訊息
     */
    private TextView mCouponAvailableHint;

    /**
     * 顯示目前使用者定義的看板商品條件的Fragment
     */
    private MNCSearchFragment mSearchFragment;

    /**
     * 目前所選認領贈點的資訊
     */
    private AcquireCouponItem mCurrentCouponItem;

    /**
     * 從【已領優惠券】或【可領優惠券】帶入的認領贈點列表
     */
    private List<AcquireCouponItem> mCouponList;

    /**
     * 從優惠券DD帶入的看板商品活動
     */
    private List<MNCCampaign> mCampaignList;

    /**
     * Shown after a successful sign-in while the banner is cleared, and hidden again by
     * resetLoadingAndEmptyView once any fetch finishes.
     */
    private LoadingView mLoadingView;

    /**
     * Each fetch kind has its own disposable, so every start method can cancel only its own
     * earlier request before subscribing again. Acquire requests use a CompositeDisposable
     * instead, which lets several card acquisitions run at the same time.
     */
    private Disposable mFetchFirstCouponDisposable;
    private Disposable mFetchCouponsDisposable;
    private Disposable mFetchAllCouponsDisposable;
    private CompositeDisposable mAcquireCouponDisposable;

    /**
     * Read from the arguments in onCreate and used to choose the branch in
     * startFetchCouponBannerData; it stays 0, the deep link value, when no arguments were set.
     */
    private int mEntryType;

    /**
     * 控制限制級商品內容解鎖的類別
     */
    private final RestrictedActivityController mRestrictedActivityController = new RestrictedActivityController(this,
            unlocked -> onRestrictedContentUnlocked(unlocked));

    /**
     * Callback from the restricted content controller. Only an unlock result, and only once a
     * search fragment exists, turns off the restricted mask and reruns the search; a false result
     * leaves the current listing as it is.
     */
    private void onRestrictedContentUnlocked(Boolean unlocked) {
        if (mSearchFragment != null && unlocked) {
            mSearchFragment.getSearchCondition().getUiSpec().setShowRestrictedMask(false);
            mSearchFragment.refreshForConditionChanged();
        }
    }

    /**
     * 依看板活動產生對應的{@link MNCSearchConditionData}
     */
    private MNCSearchConditionData generateConditionData(String campaignId, String campaignName) {
        // 依據看板活動建立對應的搜尋條件
        if(mConditionData.getSearchConditionData() == null) {
            // A new condition with a campaign is built only when none came in through the
            // arguments. For the coupon DD entry the passed condition is reused with its own
            // campaign, so campaignId and campaignName are not used in that case.
            mConditionData.setSearchConditionData(new MNCSearchConditionData());
            MNCCampaign campaign = (new MNCCampaign.Builder())
                    .setId(campaignId)
                    .setTitle(campaignName)
                    .build();
            mConditionData.getSearchConditionData().setCampaign(campaign);
        }
        // 套用預設篩選條件並設定最低價格
        mConditionData.getSearchConditionData().applyDefaultFilterSet();
        // The price filter is read after applyDefaultFilterSet, so the coupon's threshold is set
        // on top of the defaults. If the filter set has no price range, no minimum is applied. For
        // example, a coupon with minTotalThreshold 1000 sets the filter's minimum price to 1000.
        MNCUiFilter priceRangeFilter = mConditionData.getSearchConditionData().getFilterSet().getPriceRange();
        if(priceRangeFilter != null) {
            // mCurrentCouponItem must already be set here; both paths into updateApplyItem, the
            // first-coupon success callback and the scroll listener, assign it before calling.
            priceRangeFilter.setMinPrice(mCurrentCouponItem.minTotalThreshold);
            mConditionData.getSearchConditionData().getFilterSet().updateFilter(priceRangeFilter);
        }
        // 關閉分類條
        mConditionData.getSearchConditionData().getUiSpec().setShowCategorySelectorBar(false);
        // 開啟排序與篩選功能
        mConditionData.getSearchConditionData().getUiSpec().setShowFilterBar(true);
        // 關閉展示方式切換
        mConditionData.getSearchConditionData().getUiSpec().setShowDisplaySwitcher(false);
        // 關閉Logging Action
        mConditionData.getSearchConditionData().getUiSpec().setShouldLogI13n(false);

        mConditionData.getSearchConditionData().getUiSpec().setEmptyViewTopPadding(16);
        // Returns the condition object held by mConditionData itself, not a copy made here, so the
        // search fragment is created from the same object this screen keeps.
        return mConditionData.getSearchConditionData();
    }

    /**
     * Get coupon item data by position
     * @param position position
     * @return coupon item data
     */
    @Nullable
    private AcquireCouponItem getCouponItemByPosition(int position) {
        // Any item that is not an AcquireCouponItem yields null, which onAcquireActionClick treats
        // as a failure and the first-coupon callback skips.
        UIModel uiModel = mCouponBannerAdapter.getItem(position);
        return uiModel instanceof AcquireCouponItem ? (AcquireCouponItem) uiModel : null;
    }

    private String getSearchKeywordY13NText(MNCSearchConditionData conditionData){
        // Falls back to the literal "none" when there is no condition or its keyword is empty, so
        // the tracked keyword is never blank.
        return (conditionData != null && !TextUtils.isEmpty(conditionData.getKeyword()) ? conditionData.getKeyword() : "none");
    }

    private void initCouponBanner() {
        // The adapter is created only once per fragment instance, but setAdapter runs every time
        // because onDestroyView detaches it from the old RecyclerView.
        if (mCouponBannerAdapter == null) {
            mCouponBannerAdapter = createAdapter(this);
        }
        mCouponBanner.setAdapter(mCouponBannerAdapter);
        mCouponBanner.setHasFixedSize(true);
        mCouponBanner.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Each card gets the spacing defined in CellItemDecoration on all four sides.
        mCouponBanner.addItemDecoration(new CellItemDecoration());
        // Reacts only when the first visible position moves to a different card that holds a
        // coupon; comparing it with mCurrentCouponItemPosition stops the same coupon from
        // reloading the product listing.
        mCouponBanner.addOnScrollListener(new OnItemVisibleChangeListener() {
            @Override
            public void onFirstVisibleItemChange(RecyclerView view, int newFirstVisibleItem) {
                // 判斷目前顯示的即領贈點有無異動
                if (newFirstVisibleItem != RecyclerView.NO_POSITION && newFirstVisibleItem != mCurrentCouponItemPosition && mCouponBannerAdapter.getItem(newFirstVisibleItem) instanceof AcquireCouponItem) {
                    AcquireCouponItem acquireCouponItem = (AcquireCouponItem) mCouponBannerAdapter.getItem(newFirstVisibleItem);
                    // 更新目前所選的認領贈點
                    mCurrentCouponItem = acquireCouponItem;
                    // 更新贈點敘述文字
                    setCouponAvailableHintState(acquireCouponItem);
                    // 更新贈點適用商品看板
                    updateApplyItem(acquireCouponItem.campaignId, acquireCouponItem.title);
                    // Stored after updateApplyItem, so a repeated callback for the same position
                    // is ignored from then on.
                    mCurrentCouponItemPosition = newFirstVisibleItem;
                }
            }
        });
        // Snaps the horizontal list so that one card settles in place, which makes the first
        // visible item the selected coupon.
        new PagerSnapHelper().attachToRecyclerView(mCouponBanner);
    }

    private void logScreenViewEvent(){
        // Dereferences mCurrentCouponItem, so it must not be null; it is called only from the
        // creation branch of updateApplyItem, which runs after a coupon has been selected.
        ECFlurryParams params = new ECScreenParams().contentId(mCurrentCouponItem.campaignId)
                .contentName(mCurrentCouponItem.y13nName)
                .searchKeyword(getSearchKeywordY13NText(mConditionData.getSearchConditionData()));
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COUPON_APPLY_ITEM, params);
    }

    /**
     * 使用deeplink入口進入此Fragment
     * @param couponId 優惠券ID
     * @return ECCouponApplyItemFragment
     */
    public static ECCouponApplyItemFragment newInstance(@NonNull String couponId) {
        // The deep link entry carries only the coupon id, so both the first coupon and the rest of
        // the banner are fetched from the network.
        Bundle args = new Bundle();
        args.putInt(ARG_ENTRY_TYPE, ENTRY_TYPE_DEEPLINK);
        args.putString(ARG_COUPON_ID, couponId);
        ECCouponApplyItemFragment fragment = new ECCouponApplyItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 使用【已領優惠券】或【可領優惠券】入口進入此Fragment
     * @param couponIndex 目前所點選的認領優惠券在List中的index
     * @param couponList 目前List中的認領優惠券列表
     * @return ECCouponApplyItemFragment
     */
    public static ECCouponApplyItemFragment newInstance(@IntRange(from = 0) int couponIndex, @NonNull ArrayList<AcquireCouponItem> couponList) {
        Bundle args = new Bundle();
        args.putInt(ARG_ENTRY_TYPE, ENTRY_TYPE_COUPON_ACQUIRE_LIST);
        args.putInt(ARG_COUPON_INDEX, couponIndex);
        args.putParcelableArrayList(ARG_COUPON_LIST, couponList);
        // The coupon id is taken from the tapped coupon's campaignId; couponIndex must be a valid
        // index into couponList, or get throws IndexOutOfBoundsException.
        args.putString(ARG_COUPON_ID, couponList.get(couponIndex).campaignId);
        ECCouponApplyItemFragment fragment = new ECCouponApplyItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 使用優惠券DD入口進入此Fragment
     * @param conditionData 目前所點選的商品看板的搜尋條件
     * @param campaignList 全部的Campaign
     * @return ECCouponApplyItemFragment
     */
    public static ECCouponApplyItemFragment newInstance(@NonNull MNCSearchConditionData conditionData, @NonNull ArrayList<MNCCampaign> campaignList) {
        Bundle args = new Bundle();
        args.putInt(ARG_ENTRY_TYPE, ENTRY_TYPE_COUPON_DD);
        // startFetchCouponBannerData reads the campaign id from this condition, so for this entry
        // the condition must carry a campaign with an id.
        args.putParcelable(ARG_CONDITION_DATA, conditionData);
        args.putParcelableArrayList(ARG_CAMPAIGN_LIST, campaignList);
        ECCouponApplyItemFragment fragment = new ECCouponApplyItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 認領贈點卡片的間距
     */
    private static class CellItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every card gets the 4dp key-line resource as its left and right offset and the 12dp
            // resource as its top and bottom offset, both resolved to pixels for the current
            // display.
            int space = parent.getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_4dp);
            int innerSpace = parent.getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_12dp);
            outRect.set(space, innerSpace, space, innerSpace);
        }
    }

    @Override
    public String getTitle() {
        // The keyword is put in curly quotes in front of the page title when there is one; for
        // example, the keyword shoes gives “shoes” followed by a space and the title string.
        if (mConditionData != null && !TextUtils.isEmpty(mConditionData.getKeyword())) {
            return "“" + mConditionData.getKeyword() + "” " + getString(R.string.shp_coupon_apply_item);
        }
        return getString(R.string.shp_coupon_apply_item);
    }

    @Override
    protected void initMNCTrackingParams() {
        if (mSearchFragment != null) {
            // Copies the tracking parameters from the child search fragment, so it has no effect
            // until that fragment exists; updateApplyItem calls it again right after creating it.
            setTrackingParams(mSearchFragment.getTrackingParams());
        }
    }

    @Override
    public void onAcquireActionClick(int position) {
        // A coupon can be acquired only after its acquisition window has started and before it has
        // ended. Otherwise a toast shows that coupon's availability message, or the no-connection
        // string when the position holds no coupon.
        AcquireCouponItem acquireCouponItem = getCouponItemByPosition(position);
        if (acquireCouponItem != null && acquireCouponItem.isAcquireStart && !acquireCouponItem.isAcquireEnd) {
            if (!ECAccountUtils.isLogin()) {
                // When the user is not signed in, sign-in comes first. On success the banner is
                // emptied and hidden, the loading view is shown, and MSG_ON_REFRESH_COUPON is
                // posted 500 ms later so that onHandleMessage refetches the banner.
                ECAccountUtils.displaySignInActivity(getActivity(), new ECAccountUtils.OnAccountSignInResponse() {
                    @Override
                    public void onSignInSuccess() {
                        mCouponBannerAdapter.setData(null);
                        mCouponBanner.setVisibility(View.GONE);
                        mApplyItemContainer.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(MSG_ON_REFRESH_COUPON, 500);
                    }

                    @Override
                    public void onSignInFailure(int errorCode) {
                        // Login failure, do nothing.
                    }
                });
                // Acquisition does not continue after sign-in; the user has to tap the card again
                // once the banner has reloaded.
                return;
            }

            startAcquireCoupon(acquireCouponItem, position);
        } else {
            ViewUtils.showFujiToast((acquireCouponItem != null ? acquireCouponItem.couponAvailableMsg : getString(R.string.shp_error_hint_no_internet)), 1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCouponBanner();
        // When the adapter survived view recreation with items still in it, only the views are
        // restored; otherwise the fetch for the entry type starts.
        if (mCouponBannerAdapter.getItemCount() > 0) {
            resetLoadingAndEmptyView();
        } else {
            startFetchCouponBannerData();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mSearchFragment == null) {
            return false;
        }
        // Back presses go to the child search fragment when it exists; returning false lets the
        // caller handle the press.
        return mSearchFragment.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that the chosen factory did not write come back as null or 0. The mConditionData
        // wrapper is always built here, but its search condition is non-null only for the coupon
        // DD entry.
        if (getArguments() != null) {
            Bundle args = getArguments();
            mEntryType = args.getInt(ARG_ENTRY_TYPE);
            mCouponId = args.getString(ARG_COUPON_ID);
            mCouponIndex = args.getInt(ARG_COUPON_INDEX);
            mCouponList = args.getParcelableArrayList(ARG_COUPON_LIST);
            mConditionData = new CouponApplyItemConditionData();
            mConditionData.setSearchConditionData((MNCSearchConditionData)args.getParcelable(ARG_CONDITION_DATA));
            mCampaignList = args.getParcelableArrayList(ARG_CAMPAIGN_LIST);
        }
        // Registers the wrapper as this screen's search condition; the later update methods pass
        // it again after each change they make.
        setSearchCondition(mConditionData);
        setHasSearchMenu(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the share item, which is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.shp_menu_share, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_coupon_apply_item, container, false);
        mCouponBanner = view.findViewById(R.id.coupon_banner);
        mApplyItemContainer = view.findViewById(R.id.apply_item_container);
        mCouponAvailableHint = view.findViewById(R.id.coupon_available_hint);
        mLoadingView = view.findViewById(R.id.loading_view);
        // On first creation the search fragment does not exist yet, so this does nothing then;
        // after view recreation the kept search fragment provides the parameters.
        initMNCTrackingParams();
        ((ECShoppingActivity)getActivity()).forceSearchViewExpand(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing each subscription stops fetch and acquire callbacks from touching views after
        // destroy, and clearing the handler drops any pending post-sign-in refresh.
        stopFetchFirstCoupon();
        stopFetchAllCoupons();
        stopFetchCoupons();
        stopAcquireCoupon();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll listener and adapter are detached from the view being destroyed, while the
        // adapter object stays in mCouponBannerAdapter for reuse.
        mCouponBanner.clearOnScrollListeners();
        mCouponBanner.setAdapter(null);
        ((ECShoppingActivity)getActivity()).forceSearchViewExpand(false);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // A delayed refresh that arrives after the fragment is no longer valid is dropped.
        if (!isFragmentValid()) {
            return;
        }

        if (msg.what == MSG_ON_REFRESH_COUPON) {
            startFetchCouponBannerData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the screen is shown again the tracking parameters are copied again; menu visibility
        // follows the hidden state and is forwarded to the child through setMenuVisibility.
        if (!hidden) {
            initMNCTrackingParams();
        }
        setMenuVisibility(!hidden);
        ((ECShoppingActivity)getActivity()).forceSearchViewExpand(!hidden);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_share) {
            // Sharing needs a current coupon, but the share item is reported as handled even when
            // there is nothing to share.
            if (mCurrentCouponItem != null) {
                String couponUrl = String.format(COUPON_APPLY_ITEM_URL_FORMAT, mCurrentCouponItem.campaignId);
                // The message template receives the coupon's shareMessage first and the formatted
                // coupon URL second.
                String shareMessage = String.format(getString(R.string.shp_coupon_share_message), mCurrentCouponItem.shareMessage, couponUrl);
                ShareManager.shareToGeneric(requireContext(), shareMessage);
            }
            return true;
        }
        return false;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Forwards the visibility to the child search fragment so that its menu items are shown
        // and hidden together with this screen's menu.
        if (mSearchFragment != null) {
            mSearchFragment.setMenuVisibility(menuVisible);
        }
        super.setMenuVisibility(menuVisible);
    }

    /**
     * 改變目前顯示看板內容
     *
     * @param keyword 搜尋關鍵字
     */
    public void updateApplyItemByKeyword(String keyword) {
        // Does nothing until the search fragment exists. After that, the keyword is set, the
        // default filters are applied, and the coupon's minimum price is set again on top of them,
        // which requires mCurrentCouponItem to be non-null when a price range filter exists.
        if (mSearchFragment == null) {
            return;
        }

        mSearchFragment.getSearchCondition().setKeyword(keyword);
        // 套用預設篩選條件並設定最低價格
        mSearchFragment.getSearchCondition().applyDefaultFilterSet();
        MNCUiFilter priceRangeFilter = mSearchFragment.getSearchCondition().getFilterSet().getPriceRange();
        if(priceRangeFilter != null) {
            priceRangeFilter.setMinPrice(mCurrentCouponItem.minTotalThreshold);
            mSearchFragment.getSearchCondition().getFilterSet().updateFilter(priceRangeFilter);
        }
        // The wrapper is registered again before the search fragment is told to refresh.
        setSearchCondition(mConditionData);
        mSearchFragment.refreshForConditionChanged();
    }

    /**
     * 更新目前所選可適用商品的認領贈點狀態文字
     *
     * @param couponItem 目前所選的贈點
     */
    private void setCouponAvailableHintState(AcquireCouponItem couponItem) {
        // Guards against the hint view being absent; the hint is hidden whenever the coupon has no
        // availability message.
        if (mCouponAvailableHint != null) {
            // 更新贈點可用提示訊息
            mCouponAvailableHint.setText(couponItem.couponAvailableMsg);
            mCouponAvailableHint.setVisibility(!TextUtils.isEmpty(couponItem.couponAvailableMsg) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 依所選贈點的活動建立或更新適用看板商品搜尋
     *
     * @param campaignId Campaign ID
     * @param campaignName Campaign Name
     */
    private void updateApplyItem(String campaignId, String campaignName) {
        // With an empty campaign id nothing changes: no search fragment is created and no screen
        // view is logged.
        if (TextUtils.isEmpty(campaignId)) {
            return;
        }
        // The first call creates and attaches the search fragment; every later call changes the
        // condition of that same fragment instead.
        if (mSearchFragment == null) {
            // 依據看板活動建立對應的搜尋條件
            MNCSearchConditionData applyItemCondition = generateConditionData(campaignId, campaignName);
            // 清除看板商品自訂分類條樣式
            applyItemCondition.getUiSpec().setCustomCategoryStyle(null);
            //Restricted product mask
            applyItemCondition.getUiSpec().setShowRestrictedMask(!RestrictedActivityController.isUnlockedRestrictedContent());
            // 建立看板商品 Fragment
            mSearchFragment = MNCSearchFragment.newInstance(applyItemCondition);
            // 設定看板商品條件Listener
            mSearchFragment.setSearchPerformListener(new SearchPerformListener(getActivity(), mRestrictedActivityController, ProductPageType.COUPON_APPLY_ITEM) {
                @Override
                public void notifySearchConditionChanged(MNCSearchConditionData conditionData) {
                    if (isActivityValid()) {
                        mConditionData.setSearchConditionData(conditionData);
                        getActivity().setSearchCondition(mConditionData);
                    }
                }
            });

            // The default listing tracker is wrapped in the coupon-specific tracker.
            mSearchFragment.setTracker(new CouponApplyItemTracker(new MNCSrpDefaultTracker(mSearchFragment)));

            // Display the product list.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The fragment is added to the container through the child fragment manager;
            // commitAllowingStateLoss keeps the commit from throwing if state was already saved,
            // since this can run from an asynchronous fetch callback.
            transaction.add(R.id.apply_item_container, mSearchFragment);
            transaction.commitAllowingStateLoss();
            // 初始化本Sreen的MNCTrackingParams, 一定要在 mSearchFragment 初始化之後運行。
            initMNCTrackingParams();
            // 記錄本Screen的 ScreenView 事件
            logScreenViewEvent();
        } else {
            // 更新搜尋條件的campaign
            MNCCampaign campaign = (new MNCCampaign.Builder())
                    .setId(campaignId)
                    .build();
            // For an existing search, the keyword is cleared and the campaign is replaced by one
            // built from the id alone, with no title. The default filters are applied before the
            // coupon's minimum price, so the coupon's minimum is the value that remains.
            mSearchFragment.getSearchCondition().setKeyword(null);
            mSearchFragment.getSearchCondition().setCampaign(campaign);
            mSearchFragment.getSearchCondition().applyDefaultFilterSet();
            MNCUiFilter priceRangeFilter = mSearchFragment.getSearchCondition().getFilterSet().getPriceRange();
            if(priceRangeFilter != null) {
                priceRangeFilter.setMinPrice(mCurrentCouponItem.minTotalThreshold);
                mSearchFragment.getSearchCondition().getFilterSet().updateFilter(priceRangeFilter);
            }
            // The wrapper is registered again before refreshing the child search.
            setSearchCondition(mConditionData);
            // 上面的條件都設置完後，通知 MNCSearchFragment 檢索條件有更動
            mSearchFragment.refreshForConditionChanged();
        }
    }

    /**
     * 認領失敗告知使用者
     */
    private void showCouponAcquireFailToast(boolean isExceedLimit) {
        // Exceeding the acquisition limit gets its own message; every other failure gets the
        // generic one.
        if (isExceedLimit) {
            ViewUtils.showFujiToast(R.string.shp_coupon_acquire_fail_exceed_limit, 1);
        } else {
            ViewUtils.showFujiToast(R.string.shp_coupon_acquire_fail, 1);
        }
    }

    /**
     * 更新認領贈品按鈕狀況至buttonview
     */
    private void setAcquireCouponItemState(AcquireCouponItem acquireCouponItem, int position, boolean isAcquirable) {
        // Updates the model and the visible card together: the acquirable state resets the card,
        // and the acquired state plays its animation. The availability message is then recomputed
        // from the context in both cases.
        if (isAcquirable) {
            acquireCouponItem.setAcquirable();
            updateCouponViewByPosition(position, CouponView.Status.ACQUIRABLE);
        } else {
            acquireCouponItem.setAcquired();
            updateCouponViewByPosition(position, CouponView.Status.ACQUIRED_WITH_ANIMATION);
        }
        acquireCouponItem.setAvailableMessage(getContext());
    }

    private void updateCouponViewByPosition(int position, CouponView.Status status) {
        // findViewHolderForAdapterPosition returns null for a card that is off screen, and then
        // only the model state changes here.
        RecyclerView.ViewHolder holder = mCouponBanner.findViewHolderForAdapterPosition(position);
        if (holder instanceof CouponViewBannerAdapterDelegate.CouponBannerViewHolder) {
            ((CouponViewBannerAdapterDelegate.CouponBannerViewHolder) holder).updateStatus(status);
        }
    }

    /**
     * 依入口類型抓取認領贈點看板資料
     * 從【已領優惠券】或【可領優惠券】進入時捲動至點擊的贈點
     */
    private void startFetchCouponBannerData() {
        // Deep link: two requests run at the same time. The entered coupon is inserted at the
        // front, and the other acquirable coupons are appended.
        switch (mEntryType) {
            case ENTRY_TYPE_DEEPLINK:
                // 取出目前進入的認領贈點基本資訊
                startFetchFirstCoupon(mCouponId);
                // 取出此認領贈點可以認領的所有認領贈點廣告
                startFetchAllCoupons(mCouponId);
                break;
            case ENTRY_TYPE_COUPON_DD:
                // The selected campaign comes from the passed condition. The id list excludes null
                // campaigns, empty ids and the selected id, but other duplicates are kept; for
                // example, campaigns A, B, B and one with an empty id, with A selected, request B
                // and B.
                String selectedCampaign = mConditionData.getSearchConditionData().getCampaign().getId();
                // 取出目前進入的認領贈點基本資訊
                startFetchFirstCoupon(selectedCampaign);
                // 取得可用的campaign
                List<String> campaignIdList = new ArrayList<>();
                for (MNCCampaign campaign : mCampaignList) {
                    if(campaign != null && !TextUtils.isEmpty(campaign.getId())){
                        if(!campaign.getId().equals(selectedCampaign)){
                            campaignIdList.add(campaign.getId());
                        }
                    }
                }
                startFetchCoupons(campaignIdList.toArray(new String[0]));
                break;
            case ENTRY_TYPE_COUPON_ACQUIRE_LIST:
                // 更新現有認領贈點廣告
                mCouponBannerAdapter.setData(mCouponList);
                mCouponBanner.scrollToPosition(mCouponIndex);
                // 更新Loading View及Empty View狀況
                resetLoadingAndEmptyView();
                // 取出此認領贈點可以認領的所有認領贈點廣告
                startFetchAllCoupons(mCouponList.size(), mCouponId);
                break;
        }
    }
    private void startFetchCoupons(String[] campaignIdList) {
        // Cancelling the previous request first stops an older response from adding items after a
        // new request has started.
        stopFetchCoupons();
        AcquireCouponViewModel viewModel = new AcquireCouponViewModel();
        mFetchCouponsDisposable = viewModel.getCouponsByIds(campaignIdList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<AcquireCouponItem>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        resetLoadingAndEmptyView();
                    }

                    @Override
                    public void onSuccess(@NonNull List<AcquireCouponItem> getCouponItems) {
                        // The other campaigns' coupons are appended after the existing items,
                        // while the first coupon is inserted at index 0.
                        mCouponBannerAdapter.addData(getCouponItems);
                        resetLoadingAndEmptyView();
                    }
                });
    }
    /**
     * 停止抓取其他活動的優惠券資訊
     */
    private void stopFetchCoupons() {
        if (mFetchCouponsDisposable != null && !mFetchCouponsDisposable.isDisposed()) {
            mFetchCouponsDisposable.dispose();
        }
    }
    /**
     * 抓取目前進入的優惠券資訊
     */
    private void startFetchFirstCoupon(String campaignId) {
        stopFetchFirstCoupon();
        AcquireCouponViewModel viewModel = new AcquireCouponViewModel();
        mFetchFirstCouponDisposable = viewModel.getCouponsByIds(campaignId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<AcquireCouponItem>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        resetLoadingAndEmptyView();
                    }

                    @Override
                    public void onSuccess(@NonNull List<AcquireCouponItem> getCouponItems) {
                        // The entered coupon is inserted at the front whatever the parallel fetch
                        // has already added, and the scroll shows it. It is selected only when the
                        // response is non-empty and position 0 holds a coupon.
                        mCouponBannerAdapter.addData(0, getCouponItems);
                        mCouponBanner.scrollToPosition(0);
                        AcquireCouponItem firstItem = getCouponItemByPosition(0);
                        if (!getCouponItems.isEmpty() && firstItem != null) {
                            mCurrentCouponItem = firstItem;
                            setCouponAvailableHintState(firstItem);
                            updateApplyItem(firstItem.campaignId, firstItem.title);
                            // Recording position 0 stops the scroll listener from reloading the
                            // same coupon.
                            mCurrentCouponItemPosition = 0;
                        }
                        resetLoadingAndEmptyView();
                    }
                });
    }

    /**
     * 停止抓取目前進入的優惠券資訊
     */
    private void stopFetchFirstCoupon() {
        if (mFetchFirstCouponDisposable != null && !mFetchFirstCouponDisposable.isDisposed()) {
            mFetchFirstCouponDisposable.dispose();
        }
    }

    private void startFetchAllCoupons(String campaignId) {
        // The deep link path has no existing coupons, so the count starts at 0.
        startFetchAllCoupons(0, campaignId);
    }

    /**
     * 抓取目前活動可以適用的所有優惠券資訊
     */
    private void startFetchAllCoupons(int couponCount, String campaignId) {
        stopFetchAllCoupons();
        // viewModel.loadMore is registered as the adapter's load-more listener and is also called
        // once here, before subscribing. Every batch that getAcquirableCoupons emits is appended,
        // and either error or completion ends the adapter's load-more state.
        AcquireCouponViewModel viewModel = new AcquireCouponViewModel(couponCount);
        mCouponBannerAdapter.setAdapterLoadMoreListener(viewModel::loadMore);
        mCouponBannerAdapter.enableLoadMore();
        viewModel.loadMore();
        // 取出此認領贈點可以認領的所有認領贈點廣告
        mFetchAllCouponsDisposable = viewModel.getAcquirableCoupons(campaignId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<AcquireCouponItem>>() {
                    @Override
                    public void onNext(@NonNull List<AcquireCouponItem> couponItems) {
                        mCouponBannerAdapter.addData(couponItems);
                        resetLoadingAndEmptyView();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mCouponBannerAdapter.finishLoadMore();
                        resetLoadingAndEmptyView();
                    }

                    @Override
                    public void onComplete() {
                        mCouponBannerAdapter.finishLoadMore();
                        resetLoadingAndEmptyView();
                    }
                });
    }

    /**
     * 停止抓取目前活動可以適用的所有優惠券資訊
     */
    private void stopFetchAllCoupons() {
        if (mFetchAllCouponsDisposable != null && !mFetchAllCouponsDisposable.isDisposed()) {
            mFetchAllCouponsDisposable.dispose();
        }
    }

    /**
     * Stop acquire coupon
     */
    private void stopAcquireCoupon() {
        // A disposed CompositeDisposable disposes anything added to it later, so the field is set
        // to null and the next acquisition creates a new one.
        if (mAcquireCouponDisposable != null && !mAcquireCouponDisposable.isDisposed()) {
            mAcquireCouponDisposable.dispose();
        }
        mAcquireCouponDisposable = null;
    }

    /**
     * Start to acquire coupon
     * @param acquireCoupon acquire coupon info
     * @param position acquire coupon item position
     */
    private void startAcquireCoupon(AcquireCouponItem acquireCoupon, int position) {
        // 只有可領取且尚未領完的贈點才能認領
        if (acquireCoupon != null && !TextUtils.isEmpty(acquireCoupon.campaignId) && acquireCoupon.isAcquirable() && !acquireCoupon.isOutOfStock) {
            // Each acquisition uses its own view model and subscription, added to the shared
            // composite.
            AcquireCouponViewModel viewModel = new AcquireCouponViewModel();
            if (mAcquireCouponDisposable == null) {
                mAcquireCouponDisposable = new CompositeDisposable();
            }
            // When the subscription starts, the card shows the acquiring state and the model is
            // marked as acquired before any response arrives.
            mAcquireCouponDisposable.add(viewModel.acquireCoupon(acquireCoupon.campaignId, acquireCoupon.viewCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ECAcquireCouponStatus>() {
                        @Override
                        protected void onStart() {
                            // 更新贈點狀態為領取中
                            updateCouponViewByPosition(position, CouponView.Status.ACQUIRING);
                            // 先將贈點標記為已領取
                            acquireCoupon.setAcquired();
                        }

                        @Override
                        public void onSuccess(@NonNull ECAcquireCouponStatus acquireCouponStatus) {
                            // The attempt counts as a success when the response has a campaign id
                            // and either no error or an already-acquired error; both cases show
                            // the card as acquired. Any other response reverts the card to
                            // acquirable and shows the limit message when the limit was exceeded.
                            if (acquireCouponStatus.campaignId != null && (acquireCouponStatus.error == null || acquireCouponStatus.isAlreadyAcquired())) {
                                setAcquireCouponItemState(acquireCoupon, position, false);
                                setCouponAvailableHintState(acquireCoupon);
                                ViewUtils.showFujiToast(R.string.shp_coupon_state_acquired, 2);
                            } else {
                                setAcquireCouponItemState(acquireCoupon, position, true);
                                showCouponAcquireFailToast(acquireCouponStatus.isExceedLimit());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A request error reverts the card to acquirable and shows the generic
                            // failure message.
                            setAcquireCouponItemState(acquireCoupon, position, true);
                            showCouponAcquireFailToast(false);
                        }
                    }));
        }
    }
    /**
     * 更新Loading View及Empty View狀況
     */
    private void resetLoadingAndEmptyView() {
        // Called after every fetch outcome. It relies only on the adapter's item count: with any
        // items it shows the banner and products, otherwise the no-result view. For example, if
        // the deep link's first-coupon fetch fails and the acquirable list comes back empty, the
        // count stays 0 and the no-result view appears.
        mLoadingView.setVisibility(View.INVISIBLE);
        if (mCouponBannerAdapter.getItemCount() > 0) {
            mCouponBanner.setVisibility(View.VISIBLE);
            mApplyItemContainer.setVisibility(View.VISIBLE);
            showNoResultView(false);
        } else {
            mCouponBanner.setVisibility(View.GONE);
            mApplyItemContainer.setVisibility(View.GONE);
            showNoResultView(true, R.string.shp_coupon_apply_item_no_result, R.drawable.shp_ic_noitem);
        }
    }
}
