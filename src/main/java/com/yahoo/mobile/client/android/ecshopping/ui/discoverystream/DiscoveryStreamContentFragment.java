/*
 * Renders one tab of a discovery stream as a grid RecyclerView backed by a DelegationAdapter,
 * where each module type is a delegate keyed by a layout id. The fragment reads its tab settings
 * from the arguments bundle in onCreate and binds its views in onCreateView. In onActivityCreated
 * it builds the adapter and grid, then starts fetching. Items come from a DiscoveryStreamViewModel
 * stream, which the adapter diffs and applies on the main thread. Clicks are routed by view holder
 * class (and by parent holder class for nested lists) to handler methods, which open child
 * fragments or external links and send tracking events. Tab id "-1" selects the full set of
 * modules and tasks; any other id selects a smaller category set. Display events are queued until
 * the tab is user-visible.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.BannerPromotionPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.TopicChannelBannerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnLongClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.AnnouncementDSAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.BannerChannelEntryAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.BrandPromoItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.BrandPromoMainAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.BrandsPromoAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ChannelEntryPageItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CoBrandedCardBrandItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CoBrandedCardBrandsAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CreditCardAdItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CreditCardAdsAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.DSChannelEntryBigPromotionAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.DailyDealsHeaderAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.DailyDealsItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.DsDailyDealsAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.DsPolicyAnnouncementAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.DsSalesChartsAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.DsSalesChartsItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlagshipAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlagshipItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlashSaleDSAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlashSaleNotNowItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlashSaleNowItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlashSaleNowMoreItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FrontPagePromoAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ShopDailyAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ShopDailyItemViewHolder;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ShopDailyViewHolder;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.TargetingAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.TopicChannelAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.TopicChannelItemThreeProductsAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.TopicChannelItemTwoProductsAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.VipPromotionAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.WatchMoreAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikeDividerAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikeItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikePromotionAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemVisibleChangeListener;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTabFilter;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.task.CategorySalesChartsTask;
import com.yahoo.mobile.client.android.ecshopping.task.CreditCardAdsTask;
import com.yahoo.mobile.client.android.ecshopping.task.DailyDealsTask;
import com.yahoo.mobile.client.android.ecshopping.task.DsCategoryTabTask;
import com.yahoo.mobile.client.android.ecshopping.task.FlagshipStoreTask;
import com.yahoo.mobile.client.android.ecshopping.task.FlashSaleNowTask;
import com.yahoo.mobile.client.android.ecshopping.task.SalesChartsTask;
import com.yahoo.mobile.client.android.ecshopping.task.TargetingTask;
import com.yahoo.mobile.client.android.ecshopping.task.YouMayLikeTask;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler;
import com.yahoo.mobile.client.android.ecshopping.ui.FlashSaleDSActionDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.YouMayLikeRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.local.DiscoveryStreamLocalRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote.DiscoveryStreamRemoteRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote.YouMayLikeRemoteRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.FlashSaleMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.repository.FlashSaleActivitiesRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECDealsMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFlagshipStoreGalleryFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountOrderListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyFootPrintsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECSalesChartsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreMainPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.DiscoveryStreamItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackNormalViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AnnouncementUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BannerPromotionItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandPromoItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandPromoMainUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandsPromoUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardBrandUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardBrandsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DSChannelEntryBigPromotionUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DailyDealsItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsPolicyAnnouncementUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlagshipItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowActivityUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowMoreItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FrontPagePromoItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ShopDailyItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TopicChannelItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TopicChannelUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.VipPromotionUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikePromotionItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.CampaignUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastEventDetector;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * Acts as its own refresh listener, adapter loaded, load-more and bind listener, and as a
 * sign-in/sign-out listener. The adapter callbacks are wired in createAdapter, the refresh
 * listener in onActivityCreated, and the account listeners in onCreate. The account listeners are
 * removed again in onDestroy.
 */
public class DiscoveryStreamContentFragment extends ECFragment
        implements
        SwipeRefreshLayout.OnRefreshListener, DelegationAdapter.OnAdapterLoadedListener, DelegationAdapter.OnAdapterLoadMoreListener,
        DelegationAdapter.OnViewHolderBindListener, ECAccountUtils.OnAccountSignInResponse, ECAccountUtils.OnAccountSignOutResponse {

    // region Constants
    private static final String ARG_TAB_ID = "tab_id";
    /**
     * Argument keys. newInstance writes these five values from a tab filter item and onCreate
     * reads them back into the fields below, so the two sides must use the same keys.
     */
    private static final String ARG_TAB_NAME = "tab_name";
    private static final String ARG_CATEGORY_IDS = "category_ids";
    private static final String ARG_YOU_MAY_LIKE_CATEGORY_IDS = "you_may_like_category_ids";
    private static final String ARG_YOU_MAY_LIKE_CATEGORY_LEVEL = "you_may_like_category_level";
    // endregion

    // region Fields
    private String mTabId;
    /**
     * Tab name, sent with tab-scoped tracking events by createTabFlurryParams and logScreen; it
     * can be null if the arguments lacked it.
     */
    private String mTabName;
    /**
     * Category id string, only passed to CategorySalesChartsTask when this is not the "-1" main
     * tab.
     */
    private String mCategoryIds;
    /**
     * Category ids for the you-may-like request; when empty, a category tab builds no
     * YouMayLikeTask at all.
     */
    private String mYouMayLikeCategoryIds;
    /**
     * Category level paired with the ids above; it defaults to 0 when absent, and any value of 0
     * or below also suppresses the category YouMayLikeTask.
     */
    private int mYouMayLikeCategoryLevel;
    /**
     * Created lazily by startFetchDiscoveryStreamItems and scoped to the parent fragment under the
     * tab id. Later fetches and reloads reuse the same instance.
     */
    private DiscoveryStreamViewModel mDiscoveryStreamViewModel;
    /**
     * Subscription to the view model's item stream. It is disposed before each new fetch and in
     * onDestroy, so only one observer feeds the adapter at a time.
     */
    private Disposable mFetchDiscoveryStreamDisposable;
    /**
     * Built in createAdapter with the recycler view and the flash sale layout id. It is destroyed
     * in onDestroy through resetFlashSaleActionDelegate.
     */
    private FlashSaleDSActionDelegate mFlashSaleActionDelegate;
    /**
     * Filters sign-in and sign-out callbacks that arrive too close together, so one account change
     * does not trigger several reloads.
     */
    private FastEventDetector mLoginFastEventDetector;
    /**
     * Set once the first you-may-like display event has been logged or queued. It is reset to
     * false by reloadDiscoveryStream, so each fresh load logs that event at most once.
     */
    private boolean mIsFirstRowYowMayLikeShow = false;
    /**
     * Highest adapter position bound so far for a you-may-like row; -1 means none yet. Used to log
     * the "viewed" milestones only while scrolling forward.
     */
    private int mLastViewedYouMightLikePosition = -1;
    @NonNull
    private final List<Runnable> mPendingDisplayEvents = new ArrayList<>();
    /**
     * Held weakly, so this fragment does not keep the campaign image owner alive. Each use checks
     * for a cleared reference.
     */
    private WeakReference<CampaignUtils.OnMoveCampaignImageListener> mOnMoveCampaignImageListenerRef;

    /**
     * Watches the sales charts holder's last visible item. The flag latches true the first time
     * the last item is visible, for example position 11 of 12 items, and is never reset.
     */
    private final OnItemVisibleChangeListener mOnSalesChartsVisibleChangeListener = new OnItemVisibleChangeListener() {
        private boolean mHasLastSalesChartsDisplayLogged;

        @Override
        public void onLastVisibleItemChange(@NonNull RecyclerView recyclerView, int lastVisibleItemPosition) {
            if (!mHasLastSalesChartsDisplayLogged) {
                // Reads the count from the recycler view's current adapter; an empty adapter
                // (count 0) never sets the flag.
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (itemCount != 0 && lastVisibleItemPosition == itemCount - 1) {
                    mHasLastSalesChartsDisplayLogged = true;
                }
            }
        }
    };
    // endregion

    // region View Fields
    private ECRecyclerView mRecyclerView;
    /**
     * Recreated in onActivityCreated with the adapter's maximum span count and read again by
     * onBackPressed to find the first fully visible row.
     */
    private GridLayoutManager mGridLayoutManager;
    private LoadingView mLoadingView;
    /**
     * Created only when null in onActivityCreated, so the same adapter and its data survive a view
     * recreation; onDestroyView only detaches it.
     */
    private DelegationAdapter mAdapter;
    private View mNoResultView;
    /**
     * Swipe-to-refresh container; its refreshing state is what resetLoadingAndEmptyView checks
     * before showing the empty view.
     */
    private ECSwipeRefreshLayout mPullToRefreshView;
    // endregion

    // region SingleLines
    private final BannerPromotionPagerAdapter.OnBannerClickListener mOnBannerClickListener = this::handleBannerPromotionClick;
    private final BannerChannelEntryAdapterDelegate.OnActionListener mOnChannelEntryItemClickListener = this::handleChannelEntryItemClick;
    private final OnClickViewHolderListener<DSChannelEntryBigPromotionAdapterDelegate.BigPromotionViewHolder> mOnChannelEntryBigPromotionItemClickListener = this::handleBigPromotionClick;
    private final OnClickViewHolderListener<FlashSaleDSAdapterDelegate.FlashSaleNowViewHolder> mOnFlashSaleCheckAllClickListener = this::handleFlashSaleCheckAllClick;
    private final TargetingAdapterDelegate.OnActionListener mOnTargetingItemClickListener = this::handleTargetingClick;
    private final OnClickViewHolderListener<FlashSaleNowItemAdapterDelegate.FlashSaleNowViewHolder> mOnFlashSaleNowItemClickListener = this::handleFlashSaleNowItemClick;
    private final OnClickViewHolderListener<FlashSaleNowMoreItemAdapterDelegate.FlashSaleNowMoreItemViewHolder> mOnFlashSaleNowMoreItemClickListener = this::handleFlashSaleNowMoreItemClick;
    private final OnClickViewHolderListener<FrontPagePromoAdapterDelegate.FrontPagePromoViewHolder> mOnFrontPagePromoClickListener = this::handleFrontPagePromoClick;
    private final OnClickViewHolderListener<VipPromotionAdapterDelegate.VipPromotionViewHolder> mOnVipPromotionClickListener = this::handleVipPromotionClick;
    private final OnClickViewHolderListener<DsSalesChartsAdapterDelegate.SalesChartsViewHolder> mOnSalesChartsClickListener = this::handleSalesChartsClick;
    private final OnClickViewHolderListener<DsSalesChartsItemAdapterDelegate.SalesChartsItemViewHolder> mOnSalesChartsItemClickListener = this::handleSalesChartsItemClick;
    private final OnClickViewHolderListener<BrandsPromoAdapterDelegate.BrandsPromoViewHolder> mBrandsPromoWatchAllClickListener = this::handleBrandsPromoWatchAllClick;
    private final OnClickViewHolderListener<BrandPromoItemAdapterDelegate.BrandPromoItemViewHolder> mBrandPromoItemViewHolderOnClickViewHolderListener = this::handleBrandPromoItemClick;
    private final OnClickViewHolderListener<BrandPromoMainAdapterDelegate.BrandPromoMainViewHolder> mBrandPromoMainViewHolderOnClickViewHolderListener = this::handleBrandPromoMainClick;
    private final OnClickViewHolderListener<TopicChannelAdapterDelegate.TopicChannelViewHolder> mTopicChannelItemClickListener = this::handleTopicChannelClick;
    private final OnClickViewHolderListener<TopicChannelItemThreeProductsAdapterDelegate.TopicChannelItemThreeProductsViewHolder> mTopicChannelItemThreeProductsClickListener = this::handleTopicChannelThreeProductsClick;
    private final OnClickViewHolderListener<TopicChannelItemTwoProductsAdapterDelegate.TopicChannelItemTwoProductsViewHolder> mTopicChannelItemTwoProductsClickListener = this::handleTopicChannelTwoProductsClick;
    /**
     * Banner click inside a topic channel. The activity is cast to ECShoppingActivity to get an
     * ExternalLinkHandler, and it is null when the fragment is detached. Both the link handling
     * and the tracking are skipped in that case or when the model is null.
     */
    private final TopicChannelBannerAdapter.OnBannerClickListener mOnTopicChannelBannerClickListener = (uiModel, position) -> {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final ExternalLinkHandler handler = (ECShoppingActivity) getActivity();
        if (handler != null && uiModel != null) {
            handler.handleExternalLink(uiModel.bannerLink);
            // The banner index is encoded as a string link position, for example index 2 is sent
            // as "banner_2". The link's hpp value goes under "tsrc".
            YI13NTracker.logEvent("dailydeals_topic_click",
                    createTabFlurryParams()
                            .contentName(uiModel.topicChannelTitle)
                            .targetType("刊頭圖片")
                            .linkName(uiModel.bannerLink)
                            .linkPosition("banner_" + position)
                            .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                            .put("tsrc", UriUtils.getHppSafely(uiModel.bannerLink)));
        }
    };
    private final OnClickViewHolderListener<DailyDealsHeaderAdapterDelegate.DailyDealsHeaderViewHolder> mDailyDealsHeaderClickListener = this::handleDailyDealsHeaderClick;
    private final OnClickViewHolderListener<DailyDealsItemAdapterDelegate.DailyDealsItemViewHolder> mDailyDealsItemClickListener = this::handleDailyDealsItemClick;
    /**
     * "More" cell in the daily deals strip. It opens the deals main screen on the default category
     * tab. The cell's adapter position is also passed as the second argument.
     */
    private final OnClickViewHolderListener<WatchMoreAdapterDelegate.WatchMoreViewHolder> mOnDailyDealsMoreItemClickListener = new OnClickViewHolderListener<WatchMoreAdapterDelegate.WatchMoreViewHolder>() {
        @Override
        public void onViewHolderClicked(@NonNull WatchMoreAdapterDelegate.WatchMoreViewHolder viewHolder, int viewId) {
            if (FastClickUtils.isFastClick()) {
                return;
            }

            int curPos = viewHolder.getAdapterPosition();
            // -1 is the adapter's no-position value, returned when the holder is being removed or
            // rebound; the click is then dropped.
            if (curPos == -1) return;

            // The ordinal of CATEGORY_DEFAULT is the tab index handed to ECDealsMainFragment, so
            // reordering that enum changes which tab opens.
            int defaultTabPosition = ECConstants.DailyDealItemCategory.CATEGORY_DEFAULT.ordinal();
            pushChildFragment(ECDealsMainFragment.newInstance(defaultTabPosition, curPos));
            YI13NTracker.logEvent("dailydeals_deals_click",
                    new ECFlurryParams()
                            .linkPosition(curPos)
                            .targetName("more")
                            .targetId("na")
                            .linkName("more"));
        }
    };

    private final OnClickViewHolderListener<FlagshipAdapterDelegate.FlagshipStoreViewHolder> mOnFlagshipStoreClickListener = this::handleFlagshipStoreClick;
    private final OnClickViewHolderListener<FlagshipItemAdapterDelegate.FlagshipStoreItemViewHolder> mOnFlagshipItemClickListener = this::handleFlagshipItemClick;
    private final OnClickViewHolderListener<WatchMoreAdapterDelegate.WatchMoreViewHolder> mOnFlagshipMoreItemClickListener = this::handleFlagshipMoreItemClick;
    private final OnClickViewHolderListener<CreditCardAdsAdapterDelegate.CreditCardAdsViewHolder> mCreditCardAdsClickListener = this::handleCreditCardAdsClick;
    private final OnClickViewHolderListener<CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder> mCreditCardAdItemClickListener = this::handleCreditCardAdItemClick;
    /**
     * One listener serves three targets on a you-may-like card, chosen by the clicked view id: the
     * like button (tracking only), the similar button (panel), and anything else (open the
     * product).
     */
    private final OnClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder> mYouMayLikeItemClickListener = new OnClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder>() {
        @Override
        public void onViewHolderClicked(@NonNull YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder viewHolder, int viewId) {
            if (FastClickUtils.isFastClick()) {
                return;
            }

            final int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            final YouMayLikeItemUiModel uiModel = viewHolder.getData(YouMayLikeItemUiModel.class);
            if (uiModel == null) {
                return;
            }
            // Only logs here. The holder's like state at click time picks "add" or "remove", with
            // the request id and ccode carried from the model.
            if (viewId == R.id.ymnc_srp_item_like_button) {
                // Favorite this item
                YI13NTracker.logEvent(
                        "dailydeals_favorite_click",
                        createTabFlurryParams()
                                .targetId(uiModel.product.getId())
                                .targetName(uiModel.product.getTitle())
                                .targetType(viewHolder.isLikeButtonLiked() ? "add" : "remove")
                                .linkPosition(position)
                                .put("_req", uiModel.requestId)
                                .put("ccode", uiModel.ccode));

            } else if (viewId == R.id.ymnc_srp_item_similar_button) {
                // Show similar products
                showSimilarProductsPanel(position, uiModel.product);

            } else if (isFragmentValid()) {
                // Go to the NSM page or the normal item page
                ECFragment productFragment = null;
                // A product with no extra is treated as type 0 before checking whether it is an
                // NSM product.
                int extraType = (uiModel.product.getExtra() != null) ? uiModel.product.getExtra().getType() : 0;
                if (ItemPageUtils.isNSM(extraType)) {
                    productFragment = ECNSMFragment.newInstance(uiModel.product.getId());
                } else {
                    productFragment = ItemPageUtils.getNormalItemPageByProductId(uiModel.product.getId(), ProductPageType.SURPRISE_DEALS);
                }

                // When neither an NSM nor a normal item page can be built, the product's item URL
                // is handed to the activity instead, if the host is an ECShoppingActivity.
                if (productFragment != null) {
                    pushChildFragment(productFragment);
                } else if (getActivity() instanceof ECShoppingActivity) {
                    ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.product.getItemUrl());
                }

                // The link position is 1-based within the you-may-like block. For example, if the
                // first you-may-like row is at adapter position 30 and position 33 is clicked, 33
                // - 30 + 1 = 4 is sent.
                YI13NTracker.logEvent(
                        "discover_stream_click",
                        createTabFlurryParams()
                                .targetId(uiModel.product.getId())
                                .targetName(uiModel.product.getTitle())
                                .linkPosition(position - mAdapter.getFirstItemPosition(R.layout.shp_listitem_you_may_like) + 1)
                                .put("_req", uiModel.requestId)
                                .put("ccode", uiModel.ccode));
            }
        }
    };
    /**
     * Long-pressing a card opens the similar products panel. It returns true to consume the
     * gesture, and false when the holder is stale or has no model.
     */
    private final OnLongClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder> mYouMayLikeItemLongClickListener = new OnLongClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder>() {
        @Override
        public boolean onViewHolderLongClicked(@NonNull YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder viewHolder, int viewId) {
            final int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }

            final YouMayLikeItemUiModel uiModel = viewHolder.getData(YouMayLikeItemUiModel.class);
            if (uiModel == null) {
                return false;
            }

            // Show similar products
            showSimilarProductsPanel(position, uiModel.product);
            return true;
        }
    };
    /**
     * Promotion cell in the you-may-like block. It opens the MIP promotion products page for the
     * model's id when the factory returns a fragment.
     */
    private final OnClickViewHolderListener<YouMayLikePromotionAdapterDelegate.YouMayLikePromotionsViewHolder> mYouMayLikePromotionItemClickListener = new OnClickViewHolderListener<YouMayLikePromotionAdapterDelegate.YouMayLikePromotionsViewHolder>() {
        @Override
        public void onViewHolderClicked(@NonNull YouMayLikePromotionAdapterDelegate.YouMayLikePromotionsViewHolder viewHolder, int viewId) {
            if (FastClickUtils.isFastClick()) {
                return;
            }

            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            YouMayLikePromotionItemUiModel uiModel = viewHolder.getData(YouMayLikePromotionItemUiModel.class);
            if (uiModel == null) {
                return;
            }
            ECFragment ecPromotionFragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, uiModel.id);
            if (ecPromotionFragment != null) {
                pushChildFragment(ecPromotionFragment);
            }
        }
    };
    private final OnClickViewHolderListener<CoBrandedCardBrandsAdapterDelegate.CoBrandedCardBrandsViewHolder> mCoBrandedCardBrandsClickListener = this::handleCoBrandedCardBrandsClick;
    private final OnClickViewHolderListener<CoBrandedCardBrandItemAdapterDelegate.CoBrandedCardBrandItemViewHolder> mCoBrandedCardBrandsItemClickListener = this::handleCoBrandedCardBrandItemClick;
    private final OnClickViewHolderListener<AnnouncementDSAdapterDelegate.AnnouncementViewHolder> mAnnouncementClickListener = this::handleAnnouncementClick;
    private final OnClickViewHolderListener<ShopDailyViewHolder> mShopDailyClickListener = this::handleShopDailyClick;
    private final OnClickViewHolderListener<ShopDailyItemViewHolder> mShopDailyItemClickListener = this::handleShopDailyItemClick;
    private final OnClickViewHolderListener<DsPolicyAnnouncementAdapterDelegate.PolicyAnnouncementViewHolder> mPolicyAnnouncementClickListener = this::handlePolicyAnnouncementClick;
    // endregion

    // region Handler Methods
    private void handleDailyDealsHeaderClick(@NonNull DailyDealsHeaderAdapterDelegate.DailyDealsHeaderViewHolder viewHolder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        YI13NTracker.logEvent("dailydeals_segments_click",
                new ECFlurryParams()
                        .linkName("top_more")
                        .linkPosition("na")
                        .targetId("na")
                        .targetName("top_more"));

        ECFragment ecDealsMainFragment = ECDealsMainFragment.newInstance();
        if (ecDealsMainFragment != null) {
            pushChildFragment(ecDealsMainFragment);
        }
    }

    /**
     * Routes a daily deal. A non-empty url always wins and goes to the activity as an external
     * link. Otherwise the promotion type picks the page in this order: MIP, combo pack, then the
     * NSM flag, then a normal item page.
     */
    private void handleDailyDealsItemClick(@NonNull DailyDealsItemAdapterDelegate.DailyDealsItemViewHolder viewHolder, int viewId) {
        if (FastClickUtils.isFastClick() || !isFragmentValid()) {
            return;
        }

        final int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        final DailyDealsItemUiModel uiModel = viewHolder.getData(DailyDealsItemUiModel.class);
        if (uiModel == null) {
            return;
        }
        // If the url is non-empty but the host is not an ECShoppingActivity, the else branch still
        // runs and routes by promotion type.
        if (!TextUtils.isEmpty(uiModel.url) && getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.url);

        } else {
            ECFragment ecFragment = null;
            if (DealPromotionType.MIP.equals(uiModel.promotionType)) {
                ecFragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, uiModel.id, null);

            } else if (DealPromotionType.ComboPack.equals(uiModel.promotionType)) {
                // Combo packs open the generic ItemPageFragment with the combo-pack view model
                // class and an argument carrying the id and page type.
                ecFragment = ItemPageFragment.newInstance(ItemPageComboPackNormalViewModel.class, new ItemPageComboPackArgument(uiModel.id, ProductPageType.SURPRISE_DEALS));

            } else if (uiModel.isNSM) {
                ecFragment = ECNSMFragment.newInstance(uiModel.id);

            } else {
                ecFragment = ItemPageUtils.getNormalItemPageByProductId(uiModel.id, ProductPageType.SURPRISE_DEALS);
            }

            if (ecFragment != null) {
                pushChildFragment(ecFragment);
            }
        }

        // Tracking always uses the adapter position of the deal. The url's hpp value is included
        // even when routing went by promotion type.
        ECFlurryParams flurryParams = new ECFlurryParams()
                .linkPosition(position)
                .targetId(uiModel.id)
                .targetName(uiModel.title)
                .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                .put("tsrc", UriUtils.getHppSafely(uiModel.url));
        // The link name mirrors the routing order and adds "category" for CategoryItem promotions.
        // Routing itself has no separate case for CategoryItem, so such deals open a normal item
        // page when they have no url.
        if (DealPromotionType.MIP.equals(uiModel.promotionType)) {
            flurryParams.linkName("mip");
        } else if (DealPromotionType.ComboPack.equals(uiModel.promotionType)) {
            flurryParams.linkName("item_combo");
        } else if (uiModel.isNSM) {
            flurryParams.linkName("nsm");
        } else if (DealPromotionType.CategoryItem.equals(uiModel.promotionType)) {
            flurryParams.linkName("category");
        } else {
            flurryParams.linkName("item");
        }

        YI13NTracker.logEvent("dailydeals_deals_click", flurryParams);
    }

    /**
     * Only the "watch all" view id of the flagship module acts. The view id is held in a variable
     * named position, but it is compared against R.id.watch_all, not used as an index.
     */
    private void handleFlagshipStoreClick(FlagshipAdapterDelegate.FlagshipStoreViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int position = viewId;
        if (position == R.id.watch_all) {
            ECFragment ecFragment = ECFlagshipStoreGalleryFragment.newInstance();
            pushChildFragment(ecFragment);
            YI13NTracker.logEvent("dailydeals_flagship_click",
                    new ECFlurryParams()
                            .linkPosition("na")
                            .targetId("na")
                            .targetName("top_more"));
        }
    }

    /**
     * Flagship store tile. A tap on the favorite view toggles the collection state; a tap anywhere
     * else opens the store main page and logs the click with the tile's position, category id and
     * title.
     */
    private void handleFlagshipItemClick(FlagshipItemAdapterDelegate.FlagshipStoreItemViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        final int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }

        final FlagshipItemUiModel uiModel = holder.getData(FlagshipItemUiModel.class);
        if (uiModel == null) {
            return;
        }
        ECFlurryParams ecFlurryParams = new ECFlurryParams()
                .linkPosition(position)
                .targetId(uiModel.catId)
                .linkName(uiModel.title);
        int id = viewId;
        if (id == R.id.favorite) {
            // The target state is computed from the holder before flipping it. The holder then
            // shows the new state at once, and each failure path flips it back.
            boolean isFavoriteBrand = !holder.isFavorite();
            holder.reverseFavoriteState();
            // One error consumer is shared by both requests. It undoes the optimistic flip and
            // shows a "system busy" toast through handleFlagshipFavoriteError.
            Consumer errorHandler = (Consumer<Throwable>) throwable -> handleFlagshipFavoriteError(holder, throwable);
            if (isFavoriteBrand) {

                // Adding needs a signed-in user. The flip is undone before opening sign-in, so the
                // star does not stay set while no request was sent.
                if (!ECAccountUtils.isLogin()) {
                    holder.reverseFavoriteState();
                    ECAccountUtils.displaySignInActivity(getActivity());
                    return;
                }

                // The response is observed on the main thread because it touches the holder and
                // shows a toast. On success the model's isFavorite is updated, so a later rebind
                // keeps the new state. A false result reverts the holder.
                ECShoppingClient.getInstance().addFlagshipToCollection(uiModel.catId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(hasSuccess -> {
                            if (hasSuccess) {
                                uiModel.isFavorite = true;
                                ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_brand_success, 2);
                            } else {
                                ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_brand_error, 1);
                                holder.reverseFavoriteState();
                            }
                        }, errorHandler);
            } else {
                // Removal mirrors the add path but needs no sign-in check, and on success it sets
                // the model's isFavorite to false.
                ECShoppingClient.getInstance().removeFlagshipFromCollection(uiModel.catId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(hasSuccess -> {
                            if (hasSuccess) {
                                uiModel.isFavorite = false;
                                ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_brand_success, 2);
                            } else {
                                ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_brand_error, 1);
                                holder.reverseFavoriteState();
                            }
                        }, errorHandler);
            }
        } else {
            // Any other view id opens the store page for the model's category and module ids and
            // logs the click with the parameters built above.
            pushChildFragment(ECFlagshipStoreMainFragment.newInstance(uiModel.catId, uiModel.moduleId));
            YI13NTracker.logEvent("dailydeals_flagship_click", ecFlurryParams);
        }
    }

    /**
     * "More" cell under the flagship stores. It opens the flagship gallery and logs the cell's
     * adapter position with a fixed "more" target.
     */
    private void handleFlagshipMoreItemClick(WatchMoreAdapterDelegate.WatchMoreViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        final int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }

        ECFragment ecFlagShipFragment = ECFlagshipStoreGalleryFragment.newInstance();
        pushChildFragment(ecFlagShipFragment);
        YI13NTracker.logEvent("dailydeals_flagship_click",
                new ECFlurryParams()
                        .linkPosition(position)
                        .targetId("na")
                        .targetName("more"));
    }

    /**
     * "Watch all" for bank promotions. It requires a valid fragment hosted by ECShoppingActivity,
     * a bound model, the watch_all view id and a non-empty morePromoLink, and returns silently if
     * any of these is missing.
     */
    private void handleCreditCardAdsClick(@NonNull CreditCardAdsAdapterDelegate.CreditCardAdsViewHolder viewHolder, int viewId) {
        if (FastClickUtils.isFastClick() || !isFragmentValid() || !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }

        CreditCardAdsUiModel uiModel = viewHolder.getData(CreditCardAdsUiModel.class);
        if (uiModel == null) {
            return;
        }
        int position = viewId;
        // The view id is checked against R.id.watch_all through a variable named position. Clicks
        // on other views in this holder do nothing.
        if (position != R.id.watch_all || TextUtils.isEmpty(uiModel.morePromoLink)) {
            return;
        }
        ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.morePromoLink);
        YI13NTracker.logEvent("dailydeals_bankpromt_click",
                new ECFlurryParams()
                        .targetName("看更多"));
    }

    /**
     * Single bank promotion card. It opens the bank link and logs the bank name; cards without a
     * link are ignored.
     */
    private void handleCreditCardAdItemClick(CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick() || !isFragmentValid() || !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }

        CreditCardAdUiModel uiModel = holder.getData(CreditCardAdUiModel.class);
        if (uiModel == null || TextUtils.isEmpty(uiModel.bankLink)) {
            return;
        }
        ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.bankLink);
        YI13NTracker.logEvent("dailydeals_bankpromt_click",
                new ECFlurryParams()
                        .targetName(uiModel.bankName));
    }

    /**
     * "More brands" for co-branded cards. Like the credit card module it reacts only to watch_all,
     * and only opens and logs when moreBrandUrl is non-empty.
     */
    private void handleCoBrandedCardBrandsClick(@NonNull CoBrandedCardBrandsAdapterDelegate.CoBrandedCardBrandsViewHolder viewHolder, int viewId) {
        if (FastClickUtils.isFastClick() || !isFragmentValid() || !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }

        CoBrandedCardBrandsUiModel uiModel = viewHolder.getData(CoBrandedCardBrandsUiModel.class);
        if (uiModel == null) {
            return;
        }

        int position = viewId;
        if (position != R.id.watch_all) {
            return;
        }
        String morePromoLink = uiModel.moreBrandUrl;

        if (!TextUtils.isEmpty(morePromoLink)) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(morePromoLink);
            YI13NTracker.logEvent("dailydeals_brands_click",
                    new ECFlurryParams()
                            .targetName("more"));
        }
    }

    /**
     * Single co-branded brand tile. The brand URL is both opened and sent as the tracking target
     * name.
     */
    private void handleCoBrandedCardBrandItemClick(CoBrandedCardBrandItemAdapterDelegate.CoBrandedCardBrandItemViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick() || !isFragmentValid() || !(getActivity() instanceof ECShoppingActivity)) {
            return;
        }

        int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }

        final CoBrandedCardBrandUiModel uiModel = holder.getData(CoBrandedCardBrandUiModel.class);
        if (uiModel == null) {
            return;
        }
        String url = uiModel.brandUrl;
        if (!TextUtils.isEmpty(url)) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(url);
            YI13NTracker.logEvent("dailydeals_brands_click",
                    new ECFlurryParams()
                            .targetName(url));
        }
    }

    /**
     * Announcement marquee. The model is read from the item view's tag rather than from getData,
     * and two view ids are handled: the rotating title and the "see more" link.
     */
    private void handleAnnouncementClick(@NonNull AnnouncementDSAdapterDelegate.AnnouncementViewHolder viewHolder, int viewId) {
        final int id = viewId;
        if (id == R.id.discovery_announcement_title) {
            final AnnouncementUiModel uiModel = (AnnouncementUiModel) viewHolder.itemView.getTag(R.id.shp_listitem_data);
            if (uiModel == null || getActivity() == null) {
                return;
            }

            // The holder's current index selects the entry shown at click time. subLinks and
            // titles are read at the same index, so the two lists are expected to line up.
            final int currentIndex = viewHolder.getCurrentIndex();
            final String linkUrl = uiModel.subLinks.get(currentIndex);
            if (!TextUtils.isEmpty(linkUrl)) {
                ((ECShoppingActivity) getActivity()).handleExternalLink(linkUrl);
            }

            // Logged even when the link is empty, with the title, link, index and hpp value.
            YI13NTracker.logEvent("dailydeals_marquees_click",
                    new ECFlurryParams()
                            .targetName(uiModel.titles.get(currentIndex))
                            .linkName(linkUrl)
                            .linkPosition(currentIndex)
                            .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                            .put("tsrc", UriUtils.getHppSafely(linkUrl)));
        } else if (id == R.id.discovery_announcement_seemore) {
            // The see-more branch repeats the tag lookup and logs a fixed "more" target with
            // position "na", whether or not a link was present.
            final AnnouncementUiModel uiModel = (AnnouncementUiModel) viewHolder.itemView.getTag(R.id.shp_listitem_data);
            if (uiModel == null || getActivity() == null) {
                return;
            }
            final String seeMoreLink = uiModel.seemoreLink;
            if (!TextUtils.isEmpty(seeMoreLink)) {
                ((ECShoppingActivity) getActivity()).handleExternalLink(seeMoreLink);
            }
            YI13NTracker.logEvent("dailydeals_marquees_click",
                    new ECFlurryParams()
                            .targetName("more")
                            .linkName(seeMoreLink)
                            .linkPosition("na")
                            .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                            .put("tsrc", UriUtils.getHppSafely(seeMoreLink)));
        }
    }

    /**
     * Shop daily module. Only watch_all acts, and it opens a fixed external link rather than one
     * taken from the model.
     */
    private void handleShopDailyClick(ShopDailyViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick() || getActivity() == null) {
            return;
        }
        int id = viewId;
        if (id == R.id.watch_all) {
            ((ECShoppingActivity) getActivity()).handleExternalLink("https://shop.example/shopdaily/");
            YI13NTracker.logEvent("dailydeals_seo_click",
                    new ECFlurryParams()
                            .linkName("more"));
        }
    }

    /**
     * Shop daily entry. It has no fast-click or position check; it opens the model's link and logs
     * its title whenever a model and activity exist.
     */
    private void handleShopDailyItemClick(ShopDailyItemViewHolder holder, int viewId) {
        final ShopDailyItemUiModel uiModel = holder.getData(ShopDailyItemUiModel.class);
        if (uiModel != null && getActivity() != null) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.link);
            YI13NTracker.logEvent("dailydeals_seo_click",
                    new ECFlurryParams()
                            .linkName(uiModel.title));
        }
    }

    /**
     * Targeting banners. The int argument is an index into the model's imageLinks list, not an
     * adapter position, and it is also sent as the link position.
     */
    private void handleTargetingClick(@NonNull TargetingAdapterDelegate.TargetingViewHolder holder, int pos) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        TargetingUiModel uiModel = holder.getData(TargetingUiModel.class);
        if (uiModel == null) {
            return;
        }
        final ExternalLinkHandler handler = (ECShoppingActivity) getActivity();
        final String url = uiModel.imageLinks.get(pos);
        // When there is no host activity, or the activity reports it could not handle the link,
        // the URL is opened in an in-app web page fragment instead.
        if (handler == null || !handler.handleExternalLink(url)) {
            ECFragment ecFragment = ECWebPageFragment.newInstance(url);
            pushChildFragment(ecFragment);
        }
        YI13NTracker.logEvent("dailydeals_targeting_click",
                new ECFlurryParams()
                        .contentName(uiModel.targetingTag)
                        .linkName(url)
                        .linkPosition(pos));
    }

    /**
     * Policy announcement. It opens the model's url in a web page fragment; a null url, missing
     * model or detached fragment does nothing, and nothing is tracked.
     */
    private void handlePolicyAnnouncementClick(DsPolicyAnnouncementAdapterDelegate.PolicyAnnouncementViewHolder holder, int viewId) {
        final DsPolicyAnnouncementUiModel uiModel = holder.getData(DsPolicyAnnouncementUiModel.class);
        if (uiModel != null && uiModel.url != null && getActivity() != null) {
            final ECFragment ecFragment = ECWebPageFragment.newInstance(uiModel.url);
            pushChildFragment(ecFragment);
        }
    }

    /**
     * Flash sale product. It opens the flash sale screen with that product moved to the top. The
     * adapter position is sent as a string together with the start-time text.
     */
    private void handleFlashSaleNowItemClick(FlashSaleNowItemAdapterDelegate.FlashSaleNowViewHolder holder, int id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        final int pos = holder.getAdapterPosition();
        if (pos == -1) {
            return;
        }
        final FlashSaleNowItemUiModel uiModel = holder.getData(FlashSaleNowItemUiModel.class);
        if (uiModel == null) {
            return;
        }

        pushChildFragment(FlashSaleMainFragment.newInstanceAndMoveProductToTop(uiModel.searchProductId));
        YI13NTracker.logEvent("dailydeals_flashsale_click",
                new ECFlurryParams()
                        .linkPosition(String.valueOf(pos))
                        .contentName(uiModel.startTimeI13NText)
                        .targetId(uiModel.productId)
                        .targetName(uiModel.title));
    }

    /**
     * CMS banner click. The link type picks an in-app destination, and isHandledDeeplink records
     * whether one was used. Any case left unhandled, including missing ids and the login-gated
     * types without a session, falls through to the banner's targetUrl.
     */
    private void handleBannerPromotionClick(BannerPromotionItemUiModel uiModel, int pos) {
        // ignore second click
        if (FastClickUtils.isFastClick()) {
            return;
        }

        final ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        if (activity == null || uiModel == null) {
            return;
        }
        CMSBaseDataModel.CmsLinkType linkType = uiModel.linktype;
        boolean isHandledDeeplink = false;

        // A keyword banner runs an in-app search with linktypeid as the keyword; an empty id
        // leaves it unhandled.
        if (CMSBaseDataModel.CmsLinkType.Keyword.equals(linkType)) {
            if (!TextUtils.isEmpty(uiModel.linktypeid)) {
                MNCSearchConditionData condition = new MNCSearchConditionData();
                condition.setKeyword(uiModel.linktypeid);
                activity.performSearch(condition);
                isHandledDeeplink = true;
            }
        } else if (CMSBaseDataModel.CmsLinkType.WebPage.equals(linkType)) {
            // Web page banners first try the activity's link rules. Only when those decline is a
            // web page fragment pushed, and either way the banner counts as handled.
            if (!TextUtils.isEmpty(uiModel.linktypeid)) {
                if (!activity.handleExternalLink(uiModel.linktypeid)) {
                    Log.d("DealsCmsBanner", "cannot handle External Link via deeplink rule => " + uiModel.linktypeid);
                    activity.pushChildFragment(ECWebPageFragment.newInstance(uiModel.linktypeid), R.anim.shp_enter, R.anim.shp_exit);
                }
                isHandledDeeplink = true;
            }
        } else if (CMSBaseDataModel.CmsLinkType.OrderStatus.equals(linkType)) {
            // Order status opens the order list only for a signed-in user. Otherwise the banner
            // stays unhandled and its targetUrl is used.
            if (!ECAccountUtils.isLogin()) {
                // not logged in: falls back to the target URL below
            } else {
                activity.pushChildFragment(ECMyAccountOrderListFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit);
                isHandledDeeplink = true;
            }
        } else if (CMSBaseDataModel.CmsLinkType.Cart.equals(linkType)) {
            // The cart link switches the activity to the cart tab and needs no sign-in.
            activity.bringToTab("tab_cart");
            isHandledDeeplink = true;
        } else if (CMSBaseDataModel.CmsLinkType.Track.equals(linkType)) {
            if (!ECAccountUtils.isLogin()) {
                // not logged in: falls back to the target URL below
            } else {
                // The footprints screen opens with argument 0, and only for a signed-in user.
                activity.pushChildFragment(ECMyFootPrintsFragment.newInstance(0), R.anim.shp_enter, R.anim.shp_exit);
                isHandledDeeplink = true;
            }
        }
        if (!isHandledDeeplink) {
            //Has to fall back over to target URL when it is not internal deeplink
            activity.handleExternalLink(uiModel.targetUrl);
        }

        // A null link type is logged as an empty content type, and a missing model string defaults
        // to "cms".
        String linkTypeStr = linkType != null ? linkType.getReadableName() : "";
        String modelStr = uiModel.model != null ? uiModel.model : "cms";

        YI13NTracker.logEvent("dailydeals_promotion_click",
                createTabFlurryParams().contentId(uiModel.linktypeid).contentType(linkTypeStr).linkPosition(uiModel.position)
                        .put("model", modelStr)
                        .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                        .put("tsrc", UriUtils.getHppSafely(uiModel.linktypeid)));
    }

    /**
     * Builds the adapter once per fragment instance. It registers this fragment for bind, loaded
     * and load-more callbacks, and starts with load-more threshold 0. onAdapterLoadMore raises the
     * threshold to 5 after the first load-more.
     */
    private DelegationAdapter createAdapter() {
        final DelegationAdapter delegationAdapter = new DelegationAdapter();
        delegationAdapter.setViewHolderBindListener(this);
        delegationAdapter.setAdapterLoadedListener(this);
        delegationAdapter.setAdapterLoadMoreListener(this);
        delegationAdapter.enableLoadMore();
        delegationAdapter.setLoadMoreThreshold(0);

        // init flash sale action delegate
        mFlashSaleActionDelegate = new FlashSaleDSActionDelegate(this, mRecyclerView, R.layout.shp_listitem_deals_flash_sale_now);
        // start adding action delegates
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_banner_channel_entry, new BannerChannelEntryAdapterDelegate(mOnBannerClickListener, mOnChannelEntryItemClickListener, this));
        // Each delegate is registered under the layout id that the view model config lists in
        // setModuleLayout, so a module reaches the screen only if its layout is in both places.
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_channel_entry_big_promotion, new DSChannelEntryBigPromotionAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_announcement, new AnnouncementDSAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_targeting, new TargetingAdapterDelegate(mOnTargetingItemClickListener));
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_flash_sale_now, new FlashSaleDSAdapterDelegate(mFlashSaleActionDelegate));
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_front_page_promo, new FrontPagePromoAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_vip_promotion, new VipPromotionAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_category_header, new DailyDealsHeaderAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_daily_deals, new DsDailyDealsAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_sales_charts, new DsSalesChartsAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_brands_promotion, new BrandsPromoAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_topic_channel, new TopicChannelAdapterDelegate(mOnTopicChannelBannerClickListener));
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_flagship_store, new FlagshipAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_credit_card_ads, new CreditCardAdsAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_cobranded_card_brands, new CoBrandedCardBrandsAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_you_may_like_separator, new YouMayLikeDividerAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_you_may_like, new YouMayLikeItemAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_you_may_like_promotion, new YouMayLikePromotionAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_shop_daily, new ShopDailyAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_policy_announcement, new DsPolicyAnnouncementAdapterDelegate());

        // Top-level holders get setOnClickListener. Holders inside a module's own inner list get
        // setOnRecyclerViewClickListener, keyed by parent class and child class. For example
        // WatchMoreViewHolder gets the daily deals handler under DsDailyDealsViewHolder and the
        // flagship handler under FlagshipStoreViewHolder.
        delegationAdapter.setOnClickListener(DSChannelEntryBigPromotionAdapterDelegate.BigPromotionViewHolder.class, mOnChannelEntryBigPromotionItemClickListener);
        delegationAdapter.setOnClickListener(FlashSaleDSAdapterDelegate.FlashSaleNowViewHolder.class, mOnFlashSaleCheckAllClickListener);
        // Current and not-yet-started flash sale items share one handler, so both open the flash
        // sale screen at that product.
        delegationAdapter.setOnRecyclerViewClickListener(FlashSaleDSAdapterDelegate.FlashSaleNowViewHolder.class, FlashSaleNowItemAdapterDelegate.FlashSaleNowViewHolder.class, mOnFlashSaleNowItemClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(FlashSaleDSAdapterDelegate.FlashSaleNowViewHolder.class, FlashSaleNotNowItemAdapterDelegate.FlashSaleNotNowItemViewHolder.class, mOnFlashSaleNowItemClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(FlashSaleDSAdapterDelegate.FlashSaleNowViewHolder.class, FlashSaleNowMoreItemAdapterDelegate.FlashSaleNowMoreItemViewHolder.class, mOnFlashSaleNowMoreItemClickListener);
        delegationAdapter.setOnClickListener(FrontPagePromoAdapterDelegate.FrontPagePromoViewHolder.class, mOnFrontPagePromoClickListener);
        delegationAdapter.setOnClickListener(VipPromotionAdapterDelegate.VipPromotionViewHolder.class, mOnVipPromotionClickListener);
        delegationAdapter.setOnClickListener(DsSalesChartsAdapterDelegate.SalesChartsViewHolder.class, mOnSalesChartsClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(DsSalesChartsAdapterDelegate.SalesChartsViewHolder.class, DsSalesChartsItemAdapterDelegate.SalesChartsItemViewHolder.class, mOnSalesChartsItemClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(BrandsPromoAdapterDelegate.BrandsPromoViewHolder.class, BrandPromoMainAdapterDelegate.BrandPromoMainViewHolder.class, mBrandPromoMainViewHolderOnClickViewHolderListener);
        delegationAdapter.setOnRecyclerViewClickListener(BrandsPromoAdapterDelegate.BrandsPromoViewHolder.class, BrandPromoItemAdapterDelegate.BrandPromoItemViewHolder.class, mBrandPromoItemViewHolderOnClickViewHolderListener);
        delegationAdapter.setOnClickListener(BrandsPromoAdapterDelegate.BrandsPromoViewHolder.class, mBrandsPromoWatchAllClickListener);
        delegationAdapter.setOnClickListener(DailyDealsHeaderAdapterDelegate.DailyDealsHeaderViewHolder.class, mDailyDealsHeaderClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(DsDailyDealsAdapterDelegate.DsDailyDealsViewHolder.class, DailyDealsItemAdapterDelegate.DailyDealsItemViewHolder.class, mDailyDealsItemClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(DsDailyDealsAdapterDelegate.DsDailyDealsViewHolder.class, WatchMoreAdapterDelegate.WatchMoreViewHolder.class, mOnDailyDealsMoreItemClickListener);
        delegationAdapter.setOnClickListener(FlagshipAdapterDelegate.FlagshipStoreViewHolder.class, mOnFlagshipStoreClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(FlagshipAdapterDelegate.FlagshipStoreViewHolder.class, FlagshipItemAdapterDelegate.FlagshipStoreItemViewHolder.class, mOnFlagshipItemClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(FlagshipAdapterDelegate.FlagshipStoreViewHolder.class, WatchMoreAdapterDelegate.WatchMoreViewHolder.class, mOnFlagshipMoreItemClickListener);
        delegationAdapter.setOnClickListener(CreditCardAdsAdapterDelegate.CreditCardAdsViewHolder.class, mCreditCardAdsClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(CreditCardAdsAdapterDelegate.CreditCardAdsViewHolder.class, CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder.class, mCreditCardAdItemClickListener);
        delegationAdapter.setOnClickListener(CoBrandedCardBrandsAdapterDelegate.CoBrandedCardBrandsViewHolder.class, mCoBrandedCardBrandsClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(CoBrandedCardBrandsAdapterDelegate.CoBrandedCardBrandsViewHolder.class, CoBrandedCardBrandItemAdapterDelegate.CoBrandedCardBrandItemViewHolder.class, mCoBrandedCardBrandsItemClickListener);
        delegationAdapter.setOnClickListener(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder.class, mYouMayLikeItemClickListener);
        delegationAdapter.setOnLongClickListener(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder.class, mYouMayLikeItemLongClickListener);
        delegationAdapter.setOnClickListener(YouMayLikePromotionAdapterDelegate.YouMayLikePromotionsViewHolder.class, mYouMayLikePromotionItemClickListener);
        delegationAdapter.setOnClickListener(TopicChannelAdapterDelegate.TopicChannelViewHolder.class, mTopicChannelItemClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(TopicChannelAdapterDelegate.TopicChannelViewHolder.class, TopicChannelItemThreeProductsAdapterDelegate.TopicChannelItemThreeProductsViewHolder.class, mTopicChannelItemThreeProductsClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(TopicChannelAdapterDelegate.TopicChannelViewHolder.class, TopicChannelItemTwoProductsAdapterDelegate.TopicChannelItemTwoProductsViewHolder.class, mTopicChannelItemTwoProductsClickListener);
        delegationAdapter.setOnClickListener(AnnouncementDSAdapterDelegate.AnnouncementViewHolder.class, mAnnouncementClickListener);
        delegationAdapter.setOnClickListener(ShopDailyViewHolder.class, mShopDailyClickListener);
        delegationAdapter.setOnRecyclerViewClickListener(ShopDailyViewHolder.class, ShopDailyItemViewHolder.class, mShopDailyItemClickListener);
        delegationAdapter.setOnClickListener(DsPolicyAnnouncementAdapterDelegate.PolicyAnnouncementViewHolder.class, mPolicyAnnouncementClickListener);
        // The only visibility listener is attached to the sales charts holder.
        delegationAdapter.setOnItemVisibleChangeListener(DsSalesChartsAdapterDelegate.SalesChartsViewHolder.class, mOnSalesChartsVisibleChangeListener);

        return delegationAdapter;
    }

    /**
     * "More" cell in the flash sale strip. It opens the flash sale screen on its default tab for
     * the cell's activity id.
     */
    private void handleFlashSaleNowMoreItemClick(@NonNull FlashSaleNowMoreItemAdapterDelegate.FlashSaleNowMoreItemViewHolder viewHolder, int id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        final int position = viewHolder.getAdapterPosition();
        if (position == -1) {
            return;
        }

        final FlashSaleNowMoreItemUiModel uiModel = viewHolder.getData(FlashSaleNowMoreItemUiModel.class);
        if (uiModel == null) {
            return;
        }
        pushChildFragment(FlashSaleMainFragment.newInstanceToDefaultTab(uiModel.activityId));
        YI13NTracker.logEvent("dailydeals_flashsale_click",
                new ECFlurryParams()
                        .linkPosition(position)
                        .contentName(uiModel.startTimeI13NText)
                        .targetId("na")
                        .targetName("more"));
    }

    /**
     * Channel entry shortcut. The external link is followed only while the activity is valid, but
     * the shortcut click is logged for any position other than -1.
     */
    private void handleChannelEntryItemClick(ChannelEntryPageItemAdapterDelegate.ChannelEntryPageItemViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        ChannelEntryItemUiModel uiModel = holder.getData(ChannelEntryItemUiModel.class);
        final int position = holder.getAdapterPosition();
        if (position != -1) {
            ECShoppingActivity activity = (ECShoppingActivity) getActivity();
            if (activity != null && activity.isActivityValid()) {
                activity.handleExternalLink(uiModel.linkTypeId);
            }

            YI13NTracker.logEvent("dailydeals_shortcut_click",
                    createTabFlurryParams().contentName(uiModel.title)
                            .linkPosition(position));
        }
    }

    /**
     * Front page promotions. The int argument is the clicked child view's id; the promo model is
     * read from that view's tag and must be a FrontPagePromoItemUiModel, or the click is ignored.
     */
    private void handleFrontPagePromoClick(FrontPagePromoAdapterDelegate.FrontPagePromoViewHolder holder, int pos) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final View view = holder.itemView.findViewById(pos);
        if (view == null) {
            return;
        }
        final Object tagObj = view.getTag();
        if (!(tagObj instanceof FrontPagePromoItemUiModel)) {
            return;
        }
        final FrontPagePromoItemUiModel uiModel = (FrontPagePromoItemUiModel) tagObj;

        if (getActivity() != null) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.getUrl());

            YI13NTracker.logEvent("dailydeals_sale_click",
                    new ECFlurryParams()
                            .linkName(uiModel.getModuleId())
                            .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                            .put("tsrc", UriUtils.getHppSafely(uiModel.getUrl())));
        }
    }

    /**
     * Large promotion banner. It opens the model's link when the activity is valid and always logs
     * the link and its hpp value.
     */
    private void handleBigPromotionClick(DSChannelEntryBigPromotionAdapterDelegate.BigPromotionViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final DSChannelEntryBigPromotionUiModel uiModel = holder.getData(DSChannelEntryBigPromotionUiModel.class);
        if (uiModel == null) {
            return;
        }
        ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        if (activity != null && activity.isActivityValid()) {
            activity.handleExternalLink(uiModel.link);
        }
        YI13NTracker.logEvent("dailydeals_banner_click",
                new ECFlurryParams()
                        .linkName(uiModel.link)
                        .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                        .put("tsrc", UriUtils.getHppSafely(uiModel.link)));
    }

    /**
     * Shared by the two- and three-product topic channel layouts. The model's row index and layout
     * text form the target type, for example row 1 gives "1_" followed by the layout's tracking
     * text. The column index is the link position.
     */
    private void handleTopicChannelItemProductClick(BaseViewHolder viewHolder) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        TopicChannelItemUiModel uiModel = viewHolder.getData(TopicChannelItemUiModel.class);
        if (uiModel == null) {
            return;
        }
        ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.link);

        final int position = uiModel.rowIndex;
        YI13NTracker.logEvent("dailydeals_topic_click",
                createTabFlurryParams().contentName(uiModel.channelTitle)
                        .targetType(position + "_" + uiModel.layoutType.yI13nText)
                        .linkName(uiModel.title)
                        .linkPosition(uiModel.columnIndex)
                        .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                        .put("tsrc", UriUtils.getHppSafely(uiModel.link)));
    }

    /**
     * Topic channel module. Only the channel_watch_all view opens the channel URL; the module's
     * adapter position is logged as "module_" plus the position.
     */
    private void handleTopicChannelClick(TopicChannelAdapterDelegate.TopicChannelViewHolder viewHolder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        TopicChannelUiModel uiModel = viewHolder.getData(TopicChannelUiModel.class);
        if (uiModel == null) {
            return;
        }
        if (viewId == R.id.channel_watch_all) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(uiModel.channelWatchAllUrl);
            YI13NTracker.logEvent("dailydeals_topic_click",
                    createTabFlurryParams().contentName(uiModel.channelTitle)
                            .targetType("na")
                            .linkName("more")
                            .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                            .put("tsrc", UriUtils.getHppSafely(uiModel.channelWatchAllUrl))
                            .linkPosition("module_" + position));
        }
    }

    /**
     * Delegates to the shared product handler; the view id is unused because the whole cell has
     * one target.
     */
    private void handleTopicChannelThreeProductsClick(TopicChannelItemThreeProductsAdapterDelegate.TopicChannelItemThreeProductsViewHolder viewHolder, int viewId) {
        handleTopicChannelItemProductClick(viewHolder);
    }

    private void handleTopicChannelTwoProductsClick(TopicChannelItemTwoProductsAdapterDelegate.TopicChannelItemTwoProductsViewHolder viewHolder, int viewId) {
        handleTopicChannelItemProductClick(viewHolder);
    }

    /**
     * VIP promotion block. icon1/title1 use promotion 0, icon2/title2 use promotion 1, and "more"
     * uses moreLink. The web page and tracking both use the chosen URL.
     */
    private void handleVipPromotionClick(VipPromotionAdapterDelegate.VipPromotionViewHolder holder, int id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        VipPromotionUiModel uiModel = holder.getData(VipPromotionUiModel.class);
        if (uiModel == null) {
            return;
        }
        // Starts empty, so an id outside the three groups opens a web page with an empty URL and
        // logs no content name.
        String url = "";
        ECFlurryParams ecFlurryParams = new ECFlurryParams();
        if (id == R.id.icon1 || id == R.id.title1) {
            url = uiModel.promotions.get(0).link;
            ecFlurryParams.contentName(uiModel.promotions.get(0).title);
        } else if (id == R.id.icon2 || id == R.id.title2) {
            url = uiModel.promotions.get(1).link;
            ecFlurryParams.contentName(uiModel.promotions.get(1).title);
        } else if (id == R.id.more) {
            url = uiModel.moreLink;
            ecFlurryParams.contentName("more");
        }
        if (getActivity() != null) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(ECWebPageFragment.newInstance(url), R.anim.shp_enter, R.anim.shp_exit);
            YI13NTracker.logEvent("dailydeals_vip_click", ecFlurryParams.contentId(url));
        }
    }

    /**
     * "Check all" on the flash sale module. It opens the flash sale screen on its default tab for
     * the first activity in the list, and does nothing when the list is empty.
     */
    private void handleFlashSaleCheckAllClick(@NonNull FlashSaleDSAdapterDelegate.FlashSaleNowViewHolder viewHolder, int id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        FlashSaleNowUiModel uiModel = viewHolder.getData(FlashSaleNowUiModel.class);
        if (uiModel == null) {
            return;
        }

        List<FlashSaleNowActivityUiModel> activityList = uiModel.flashSaleNowActivityUiModels;
        if (ArrayUtils.isEmpty(activityList))
            return;

        FlashSaleNowActivityUiModel firstActivity = activityList.get(0);
        pushChildFragment(FlashSaleMainFragment.newInstanceToDefaultTab(firstActivity.id));
        YI13NTracker.logEvent("dailydeals_flashsale_click",
                new ECFlurryParams()
                        .linkPosition("na")
                        .contentName(firstActivity.startTimeI13NText)
                        .targetId("na")
                        .targetName("more"));
    }
    // endregion

    // region Helper Methods
    /**
     * Check if first yow may like item is complete show yet.
     *
     * @param currentAdapterPosition position of current item in adapter
     * @return true if complete show, otherwise false
     */
    private boolean isFirstRowYouMayLikeShowComplete(int currentAdapterPosition) {
        // Checks the item two positions earlier. For example, binding position 32 with a
        // you-may-like item at position 30 returns true. A missing view or adapter returns false.
        return mRecyclerView != null && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter()
                .getItemViewType(currentAdapterPosition - 2) == R.layout.shp_listitem_you_may_like;
    }

    /**
     * "More" on the sales charts module. It opens the charts list with the module's items, titled
     * by whether this is the "-1" main tab or a category tab.
     */
    private void handleSalesChartsClick(@NonNull DsSalesChartsAdapterDelegate.SalesChartsViewHolder viewHolder, int id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        DsSalesChartsUiModel uiModel = viewHolder.getData(DsSalesChartsUiModel.class);
        if (uiModel == null) {
            return;
        }
        pushChildFragment(ECSalesChartsFragment.newInstanceWithData(uiModel.getSalesChartsItemUiModels(),
                getString("-1".equalsIgnoreCase(mTabId) ? R.string.shp_sales_charts : R.string.shp_sales_charts_category)));
        YI13NTracker.logEvent("dailydeals_hotbuy_click",
                createTabFlurryParams().contentName("more")
                        .linkPosition("na"));
    }

    /**
     * Error path for the favorite requests. It undoes the optimistic flip and shows a short
     * "system busy" toast; the throwable is not inspected.
     */
    private void handleFlagshipFavoriteError(@NonNull FlagshipItemAdapterDelegate.FlagshipStoreItemViewHolder holder, Throwable throwable) throws Exception {
        holder.reverseFavoriteState();
        ViewUtils.showFujiToast(getString(R.string.shp_error_hint_system_is_busy), 1);
    }

    /**
     * Display events run at once while the tab's user-visible hint is true. Otherwise they are
     * stored and replayed by logScreen once the tab is shown.
     */
    private void logOrPendingDisplayEvent(@NonNull Runnable task) {
        if (getUserVisibleHint()) {
            task.run();
        } else {
            mPendingDisplayEvents.add(task);
        }
    }

    /**
     * Single chart entry. It opens the charts list for that entry's category id, with the same
     * title rule as the module's "more", and logs the tab id as well.
     */
    private void handleSalesChartsItemClick(@NonNull DsSalesChartsItemAdapterDelegate.SalesChartsItemViewHolder viewHolder, int id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        DsSalesChartsItemUiModel uiModel = viewHolder.getData(DsSalesChartsItemUiModel.class);
        if (uiModel == null) {
            return;
        }
        pushChildFragment(ECSalesChartsFragment.newInstanceWithData(uiModel.dsSalesChartsItemUiModels, uiModel.cid,
                getString("-1".equalsIgnoreCase(mTabId) ? R.string.shp_sales_charts : R.string.shp_sales_charts_category)));
        YI13NTracker.logEvent("dailydeals_hotbuy_click",
                createTabFlurryParams().contentName(uiModel.title)
                        .linkPosition(position)
                        .tab(getTabId()));
    }
    // endregion

    // region Factory Methods
    @NonNull
    public static DiscoveryStreamContentFragment newInstance(@NonNull DsCategoryTabFilter.TabFilterItem tabFilterItem) {
        Bundle args = new Bundle();
        args.putString(ARG_TAB_ID, tabFilterItem.tabId);
        args.putString(ARG_TAB_NAME, tabFilterItem.tabName);
        args.putString(ARG_CATEGORY_IDS, tabFilterItem.categoryIds);
        args.putString(ARG_YOU_MAY_LIKE_CATEGORY_IDS, tabFilterItem.youMayLikeCategoryIds);
        args.putInt(ARG_YOU_MAY_LIKE_CATEGORY_LEVEL, tabFilterItem.youMayLikeCategoryLevel);
        DiscoveryStreamContentFragment fragment = new DiscoveryStreamContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * "Watch all" for brand promotions. It reacts only to watch_all and opens brandMore in a web
     * page fragment; an empty link does nothing and nothing is tracked.
     */
    private void handleBrandsPromoWatchAllClick(BrandsPromoAdapterDelegate.BrandsPromoViewHolder holder, int id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int position = id;
        if (position != R.id.watch_all) {
            return;
        }
        BrandsPromoUiModel uiModel = holder.getData(BrandsPromoUiModel.class);
        if (uiModel == null) {
            return;
        }
        ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        if (activity != null && !TextUtils.isEmpty(uiModel.brandMore)) {
            activity.pushChildFragment(ECWebPageFragment.newInstance(uiModel.brandMore), R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    /**
     * Fires when the first you-may-like row is fully shown. It sends the request id and ccode
     * under the keys used here.
     */
    private void logYouMayLikeDisplay(@NonNull YouMayLikeItemUiModel uiModel) {
        YI13NTracker.logEvent("dailydeals_stream_display",
                createTabFlurryParams()
                        .put("_req", uiModel.requestId)
                        .put("cccode", uiModel.ccode));
    }

    /**
     * Does nothing unless the host is an ECShoppingActivity. Every push from this class uses the
     * same enter and exit animations.
     */
    private void pushChildFragment(@NonNull ECFragment fragment) {
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    /**
     * Brand promotion item. It opens the store main page for the model's store id.
     */
    private void handleBrandPromoItemClick(BrandPromoItemAdapterDelegate.BrandPromoItemViewHolder viewHolder, int pos) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        BrandPromoItemUiModel uiModel = viewHolder.getData(BrandPromoItemUiModel.class);
        if (uiModel == null) {
            return;
        }
        pushChildFragment(ESStoreMainPageFragment.newInstance(uiModel.storeId));
    }

    /**
     * Full reload: clears the you-may-like tracking state, resets the view model, empties the
     * adapter, then subscribes again. It uses the view model created by an earlier fetch.
     */
    private void reloadDiscoveryStream(boolean isUserRefresh) {
        mIsFirstRowYowMayLikeShow = false;
        mLastViewedYouMightLikePosition = -1;
        mDiscoveryStreamViewModel.refresh();
        mAdapter.clearData();
        startFetchDiscoveryStreamItems(isUserRefresh);
    }

    /**
     * Releases the flash sale delegate built in createAdapter; a no-op when the adapter was never
     * created.
     */
    private void resetFlashSaleActionDelegate() {
        if (mFlashSaleActionDelegate != null) {
            mFlashSaleActionDelegate.destroy();
        }
    }

    /**
     * show different UI for no data & no network & error.
     */
    private void resetLoadingAndEmptyView() {
        // The offline toast appears on every call, independent of whether the list has items.
        if (!NetworkUtils.isNetworkAvailable()) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1);
        }

        // With no items while a pull-to-refresh is still running, the spinner is left alone so the
        // empty view does not flash before the data arrives.
        if (mAdapter.getItemCount() <= 0 && mPullToRefreshView.isRefreshing()) {
            // still refreshing, don't do anything
            return;
        }

        // No items shows the empty state and hides the list, while any items show the list; both
        // paths then hide the loading view and stop the refresh spinner.
        if (mAdapter.getItemCount() <= 0) {
            showNoResultView(true, R.string.shp_dailydeals_error, R.drawable.shp_ic_noitem);
            mRecyclerView.setVisibility(View.INVISIBLE);

        } else {
            showNoResultView(false);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mLoadingView.setVisibility(View.INVISIBLE);
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Main brand promotion tile. Like the item tile, it opens the store main page for the model's
     * store id.
     */
    private void handleBrandPromoMainClick(BrandPromoMainAdapterDelegate.BrandPromoMainViewHolder viewHolder, int pos) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        BrandPromoMainUiModel uiModel = viewHolder.getData(BrandPromoMainUiModel.class);
        if (uiModel == null) {
            return;
        }
        pushChildFragment(ESStoreMainPageFragment.newInstance(uiModel.storeId));
    }

    /**
     * Sent once per topic channel model, queued through logOrPendingDisplayEvent from
     * onViewHolderBound.
     */
    private void logTopicChannelDisplay(@NonNull TopicChannelUiModel uiModel) {
        YI13NTracker.logEvent("dailydeals_topic_display",
                createTabFlurryParams().contentName(uiModel.channelTitle));
    }

    /**
     * Show similar products panel.
     *
     * @param position Position of the product in recycler view
     * @param product  Product
     */
    private void showSimilarProductsPanel(int position, @NonNull MNCProduct product) {
        // Hands the product and page type to MonocleUtils together with a callback. When that
        // callback runs, the click is logged with the product and the adapter position captured
        // now.
        MonocleUtils.showSimilarProductsPanel(
                this,
                ProductPageType.SURPRISE_DEALS,
                product,
                () -> logSimilarProductsClick(product, position));
    }

    /**
     * Returns Unit so it fits the Kotlin function type that the callback expects. The link
     * position is 1-based within the you-may-like block, as in the card click.
     */
    private Unit logSimilarProductsClick(MNCProduct product, int position) {
        YI13NTracker.logEvent("dailydeals_similar_click",
                createTabFlurryParams()
                        .targetId(product.getId())
                        .targetName(product.getTitle())
                        .linkPosition(position - mAdapter.getFirstItemPosition(R.layout.shp_listitem_you_may_like) + 1));
        return Unit.INSTANCE;
    }

    /**
     * Starts or restarts the item stream. It disposes any previous subscription, builds the view
     * model once if a parent fragment exists, subscribes the adapter, and only then calls
     * initLoad, so the observer is attached before loading begins.
     */
    private void startFetchDiscoveryStreamItems(boolean isUserRefresh) {
        stopFetchDiscoveryStreamItems();

        if (mDiscoveryStreamViewModel == null && getParentFragment() != null) {
            final DiscoveryStreamRepository discoveryStreamRepository = new DiscoveryStreamRepository(
                    new DiscoveryStreamRemoteRepository(),
                    new DiscoveryStreamLocalRepository());

            final FlashSaleActivitiesRepository flashSaleActivitiesRepository = new FlashSaleActivitiesRepository();
            final YouMayLikeRepository youMayLikeRepository = new YouMayLikeRepository(new YouMayLikeRemoteRepository("dsYouMayLike"));
            final DiscoveryStreamViewModel.Config.Builder configBuilder = new DiscoveryStreamViewModel.Config.Builder();

            // The "-1" main tab gets every module layout and the full task set. The daily deals
            // task receives isUserRefresh, which is true only for a pull-to-refresh.
            if ("-1".equals(mTabId)) {
                configBuilder.setModuleLayout(
                        R.layout.shp_listitem_deals_banner_channel_entry,
                        R.layout.shp_listitem_deals_channel_entry_big_promotion,
                        R.layout.shp_listitem_deals_announcement,
                        R.layout.shp_listitem_deals_targeting,
                        R.layout.shp_listitem_deals_flash_sale_now,
                        R.layout.shp_listitem_deals_front_page_promo,
                        R.layout.shp_listitem_deals_vip_promotion,
                        R.layout.shp_listitem_deals_category_header,
                        R.layout.shp_listitem_deals_daily_deals,
                        R.layout.shp_listitem_deals_flagship_store,
                        R.layout.shp_listitem_deals_credit_card_ads,
                        R.layout.shp_listitem_deals_cobranded_card_brands,
                        R.layout.shp_listitem_deals_sales_charts,
                        R.layout.shp_listitem_deals_topic_channel,
                        R.layout.shp_listitem_deals_brands_promotion,
                        R.layout.shp_listitem_deals_you_may_like_separator,
                        R.layout.shp_listitem_you_may_like,
                        R.layout.shp_listitem_deals_shop_daily,
                        R.layout.shp_listitem_deals_policy_announcement)
                        .setTasks(
                                new DsCategoryTabTask(requireContext(), discoveryStreamRepository, null),
                                new FlagshipStoreTask(discoveryStreamRepository),
                                new CreditCardAdsTask(discoveryStreamRepository),
                                new SalesChartsTask(discoveryStreamRepository),
                                new FlashSaleNowTask(flashSaleActivitiesRepository),
                                new TargetingTask(discoveryStreamRepository),
                                new DailyDealsTask(discoveryStreamRepository, isUserRefresh),
                                new YouMayLikeTask(youMayLikeRepository, new DealsApiParams(ECConstants.DealType.YOU_MAY_LIKE, "discovery", 0, 20))
                        );

            } else {
                // Category tabs get a smaller layout set and are scoped by this tab's id and
                // category ids. The YouMayLikeTask becomes null when the category ids are empty or
                // the level is not positive.
                configBuilder.setModuleLayout(
                        R.layout.shp_listitem_deals_banner_channel_entry,
                        R.layout.shp_listitem_deals_channel_entry_big_promotion,
                        R.layout.shp_listitem_deals_announcement,
                        R.layout.shp_listitem_deals_sales_charts,
                        R.layout.shp_listitem_deals_topic_channel,
                        R.layout.shp_listitem_deals_you_may_like_separator,
                        R.layout.shp_listitem_you_may_like)
                        .setTasks(
                                new DsCategoryTabTask(requireContext(), discoveryStreamRepository, mTabId),
                                new CategorySalesChartsTask(discoveryStreamRepository, mCategoryIds),
                                (TextUtils.isEmpty(mYouMayLikeCategoryIds) || mYouMayLikeCategoryLevel <= 0)
                                        ? null
                                        : new YouMayLikeTask(youMayLikeRepository, new DealsApiParams(ECConstants.DealType.YOU_MAY_LIKE, "discovery", 0, 20).setCategory(mYouMayLikeCategoryLevel, mYouMayLikeCategoryIds))
                        );
            }

            // The ViewModelProvider is scoped to the parent fragment and keyed by tab id. Each tab
            // gets its own instance, and a recreated tab fragment with the same id gets the same
            // instance back.
            mDiscoveryStreamViewModel = new ViewModelProvider(getParentFragment()).get(mTabId, DiscoveryStreamViewModel.class);
            mDiscoveryStreamViewModel.init(configBuilder.build());
        }

        // The adapter computes a diff for each emitted list, and the result is delivered on the
        // main thread.
        mFetchDiscoveryStreamDisposable = mAdapter
                .calcDiffAbleDataStream(mDiscoveryStreamViewModel.getDiscoveryStreamItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Pair<List<DiffAbleUiModel>, DiffUtil.DiffResult>>() {
                    @Override
                    public void onComplete() {
                        // Completion and error both end the adapter's load-more state. An error
                        // also refreshes the empty view, shows a toast and reports the error under
                        // "dsGetItems".
                        mAdapter.finishLoadMore();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mAdapter.finishLoadMore();
                        resetLoadingAndEmptyView();
                        ViewUtils.showFujiToast(getString(R.string.shp_error_hint_system_is_busy), 1);
                        SplunkTracker.getInstance().logRxError("dsGetItems", e);
                    }

                    @Override
                    public void onNext(@NonNull Pair<List<DiffAbleUiModel>, DiffUtil.DiffResult> listDiffResultPair) {
                        // Applies the new list with its precomputed diff instead of a full reset.
                        mAdapter.setDataWithDiffResult(listDiffResultPair.first, listDiffResultPair.second);
                    }
                });

        mDiscoveryStreamViewModel.initLoad();
    }

    /**
     * Safe to call when nothing was subscribed yet; only a live subscription is disposed.
     */
    private void stopFetchDiscoveryStreamItems() {
        if (mFetchDiscoveryStreamDisposable != null && !mFetchDiscoveryStreamDisposable.isDisposed()) {
            mFetchDiscoveryStreamDisposable.dispose();
        }
    }

    /**
     * The main tab "-1" is reported as "ds", and other tabs report their own id, together with the
     * tab name.
     */
    public ECFlurryParams createTabFlurryParams() {
        return new ECFlurryParams()
                .tab(("-1".equalsIgnoreCase(mTabId) ? "ds" : mTabId))
                .tabName(mTabName);
    }

    /**
     * May be null when the fragment was created without arguments.
     */
    @Nullable
    public String getTabId() {
        return mTabId;
    }

    /**
     * Logs the screen only when the fragment is shown and either user-visible or resumed; the
     * screen name depends on whether this is the main tab. Queued display events are then run in
     * order, and each is removed after it runs.
     */
    @Override
    protected void logScreen() {
        if (isVisible() && (getUserVisibleHint() || isResumed())) {
            YI13NTracker.logScreen(
                    "-1".equalsIgnoreCase(mTabId) ? YI13NTracker.SCREENNAME_DAILYDEALS_MAIN : YI13NTracker.SCREENNAME_DAILYDEALS_CATE,
                    new ECScreenParams()
                            .tab("-1".equalsIgnoreCase(mTabId) ? "ds" : mTabId)
                            .tabName(mTabName));
            // try log pending display events
            Iterator<Runnable> iterator = mPendingDisplayEvents.iterator();
            while (iterator.hasNext()) {
                iterator.next().run();
                iterator.remove();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views it wires are already bound.
        super.onActivityCreated(savedInstanceState);

        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setNoResultView(mNoResultView);
        // Kept across view recreation; only the first call creates the adapter and its flash sale
        // delegate.
        if (mAdapter == null) {
            mAdapter = createAdapter();
        }

        // Catch IllegalStateException in GridLayoutManager.
        mGridLayoutManager = new GridLayoutManager(getContext(), mAdapter.getMaxSpanCount()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // IllegalStateException thrown during layout is reported as a handled exception
                // instead of crashing, and that layout pass is skipped.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IllegalStateException e) {
                    YCrashManager.logHandledException(e);
                }
            }
        };

        // The adapter sets up the grid's span sizes for this layout manager, using the span count
        // chosen above.
        mAdapter.enableDynamicSpan(mGridLayoutManager);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // Fixed size tells RecyclerView that item changes do not resize the list view itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DiscoveryStreamItemDecoration(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // scroll listener
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only states other than dragging and idle, such as settling after a fling, tell
                // the campaign image to move out.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mOnMoveCampaignImageListenerRef != null) {
                        CampaignUtils.OnMoveCampaignImageListener listener = mOnMoveCampaignImageListenerRef.get();
                        if (listener != null) {
                            listener.onMoveOutCampaignImage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Once the list can no longer scroll up, it is at the top and the campaign image
                // is moved back.
                if (!recyclerView.canScrollVertically(-1) && mOnMoveCampaignImageListenerRef != null) {
                    CampaignUtils.OnMoveCampaignImageListener listener = mOnMoveCampaignImageListenerRef.get();
                    if (listener != null) {
                        listener.onMoveBackCampaignImage();
                    }
                }
            }
        });

        // The first fetch is never a user refresh.
        startFetchDiscoveryStreamItems(false);
    }

    @Override
    public void onAdapterLoadMore() {
        // Requests the next page. The threshold then rises to 5, so later pages are requested
        // before the very last item is reached.
        mDiscoveryStreamViewModel.loadMore();
        mAdapter.setLoadMoreThreshold(5);
    }

    @Override
    public void onAdapterLoaded(int count) {
        // Ends the refresh timing started in onRefresh, halts any fling, and updates the loading
        // and empty views.
        YI13NTracker.logDurationStop("content_refresh");
        mRecyclerView.stopScroll();
        resetLoadingAndEmptyView();
    }

    @Override
    public boolean onBackPressed() {
        // On the main tab, back first scrolls to the top unless the first item is already fully
        // visible; only then is back passed to the superclass.
        if ("-1".equalsIgnoreCase(mTabId) && mGridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            scrollToTop();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Marks this as a sub-fragment with no search or options menu. It reads the tab settings
        // and registers for account changes.
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        setHasOptionsMenu(false);
        setIsSubFragment(true);
        final Bundle args = getArguments();
        if (args != null) {
            mTabId = args.getString(ARG_TAB_ID);
            mTabName = args.getString(ARG_TAB_NAME);
            mCategoryIds = args.getString(ARG_CATEGORY_IDS);
            mYouMayLikeCategoryIds = args.getString(ARG_YOU_MAY_LIKE_CATEGORY_IDS);
            // Defaults to 0, which turns off the category you-may-like task.
            mYouMayLikeCategoryLevel = args.getInt(ARG_YOU_MAY_LIKE_CATEGORY_LEVEL, 0);
        }

        mLoginFastEventDetector = new FastEventDetector();
        // Registered here and removed in onDestroy, so the fragment reacts to account changes for
        // its whole lifetime, even without a view.
        ECAccountUtils.addAccountSignInListener(this);
        ECAccountUtils.addAccountSignOutListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds the views; the adapter, layout manager and data fetch are set up later in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.shp_fragment_discovery_stream_content, container, false);

        // initiate all the UI Fields
        mPullToRefreshView = (ECSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (ECRecyclerView) view.findViewById(R.id.discovery_recycler_view);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mNoResultView = view.findViewById(R.id.no_result_view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the account listeners, ends the item stream and destroys the flash sale
        // delegate.
        super.onDestroy();
        ECAccountUtils.removeAccountSignInListener(this);
        ECAccountUtils.removeAccountSignOutListener(this);
        stopFetchDiscoveryStreamItems();
        resetFlashSaleActionDelegate();
    }

    @Override
    public void onDestroyView() {
        // Detaches the refresh listener and adapter from the old views. The adapter instance stays
        // in mAdapter for the next view.
        super.onDestroyView();
        mPullToRefreshView.setOnRefreshListener(null);
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Tells the adapter when the tab is hidden or shown; setUserVisibleHint does the same for
        // pager visibility.
        super.onHiddenChanged(hidden);
        if (mAdapter != null) {
            mAdapter.onFragmentHiddenChange(hidden);
        }
    }

    @Override
    public void onRefresh() {
        // Starts the refresh timing that onAdapterLoaded stops. It reloads as a user refresh and
        // lets a DiscoveryStreamFragment parent refresh too.
        YI13NTracker.logDurationStart("content_refresh");
        reloadDiscoveryStream(true);

        if (getParentFragment() instanceof DiscoveryStreamFragment) {
            ((DiscoveryStreamFragment) getParentFragment()).onRefresh();
        }
    }

    // Login / Logout Listener
    @Override
    public void onSignInSuccess() {
        // Bursts of account events are dropped by the shared detector; otherwise the stream
        // reloads as a non-user refresh.
        if (mLoginFastEventDetector.isFastEvent()) {
            return;
        }
        reloadDiscoveryStream(false);
    }

    @Override
    public void onSignOut() {
        // Same handling as sign-in: ignored if too close to the last account event, otherwise a
        // full reload.
        if (mLoginFastEventDetector.isFastEvent()) {
            return;
        }
        reloadDiscoveryStream(false);
    }

    /**
     * Called for every bind. It drives display tracking per module type, and most types use a
     * hasDisplayLogged flag on the model so they log once per model.
     */
    @Override
    public void onViewHolderBound(@Nullable RecyclerView.ViewHolder holder, @Nullable UIModel uiModel) {
        if (holder == null || uiModel == null) {
            return;
        }
        int pos = holder.getAdapterPosition();

        if (holder instanceof YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder && uiModel instanceof YouMayLikeItemUiModel) {
            final YouMayLikeItemUiModel model = (YouMayLikeItemUiModel) uiModel;
            // The first-row display event fires once per load, when the item two positions back is
            // also a you-may-like row.
            if (!mIsFirstRowYowMayLikeShow && isFirstRowYouMayLikeShowComplete(pos)) {
                mIsFirstRowYowMayLikeShow = true;
                logOrPendingDisplayEvent(() -> logYouMayLikeDisplay(model));
            }
            // Every tenth row from the first you-may-like row is logged, but only when moving
            // forward. For example, with the first at 30 and the furthest at 35, binding 40 gives
            // 40 - 30 = 10 and logs position 11.
            if ((pos - mAdapter.getFirstItemPosition(R.layout.shp_listitem_you_may_like)) % 10 == 0 && mLastViewedYouMightLikePosition < pos) {
                YI13NTracker.logEvent("dailydeals_stream_viewed",
                        new ECFlurryParams()
                                .linkPosition(pos != -1 ? (pos - mAdapter.getFirstItemPosition(R.layout.shp_listitem_you_may_like) + 1) : -1));
            }
            // Only ever increases until the next reload, so scrolling back up does not log
            // milestones again.
            if (pos > mLastViewedYouMightLikePosition) {
                mLastViewedYouMightLikePosition = pos;
            }

        } else if (holder instanceof TargetingAdapterDelegate.TargetingViewHolder && uiModel instanceof TargetingUiModel) {
            final TargetingUiModel model = (TargetingUiModel) uiModel;
            if (!model.hasDisplayLogged) {
                model.hasDisplayLogged = true;
                logOrPendingDisplayEvent(() -> YI13NTracker.logEvent("dailydeals_targeting_display",
                        new ECFlurryParams().contentName(model.targetingTag)));
            }
        } else if (holder instanceof FlagshipAdapterDelegate.FlagshipStoreViewHolder && uiModel instanceof FlagshipItemUiModel) {
            final FlagshipItemUiModel model = (FlagshipItemUiModel) uiModel;
            if (!model.hasDisplayLogged) {
                model.hasDisplayLogged = true;
                logOrPendingDisplayEvent(() -> YI13NTracker.logEvent("dailydeals_flagship_display"));
            }
        } else if (holder instanceof TopicChannelAdapterDelegate.TopicChannelViewHolder && uiModel instanceof TopicChannelUiModel) {
            final TopicChannelUiModel model = (TopicChannelUiModel) uiModel;
            if (!model.hasDisplayLogged) {
                model.hasDisplayLogged = true;
                logOrPendingDisplayEvent(() -> logTopicChannelDisplay(model));
            }
        } else if (holder instanceof DSChannelEntryBigPromotionAdapterDelegate.BigPromotionViewHolder && uiModel instanceof DSChannelEntryBigPromotionUiModel) {
            final DSChannelEntryBigPromotionUiModel model = (DSChannelEntryBigPromotionUiModel) uiModel;
            if (!model.hasDisplayLogged) {
                model.hasDisplayLogged = true;
                logOrPendingDisplayEvent(() -> YI13NTracker.logEvent("dailydeals_banner_display",
                        new ECFlurryParams().contentName(model.link)));
            }
        } else if (holder instanceof CreditCardAdsAdapterDelegate.CreditCardAdsViewHolder && uiModel instanceof CreditCardAdsUiModel) {
            // Bank promotion display has no once-only flag, so it is logged or queued on every
            // bind of that holder.
            final CreditCardAdsUiModel model = (CreditCardAdsUiModel) uiModel;
            logOrPendingDisplayEvent(() -> YI13NTracker.logEvent("dailydeals_bankPromt_display",
                    new ECFlurryParams()
                            .contentName(model.morePromoLink)));
        }
    }

    @Override
    public void scrollToTop() {
        // Also used by onBackPressed on the main tab.
        ViewUtils.smoothScrollToPosition(mRecyclerView, 0);
    }

    /**
     * Set the listener when campaign image is moved.
     *
     * @param listener OnMoveCampaignImageListener
     */
    public void setOnShowHideCampaignImageListener(@NonNull CampaignUtils.OnMoveCampaignImageListener listener) {
        // Replaces any earlier listener and keeps only a weak reference to it.
        mOnMoveCampaignImageListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes pager visibility to the adapter as the inverse of hidden; before the adapter
        // exists, only the superclass is updated.
        super.setUserVisibleHint(isVisibleToUser);
        if (mAdapter != null) {
            mAdapter.onFragmentHiddenChange(!isVisibleToUser);
        }
    }

    @Override
    public String getTitle() {
        // This tab shows no title of its own.
        return null;
    }

    /**
     * Sign-in failures need no handling here; only success triggers a reload.
     */
    @Override
    public void onSignInFailure(int errorCode) {

    }

    // endregion
}
