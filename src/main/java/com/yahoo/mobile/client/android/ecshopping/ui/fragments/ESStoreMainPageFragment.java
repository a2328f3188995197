/*
 * Shows one store's main page: a collapsing header with backdrop image, icon, tagged title,
 * badges, delivery days, follower count and announcement, above a tab pager with an optional
 * promotion tab and a product tab. onCreate reads the store or its id from the arguments, and
 * onCreateView binds the views and wires the toolbar, search view and tabs. On the first
 * onActivityCreated a GetESStoreTask loads the store and its coupon, promotion, point-activity and
 * template data in the background and posts them to the handler as JSON strings. onHandleMessage
 * parses these into cached fields and calls onESStoreFetched, which themes and fills the header
 * and builds the tabs. A recreated view re-renders from the cached fields instead of fetching
 * again. Favorite, EDM subscription and shortcut-reminder requests are RxJava subscriptions held
 * in one CompositeDisposable, which is disposed in onDestroy.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.FlagshipStoreBackdropAdapter;
import com.yahoo.mobile.client.android.ecshopping.asynctask.ClientAsyncTask;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchViewPerformListener;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStoreType;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores;
import com.yahoo.mobile.client.android.ecshopping.models.sas.Store;
import com.yahoo.mobile.client.android.ecshopping.models.sas.StoreType;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivities;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData;
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition;
import com.yahoo.mobile.client.android.ecshopping.sql.StoreShortcutRemindManager;
import com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.CheckableImageButton;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.FlagshipStoreBackdropViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.RoundedRecBackgroundSpan;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreTheme;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreThemeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FeatureCueUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import com.yahoo.mobile.client.android.ecshopping.util.ShortCutCompat;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty;
import com.yahoo.mobile.client.android.monocle.model.MNCSearchViewStatus;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomDefaultFilterSet;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Hosts the store page and acts as the page-change listener of the backdrop pager; it is added in
 * setupBackdropViewPager and removed in onDestroyView.
 */
public class ESStoreMainPageFragment extends ECFragment
        implements ViewPager.OnPageChangeListener {

    /**
     * Argument key for a bare store id; with only this key set, mStore stays null and the
     * background task fetches the store.
     */
    public static final String ARG_STORE_ID = "arg_store_id";
    /**
     * Holds the store as the JSON text from ESStore.toString, parsed back with
     * GsonDataModel.parse; the task reuses this key for the fetched store in its result bundle.
     */
    public static final String ARG_STORE = "arg_store";
    /**
     * Argument key for the TabType to open first; setupTabViewPager selects it only if that tab
     * exists.
     */
    public static final String ARG_INIT_TAB_TYPE = "arg_init_tab_type";

    /**
     * Message code handed to GetESStoreTask; onHandleMessage handles only messages carrying this
     * code.
     */
    private static final int MSG_ON_FETCH_STORE = 1;
    /**
     * Bundle keys below are used only between GetESStoreTask.doInBackground and onHandleMessage.
     */
    private static final String ARG_STORE_COUPON_LIST = "arg_store_coupon_list";
    private static final String ARG_STORE_PROMOTION_LIST = "arg_store_promotion_list";
    private static final String ARG_STORE_POINT_ACTIVITY_LIST = "arg_store_point_activity_list";
    private static final String ARG_STORE_TEMPLATE = "arg_store_template";

    private static final String TAG = ESStoreMainPageFragment.class.getSimpleName();

    /**
     * With the Promotion default and no promotion tab built, getTabIndex gives -1 and the pager
     * stays on its first page, the product tab.
     */
    private static final TabType DEFAULT_TAB_TYPE = TabType.Promotion;

    /**
     * Ratio passed with the store's large image to the single backdrop page.
     */
    private static final float RATIO_BANNER = 0.3888889F;

    private FlagshipStoreBackdropViewPager mBackdropViewPager;
    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;
    private View mCollapsingViewContainer;
    private Toolbar mToolbar;
    /**
     * Created in setupCollapsingToolbarLayout before the store is known; onESStoreFetched gives it
     * the title and setTheme gives it the theme.
     */
    private ScrimVisibilityChangedListener mScrimVisibilityChangedListener;
    private TabLayout mTabLayout;
    private NoResultView mNoResultView;
    private LoadingView mLoadingView;
    private CheckableImageButton mFavorite;
    private URLImageView mStoreIcon;
    private TextView mStoreTitle;
    private ViewPager mTabViewPager;
    private CoordinatorLayout mCoordinatorLayout;
    private PopupMenu mPopupMenu;
    private ECSearchView mSearchView;
    private View mBrandFlagshipBadgeView;
    private View mYahooBestStoreBadgeView;
    private TextView mDeliveryDaysView;
    private TextView mFollowedCountView;
    private View mAnnousLine;
    private ImageView mAnnousIcon;
    private TextView mAnnousText;

    /**
     * Also drives collapseToToolbarOnly and is hidden together with the tab pager by
     * setContentViewVisible.
     */
    private AppBarLayout mAppBarLayout = null;

    /**
     * Set from the arguments in onCreate or from the task result in onHandleMessage. Rendering,
     * tab setup and the tab listener read it without null checks, so they depend on it being set
     * first.
     */
    private ESStore mStore;
    /**
     * Set to true by the first fetch message, even one that shows the error view.
     * onActivityCreated then re-renders instead of starting a new fetch.
     */
    private boolean mIsDataFetched = false;
    /**
     * Both tab fragments are created at most once, in setupTabViewPager, and reused whenever the
     * pager adapter is rebuilt.
     */
    private ESStoreProductListFragment mProductListFragment;
    private ESStorePromotionListFragment mHotNewsFragment;
    /**
     * Loaded in onCreate; tabs are identified by comparing their text with these two titles, not
     * by position.
     */
    private String mHotNewsFragmentTitle;
    private String mProductListFragmentTitle;
    private String mStoreId;
    /**
     * At most one fetch task is held; a new one cancels the previous, and the view's destruction
     * cancels it too.
     */
    private GetESStoreTask mGetESStoreTask;
    private TabType mInitTabType;
    /**
     * Set on the coordinator only before the first fetch, so header changes after data arrives are
     * animated.
     */
    private LayoutTransition mLayoutTransition;
    private MenuItem mSearchItem;
    /**
     * Shown only while the product tab is selected and the search view is in Title status.
     */
    private MenuItem mFilterMenuItem;
    private ESStoreTheme mStoreTheme;

    // Store 的相關資料的快取
    private StoreECouponActivity.StoreEcouponActivities mCouponList;
    /**
     * Cached fetch results; they outlive the view, so a recreated view can rebuild its tabs
     * without a new request.
     */
    private ESPromotion.ESPromotions mPromotionList;
    private ESPointActivities mPointActivityList;
    private StoreTemplate mStoreTemplate;
    /**
     * Tab order; a tab's index here is its pager position and its slot in the TabPagerAdapter.
     */
    private List<TabType> mTabs = new ArrayList<>();
    /**
     * Disposed only in onDestroy. Per RxJava, anything added after that is disposed at once, so
     * late callbacks cannot reach the fragment.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Opens on the Promotion tab by default.
     */
    public static ESStoreMainPageFragment newInstance(String storeId) {
        return newInstance(storeId, DEFAULT_TAB_TYPE);
    }

    public static ESStoreMainPageFragment newInstance(ESStore store) {
        return newInstance(store, DEFAULT_TAB_TYPE);
    }

    /**
     * The store must be non-null because it is serialized with toString; the flag is stored under
     * the key "blackStatusBar".
     */
    public static ESStoreMainPageFragment newInstance(ESStore store, TabType defaultTab) {
        ESStoreMainPageFragment fragment = new ESStoreMainPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORE, store.toString());
        args.putSerializable(ARG_INIT_TAB_TYPE, defaultTab);
        args.putBoolean("blackStatusBar", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Id-only variant; the store itself is loaded by the fetch task.
     */
    public static ESStoreMainPageFragment newInstance(String storeId, TabType defaultTab) {
        ESStoreMainPageFragment fragment = new ESStoreMainPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORE_ID, storeId);
        args.putSerializable(ARG_INIT_TAB_TYPE, defaultTab);
        args.putBoolean("blackStatusBar", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns off the host's action bar; this fragment supplies its own Toolbar in setupToolbar.
     */
    public ESStoreMainPageFragment() {
        setHasActionBar(false);
    }

    /**
     * Toolbar back arrow handler; hands the press to the activity and does nothing once the
     * fragment is detached.
     */
    private void navigateBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Ignores the emitted timestamp. It exists so that, used in flatMap, the reminder query runs
     * only after addTimeStamp has emitted.
     */
    private SingleSource<StoreShortcutRemind> queryShortcutRemind(StoreShortcutRemindManager storeShortcutRemindManager, Long aLong) throws Exception {
        return storeShortcutRemindManager.queryStoreShortcutRemind(mStore.storeId);
    }

    /**
     * Shows the add-shortcut dialog only when the stored reminder says it is due and an activity
     * is attached. Confirming marks the store as never-show and pins the shortcut. Cancelling
     * raises the store's cancel count.
     */
    private void showShortcutReminder(final StoreShortcutRemindManager storeShortcutRemindManager, StoreShortcutRemind storeShortcutRemind) throws Exception {
        if (!storeShortcutRemind.shouldShowReminder()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The last-reminded time is stored before the dialog appears, so it is recorded even if
        // the user dismisses the dialog without choosing.
        storeShortcutRemindManager.updateLastReminded(mStore.storeId);

        AddStoreShortcutFragment fragment = new AddStoreShortcutFragment();
        fragment.setOnAddStoreShortcutListener(new AddStoreShortcutFragment.Listener() {
            @Override
            public void onAddStoreShortcut() {
                storeShortcutRemindManager.setNeverShow(mStore.storeId);
                ShortCutCompat.createStorePinnedShortCut(mStore);
            }

            @Override
            public void onCanceled() {
                storeShortcutRemindManager.incrementCancelCount(mStore.storeId);
            }
        });

        fragment.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Error path of the favorite requests: onFavoriteClick already flipped the button, so this
     * flips it back and shows the busy message.
     */
    private void revertFavoriteState(CheckableImageButton view, Throwable throwable) throws Exception {
        view.setChecked(!view.isChecked());
        ViewUtils.showFujiToast(getString(R.string.shp_error_hint_system_is_busy), 1);
    }

    /**
     * Sums visible promotion items; a null list adds nothing. Example: coupons total 5 with 2
     * hidden, promotions total 3, one point activity gives 3 + 3 + 1 = 7.
     */
    private int calculatePromotionCount(StoreECouponActivity.StoreEcouponActivities couponList,
                                                ESPromotion.ESPromotions promotionList,
                                                ESPointActivities pointActivityList) {
        int totalPromotion = 0;

        if (couponList != null) {
            // Hidden coupons are excluded from the count.
            totalPromotion += couponList.total - couponList.hiddenCount;
        }

        if (promotionList != null) {
            totalPromotion += promotionList.total;
        }

        // Point activities count by list size, not by a total field.
        if (pointActivityList != null && pointActivityList.pointActivity != null) {
            totalPromotion += pointActivityList.pointActivity.size();
        }

        return totalPromotion;
    }

    /**
     * Cancels with interruption and clears the field, so a later start never overlaps an older
     * task.
     */
    private void cancelGetESStoreTask() {
        if (mGetESStoreTask != null) {
            mGetESStoreTask.cancel(true);
            mGetESStoreTask = null;
        }
    }

    /**
     * Drives the app bar's behavior as if the user scrolled. It first consumes the bar's full
     * height, which collapses it, then scrolls back by one action-bar height. Used before the
     * filter view opens.
     */
    private void collapseToToolbarOnly() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.onNestedPreScroll((CoordinatorLayout) mAppBarLayout.getParent(),
                    mAppBarLayout, null, 0, mAppBarLayout.getHeight(), new int[2], 0);
            behavior.onNestedPreScroll((CoordinatorLayout) mAppBarLayout.getParent(),
                    mAppBarLayout, null, 0, -ResourceUtils.getActionBarHeight(getContext()), new int[2], 0);
        }
    }

    /**
     * Handles the store-info popup. Every known id returns true, even when nothing can be pushed
     * because the host is not an ECShoppingActivity; unknown ids return false.
     */
    private boolean onPopupMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.store_introduction) {
            ESStoreInfoFragment fragment = ESStoreInfoFragment.newInstance(mStore);
            if (getActivity() instanceof ECShoppingActivity) {
                ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
            }
            return true;

        } else if (id == R.id.store_faq) {
            ESStoreQnaSubmitFragment fragment = ESStoreQnaSubmitFragment.newInstance(mStore);
            if (getActivity() instanceof ECShoppingActivity) {
                ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
            }
            return true;

        } else if (id == R.id.store_notice) {
            ESProductShoppingNoteFragment fragment = ESProductShoppingNoteFragment.newInstance(mStore);
            if (getActivity() instanceof ECShoppingActivity) {
                ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
            }
            return true;

        } else if (id == R.id.store_sharing) {
            // The share text combines the store name with a link built from mStoreId.
            String link = String.format(WebConstants.URL_FORMAT_STORE_MAIN_PC, mStoreId);
            String sharingMessage = String.format(getString(R.string.shp_store_sharing_message), mStore.getStoreName(), link);
            ShareManager.shareToGeneric(requireContext(), sharingMessage);
            return true;

        } else if (id == R.id.store_shortcut) {
            // Pinning again is skipped when the shortcut already exists; the user gets a notice
            // instead.
            if (ShortCutCompat.isShortCutPinned(mStore)) {
                // 已加入捷徑
                ViewUtils.showFujiToast(R.string.shp_store_shortcut_already_pinned, 2);
            } else {
                // 加入捷徑
                ShortCutCompat.createStorePinnedShortCut(mStore);
            }
            return true;

        } else if (id == R.id.store_store_edm) {
            // Without a store id there is nothing to subscribe to; the click is still consumed.
            if (TextUtils.isEmpty(mStoreId)) {
                return true;
            }

            // The cached subscription set can be null before it has loaded; null is treated as not
            // subscribed.
            Set<String> subscribedIdList = ECDataCacheManager.getInstance().getStoreSellerEdmSubscriptionList().getValue();
            if (subscribedIdList != null && subscribedIdList.contains(mStoreId)) {
                // 發送取消訂閱 EDM 的 request
                ECGeneralSimpleDialogFragment dialogFragment = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                        getResources().getString(R.string.shp_store_edm_unsubscribe),
                        getResources().getString(R.string.shp_store_edm_unsubscribe_description));

                // Unsubscribing needs confirmation; only the positive button sends the request.
                dialogFragment.setNegativeButtonStrResourceId(R.string.shp_store_edm_unsubscribe_cancel);
                dialogFragment.setPositiveBtnStrResourceId(R.string.shp_store_edm_unsubscribe_confirm);
                dialogFragment.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(Bundle data) {
                        // Result observed on the main thread: true shows success, false shows
                        // busy, and an error shows the no-internet message. The subscription is
                        // held so onDestroy can dispose it.
                        mCompositeDisposable.add(ECStoreClient.getInstance().unsubscribeStoreSellerEdm(mStoreId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(success -> {
                                    if (success) {
                                        ViewUtils.showFujiToast(R.string.shp_store_edm_unsubscribe_success, 2);
                                    } else {
                                        ViewUtils.showFujiToast(R.string.shp_error_hint_system_is_busy, 1);
                                    }
                                }, throwable -> {
                                    ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1);
                                }));
                    }
                });
                // Shown on the child fragment manager, so the dialog belongs to this fragment.
                dialogFragment.show(getChildFragmentManager(), "ECGeneralSimpleDialogFragment");
            } else {
                // 發送訂閱 EDM 的 request
                if (ECAccountUtils.isLogin()) {
                    mCompositeDisposable.add(ECStoreClient.getInstance().subscribeStoreSellerEdm(mStoreId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(success -> {
                                if (success) {
                                    ViewUtils.showFujiToast(R.string.shp_store_edm_subscribe_success, 2);
                                } else {
                                    ViewUtils.showFujiToast(R.string.shp_error_hint_system_is_busy, 1);
                                }
                            }, throwable -> {
                                ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1);
                            }));
                } else {
                    ECAccountUtils.displaySignInActivity(getActivity());
                }
            }

            return true;
        }

        // Unhandled ids return false so the popup's default handling can run.
        return false;
    }

    @Nullable
    private ECFragment getCurrentTabFragment() {
        if (mTabLayout != null) {
            int selectedIndex = mTabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = mTabLayout.getTabAt(selectedIndex);
            if (tab != null) {
                // Calls equals on the title field, so onCreate must have run first.
                if (mHotNewsFragmentTitle.equals(tab.getText())) {
                    return mHotNewsFragment;
                } else if (mProductListFragmentTitle.equals(tab.getText())) {
                    return mProductListFragment;
                }
            }
        }

        return null;
    }

    @Nullable
    private YI13NTracker.ScreenName getCurrentTabScreenName() {
        if (mTabLayout != null) {
            int selectedIndex = mTabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = mTabLayout.getTabAt(selectedIndex);
            if (tab != null) {
                if (Objects.equals(mHotNewsFragmentTitle, tab.getText())) {
                    return YI13NTracker.SCREENNAME_BOOTH_HOME;
                } else if (Objects.equals(mProductListFragmentTitle, tab.getText())) {
                    return YI13NTracker.SCREENNAME_BOOTH_LISTING;
                }
            }
        }

        return null;
    }

    /**
     * Maps the store's sort setting to a filter sort id. Price needs an explicit order: ("price",
     * "desc") gives the price-descending id, while ("price", null) falls through to -1, meaning no
     * custom sort.
     */
    private int getSortValue(String sortBy, String sortOrder) {
        if ("sc_salerank".equals(sortBy)) {
            return R.id.ymnc_filter_sort_popularity_sc;
        } else if ("createtime".equals(sortBy)) {
            return R.id.ymnc_filter_sort_publish_desc;
        } else if (("price".equals(sortBy) && ("asc".equals(sortOrder)))) {
            return R.id.ymnc_filter_sort_price_asc;
        } else if (("price".equals(sortBy) && ("desc".equals(sortOrder)))) {
            return R.id.ymnc_filter_sort_price_desc;
        } else if ("rank".equals(sortBy)) {
            return R.id.ymnc_filter_sort_product_rating;
        } else {
            return -1;
        }
    }

    /**
     * Linear scan of mTabs. Example: asking for Promotion when mTabs is [Product] returns -1, and
     * the caller then keeps the pager's current page.
     */
    private int getTabIndex(TabType initTab) {
        int result = -1;

        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i) == initTab) {
                result = i;
                break;
            }
        }

        return result;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Clears search focus and pushes a product-list fragment for the condition under a fixed tag.
     * The cast requires the host to be an ECShoppingActivity.
     */
    private boolean handleSearchIntent(@NonNull MNCSearchConditionData condition) {
        if (mSearchView != null) {
            mSearchView.clearFocus();
        }

        // 去搜尋結果頁
        ESStoreProductListFragment searchFragment = ESStoreProductListFragment.newInstance(mStore, condition, true);
        ((ECShoppingActivity) getActivity()).pushChildFragment(searchFragment, "SRP_PRODUCT_LIST_FRAGMENT_TAG", 0, 0);
        return true;
    }

    /**
     * LiveData observer registered in onActivityCreated; keeps the favorite button in step with
     * the cached collection.
     */
    private void onCollectionStoresChanged(CollectionStores collectionStores) {
        syncFavoriteState(collectionStores);
    }

    /**
     * Keeps the collapsing toolbar exactly as tall as its measured header content. The height is
     * set only when it differs, because setLayoutParams re-layouts and would otherwise fire this
     * listener again.
     */
    private void onHeaderLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup.LayoutParams layoutParams = mCollapsingToolbarLayout.getLayoutParams();
        int measuredHeight = mCollapsingViewContainer.getHeight();

        if (layoutParams.height != measuredHeight) {
            layoutParams.height = measuredHeight;
            mCollapsingToolbarLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Favorite toggle. Rapid repeat taps are ignored and signed-out users go to sign-in. The
     * button flips immediately, and its new state chooses the request: unchecked to checked sends
     * add, checked to unchecked sends remove. A false result or an error flips it back.
     */
    private void onFavoriteClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (!ECAccountUtils.isLogin()) {
            ECAccountUtils.displaySignInActivity(getActivity());
            return;
        }

        if (!(view instanceof CheckableImageButton)) {
            return;
        }

        CheckableImageButton btn = (CheckableImageButton) view;
        // After this flip, isChecked tells which request to send.
        btn.setChecked(!btn.isChecked());  // 視覺回饋

        final Consumer<Throwable> onError = throwable -> revertFavoriteState(btn, throwable);
        if (btn.isChecked()) {
            // Collection entry built from the page's id, the store's name and icon, with type
            // STORE.
            Store store = new Store(mStoreId, mStore.getStoreName(), StoreType.STORE, mStore.iconUrl);
            mCompositeDisposable.add(ECShoppingClient.getInstance().addStoreToCollection(store)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success -> {
                        if (success) {
                            ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_store_success, 2);
                        } else {
                            ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_store_error, 1);
                            // A false result undoes the optimistic flip; an error is handled by
                            // revertFavoriteState instead.
                            btn.setChecked(!btn.isChecked());
                        }
                    }, onError));
        } else {
            // Removal needs only the store id.
            mCompositeDisposable.add(ECShoppingClient.getInstance().removeStoreFromCollection(mStoreId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success -> {
                        if (success) {
                            ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_store_success, 2);
                        } else {
                            ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_store_error, 1);
                            btn.setChecked(!btn.isChecked());
                        }
                    }, onError));
        }
    }

    /**
     * Renders fetched data into the header and tabs; it does nothing while mStore is null.
     * setTheme runs before the tabs are set up, so the TabLayout is already themed when tabs are
     * added.
     */
    private void onESStoreFetched() {
        if (mStore == null) {
            return;
        }

        setLoadingViewVisible(false);
        setNoResultViewVisible(false);
        setContentViewVisible(true);
        setTheme();
        // The scrim listener shows this name once the header collapses.
        mScrimVisibilityChangedListener.setCollapsingToolbarTitle(mStore.getStoreName());
        setupBackdropViewPager(mBackdropViewPager);
        mStoreIcon.loadURL(mStore.iconUrl);

        // 店名後方加上商店標籤
        String storeTag = getContext().getResources().getString(R.string.shp_store);
        // The rounded-background span covers the whole tag text, from index 0 to its length.
        SpannableString storeTagSpan = new SpannableString(storeTag);
        storeTagSpan.setSpan(new RoundedRecBackgroundSpan(requireContext(),
                        ResourcesCompat.getColor(getResources(), R.color.shp_primary, null),
                        ViewUtils.spToPx(getContext(), 12.0F), R.drawable.shp_bg_flagship_store_tag),
                0, storeTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
        titleBuilder.append(mStore.getStoreName());
        // Two spaces separate the store name from the tag span.
        titleBuilder.append("  ");
        titleBuilder.append(storeTagSpan);
        mStoreTitle.setText(titleBuilder);

        // Uses the cached lists, so a re-render after the view is recreated builds the same tabs.
        setupTabViewPager(mTabViewPager, mCouponList, mPromotionList, mPointActivityList, mStoreTemplate);

        // The brand badge becomes INVISIBLE and keeps its space; the other badge becomes GONE and
        // frees it.
        mBrandFlagshipBadgeView.setVisibility(mStore.isBrandFlagship() ? View.VISIBLE : View.INVISIBLE);
        mYahooBestStoreBadgeView.setVisibility(mStore.isYahooBestStore() ? View.VISIBLE : View.GONE);

        // The whole sentence uses default text color; only the velocity substring gets the primary
        // text color.
        if (mStore.hasShippingVelocity()) {
            String shippingVelocity = mStore.getShippingVelocity();
            Context context = requireContext();
            mDeliveryDaysView.setText(StringUtils.applySpanString(
                    String.format(getResources().getString(R.string.shp_product_item_store_delivery_days), shippingVelocity),
                    new String[]{shippingVelocity},
                    new CharacterStyle[]{new ForegroundColorSpan(StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpTextPrimary))}));
            mDeliveryDaysView.setVisibility(View.VISIBLE);
        } else {
            mDeliveryDaysView.setVisibility(View.GONE);
        }

        // The follower line appears only from 1000 followers up; for example, 999 hides it. The
        // number is formatted with getCountString.
        if (mStore.collectionCount >= 1000) {
            Context context = requireContext();
            mFollowedCountView.setText(StringUtils.applySpanString(
                    String.format(getResources().getString(R.string.shp_product_item_store_following),
                            StringUtils.getCountString(mStore.collectionCount)),
                    new String[]{StringUtils.getCountString(mStore.collectionCount)},
                    new CharacterStyle[]{new ForegroundColorSpan(StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpTextPrimary))}));
            mFollowedCountView.setVisibility(View.VISIBLE);
        } else {
            mFollowedCountView.setVisibility(View.GONE);
        }

        ESStore.StoreDisplayInfo storeDisplayInfo = mStore.storeDisplayInfo;
        // Requires a display-info object, its show flag and non-empty text; anything else hides
        // the line, the icon and the text.
        if (storeDisplayInfo != null && storeDisplayInfo.showAnnouncement && !TextUtils.isEmpty(mStore.announcement)) {
            mAnnousText.setText(mStore.announcement);
        } else {
            mAnnousLine.setVisibility(View.GONE);
            mAnnousIcon.setVisibility(View.GONE);
            mAnnousText.setVisibility(View.GONE);
        }

        // On the first visit only the main cue is queued, and its result is saved as the shown
        // flag. The shortcut cue then follows from the cue's click callbacks. Later visits go
        // straight to the shortcut cue and the reminder.
        if (!PreferenceUtils.haveStoreMainPageCueShown()) {
            PreferenceUtils.setHaveStoreMainPageCueShown(showStoreFeatureCue(mCollapsingViewContainer));
        } else {
            showStoreShortcutFeatureCueIfNeeded();
            showShortcutReminderIfNeeded();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mIsDataFetched) {
            mLayoutTransition = new LayoutTransition();
            mCoordinatorLayout.setLayoutTransition(mLayoutTransition);
            startGetESStoreTask();
        } else {
            onESStoreFetched();
        }
        setHasSearchMenu(false);

        // Observe Store collection changes
        ECDataCacheManager.getInstance().getCollectionStores()
                .observe(getViewLifecycleOwner(), this::onCollectionStoresChanged);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result for request code 9999 goes to the search view's voice search,
        // and only while the search view exists.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            if (mSearchView != null) {
                mSearchView.performVoiceSearch(data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mStoreId = bundle.getString(ARG_STORE_ID);
            // Without ARG_STORE, mStore stays null and the fetch task loads it by id.
            if (bundle.getString(ARG_STORE) != null)
                mStore = GsonDataModel.parse(bundle.getString(ARG_STORE), ESStore.class);

            if (mStore != null && mStoreId == null) {
                mStoreId = mStore.storeId;
            }

            mInitTabType = (TabType) bundle.getSerializable(ARG_INIT_TAB_TYPE);
        }

        mHotNewsFragmentTitle = getString(R.string.shp_flagship_store_tab_home);
        mProductListFragmentTitle = getString(R.string.shp_flagship_store_tab_category);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.shp_esstore_fragment_main_store, container, false);
        mCoordinatorLayout = (CoordinatorLayout) layoutView;
        mAppBarLayout = layoutView.findViewById(R.id.appbar);
        mToolbar = layoutView.findViewById(R.id.toolbar);
        setupToolbar(mToolbar);
        mCollapsingToolbarLayout = layoutView.findViewById(R.id.collapsing_toolbar);
        setupCollapsingToolbarLayout(mCollapsingToolbarLayout);
        mCollapsingViewContainer = layoutView.findViewById(R.id.store_collapsing_header_content);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        // Temporary height equal to the screen width; onHeaderLayoutChanged replaces it with the
        // header content's measured height.
        params.height = ViewUtils.getScreenWidth();
        mCollapsingToolbarLayout.setLayoutParams(params);
        mCollapsingViewContainer.addOnLayoutChangeListener(this::onHeaderLayoutChanged);
        mBackdropViewPager = layoutView.findViewById(R.id.backdrop_viewpager);
        // The mask spans the visible window, offset by the pager's scroll. Example: scrollX 1080
        // and width 1080 give horizontal bounds 1080 to 2160, so the mask stays fixed over the
        // visible page.
        mBackdropViewPager.setMaskDrawer(new FlagshipStoreBackdropViewPager.IMaskDrawer() {
            private Drawable mFullMask = ResourcesCompat.getDrawable(getResources(), R.drawable.shp_bg_esstore_main_page_header_mask, null);

            @Override
            public void drawMask(Canvas canvas, View view) {
                int viewLeft = view.getScrollX();
                int viewTop = 0;
                int viewRight = view.getWidth() + viewLeft;
                int viewBottom = view.getHeight() + viewTop;
                mFullMask.setBounds(viewLeft, viewTop, viewRight, viewBottom);
                mFullMask.draw(canvas);
            }
        });
        mStoreIcon = layoutView.findViewById(R.id.icon);
        mStoreTitle = layoutView.findViewById(R.id.store_title);
        mFavorite = layoutView.findViewById(R.id.favorite);
        setupFavoriteButton(mFavorite);
        mTabViewPager = layoutView.findViewById(R.id.tab_viewpager);
        mTabLayout = layoutView.findViewById(R.id.tabs);
        setupTabLayout(mTabLayout);
        mLoadingView = layoutView.findViewById(R.id.loading_view);
        mNoResultView = layoutView.findViewById(R.id.no_result_view);
        setupNoResultView(mNoResultView);
        mBrandFlagshipBadgeView = layoutView.findViewById(R.id.store_official_badge);
        mYahooBestStoreBadgeView = layoutView.findViewById(R.id.store_recommend_badge);
        mDeliveryDaysView = layoutView.findViewById(R.id.store_delivery_duration);
        mFollowedCountView = layoutView.findViewById(R.id.store_delivery_follow);
        mAnnousLine = layoutView.findViewById(R.id.store_icon_speaker_line);
        mAnnousIcon = layoutView.findViewById(R.id.store_icon_speaker);
        mAnnousText = layoutView.findViewById(R.id.store_icon_speaker_content);

        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelGetESStoreTask();
        if (mPopupMenu != null) {
            mPopupMenu.setOnMenuItemClickListener(null);
        }
        mPopupMenu = null;
        mCollapsingToolbarLayout.setOnScrimVisibilityChangedListener(null);
        mCollapsingToolbarLayout.setLayoutTransition(null);
        mLayoutTransition = null;
        mToolbar.setOnMenuItemClickListener(null);
        mToolbar.setNavigationOnClickListener(null);
        mFavorite.setOnClickListener(null);
        mBackdropViewPager.removeOnPageChangeListener(this);
        mTabLayout.clearOnTabSelectedListeners();
        mNoResultView.release();
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (!isFragmentValid()) {
            return;
        }

        if (msg.what == MSG_ON_FETCH_STORE) {
            mIsDataFetched = true;

            Bundle bundle = (Bundle) msg.obj;
            if (bundle == null) {
                // 錯誤頁面
                setContentViewVisible(false);
                setLoadingViewVisible(false);
                setNoResultViewVisible(true);
            } else {
                // An unparsable store shows a toast and the error view and keeps the previous
                // cached data.
                ESStore store = GsonDataModel.parse(bundle.getString(ARG_STORE), ESStore.class);
                if (store == null) {
                    ViewUtils.showToast(getResources().getString(R.string.shp_store_data_error_message));
                    setContentViewVisible(false);
                    setLoadingViewVisible(false);
                    setNoResultViewVisible(true);
                    return;
                }

                mStore = store;
                // The lists can parse to null; calculatePromotionCount then treats them as empty.
                mCouponList = GsonDataModel.parse(
                        bundle.getString(ARG_STORE_COUPON_LIST),
                        StoreECouponActivity.StoreEcouponActivities.class);
                mPromotionList = GsonDataModel.parse(
                        bundle.getString(ARG_STORE_PROMOTION_LIST),
                        ESPromotion.ESPromotions.class);
                mPointActivityList = GsonDataModel.parse(
                        bundle.getString(ARG_STORE_POINT_ACTIVITY_LIST),
                        ESPointActivities.class);
                mStoreTemplate = GsonDataModel.parse(
                        bundle.getString(ARG_STORE_TEMPLATE),
                        StoreTemplate.class);

                onESStoreFetched();
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * Collapses the search action view on focus loss unless the search view is forced open.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !mSearchView.isForceExpand()) {
            mSearchItem.collapseActionView();
        }
    }

    /**
     * Only the Title status keeps the other toolbar items visible. In any other status everything
     * but the search item is hidden. With Title, the filter item shows only while the product tab
     * is current.
     */
    private void updateMenuForSearchStatus(Menu menu, MNCSearchViewStatus status) {
        boolean visibleFlag = (status == MNCSearchViewStatus.Title);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() != R.id.menu_store_search) {
                menu.getItem(i).setVisible(visibleFlag);
            }
        }
        if (visibleFlag) {
            mFilterMenuItem.setVisible(getCurrentTabFragment() == mProductListFragment);
        }
    }

    private void setContentViewVisible(boolean visible) {
        // INVISIBLE keeps the layout's space, so the content reappears without a jump.
        mAppBarLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mTabViewPager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setLoadingViewVisible(boolean visible) {
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setNoResultViewVisible(boolean visible) {
        // The error view is removed from layout when hidden.
        mNoResultView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the theme from the store's color. The toolbar style depends on the current scrim
     * state: the plain theme when the scrim shows, the border color otherwise, the same split the
     * scrim listener applies later. The theme is then handed to the listener for later changes.
     */
    private void setTheme() {
        if (mStore == null) {
            return;
        }
        mStoreTheme = ESStoreThemeUtils.getStoreTheme(requireContext(), mStore.getThemeColor());
        mStoreTheme.setCollapsingToolbarLayout(mCollapsingToolbarLayout);

        if (mCollapsingToolbarLayout.isScrimShow()) {
            mStoreTheme.setToolbar(mToolbar);
        } else {
            mStoreTheme.setToolbar(mToolbar, StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpIconFlagshipBorder));
        }
        mStoreTheme.setTabLayout(mTabLayout);
        mStoreTheme.setViewPager(mBackdropViewPager);
        mScrimVisibilityChangedListener.setStoreTheme(mStoreTheme);
    }

    /**
     * Copies the current tab's search condition to the search view and to this fragment and
     * refreshes tracking params; it does nothing without a current tab.
     */
    private void setUpSearchConditionByPage() {
        ECFragment currentFragment = getCurrentTabFragment();
        if (currentFragment == null) {
            return;
        }
        mSearchView.setCurrentCondition(currentFragment.getSearchCondition());
        initMNCTrackingParams();
        setSearchCondition(currentFragment.getSearchCondition());
    }

    /**
     * Builds a single backdrop page from the store's large image with the selection indicator on,
     * and registers this fragment as page listener.
     */
    private void setupBackdropViewPager(ECViewPager viewpager) {
        List<FlagshipStoreBackdropAdapter.ViewPagerItem> backdropImgList = new ArrayList<>();
        FlagshipStoreBackdropAdapter.ViewPagerItem backdropItem = new FlagshipStoreBackdropAdapter.ViewPagerItem(mStore.getLargeImageUrl(), RATIO_BANNER);
        backdropImgList.add(backdropItem);
        FlagshipStoreBackdropAdapter backdropAdapter = new FlagshipStoreBackdropAdapter(backdropImgList);
        viewpager.setAdapter(backdropAdapter);
        viewpager.enableSelectionIndicator(true);
        viewpager.addOnPageChangeListener(this);
    }

    private void setupCollapsingToolbarLayout(ECCollapsingToolbarLayout collapsingToolbarLayout) {
        // The scrim appears once the visible height drops to one pixel above the toolbar height.
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(ViewUtils.getToolbarHeight(collapsingToolbarLayout.getContext()) + 1);
        collapsingToolbarLayout.setScrimAnimationDuration(200);

        // A blank title keeps the expanded header titleless; the scrim listener swaps the store
        // name in and out.
        collapsingToolbarLayout.setTitle(" ");
        mScrimVisibilityChangedListener = new ScrimVisibilityChangedListener();
        mScrimVisibilityChangedListener.setToolbar(mToolbar);
        collapsingToolbarLayout.setOnScrimVisibilityChangedListener(mScrimVisibilityChangedListener);
    }

    private void setupFavoriteButton(CheckableImageButton favoriteBtn) {
        favoriteBtn.setOnClickListener(this::onFavoriteClick);
    }

    /**
     * Error view with back navigation and a refresh button that calls retryFetchStore. The message
     * depends on network availability when the view is created.
     */
    private void setupNoResultView(NoResultView noResultView) {
        noResultView.setToolbarVisible(true);
        noResultView.setToolbarWithBackNavigation(getActivity());
        noResultView.setToolbarTitle(mStore != null ? mStore.getStoreName() : "");
        noResultView.setImage(R.drawable.shp_ic_noitem);
        // Shows the busy message when a network exists and the no-internet message otherwise.
        noResultView.setText(NetworkUtils.isNetworkAvailable() ? R.string.shp_error_hint_system_is_busy : R.string.shp_error_hint_no_internet);
        noResultView.setButtonVisible(true);
        noResultView.setButtonText(R.string.shp_refresh_page);
        noResultView.setButtonOnClickListener(v -> retryFetchStore(v));
    }

    /**
     * Uses the menu's action view as the search view. Normal and in-store searches both go through
     * handleSearchIntent, other callbacks go to the host activity, and three callbacks do nothing.
     * Status changes update the menu through updateMenuForSearchStatus.
     */
    private void setupSearchView(Menu menu) {
        mSearchItem = menu.findItem(R.id.menu_store_search);
        mSearchView = (ECSearchView) mSearchItem.getActionView();
        if (mSearchView != null) {
            MenuItemCompat.setOnActionExpandListener(mSearchItem, mSearchView);
            // Losing focus collapses the item through onSearchFocusChanged.
            mSearchView.setOnFocusChangeListener(this::onSearchFocusChanged);
            mSearchView.setCurrentCondition(getSearchCondition());
            mSearchView.setTrackingParams(getTrackingParams());
            mSearchView.setSearchPerformListener(new SearchViewPerformListener() {
                @Override
                public void handleNormalSearch(@NonNull MNCSearchConditionData condition) {
                    handleSearchIntent(condition);
                }

                @Override
                public void handleSearchInStore(@NonNull MNCSearchConditionData condition) {
                    handleSearchIntent(condition);
                }

                @Override
                public void handleExternalLink(@NonNull String url, boolean newTask, boolean fromChildWebview) {
                    ((ECShoppingActivity) getActivity()).handleExternalLink(url, newTask, fromChildWebview);
                }

                @Override
                public void pushFragment(@NonNull ECFragment fragment, int enterAnimId, int exitAnimId) {
                    ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, enterAnimId, exitAnimId);
                }

                @Override
                public void handleProductIdSearch(@NonNull MNCSearchConditionData data) {
                    ((ECShoppingActivity) getActivity()).startIsValidProductIdTask(data);
                }

                @Override
                public void handleCouponApplyItem(@NonNull CouponApplyItemConditionData data) {

                }

                @Override
                public void handleSearchInFlagship(@NonNull MNCSearchConditionData data) {

                }

                @Override
                public void handleStoreSearch(@NonNull SearchStoreCondition condition) {

                }
            });
            mSearchView.setStatusListener(status -> updateMenuForSearchStatus(menu, status));
            setUpSearchConditionByPage();
        }
    }

    /**
     * Links the tabs to the pager. Selecting a tab updates the filter item, the search condition
     * and tracking; reselecting scrolls that tab's list to top.
     */
    private void setupTabLayout(TabLayout tabLayout) {
        tabLayout.setupWithViewPager(mTabViewPager);  // 建立與 ViewPager Linker
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mFilterMenuItem != null) {
                    // The filter item is meant only for the product tab.
                    mFilterMenuItem.setVisible(Objects.equals(mProductListFragmentTitle, tab.getText()));
                }
                setUpSearchConditionByPage();

                // 設定 screen name 及 apt
                YI13NTracker.ScreenName screenName = getCurrentTabScreenName();
                // Each selection logs the screen with the store's name and id as content and
                // seller.
                YI13NTracker.logScreen(screenName, new ECScreenParams()
                        .contentName(mStore.getStoreName())
                        .contentId(mStore.storeId)
                        .property("store")
                        .seller(mStore.storeId));

                // Both tabs log the same event name; the home tab adds the prom_list page subtype.
                if (screenName.equals(YI13NTracker.SCREENNAME_BOOTH_HOME)) {
                    YI13NTracker.logEvent("seller_product",
                            new ECSellerParams()
                                    .pageType("seller")
                                    .pageSubType("prom_list")
                                    .apt("seller")
                                    .seller(mStore.storeId));
                } else if (screenName.equals(YI13NTracker.SCREENNAME_BOOTH_LISTING)) {
                    YI13NTracker.logEvent("seller_product",
                            new ECSellerParams()
                                    .pageType("seller")
                                    .apt("seller")
                                    .seller(mStore.storeId));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection scrolls the matching tab's list back to top.
                if (Objects.equals(mHotNewsFragmentTitle, tab.getText())) {
                    mHotNewsFragment.scrollToTop();
                } else if (Objects.equals(mProductListFragmentTitle, tab.getText())) {
                    mProductListFragment.scrollToTop();
                }
            }
        });
    }

    /**
     * Rebuilds the tabs from scratch. Promotion is added when the count is nonzero or any template
     * module has a promotion item type. For example, zero coupons but one such module still adds
     * it, while zero count and no such module leaves only Product.
     */
    private void setupTabViewPager(ViewPager viewPager,
                                   StoreECouponActivity.StoreEcouponActivities couponList,
                                   ESPromotion.ESPromotions promotionList,
                                   ESPointActivities pointActivityList,
                                   StoreTemplate storeTemplate) {

        // Cleared first, so repeated renders never duplicate tabs.
        mTabs.clear();

        // 取得活動或優惠券數量
        int promotionCount = calculatePromotionCount(couponList, promotionList, pointActivityList);
        boolean shouldShowPromotionTab = promotionCount != 0 ||
                (storeTemplate != null && storeTemplate.modules != null && ArrayUtils.isNotEmpty(storeTemplate.modules.module) && storeTemplate.modules.module.stream().anyMatch(item -> item.getPromotionItemType() != null));

        // 根據活動或優惠券決定有沒有第一個分頁
        if (shouldShowPromotionTab) {
            mTabs.add(TabType.Promotion);
        }

        // 產品大類 Tab
        mTabs.add(TabType.Product);

        // A new adapter on each rebuild, filled with the reused fragments.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        // 根據 Tabs 建立對應的分頁
        for (TabType tabType : mTabs) {
            switch (tabType) {
                case Promotion:
                    // Created once with the store, point activities, template and top product
                    // URLs; its switch event selects the product tab.
                    if (mHotNewsFragment == null) {
                        mHotNewsFragment = ESStorePromotionListFragment.newInstance(mStoreId, mStore, pointActivityList, storeTemplate, mStore.getTopProductUrls());
                        mHotNewsFragment.setIsSubFragment(true);
                        mHotNewsFragment.setSwitchEvenListener(this::selectProductTab);
                    }
                    adapter.addFragment(mHotNewsFragment, mHotNewsFragmentTitle);
                    break;

                case Product:
                    // Default condition: this store as seller, no filter bar, and a sort from the
                    // store's display info when getSortValue recognizes it.
                    if (mProductListFragment == null) {
                        MNCSearchConditionData defaultCondition = new MNCSearchConditionData();
                        defaultCondition.setSeller(new MNCSeller.Builder()
                                .setId(mStoreId)
                                .setName(mStore.getStoreName())
                                .setProperty(MNCProperty.Sas)
                                .build());
                        defaultCondition.getUiSpec().setShowFilterBar(false);
                        ESStore.StoreDisplayInfo storeDisplayInfo = mStore.storeDisplayInfo;
                        if (storeDisplayInfo != null) {
                            int checkId = getSortValue(storeDisplayInfo.homeBrowseSortBy, storeDisplayInfo.homeBrowseSortOrder);
                            // Excludes the -1 that getSortValue returns for an unknown sort.
                            if (checkId > 0) {
                                MNCCustomDefaultFilterSet customDefaultFilterSet = new MNCCustomDefaultFilterSet.Builder()
                                        .setSort(checkId)
                                        .build();
                                defaultCondition.setCustomDefaultFilterSet(customDefaultFilterSet);
                            }
                        }

                        mProductListFragment = ESStoreProductListFragment.newInstance(mStore, defaultCondition, true);
                        mProductListFragment.setIsSubFragment(true);
                        // A condition change from the product list resets the search view to this
                        // default condition through syncSearchCondition.
                        mProductListFragment.setOnSearchConditionChangedListener((newCondition) -> syncSearchCondition(defaultCondition, newCondition));
                    }
                    adapter.addFragment(mProductListFragment, mProductListFragmentTitle);
                    break;
                default:
                    break;
            }
        }

        viewPager.setAdapter(adapter);  // 設定分頁的 adapter

        // Keeps every other tab alive. With two tabs the limit is 1, so switching never recreates
        // a page.
        if (ArrayUtils.getLengthSafe(mTabs) >= 2) {
            viewPager.setOffscreenPageLimit(mTabs.size() - 1);  // 設為 x-1 ，切第 x 頁不會重刷
        }

        // 更換到對應的 Tab
        if (getTabIndex(mInitTabType) != -1) {
            viewPager.setCurrentItem(getTabIndex(mInitTabType));
        }
    }

    /**
     * Inflates the store menu with the filter item hidden and wires search, the item clicks and
     * back navigation; the search view must exist before tabs report their conditions.
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.shp_menu_fragment_main_store);
        mFilterMenuItem = toolbar.getMenu().findItem(R.id.menu_store_filter);
        mFilterMenuItem.setVisible(false);
        setupSearchView(toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(item -> onToolbarMenuItemClick(toolbar, item));

        toolbar.setNavigationIcon(R.drawable.shp_ic_back_white);
        toolbar.setNavigationOnClickListener(this::navigateBack);
    }

    /**
     * Skips launchers that cannot pin shortcuts and stores already pinned. Records a timestamp for
     * this store, then queries the reminder record, then shows the dialog if it is due, all in one
     * chained subscription held for disposal.
     */
    private void showShortcutReminderIfNeeded() {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(getContext())) {
            return;
        }

        if (ShortCutCompat.isShortCutPinned(mStore)) {
            return;
        }

        final StoreShortcutRemindManager storeShortcutRemindManager = StoreShortcutRemindManager.getInstance();
        mCompositeDisposable.add(storeShortcutRemindManager.addTimeStamp(mStore.storeId)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(aLong -> queryShortcutRemind(storeShortcutRemindManager, aLong))
                .subscribe(storeShortcutRemind -> showShortcutReminder(storeShortcutRemindManager, storeShortcutRemind)));
    }

    /**
     * Returns false when the fragment is invalid or the anchor is missing or not visible.
     * Otherwise it defers the cue to the anchor's next layout, so the cue sees final bounds, and
     * returns true at once, which the caller stores as the cue-shown flag.
     */
    private boolean showStoreFeatureCue(View anchorView) {
        if (!isFragmentValid()) {
            return false;
        }

        if (anchorView == null || anchorView.getVisibility() != View.VISIBLE) {
            return false;
        }

        anchorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself first makes the listener fire only once.
                v.removeOnLayoutChangeListener(this);
                showStoreMainPageFeatureCue(anchorView);
            }
        });

        return true;
    }

    /**
     * Highlights the header with a rectangle; dismissing it or tapping its content moves on to the
     * shortcut cue.
     */
    private void showStoreMainPageFeatureCue(View anchorView) {
        if (!isFragmentValid()) {
            return;
        }

        FeatureCue.Builder builder = FeatureCueUtils.createDefaultFeatureCueStyleBuilder(requireContext(), anchorView)
                .setTitleText(getString(R.string.shp_product_item_store_featurecue_title))
                .setDescText(getString(R.string.shp_product_item_store_featurecue_desc))
                .setAnchorGap(getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp))
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
                .setListener(new FeatureCue.FeatureCueClickListener() {
                    @Override
                    public void onFeatureCueCancelClick() {
                        showStoreShortcutFeatureCueIfNeeded();
                    }

                    @Override
                    public void onFeatureCueContentClick() {
                        showStoreShortcutFeatureCueIfNeeded();
                    }

                    @Override
                    public void onFeatureCueButtonClick() {

                    }
                });

        builder.build().show();
    }

    /**
     * Shows at most once: it stops if the flag is already set or pinning is unsupported, and sets
     * the flag before showing. The cue is anchored on the toolbar's store-info item.
     */
    private void showStoreShortcutFeatureCueIfNeeded() {
        if (!isFragmentValid()) {
            return;
        }

        if (PreferenceUtils.haveStoreShortcutCueShown()) {
            return;
        }

        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(getContext())) {
            return;
        }

        PreferenceUtils.setHaveStoreShortcutCueShown(true);

        View anchorView = mToolbar.findViewById(R.id.menu_store_info);
        FeatureCue.Builder builder = FeatureCueUtils.createDefaultFeatureCueStyleBuilder(requireContext(), anchorView)
                .setTitleText(getString(R.string.shp_store_shortcut_cue_title))
                .setDescText(getString(R.string.shp_store_shortcut_cue_desc))
                .setAnchorGap(getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp))
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE);

        builder.build().show();
    }

    /**
     * Starts a fresh task with the current store, which can be null, and id; its result comes back
     * as a MSG_ON_FETCH_STORE message.
     */
    private void startGetESStoreTask() {
        cancelGetESStoreTask();
        mGetESStoreTask = new GetESStoreTask(mHandler, MSG_ON_FETCH_STORE, mStoreId, mStore);
        mGetESStoreTask.executeParallel();
    }

    /**
     * Needs both an id and the button. Signed-out users always see unchecked. Otherwise the button
     * is checked only if a STORE-type entry has this id, ignoring case, so "Ab12" matches "ab12".
     */
    private void syncFavoriteState(@Nullable CollectionStores collectionStores) {
        if (mStoreId != null && mFavorite != null) {
            if (!ECAccountUtils.isLogin()) {
                mFavorite.setChecked(false);
                return;
            }

            if (collectionStores != null && collectionStores.hasStores()) {
                for (CollectionStore store : collectionStores.getStores()) {
                    if (store.getType() == CollectionStoreType.STORE) {
                        if (mStoreId.equalsIgnoreCase(store.getId())) {
                            mFavorite.setChecked(true);
                            return;
                        }
                    }
                }

                mFavorite.setChecked(false);
            } else {
                mFavorite.setChecked(false);
            }
        }
    }

    /**
     * Switches from the error view to the loading view before fetching again.
     */
    private void retryFetchStore(View v) {
        setContentViewVisible(false);
        setNoResultViewVisible(false);
        setLoadingViewVisible(true);

        startGetESStoreTask();
    }

    /**
     * Selects the tab at Product's ordinal position; used as the promotion fragment's switch
     * event.
     */
    private void selectProductTab() {
        mTabLayout.getTabAt(TabType.Product.ordinal())
                .select();
    }

    /**
     * Puts the product tab's default condition back into the search view.
     */
    private void syncSearchCondition(MNCSearchConditionData old, MNCSearchConditionData newData) {
        mSearchView.setCurrentCondition(old);
    }

    /**
     * The search item is consumed because its action view handles it. Filter collapses the header,
     * then opens the product list's filter. Info builds the popup once and refreshes its shortcut
     * item and EDM title on every open.
     */
    private boolean onToolbarMenuItemClick(Toolbar toolbar, MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_store_search) {
            return true;
        }

        if (id == R.id.menu_store_filter) {
            collapseToToolbarOnly();
            if (mProductListFragment != null) {
                mProductListFragment.showFilterView();
            }
            return true;
        }

        if (id == R.id.menu_store_info) {
            if (mPopupMenu == null) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.ThemeOverlay_ECShopping_PopupMenu);
                mPopupMenu = new PopupMenu(contextThemeWrapper, toolbar, Gravity.END, 0, 0);
                mPopupMenu.inflate(R.menu.shp_menu_popup_store_info);
                mPopupMenu.setOnMenuItemClickListener(this::onPopupMenuItemClick);
            }

            // 顯示加到 Launcher shortcut 選單
            mPopupMenu.getMenu().findItem(R.id.store_shortcut).setVisible(ShortcutManagerCompat.isRequestPinShortcutSupported(getContext()));

            // 顯示品牌訂閱 EDM 選單
            Set<String> subscribedIdList = ECDataCacheManager.getInstance().getStoreSellerEdmSubscriptionList().getValue();
            // The EDM item reads Unsubscribe only when the id is set and in the cached
            // subscription set.
            if (!TextUtils.isEmpty(mStoreId) && subscribedIdList != null && subscribedIdList.contains(mStoreId)) {
                mPopupMenu.getMenu().findItem(R.id.store_store_edm).setTitle(R.string.shp_store_edm_unsubscribe);
            } else {
                mPopupMenu.getMenu().findItem(R.id.store_store_edm).setTitle(R.string.shp_store_edm_subscribe);
            }

            mPopupMenu.show();
            return true;
        }

        return false;
    }

    @Override
    protected void initMNCTrackingParams() {
        YI13NTracker.ScreenName screenName = getCurrentTabScreenName();
        if (screenName == null) {
            return;
        }
        MNCTrackingParams params = new MNCTrackingParams.Builder()
                .setSpaceId(screenName.name, screenName.spaceId)
                .build();
        setTrackingParams(params);

        if (mSearchView != null) {
            mSearchView.setTrackingParams(params);
        }
    }

    /**
     * Static, so it holds only the handler and its inputs, not the fragment. It runs the store
     * client calls in the background, attaches the template to the store, and returns each result
     * as JSON text under its bundle key.
     */
    private static class GetESStoreTask extends ClientAsyncTask<Void, Void, Bundle> {

        private final String mStoreId;
        private ESStore mStore;
        private ESPromotion.ESPromotions mPromotionList;
        private StoreECouponActivity.StoreEcouponActivities mCouponList;
        private ESPointActivities mPointActivityList;
        private StoreTemplate mStoreTemplate;

        public GetESStoreTask(Handler handler, int messageWhat, String storeId, ESStore store) {
            super(handler, messageWhat);
            mStoreId = storeId;
            mStore = store;
        }

        @Override
        protected Bundle doInBackground(Void... params) {

            // A store passed in is reused; only a missing one is fetched by id.
            if (mStore == null) {
                mStore = storeClient.getStore(mStoreId);
            }

            if (mCouponList == null) {
                mCouponList = storeClient.getECouponActivityList(mStoreId, 1, 1);
            }

            if (mPromotionList == null) {
                mPromotionList = storeClient.getStorePromotions(mStoreId, 1, 1);
            }

            if (mPointActivityList == null) {
                mPointActivityList = storeClient.getStorePointActivities(mStoreId);
            }

            if (mStoreTemplate == null) {
                mStoreTemplate = storeClient.getStoreTemplate(mStoreId);
            }

            // Puts the template inside the store, so the serialized store carries it too.
            if (mStore != null && mStoreTemplate != null) {
                mStore.storeTemplate = mStoreTemplate;
            }

            // Null results leave their keys absent, and the receiver parses what is present.
            Bundle bundle = new Bundle();
            if (mStore != null) {
                bundle.putString(ARG_STORE, mStore.toString());
            }
            if (mCouponList != null) {
                bundle.putString(ARG_STORE_COUPON_LIST, mCouponList.toString());
            }
            if (mPromotionList != null) {
                bundle.putString(ARG_STORE_PROMOTION_LIST, mPromotionList.toString());
            }
            if (mPointActivityList != null) {
                bundle.putString(ARG_STORE_POINT_ACTIVITY_LIST, mPointActivityList.toString());
            }
            if (mStoreTemplate != null) {
                bundle.putString(ARG_STORE_TEMPLATE, mStoreTemplate.toString());
            }

            return bundle;
        }

    }

    /**
     * Declaration order matters: selectProductTab uses Product's ordinal as a tab index.
     */
    public enum TabType {
        Promotion,
        Product
    }

    /**
     * Keeps fragments and titles in two parallel lists, so one index gives both a page and its
     * title.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Pages appear in call order; setupTabViewPager adds them in mTabs order.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /**
     * Restyles the toolbar as the header's scrim appears or hides, and sets the title; while the
     * toolbar or theme is unset only the title changes.
     */
    private static class ScrimVisibilityChangedListener implements ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener {
        private String collapsingToolbarTitle = "";
        private Toolbar toolbar;
        private ESStoreTheme storeTheme;

        ScrimVisibilityChangedListener() {

        }

        @Override
        public void onHidden(ECCollapsingToolbarLayout collapsingToolbar) {
            // 恢復半透明
            if (toolbar != null && storeTheme != null) {
                // Restores the border-colored toolbar from setTheme while the header is expanded.
                storeTheme.setToolbar(toolbar, StyledAttrsKt.getStyledAttrs(toolbar.getContext()).getColor(R.attr.shpIconFlagshipBorder));
            }
            collapsingToolbar.setTitle(" ");
        }

        @Override
        public void onShown(ECCollapsingToolbarLayout collapsingToolbar) {
            // 顯示 title
            if (toolbar != null && storeTheme != null) {
                storeTheme.setToolbar(toolbar);
            }
            // The title stays empty until onESStoreFetched sets the store name.
            collapsingToolbar.setTitle(collapsingToolbarTitle);
        }

        void setCollapsingToolbarTitle(String title) {
            collapsingToolbarTitle = title;
        }

        public void setStoreTheme(ESStoreTheme storeTheme) {
            this.storeTheme = storeTheme;
        }

        public void setToolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
