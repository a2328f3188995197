/*
 * Shows a tabbed pager of deal pages whose tabs come from a category tab filter fetched in the
 * background, with a home tab always put first. It also shows a toolbar with a search action view,
 * search box, footprints item and a drop-down list of tabs. An optional campaign image, an
 * optional NPS survey entry and a chain of feature cues sit on top of the pager. onCreate builds
 * the TabViewPagerHelper and an empty tab list, and onCreateView wires the views.
 * onActivityCreated starts the fetch, and its result replaces mTabFilterItems and notifies the
 * pager, which then calls the page-factory and getItemPosition callbacks below. The move-out flag
 * is shared by the campaign click handler and the move animations.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchViewPerformListener;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTabFilter;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData;
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.DsCategoryTabFilterPopupWindow;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchBox;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyFootPrintsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleMerchantListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager.TabViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager.TabViewPagerHelper;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.CampaignAnimationManager;
import com.yahoo.mobile.client.android.ecshopping.util.CampaignUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FeatureCueUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NPSUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.TimeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils;
import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch;
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also serves as the pull-to-refresh listener, the tab popup's click listener and the listener
 * content pages use to move the campaign image out of the way or back.
 */
public class DiscoveryStreamFragment extends BaseTabContainerFragment
        implements TabViewPager, SwipeRefreshLayout.OnRefreshListener, DsCategoryTabFilterPopupWindow.OnTabFilterItemClickListener,
        CampaignUtils.OnMoveCampaignImageListener {

    private static final String TAG = DiscoveryStreamFragment.class.getSimpleName();

    private Toolbar mToolbar;
    private MenuItem mSearchMenuItem;
    private ECSearchView mSearchView;
    private ViewGroup mTabFilterContainer;
    private ImageButton mTabExpandButton;

    private DsCategoryTabFilterPopupWindow mPopupWindow;

    private URLImageView mCampaignImageView;
    private ConstraintLayout mNpsEntryContainer;
    private CampaignAnimationManager mNpsEntryAnimationManager;

    /**
     * One list instance for the fragment's whole life: created empty in onCreate, its contents
     * replaced on each load. Its indices are pager positions, and after a load index 0 is the home
     * tab.
     */
    private List<DsCategoryTabFilter.TabFilterItem> mTabFilterItems;
    private TabViewPagerHelper mViewPagerHelper;

    /**
     * Non-null only while a fetch subscription is held; disposed before each new fetch and in
     * onDestroy.
     */
    private Disposable mFetchTabFilterItemsDisposable;
    /**
     * True once the campaign image has been animated out. It lets each move animation play only
     * when the state actually changes.
     */
    private boolean isMoveOutCampaignImage = false;

    public DiscoveryStreamFragment() {
        super(R.id.deals_container);
    }

    @NonNull
    public static DiscoveryStreamFragment newInstance() {
        return new DiscoveryStreamFragment();
    }

    @Nullable
    @Override
    public PromoCoverType getPromoCoverType() {
        return PromoCoverType.BIG_PROMO_COVER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar inflated in onCreateView supplies the search view and menu, in place of
        // these base features.
        setHasSearchBox(false);
        setHasOptionsMenu(false);
        setHasActionBar(false);

        // init view pager helper
        mViewPagerHelper = new TabViewPagerHelper(this);
        setTabMode(0);

        // init tab filter items
        mTabFilterItems = new ArrayList<>();

        // log splunk launch unique
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (currentDayOfYear != PreferenceUtils.getLastDayOpenApp()) {
            PreferenceUtils.setLastDayOpenApp(currentDayOfYear);
            SplunkTracker.getInstance().logEvent("launch_app_unique");
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.shp_fragment_discovery_stream, container, false);

        // init toolbar
        initToolbar(view);

        // init campaign container
        if (hasCampaign()) {
            initCampaignView(view);
        }

        // init nps entry container
        if (hasNps()) {
            initNpsEntry(view);

            showNpsEntry();
        }

        // init and show extra navigation item tutorial
        handleExtraNavItemTutorial();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Started here rather than in onCreate because onTabFilterItemsLoaded and
        // prepareFragmentPageCount touch mTabFilterContainer and mPopupWindow, which initToolbar
        // sets in onCreateView.
        startFetchTabFilterItems();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts the cue chain: the membership cue first, then the image search cue when that one
        // is dismissed, or straight away if the membership cue was already shown.
        showMembershipFeatureCueIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listeners set in setupSearchView reference this fragment (the anonymous class and
        // the method references capture it), so they are cleared when the view goes.
        if (mSearchView != null) {
            mSearchView.setSearchPerformListener(null);
            mSearchView.setOnFocusChangeListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The fetch subscription spans the whole fragment lifetime, not just the view, so it ends
        // here.
        stopFetchTabFilterItems();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, NPS availability is re-read, so the entry is
        // hidden or replayed to match. A campaign image that was moved out is moved back.
        if (!hidden) {
            if (!hasNps()) {
                hideNpsEntry();
            } else {
                showNpsEntry();
            }
            if (hasCampaign()) {
                moveBackCampaignView();
            }
        }
    }

    @Override
    protected void initMNCTrackingParams() {
        // Built with the daily-deals main screen's name and space id. The search view, if it
        // already exists, gets the same params because setupSearchView only copied the earlier
        // ones.
        MNCTrackingParams trackingParams = new MNCTrackingParams.Builder()
                .setSpaceId(YI13NTracker.SCREENNAME_DAILYDEALS_MAIN.name, YI13NTracker.SCREENNAME_DAILYDEALS_MAIN.spaceId)
                .build();
        setTrackingParams(trackingParams);
        if (mSearchView != null) {
            mSearchView.setTrackingParams(trackingParams);
        }
    }

    @Override
    protected void logScreen() {
        // Returns early while hasChildFragments() is true, so the in-app order source is set only
        // when this screen itself is showing.
        if (hasChildFragments()) {
            return;
        }
        // Set order source in app
        ECShoppingApplication.setOrderSourceTypeInApp(ECReferralCodeUtils.OrderSourceInAppType.DEALS);
    }

    @Override
    public void onPageSelected(int position) {
        // Only ECFragment pages count; for them the screen is logged and a tab click is logged
        // with the new position.
        if (getFragment(position) instanceof ECFragment) {
            logScreen();
            logTabClickEvent(position);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled in this order: the base class first, then any tab other than 0 goes back
        // to tab 0, and only then the current page. For example, on tab 3 the first back press
        // selects tab 0 and the next one goes to the home page. Returns false if there is no page
        // or it does not consume the press.
        if (super.onBackPressed()) {
            return true;
        }
        if (getCurrentTab() != 0) {
            setCurrentTab(0);
            return true;
        }
        ECFragment currentFragment = (ECFragment) getCurrentFragment();
        return (currentFragment != null && currentFragment.onBackPressed());
    }

    @Override
    public void onUserSearchingAction(boolean isSearching) {
        super.onUserSearchingAction(isSearching);

        mViewPagerHelper.onUserSearchingAction(isSearching);
    }

    // region SwipeRefreshLayout implementation

    @Override
    public void onRefresh() {
        // Pull to refresh refetches the tab list; startFetchTabFilterItems disposes of any request
        // still running first.
        startFetchTabFilterItems();
    }

    // endregion

    // region DsCategoryTabFilterPopupWindow implementation

    @Override
    public void onTabFilterItemClick(int position) {
        // A click on the tab already showing is ignored, so the pager is not asked to reselect it.
        if (position != getCurrentTab()) {
            setCurrentTab(position);
        }
    }

    // endregion

    // region TabViewPager implementation

    @Override
    public void setTabMode(int mode) {
        // Each TabViewPager method below forwards to mViewPagerHelper, which holds the pager
        // state.
        mViewPagerHelper.setTabMode(mode);
    }

    @Override
    public int getDefaultTab() {
        return mViewPagerHelper.getDefaultTab();
    }

    @Override
    public void setDefaultTab(int defaultTab) {
        mViewPagerHelper.setDefaultTab(defaultTab);
    }

    @Override
    public int getCurrentTab() {
        return mViewPagerHelper.getCurrentTab();
    }

    @Override
    public void setCurrentTab(int defaultTab) {
        mViewPagerHelper.setCurrentTab(defaultTab);
    }

    @Override
    public void setTabVisible(boolean visible) {
        mViewPagerHelper.setTabVisible(visible);
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        return mViewPagerHelper.getCurrentFragment();
    }

    @Nullable
    @Override
    public Fragment getFragment(int position) {
        return mViewPagerHelper.getFragment(position);
    }

    @Override
    public void setCurrentTab(int defaultTab, boolean isSmoothScroll) {
        mViewPagerHelper.setCurrentTab(defaultTab, isSmoothScroll);
    }

    @NonNull
    @Override
    public String getTitle() {
        // Empty because this container has no title of its own.
        return "";
    }

    @Override
    public void notifyTabPagerDataSetChanged() {
        mViewPagerHelper.notifyTabPagerDataSetChanged();
    }

    @Override
    public void scrollToTop() {
        Fragment targetFragment = getCurrentFragment();
        if (targetFragment instanceof ECFragment) {
            ((ECFragment) targetFragment).scrollToTop();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2: no matching position
        if (object instanceof DiscoveryStreamContentFragment) {
            DiscoveryStreamContentFragment fragment = (DiscoveryStreamContentFragment) object;
            // Pages are matched to tabs by tabId, so after a refresh a page keeps its place
            // wherever its tab moved. For example, after a load of [home, A, B], the page for tab
            // "b" returns 2, since the match ignores case.
            String fragmentId = fragment.getTabId();
            // A page with an empty tab id can never match, so it is reported as having no
            // position.
            if (TextUtils.isEmpty(fragmentId)) {
                return -2;
            }
            // Returns the first match, so duplicate tab ids all resolve to the lowest index.
            for (int i = 0; i < ArrayUtils.getLengthSafe(mTabFilterItems); i++) {
                if (fragmentId.equalsIgnoreCase(mTabFilterItems.get(i).tabId)) {
                    return i;
                }
            }
        }
        return -2;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mViewPagerHelper.setUserVisibleHint(isVisibleToUser);
    }

    // endregion

    // region onTabSelectedListener implementation

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab scrolls its page back to the top and logs the click again, just like a
        // new selection.
        int position = tab.getPosition();
        ECFragment targetFragment = (ECFragment) getFragment(position);
        if (targetFragment != null) {
            targetFragment.scrollToTop();
        }

        logTabClickEvent(position);
    }

    // endregion

    // region view pager page fragment factory

    @NonNull
    @Override
    public Fragment prepareFragmentPage(int position) {
        // The page is registered as a campaign listener so its scrolling can call
        // onMoveOutCampaignImage and onMoveBackCampaignImage here. position must be a valid index
        // into mTabFilterItems.
        DiscoveryStreamContentFragment fragment = DiscoveryStreamContentFragment.newInstance(mTabFilterItems.get(position));
        fragment.setOnShowHideCampaignImageListener(this);
        return fragment;
    }

    @Override
    public int prepareFragmentPageCount() {
        // As a side effect, the tab strip is shown only when there are two or more tabs. After a
        // failed fetch the fallback gives only the home tab, so the count is 1 and the strip is
        // hidden.
        int count = ArrayUtils.getLengthSafe(mTabFilterItems);
        mTabFilterContainer.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        return count;
    }

    @Override
    public CharSequence prepareFragmentPageTitle(int position) {
        // The tab label is the item's tabName.
        return mTabFilterItems.get(position).tabName;
    }

    // endregion

    // region CampaignUtils.OnMoveCampaignImageListener implementation

    @Override
    public void onMoveBackCampaignImage() {
        moveBackCampaignView();
    }

    @Override
    public void onMoveOutCampaignImage() {
        // Repeated calls are harmless: moveOutCampaignImage returns at once while the image is
        // already out.
        moveOutCampaignImage();
    }

    // endregion

    private boolean hasNps() {
        // Evaluated afresh on each call, so the result can change between onCreateView and
        // onHiddenChanged.
        return isFragmentValid() && NPSUtils.isAvailable(getContext());
    }

    private boolean hasCampaign() {
        // A campaign counts only when the fragment is valid, the campaign is enabled and its image
        // URL is non-empty.
        return isFragmentValid() && CampaignUtils.isEnable() && !TextUtils.isEmpty(CampaignUtils.getImageUrl());
    }

    private void initToolbar(@NonNull View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        // The menu is inflated straight into the toolbar, since options-menu handling was turned
        // off in onCreate.
        mToolbar.inflateMenu(R.menu.shp_menu_fragment_discovery_stream);

        // A new popup is made with each view; it reports picks through onTabFilterItemClick.
        mPopupWindow = new DsCategoryTabFilterPopupWindow(getContext());
        mPopupWindow.setOnTabFilterItemClickListener(this);
        mTabFilterContainer = view.findViewById(R.id.tab_filter_container);
        mTabExpandButton = view.findViewById(R.id.btn_expand_tab_filter);
        mTabExpandButton.setOnClickListener(this::onTabExpandClick);

        // The search item must be looked up before the search view and box are set up, because
        // both read its action view.
        setupSearchMenuItem();
        setupFootprintsMenuItem();
    }

    private void onTabExpandClick(View v) {
        // The popup gets the current tab index before it drops down under the toolbar.
        mPopupWindow.updateCurrentTabFilterText(getCurrentTab());
        mPopupWindow.showAsDropDown(mToolbar);

        YI13NTracker.logEvent("dailydeals_tab_click", new ECFlurryParams()
                .linkPosition("na")
                .tab("more")
                .tabName("more"));
    }

    /**
     * init campaign image view
     */
    private void initCampaignView(@NonNull View view) {
        // Later calls with the same bound image view do nothing, so the display event is logged
        // only once for each bound view.
        if (mCampaignImageView != null && mCampaignImageView == view.findViewById(R.id.iv_campaign)) {
            return;
        }
        // A newly bound image starts in place, so any moved-out state from an earlier view is
        // dropped.
        isMoveOutCampaignImage = false;

        final ECFlurryParams campaignFlurryParams = new ECFlurryParams();
        mCampaignImageView = view.findViewById(R.id.iv_campaign);
        mCampaignImageView.loadURL(CampaignUtils.getImageUrl());
        // The same params object is reused for every click; onCampaignImageClick adds to it, so
        // each click's contentName and linkName replace the previous ones.
        mCampaignImageView.setOnClickListener(v -> onCampaignImageClick(campaignFlurryParams, v));
        mCampaignImageView.setVisibility(View.VISIBLE);

        YI13NTracker.logEvent("specialevent_display",
                new ECFlurryParams().contentName("campaign"));
    }

    /**
     * init nps entry container
     */
    private void initNpsEntry(@NonNull View view) {
        // Later calls with the same bound container do nothing, so the listeners and the animation
        // manager are created only once for each container.
        if (mNpsEntryContainer != null && mNpsEntryContainer == view.findViewById(R.id.nps_entry_container)) {
            return;
        }

        mNpsEntryContainer = view.findViewById(R.id.nps_entry_container);

        Button entryButton = mNpsEntryContainer.findViewById(R.id.entry);
        entryButton.setOnClickListener(this::onNpsEntryClick);

        ImageView closeButton = mNpsEntryContainer.findViewById(R.id.close_entry);
        closeButton.setOnClickListener(this::onNpsCloseClick);

        // When the hide animation finishes, hideNpsEntryContainer sets the container to GONE.
        mNpsEntryAnimationManager = new CampaignAnimationManager.Builder(mNpsEntryContainer)
                .setShowInterpolator(new AnticipateInterpolator())
                .setHideEndAction(this::hideNpsEntryContainer)
                .build();
    }

    private void setupSearchMenuItem() {
        mSearchMenuItem = mToolbar.getMenu().findItem(R.id.menu_search_discovery_stream);
        // Expand and collapse are forwarded to mSearchView, which setupSearchView assigns right
        // after this, before the user can expand the item.
        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return mSearchView.onMenuItemActionExpand(item);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return mSearchView.onMenuItemActionCollapse(item);
            }
        });

        setupSearchView();
        setupSearchBox();
    }

    private void setupSearchView() {
        // The menu item's action view must be an ECSearchView, or this cast fails.
        mSearchView = (ECSearchView) mSearchMenuItem.getActionView();
        mSearchView.setOnFocusChangeListener(this::onSearchViewFocusChange);
        mSearchView.setCurrentCondition(getSearchCondition());
        mSearchView.setTrackingParams(getTrackingParams());
        mSearchView.setSearchPerformListener(new SearchViewPerformListener() {
            @Override
            public void pushFragment(@NonNull ECFragment fragment, final int enterId, final int exitId) {
                // The animation ids passed in are ignored; the fixed enter and exit animations are
                // always used.
                DiscoveryStreamFragment.this.pushFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
            }

            @Override
            public void handleNormalSearch(@NonNull MNCSearchConditionData conditionData) {
                pushFragmentImmediate(MonocleProductListFragment.newInstance(conditionData, true));
            }

            @Override
            public void handleProductIdSearch(@NonNull MNCSearchConditionData conditionData) {
                ((ECShoppingActivity) getActivity()).startIsValidProductIdTask(conditionData);
            }

            @Override
            public void handleStoreSearch(@NonNull SearchStoreCondition searchCondition) {
                // A store search without condition data pushes nothing.
                if (searchCondition.conditionData != null) {
                    pushFragmentImmediate(MonocleMerchantListFragment.newInstance(searchCondition));
                }
            }

            @Override
            public void handleCouponApplyItem(@NonNull CouponApplyItemConditionData conditionData) {
                // Only updates a coupon apply-item screen that is already on top; otherwise the
                // search is dropped.
                if (getTopFragment() instanceof ECCouponApplyItemFragment) {
                    ((ECCouponApplyItemFragment)getTopFragment()).updateApplyItemByKeyword(conditionData.getKeyword());
                }
            }

            @Override
            public void handleSearchInStore(@NonNull MNCSearchConditionData conditionData) {
                pushFragmentImmediate(ESStoreProductListFragment.newInstance(null, conditionData));
            }

            @Override
            public void handleSearchInFlagship(@NonNull MNCSearchConditionData conditionData) {
                pushFragmentImmediate(ECFlagshipStoreProductListFragment.newInstance(conditionData, null));
            }

            @Override
            public void handleExternalLink(@NonNull String externalLink, boolean shouldAppendQueryParamsForYT, boolean shouldKeepCurrentFragment) {
                ((ECShoppingActivity) getActivity()).handleExternalLink(externalLink);
            }

        });
    }

    private void setupSearchBox() {
        final ECSearchBox searchBox = mToolbar.findViewById(R.id.search_box);
        // The box is linked to the search view; tapping it expands the search menu item through
        // onSearchBoxClick.
        searchBox.setRelatedSearchView(mSearchView);
        searchBox.setOnClickListener(this::onSearchBoxClick);
    }

    private void setupFootprintsMenuItem() {
        mToolbar.getMenu().findItem(R.id.menu_footprints).setOnMenuItemClickListener(this::onFootprintsMenuItemClick);
    }

    private boolean onFootprintsMenuItemClick(final MenuItem item) {
        pushFragment(ECMyFootPrintsFragment.newInstance(2), R.anim.shp_enter, R.anim.shp_exit);
        // Returning true consumes the menu click.
        return true;
    }

    private void onCampaignImageClick(ECFlurryParams params, View v) {
        // Only signed-in users interact with the campaign; others are sent to sign in and no click
        // event is logged.
        if (ECAccountUtils.isLogin()){
            // When the image is moved out, the first tap only brings it back ("unhide"); a tap on
            // an image in place opens the campaign ("activity").
            if (isMoveOutCampaignImage) {
                CampaignUtils.playMoveBackAnimation(mCampaignImageView);
                isMoveOutCampaignImage = false;
                params.contentName("campaign").linkName("unhide");
            } else {
                launchCampaignEvent();
                params.contentName("campaign").linkName("activity");
            }
            params.put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                    .put("tsrc", UriUtils.getHppSafely(CampaignUtils.getCampaignUrl()));
            YI13NTracker.logEvent("specialevent_confirm_click", params);
        } else {
            ECAccountUtils.displaySignInActivity(getActivity());
        }
    }

    private void onSearchBoxClick(View v) {
        mSearchMenuItem.expandActionView();
        YI13NTracker.logEvent("dailydeals_search_click");
    }

    private void onSearchViewFocusChange(View v, boolean hasFocus) {
        // Losing focus collapses the search unless the search view is forcing itself to stay
        // expanded.
        if (!hasFocus && !mSearchView.isForceExpand()) {
            mSearchMenuItem.collapseActionView();
        }
    }

    /**
     * launch campaign event
     */
    private void launchCampaignEvent() {
        if (!isFragmentValid()) {
            return;
        }

        String campaignUrl = CampaignUtils.getCampaignUrl();
        ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        if (!TextUtils.isEmpty(campaignUrl) && activity != null) {
            // If the activity does not handle the URL as an external link, the URL is opened in a
            // web page fragment pushed with no animations.
            if (!activity.handleExternalLink(campaignUrl)) {
                ECWebPageFragment fragment = ECWebPageFragment.newInstance(campaignUrl);
                activity.pushChildFragment(fragment, 0, 0);
            }
        }
    }

    /**
     * launch nps event
     */
    private void launchNpsEvent() {
        if (!isFragmentValid()) {
            return;
        }

        // Starts the survey with request code 10000, provided the fragment is still valid.
        NPSUtils.startSurveyForResult(getActivity(), 10000);
    }

    private void logTabClickEvent(int position) {
        // position must be a valid index into mTabFilterItems. A tabId of "-1" is logged as "ds"
        // and any other id is logged as it is.
        YI13NTracker.logEvent("dailydeals_tab_click", new ECFlurryParams()
                .linkPosition(position)
                .tab("-1".equalsIgnoreCase(mTabFilterItems.get(position).tabId) ? "ds" : mTabFilterItems.get(position).tabId)
                .tabName(mTabFilterItems.get(position).tabName)
                .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1()));
    }

    // region Fetch tab filter items

    private void startFetchTabFilterItems() {
        // Disposing of the previous subscription keeps one request at a time, so a slow older
        // response cannot overwrite a newer one.
        stopFetchTabFilterItems();

        mFetchTabFilterItemsDisposable = ECShoppingClient.getInstance()
                .getDsCategoryTabFilter()
                .onErrorReturn(this::createFallbackTabFilter)
                .map(dsCategoryTabFilter -> {
                    // The home tab is inserted at index 0 of the response's own list, so home is
                    // always position 0, which onBackPressed relies on. For example, a response
                    // [A, B] becomes [home, A, B].
                    DsCategoryTabFilter.TabFilterItem homeItem = DsCategoryTabFilter.TabFilterItem.createHomeTab(dsCategoryTabFilter.dsName);

                    dsCategoryTabFilter.tabFilterItems.add(0, homeItem);
                    return dsCategoryTabFilter.tabFilterItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTabFilterItemsLoaded, error -> {
                    Log.w(TAG, "Fetch DS category tab filter failed");
                    YCrashManager.logHandledException(error);
                });
    }

    private void stopFetchTabFilterItems() {
        if (mFetchTabFilterItemsDisposable != null) {
            mFetchTabFilterItemsDisposable.dispose();
            mFetchTabFilterItemsDisposable = null;
        }
    }

    @NonNull
    private DsCategoryTabFilter createFallbackTabFilter(Throwable error) throws Exception {
        DsCategoryTabFilter dsCategoryTabFilter = new DsCategoryTabFilter();
        // The fallback home tab takes its name from the screen-title string.
        dsCategoryTabFilter.dsName = getString(R.string.shp_title_discovery_stream);
        dsCategoryTabFilter.tabFilterItems = new ArrayList<>();
        return dsCategoryTabFilter;
    }

    private void onTabFilterItemsLoaded(List<DsCategoryTabFilter.TabFilterItem> tabFilterItems) throws Exception {
        // The list is cleared and refilled rather than replaced, since the field is the same
        // instance the page callbacks read.
        mTabFilterItems.clear();
        mTabFilterItems.addAll(tabFilterItems);

        // The pager is notified first so the pages are matched against the new list, and then the
        // popup is given the same data.
        notifyTabPagerDataSetChanged();
        setPopupWindowData();
    }

    // endregion

    // region NPS related methods

    private void showNpsEntry() {
        // Both fields are null when NPS was off at view creation, and then nothing is shown or
        // logged. The animation is posted to the container's queue so it runs after the pending
        // layout.
        if (mNpsEntryAnimationManager != null && mNpsEntryContainer != null) {
            mNpsEntryContainer.post(this::showNpsEntryAnimation);

            // track entry display
            YI13NTracker.logEvent("notify_display", new ECFlurryParams()
                    .screenName("dailydeals")
                    .linkName("nps"));
        }
    }

    private void showNpsEntryAnimation() {
        mNpsEntryAnimationManager.show();
    }

    private void hideNpsEntry() {
        if (mNpsEntryAnimationManager != null) {
            mNpsEntryAnimationManager.hide();
        }
    }

    private void onNpsEntryClick(View v) {
        launchNpsEvent();
        hideNpsEntry();
        YI13NTracker.logEvent("notify_click", new ECFlurryParams()
                .screenName("dailydeals")
                .linkName("nps"));
    }

    private void onNpsCloseClick(View v) {
        // Closing stores TimeUtils.getNext24Hour() as the NPS enable timestamp, then hides the
        // entry.
        PreferenceUtils.setNPSEnableTimestamp(TimeUtils.getNext24Hour());
        hideNpsEntry();
        YI13NTracker.logEvent("notify_click", new ECFlurryParams()
                .screenName("dailydeals")
                .linkName("nps_close"));
    }

    private void hideNpsEntryContainer() {
        // Called as the hide animation's end action, so the container leaves layout only after the
        // animation.
        mNpsEntryContainer.setVisibility(View.GONE);
    }

    // endregion

    private void onMembershipCueDismissed() {
        // The image search cue waits until the membership cue is gone, so the two are never shown
        // at once.
        showImageSearchFeatureCueIfNeeded();
    }

    private CharSequence getMembershipFeatureTitle() {
        // Two spaces are appended and the image span covers only the last one. For a title of
        // length 10 the text is 12 long, the span covers index 11, and index 10 stays a gap before
        // the smiley.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.shp_membership_featurecue_title)).append("  ");
        Drawable drawable = ResourceUtils.getResources().getDrawable(R.drawable.shp_ic_smiley);
        // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void handleExtraNavItemTutorial() {
        // Applies only when 3-in-1 is enabled and neither campaign nor NPS is present. The
        // tutorial is shown first, and once it has been displayed the hint is shown until it too
        // has been displayed.
        if (!hasCampaign() && !hasNps() && ShpConfigManager.isEnable3in1()) {
            ECShoppingActivity activity = (ECShoppingActivity) getActivity();
            if (activity != null) {
                if (!activity.isExtraNavigationItemTutorialDisplayed()) {
                    // Posted to the expand button's queue so it runs after that button has been
                    // laid out.
                    mTabExpandButton.post(activity::showExtraNavItemTutorial);
                } else {
                    if (!activity.isExtraNavigationItemHintDisplayed()) {
                        mTabExpandButton.post(activity::showExtraNavItemHint);
                    }
                }
            }
        }
    }

    private void moveBackCampaignView() {
        // Does nothing unless the image is out. The flag changes only when the image exists, so it
        // stays in step with what is on screen.
        if(!isMoveOutCampaignImage) return;
        if (!hasCampaign()) {
            return;
        }
        if (null != mCampaignImageView) {
            CampaignUtils.playMoveBackAnimation(mCampaignImageView);
            isMoveOutCampaignImage = false;
        }
    }

    private void moveOutCampaignImage() {
        // Mirror of moveBackCampaignView: does nothing while the image is already out or when no
        // campaign applies.
        if(isMoveOutCampaignImage) return;
        if (!hasCampaign()) {
            return;
        }
        if (null != mCampaignImageView) {
            CampaignUtils.playMoveOutAnimation(mCampaignImageView);
            isMoveOutCampaignImage = true;
        }
    }

    private void setPopupWindowData() {
        // An empty list leaves the popup's earlier data in place; after any load the list holds at
        // least the home tab.
        if (mPopupWindow == null || mTabFilterItems.isEmpty()) {
            return;
        }
        mPopupWindow.setTabFilterData(mTabFilterItems);
    }

    private void showImageSearchFeatureCueIfNeeded() {
        // Needs image search support, an earlier click on its entrance, and the cue not shown
        // before. getView() must be non-null here.
        if (MNCImageSearch.isSupported() && PreferenceUtils.isImageSearchEntranceClicked() && !PreferenceUtils.haveImageSearchCueShown()) {
            final View imageSearchButton = getView().findViewById(R.id.iv_image_search);
            if (imageSearchButton == null) {
                return;
            }
            imageSearchButton.post(() -> showImageSearchFeatureCue(imageSearchButton));
        }
    }

    private void showMembershipFeatureCueIfNeeded() {
        // When the membership cue has already been shown, the chain skips straight to the image
        // search cue.
        if (PreferenceUtils.haveMembershipTabCueShown()) {
            showImageSearchFeatureCueIfNeeded();
            return;
        }

        final ECShoppingActivity activity = (ECShoppingActivity)getActivity();
        // The cue is anchored to the activity's "tab_passport" tab view; without it neither cue is
        // shown.
        final View view = activity.getTabView("tab_passport");
        if (view == null) {
            return;
        }

        // Posted so the anchor has been laid out before the cue measures it.
        view.post(() -> showMembershipFeatureCue(activity, view));
    }

    private void showImageSearchFeatureCue(final View imageSearchButton) {
        // Checked again when the posted task runs, since the state may have changed: the button
        // must be shown, this fragment must be on top and the activity must be valid.
        if (!imageSearchButton.isShown()) {
            return;
        }
        if (getTopFragment() != this) {
            return;
        }
        final ECShoppingActivity activity = (ECShoppingActivity)getActivity();
        if (activity == null || !activity.isActivityValid()) {
            return;
        }
        FeatureCueUtils.showImageSearchFeatureCue(activity, imageSearchButton);
    }

    private void showMembershipFeatureCue(final ECShoppingActivity activity, final View view) {
        if (activity == null || !activity.isActivityValid()) {
            return;
        }
        // The flag is stored before the cue is shown, so it is marked shown even if the cue is
        // never dismissed.
        PreferenceUtils.setHaveMembershipTabCueShown(true);

        FeatureCue featureCue = FeatureCueUtils.createDefaultFeatureCueStyleBuilder(activity, view)
                .setTitleCharSequence(getMembershipFeatureTitle())
                .setDescText(activity.getString(R.string.shp_membership_featurecue_desc_checkin))
                .setAnchorGap(activity.getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp))
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
                .build();
        // Dismissing this cue continues the chain to the image search cue.
        featureCue.setOnDismissListener(this::onMembershipCueDismissed);
        featureCue.show();
    }
}
