/*
 * Shows one flagship store screen: a collapsing header with a swipeable image and video backdrop,
 * the store logo, a badged title and a favorite toggle, above two tabs (a hot-news page and a
 * product list) hosted in a ViewPager. onCreateView finds and wires the views. onActivityCreated
 * then either reuses a store that is already loaded or fetches it by module ID. On success,
 * bindFlagshipStore stamps the argument IDs into the store meta and onFlagshipStoreFetched themes
 * and fills the header and builds the tabs; on failure a no-result view with a retry button is
 * shown. The toolbar hosts a search view whose condition and tracking params follow the selected
 * tab. Rx subscriptions share one CompositeDisposable that is disposed in onDestroy, and the
 * favorite state is resynced whenever the cached collection stores change.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flagship;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.FlagshipStoreBackdropAdapter;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchViewPerformListener;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStoreType;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData;
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition;
import com.yahoo.mobile.client.android.ecshopping.sql.StoreShortcutRemindManager;
import com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.CenteredImageSpan;
import com.yahoo.mobile.client.android.ecshopping.ui.CheckableImageButton;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.FlagshipStoreBackdropViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.RoundedRecBackgroundSpan;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.AddStoreShortcutFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FeatureCueUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipTheme;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipThemeUtils;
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
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCSearchViewStatus;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registered as the page-change listener of the backdrop pager in setupBackdropViewPager, so
 * onPageSelected can reset mVideoPageIndex; the search condition and tracking params it reads and
 * writes come from ECFragment.
 */
public class ECFlagshipStoreMainFragment extends ECFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = ECFlagshipStoreMainFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_CATEGORY_ID = "categoryId";
    private static final String ARG_MODULE_ID = "moduleId";

    /**
     * Copied into the store's meta.catId by bindFlagshipStore, so favorites, sharing, the seller
     * search condition and the shortcut reminder all key on this value rather than on what the
     * server sent.
     */
    private String mCategoryId;
    /**
     * Key for the getFlagshipStore request; it is also stamped into meta.moduleId after binding.
     */
    private String mModuleId;
    /**
     * Built lazily on the first info-menu click when pinned shortcuts are supported, and dropped
     * in onDestroyView.
     */
    private PopupMenu mPopupMenu;

    /**
     * Titles are loaded in onCreate and also serve as tab identity: getCurrentTabFragment,
     * getCurrentTabScreenName and the tab listeners match the tab text against them instead of
     * using positions, so changing one string without the other breaks that matching.
     */
    private String mHotNewsFragmentTitle;
    private String mProductListFragmentTitle;
    /**
     * Created only once in setupTabViewPager; because the fields outlive onDestroyView, a
     * recreated view reuses the same fragments behind a new adapter.
     */
    private ECFlagshipStoreHotNewsFragment mHotNewsFragment;
    private ECFlagshipStoreProductListFragment mProductListFragment;

    /**
     * This fragment draws its own Toolbar from the layout, so the action bar that ECFragment would
     * provide is switched off.
     */
    public ECFlagshipStoreMainFragment(){
        setHasActionBar(false);
    }

    private CoordinatorLayout mCoordinatorLayout;
    /**
     * Hidden and shown together with the tab pager as the content area, and scrolled
     * programmatically by collapseToToolbarOnly.
     */
    private AppBarLayout mAppBarLayout = null;
    private Toolbar mToolbar;
    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;
    private FlagshipStoreBackdropViewPager mBackdropViewPager;
    private URLImageView mStoreIcon;
    private TextView mStoreTitle;
    private CheckableImageButton mFavorite;
    private TabLayout mTabLayout;
    private ViewPager mTabViewPager;

    private MenuItem mFilterMenuItem;
    private ECSearchView mSearchView;
    private MenuItem mSearchItem;

    private LoadingView mLoadingView;
    private NoResultView mNoResultView;

    private FlagshipStore mFlagshipStore;
    private FlagshipTheme mFlagshipTheme;
    /**
     * Created in setupCollapsingToolbarLayout during onCreateView; onFlagshipStoreFetched and
     * setTheme call it without a null check, so the view must be created before either runs.
     */
    private ScrimVisibilityChangedListener mScrimVisibilityChangedListener;
    /**
     * Set only on the first fetch path, so the swap from loading view to content is animated
     * inside the coordinator layout.
     */
    private LayoutTransition mLayoutTransition;
    /**
     * Integer.MAX_VALUE means no video page is pending. setupBackdropViewPager lowers it to the
     * index of the first video page, and onPageSelected puts it back to MAX once that page or a
     * later one is selected. Example: 3 images and 2 videos give the value 3.
     */
    private int mVideoPageIndex = Integer.MAX_VALUE;

    /**
     * Collects the fetch, favorite and reminder subscriptions. It is disposed in onDestroy rather
     * than onDestroyView, so these subscriptions are tied to the fragment instance, not to its
     * view.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Used as the doOnSubscribe callback in startGetFlagshipStoreTask, so the fetch is also
     * cancelled by onDestroy; the throws clause matches Rx's Consumer signature.
     */
    private void addDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    /** Used to hold the subscription of getFlagshipStore. */
    private Disposable mGetFlagshipStoreDisposable;

    /**
     * Success consumer of the fetch. It makes sure meta exists, then overwrites catId and moduleId
     * with the fragment arguments and fixes the level at "2" before rendering, so every later
     * reader of meta sees the requested IDs.
     */
    private void bindFlagshipStore(FlagshipStore flagshipStore) throws Exception {
        mFlagshipStore = flagshipStore;
        if (flagshipStore.meta == null) {
            flagshipStore.meta = new FlagshipStore.Meta();
        }
        flagshipStore.meta.catId = mCategoryId;
        flagshipStore.meta.moduleId = mModuleId;
        // Stored as a string; setupTabViewPager reads it back through getCatLevel as the seller
        // level.
        flagshipStore.meta.setCatLevel(String.valueOf(2));
        onFlagshipStoreFetched();
    }

    /**
     * Clears focus first, so onSearchFocusChanged collapses the search action view unless it is
     * force-expanded. It then pushes a fresh product-list fragment for the query under a fixed tag
     * with no animations. The return value is always true.
     */
    private boolean handleSearchIntent(MNCSearchConditionData data) {
        if (mSearchView != null) {
            mSearchView.clearFocus();
        }

        final ECFragment frag = ECFlagshipStoreProductListFragment.newInstance(
                data,
                mFlagshipStore,
                true);
        ((ECShoppingActivity) getActivity()).pushChildFragment(frag, "SRP_PRODUCT_LIST_FRAGMENT_TAG", 0,0);

        return true;
    }

    /**
     * Observer of the cached collection stores. The argument is unused because syncFavoriteState
     * reads the current cache value itself.
     */
    private void onCollectionStoresChanged(CollectionStores stores) {
        syncFavoriteState();
    }

    /**
     * Runs both after a fresh fetch and, in onActivityCreated, when a recreated view reuses the
     * retained store. It swaps to the content view, applies the theme before the header is filled,
     * sets the collapsed title, and builds the backdrop, header and tabs. Shortcut prompts come
     * last, because the feature cue anchors on the inflated info menu item.
     */
    private void onFlagshipStoreFetched() {
        if (mFlagshipStore == null) {
            return;
        }
        setLoadingViewVisible(false);
        setNoResultViewVisible(false);
        setContentViewVisible(true);
        setTheme(mFlagshipStore);
        syncFavoriteState();
        mScrimVisibilityChangedListener.setCollapsingToolbarTitle(mFlagshipStore.brandName);
        setupBackdropViewPager(mBackdropViewPager);
        mStoreIcon.loadURL(mFlagshipStore.logo);
        mStoreTitle.setText(createStoreTitleWithBadgeIcon(mFlagshipStore.brandName));
        setupTabViewPager(mTabViewPager);
        showShortcutFeatureCueIfNeeded();
        showShortcutReminderIfNeeded();
    }

    private void onFavoriteClicked(View view) {
        // Debounces rapid taps so one press cannot send two add or remove requests.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (!(view instanceof CheckableImageButton)) {
            return;
        }

        final CheckableImageButton checkableImageButton = (CheckableImageButton) view;
        // Optimistic toggle: the new checked state decides between add and remove, and each
        // failure path flips it back. Example: an unchecked button becomes checked, an add request
        // is sent, and a false result shows the error toast and unchecks it again.
        checkableImageButton.setChecked(!checkableImageButton.isChecked());

        // Shared by both requests: on an Rx error it undoes the toggle and shows the busy toast.
        Consumer<Throwable> errorConsumer = throwable -> onFavoriteError((CheckableImageButton) view, throwable);

        if (checkableImageButton.isChecked()) {
            // Adding requires sign-in. When signed out, the toggle is reverted and the sign-in
            // screen opens without any request being sent; removing has no such check.
            if (!ECAccountUtils.isLogin()) {
                checkableImageButton.setChecked(!checkableImageButton.isChecked());
                ECAccountUtils.displaySignInActivity(getActivity());
                return;
            }

            if (mFlagshipStore.meta == null) {
                return;
            }

            // Keyed by meta.catId, which equals mCategoryId after binding. The result is observed
            // on the main thread because the callback touches the button and shows toasts.
            Disposable disposable = ECShoppingClient.getInstance()
                    .addFlagshipToCollection(mFlagshipStore.meta.catId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success -> {
                        if (success) {
                            ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_brand_success, 2);
                        } else {
                            ViewUtils.showFujiToast(R.string.shp_hint_add_favorite_brand_error, 1);
                            checkableImageButton.setChecked(!checkableImageButton.isChecked());
                        }
                    }, errorConsumer);

            // Tracked so the request is disposed in onDestroy.
            mCompositeDisposable.add(disposable);
        } else {
            if (mFlagshipStore.meta == null) {
                return;
            }

            Disposable disposable = ECShoppingClient.getInstance()
                    .removeFlagshipFromCollection(mFlagshipStore.meta.catId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success -> {
                        if (success) {
                            ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_brand_success, 2);
                        } else {
                            ViewUtils.showFujiToast(R.string.shp_hint_delete_favorite_brand_error, 1);
                            checkableImageButton.setChecked(!checkableImageButton.isChecked());
                        }
                    }, errorConsumer);

            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Reverts the optimistic toggle for either request; the throws clause fits Rx's Consumer.
     */
    private void onFavoriteError(CheckableImageButton checkableImageButton, Throwable result) throws Exception {
        checkableImageButton.setChecked(!checkableImageButton.isChecked());
        ViewUtils.showFujiToast(getString(R.string.shp_error_hint_system_is_busy), 1);
    }

    /**
     * The toolbar back arrow defers to the activity's back handling; the null check covers a
     * fragment that is already detached.
     */
    private void onNavigateBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Shows only the loading view and refetches; startGetFlagshipStoreTask disposes any fetch that
     * is still in flight.
     */
    private void onRetryClicked(View view) {
        setContentViewVisible(false);
        setNoResultViewVisible(false);
        setLoadingViewVisible(true);
        startGetFlagshipStoreTask();
    }

    /**
     * Collapses the search action view when focus leaves it, unless the search view reports that
     * it must stay expanded.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !mSearchView.isForceExpand()) {
            mSearchItem.collapseActionView();
        }
    }

    /**
     * Product-list callback: the search view is reset to the tab's default condition captured in
     * setupTabViewPager, and newCondition is ignored.
     */
    private void onSearchConditionChanged(MNCSearchConditionData baseCondition, MNCSearchConditionData newCondition) {
        mSearchView.setCurrentCondition(baseCondition);
    }

    /**
     * The search item is consumed without action. Filter first collapses the header so the filter
     * view opens under a toolbar-only app bar. Info shares straight away when pinned shortcuts are
     * unsupported (setupToolbar gave it a share icon in that case); otherwise it shows a popup
     * with share and shortcut entries. Unknown IDs return false.
     */
    private boolean onToolbarMenuItemClick(Toolbar toolbar, MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_flagship_search) {
            return true;
        } else if (id == R.id.menu_flagship_filter) {
            collapseToToolbarOnly();
            if (mProductListFragment != null) {
                mProductListFragment.showFilterView();
            }
            return true;
        } else if (id == R.id.menu_flagship_info) {
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(getContext())) {
                shareStore();
                return true;
            }
            if (mPopupMenu == null) {
                // The popup is themed through a ContextThemeWrapper and anchored to the whole
                // toolbar at its end edge; it is created once and reused until onDestroyView.
                ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(),
                        R.style.ThemeOverlay_ECShopping_PopupMenu);
                mPopupMenu = new PopupMenu(ctw, toolbar, Gravity.END, 0, 0);
                mPopupMenu.inflate(R.menu.shp_menu_popup_flagship_info);
                mPopupMenu.setOnMenuItemClickListener(
                        (item1) -> onPopupMenuItemClick(item1)
                );
            }
            mPopupMenu.show();
            return true;
        }
        return false;
    }

    /**
     * The shortcut entry pins a store shortcut unless one is already pinned, in which case it only
     * shows a toast. The method returns true for every item, including IDs it does not handle.
     */
    private boolean onPopupMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.flagship_sharing) {
            shareStore();
            return true;
        } else if (id == R.id.flagship_shortcut) {
            if (ShortCutCompat.isShortCutPinned(mFlagshipStore)) {
                ViewUtils.showFujiToast(R.string.shp_store_shortcut_already_pinned, 2);
            } else {
                ShortCutCompat.createFlagshipPinnedShortCut(mFlagshipStore);
            }
        }
        return true;
    }

    /**
     * Builds the store URL by formatting catId into the URL constant, puts it with the brand name
     * into the localized message, and hands it to a generic share; without meta it shows a
     * data-error toast instead.
     */
    private void shareStore() {
        if (mFlagshipStore != null && mFlagshipStore.meta != null) {
            final String shareUrl = String.format(WebConstants.URL_FORMAT_FLAGSHIP_STORE, mFlagshipStore.meta.catId);
            final String shareText = String.format(getString(R.string.shp_store_sharing_message), mFlagshipStore.brandName, shareUrl);
            ShareManager.shareToGeneric(requireContext(), shareText);
        } else {
            ViewUtils.showFujiToast(R.string.shp_store_data_error_message, 1);
        }
    }

    /**
     * Create fragment instance to display flagship
     *
     * @param categoryId mall category
     * @param moduleId module ID
     *
     */
    public static ECFlagshipStoreMainFragment newInstance(String categoryId, String moduleId) {
        // Values go into the arguments Bundle, so they survive fragment recreation and are read
        // again in onCreate.
        ECFlagshipStoreMainFragment fragment = new ECFlagshipStoreMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CATEGORY_ID, categoryId);
        bundle.putString(ARG_MODULE_ID, moduleId);
        bundle.putBoolean("blackStatusBar", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The content area uses INVISIBLE, which keeps its layout space, while setNoResultViewVisible
     * uses GONE. The three setters are always called together so that exactly one state shows.
     */
    private void setContentViewVisible(boolean visible) {
        mAppBarLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mTabViewPager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setLoadingViewVisible(boolean visible) {
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setNoResultViewVisible(boolean visible) {
        mNoResultView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the theme from the store's color and style and applies it to the collapsing layout,
     * toolbar, tabs and backdrop pager. While the scrim is hidden (header expanded over the
     * backdrop), the toolbar is tinted with the shpIconFlagshipBorder color; once it is shown, the
     * plain theme is used. The scrim listener gets the theme so it can repeat this switch on later
     * scrolls.
     */
    private void setTheme(FlagshipStore flagshipStore) {
        if (flagshipStore == null) {
            return;
        }
        mFlagshipTheme = FlagshipThemeUtils.getFlagshipTheme(requireContext(), flagshipStore.themeColor, flagshipStore.themeStyle);
        mFlagshipTheme.setCollapsingToolbarLayout(mCollapsingToolbarLayout);
        if(mCollapsingToolbarLayout.isScrimShow()){
            mFlagshipTheme.setToolbar(mToolbar);
        } else {
            mFlagshipTheme.setToolbar(mToolbar, StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpIconFlagshipBorder));
        }
        mFlagshipTheme.setTabLayout(mTabLayout);
        mFlagshipTheme.setViewPager(mBackdropViewPager);
        mScrimVisibilityChangedListener.setFlagshipTheme(mFlagshipTheme);
    }

    /**
     * Copies the selected tab fragment's condition into both the search view and this fragment,
     * and refreshes the tracking params for that tab's screen name. It does nothing when no tab
     * matches a known title, for example before the tabs exist.
     */
    private void setUpSearchConditionByPage() {
        final ECFragment fragment = getCurrentTabFragment();

        if (fragment == null) {
            return;
        }

        mSearchView.setCurrentCondition(fragment.getSearchCondition());
        this.initMNCTrackingParams();
        this.setSearchCondition(fragment.getSearchCondition());
    }

    /**
     * Image pages are added first and video pages after them, so each video index is at least the
     * number of images.
     */
    private void setupBackdropViewPager(ECViewPager viewPager) {
        List<FlagshipStoreBackdropAdapter.ViewPagerItem> items = new ArrayList<>();
        // Type 0 is an image page, type 1 a video page.
        for (String image : mFlagshipStore.images) {
            items.add(new FlagshipStoreBackdropAdapter.ViewPagerItem(0, image));
        }

        for (String video : mFlagshipStore.videos) {
            items.add(new FlagshipStoreBackdropAdapter.ViewPagerItem(1, video));
            // Records the index of the first video page only. Example: 2 images and 2 videos give
            // sizes 3 and 4 after each video, so the value settles on min(2, 3) = 2.
            mVideoPageIndex = Math.min(mVideoPageIndex, items.size() - 1);
        }

        FlagshipStoreBackdropAdapter adapter = new FlagshipStoreBackdropAdapter(items);
        viewPager.setAdapter(adapter);
        viewPager.enableSelectionIndicator(true);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The scrim trigger sits one pixel above the toolbar height, so the scrim appears just before
     * the header finishes collapsing. The title starts as a blank space; onShown later swaps in
     * the brand name and onHidden restores the space.
     */
    private void setupCollapsingToolbarLayout(ECCollapsingToolbarLayout collapsingToolbarLayout) {
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(
                ViewUtils.getToolbarHeight(collapsingToolbarLayout.getContext()) + 1);
        collapsingToolbarLayout.setScrimAnimationDuration(200L);
        collapsingToolbarLayout.setTitle(" ");
        mScrimVisibilityChangedListener = new ScrimVisibilityChangedListener();
        mScrimVisibilityChangedListener.setToolbar(mToolbar);
        collapsingToolbarLayout.setOnScrimVisibilityChangedListener(mScrimVisibilityChangedListener);

        // The cast to AppBarLayout.LayoutParams requires the collapsing layout to be a direct
        // child of an AppBarLayout. The height is 3/4 of the screen width, so a 1080 px wide
        // screen gives an 810 px header.
        LinearLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)collapsingToolbarLayout.getLayoutParams();
        layoutParams.height = ViewUtils.getScreenWidth() * 3 / 4;
        collapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    private void setupFavoriteButton(CheckableImageButton favoriteButton) {
        favoriteButton.setOnClickListener(this::onFavoriteClicked);
    }

    /**
     * Runs in onCreateView, normally before the store is loaded, so the toolbar title is usually
     * empty. The message is picked from network availability once at setup, not when a later
     * failure happens.
     */
    private void setupNoResultView(NoResultView noResultView) {
        noResultView.setToolbarVisible(true);
        noResultView.setToolbarWithBackNavigation(getActivity());
        noResultView.setToolbarTitle(mFlagshipStore != null ? mFlagshipStore.brandName : "");
        noResultView.setImage(R.drawable.shp_ic_noitem);

        noResultView.setText(NetworkUtils.isNetworkAvailable() ?
                R.string.shp_error_hint_system_is_busy :
                R.string.shp_error_hint_no_internet);

        noResultView.setButtonVisible(true);
        noResultView.setButtonText(R.string.shp_refresh_page);
        noResultView.setButtonOnClickListener(this::onRetryClicked);
    }

    /**
     * The search item's action view is an ECSearchView that is also registered as its expand
     * listener. Normal and in-flagship searches both push a product list for this store; external
     * links and product-ID searches go to the activity; coupon, in-store and store searches are
     * ignored. Because setupToolbar runs before mTabLayout is assigned in onCreateView, the final
     * condition sync finds no tab on first creation.
     */
    private void setupSearchView(final Menu menu) {
        mSearchItem = menu.findItem(R.id.menu_flagship_search);
        mSearchView = (ECSearchView) mSearchItem.getActionView();

        if (mSearchView != null) {
            MenuItemCompat.setOnActionExpandListener(mSearchItem, mSearchView);
            mSearchView.setOnFocusChangeListener(this::onSearchFocusChanged);
            mSearchView.setCurrentCondition(this.getSearchCondition());
            mSearchView.setTrackingParams(this.getTrackingParams());
            mSearchView.setSearchPerformListener(new SearchViewPerformListener() {
                @Override
                public void handleCouponApplyItem(@NonNull CouponApplyItemConditionData data) {
                    // Do nothing.
                }

                @Override
                public void handleExternalLink(@NonNull String link, boolean isFromMNC, boolean isStaging) {
                    ((ECShoppingActivity)getActivity()).handleExternalLink(link, isFromMNC, isStaging);
                }

                @Override
                public void handleNormalSearch(@NonNull MNCSearchConditionData data) {
                    handleSearchIntent(data);
                }

                @Override
                public void handleProductIdSearch(@NonNull MNCSearchConditionData data) {
                    ((ECShoppingActivity)getActivity()).startIsValidProductIdTask(data);
                }

                @Override
                public void handleSearchInFlagship(@NonNull MNCSearchConditionData data) {
                    handleSearchIntent(data);
                }

                @Override
                public void handleSearchInStore(@NonNull MNCSearchConditionData data) {
                    // Do nothing.
                }

                @Override
                public void handleStoreSearch(@NonNull SearchStoreCondition condition) {
                    // Do Nothing.
                }

                @Override
                public void pushFragment(@NonNull ECFragment fragment, int enterAnimResId, int exitAnimResId) {
                    ((ECShoppingActivity)getActivity()).pushChildFragment(fragment, enterAnimResId, exitAnimResId);
                }
            });
            // While the search view is in any state other than Title, every menu item except
            // search is hidden.
            mSearchView.setStatusListener(status -> updateMenuForSearchStatus(menu, status));

            this.setUpSearchConditionByPage();
        }
    }

    /**
     * Only the Title status restores the standard items, and the search item itself is never
     * touched. After the loop, the filter item is narrowed again to the product-list tab. Example:
     * Title status while the hot-news tab is selected shows info but keeps filter hidden.
     */
    private void updateMenuForSearchStatus(final Menu menu, MNCSearchViewStatus status) {
        final boolean isShowStandardMenu = status == MNCSearchViewStatus.Title;

        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() != R.id.menu_flagship_search) {
                menu.getItem(i).setVisible(isShowStandardMenu);
            }
        }

        if (isShowStandardMenu) {
            mFilterMenuItem.setVisible(getCurrentTabFragment() == mProductListFragment);
        }
    }

    /**
     * setupWithViewPager builds the tabs from the adapter's page titles, which is what makes the
     * title matching elsewhere work. Selecting a tab updates filter visibility and the search
     * condition, then logs the screen with catId, or "na" without meta. Reselecting a tab scrolls
     * its fragment back to the top.
     */
    private void setupTabLayout(TabLayout tabLayout) {
        tabLayout.setupWithViewPager(mTabViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mFilterMenuItem != null) {
                    mFilterMenuItem.setVisible(Objects.equals(mProductListFragmentTitle, tab.getText()));
                }
                setUpSearchConditionByPage();
                final ECFlurryParams param = new ECScreenParams()
                        .contentId((mFlagshipStore.meta != null) ? mFlagshipStore.meta.catId : "na")
                        .contentName(mFlagshipStore.brandName);
                YI13NTracker.logScreen(getCurrentTabScreenName(), param);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (Objects.equals(mHotNewsFragmentTitle, tab.getText())) {
                    mHotNewsFragment.scrollToTop();
                } else if (Objects.equals(mProductListFragmentTitle, tab.getText())) {
                    mProductListFragment.scrollToTop();
                }
            }
        });
    }

    /**
     * Builds a default search condition scoped to this store as a seller: the ID is meta.catId
     * (set to mCategoryId by bindFlagshipStore), the level comes from meta, and the property is
     * shopping. Each tab fragment gets its own clone. The hot-news clone is taken before the
     * filter bar is switched off, so only the product list hides it, because its filter opens from
     * the toolbar menu. The original condition stays captured by the product-list listener as the
     * reset base.
     */
    private void setupTabViewPager(ViewPager tabViewPager) {
        MNCSearchConditionData defaultCondition = new MNCSearchConditionData();
        final String storeName = mFlagshipStore.brandName;
        final String storeId = mFlagshipStore.meta != null ? mFlagshipStore.meta.catId : null;
        if (storeId != null) {
            MNCSeller seller = new MNCSeller.Builder()
                    .setId(storeId)
                    .setLevel((mFlagshipStore.meta != null) ? mFlagshipStore.meta.getCatLevel() : 0)
                    .setName(storeName)
                    .setProperty(MNCProperty.Shopping)
                    .build();
            defaultCondition.setSeller(seller);
        }
        if (mCategoryId != null && !mCategoryId.equals(storeId)) {
            MNCCategory category = new MNCCategory.Builder()
                    .setTitle(storeName)
                    .setId(mCategoryId)
                    .setLevel(2)
                    .build();
            defaultCondition.setCategory(category);
        }

        if (mHotNewsFragment == null) {
            mHotNewsFragment = ECFlagshipStoreHotNewsFragment.newInstance(mFlagshipStore);
            mHotNewsFragment.setIsSubFragment(true);
            mHotNewsFragment.setSearchCondition(defaultCondition.clone());
        }
        if (mProductListFragment == null) {
            defaultCondition.getUiSpec().setShowFilterBar(false);
            mProductListFragment = ECFlagshipStoreProductListFragment.newInstance(
                    defaultCondition.clone(),
                    mFlagshipStore,
                    true);
            mProductListFragment.setIsSubFragment(true);
            mProductListFragment.setSearchConditionChangedListener(newCondition ->
                    onSearchConditionChanged(defaultCondition, newCondition));
        }

        // Uses the child fragment manager. Insertion order fixes the tab positions: hot news at 0,
        // product list at 1.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(mHotNewsFragment, mHotNewsFragmentTitle);
        pagerAdapter.addFragment(mProductListFragment, mProductListFragmentTitle);
        tabViewPager.setAdapter(pagerAdapter);
    }

    /**
     * The filter item stays hidden until the product-list tab is selected. When pinned shortcuts
     * are unsupported, the info icon is swapped to a share icon to match onToolbarMenuItemClick.
     * The search view is set up before the click listeners are attached.
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.shp_menu_fragment_flagship_store);

        mFilterMenuItem = toolbar.getMenu().findItem(R.id.menu_flagship_filter);
        mFilterMenuItem.setVisible(false);
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(getContext())) {
            toolbar.getMenu().findItem(R.id.menu_flagship_info).setIcon(R.drawable.shp_ic_share_white);
        }
        setupSearchView(toolbar.getMenu());

        toolbar.setOnMenuItemClickListener(
                (item) -> onToolbarMenuItemClick(toolbar, item)
        );
        toolbar.setNavigationIcon(R.drawable.shp_ic_back_white);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
    }

    /**
     * First creation has no store, so it installs the layout transition and fetches. A recreated
     * view with a retained store re-renders directly without a network call. Collection stores are
     * observed with the view's lifecycle owner, so the observation ends with the view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mFlagshipStore == null) {
            mLayoutTransition = new LayoutTransition();
            mCoordinatorLayout.setLayoutTransition(mLayoutTransition);
            startGetFlagshipStoreTask();
        } else {
            onFlagshipStoreFetched();
        }

        // In this screen we use search view.
        setHasSearchMenu(false);

        ECDataCacheManager.getInstance()
                .getCollectionStores()
                .observe(getViewLifecycleOwner(), this::onCollectionStoresChanged);
    }

    /**
     * The root view is cast to CoordinatorLayout, so the layout root must be one. The toolbar is
     * found before setupCollapsingToolbarLayout because the scrim listener receives mToolbar, and
     * the tab pager is found before setupTabLayout because that call links to mTabViewPager.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_main_flagship, container, false);

        mCoordinatorLayout = (CoordinatorLayout) view;

        mAppBarLayout = view.findViewById(R.id.appbar);

        mToolbar = view.findViewById(R.id.toolbar);
        setupToolbar(mToolbar);

        mCollapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        setupCollapsingToolbarLayout(mCollapsingToolbarLayout);

        mBackdropViewPager = view.findViewById(R.id.backdrop_viewpager);
        // Masks drawn over the backdrop pager. The drawables and the strip height are resolved
        // once, when the drawer is created.
        mBackdropViewPager.setMaskDrawer(new FlagshipStoreBackdropViewPager.IMaskDrawer() {
            private Drawable mFullMask = ResourcesCompat.getDrawable(getResources(), R.drawable.shp_bg_pager_full_mask, null);
            private Drawable mBoundaryTopMask = ResourcesCompat.getDrawable(getResources(), R.drawable.shp_bg_pager_boundary_top_mask, null);
            private Drawable mBoundaryBottomMask = ResourcesCompat.getDrawable(getResources(), R.drawable.shp_bg_pager_boundary_bottom_mask, null);
            private int mBoundaryMaskHeight = getResources().getDimensionPixelOffset(R.dimen.shp_backdrop_pager_boundary_mask_height);
            @Override
            public void drawMask(Canvas canvas, View view) {
                // The bounds start at scrollX because the pager's canvas scrolls with its pages,
                // which keeps the masks over the visible page. Example: scrollX 2160, width 1080,
                // height 810 and a strip of 48 give full [2160,0,3240,810], top [2160,0,3240,48]
                // and bottom [2160,762,3240,810].
                final int pageLeft = view.getScrollX();
                final int viewHeight = view.getHeight();
                final int viewRight = view.getWidth() + pageLeft;
                mFullMask.setBounds(pageLeft, 0, viewRight, viewHeight);
                mFullMask.draw(canvas);

                mBoundaryTopMask.setBounds(pageLeft, 0, viewRight, mBoundaryMaskHeight);
                mBoundaryTopMask.draw(canvas);

                mBoundaryBottomMask.setBounds(pageLeft, viewHeight - mBoundaryMaskHeight, viewRight, viewHeight);
                mBoundaryBottomMask.draw(canvas);
            }
        });
        mStoreIcon = view.findViewById(R.id.icon);
        mStoreTitle = view.findViewById(R.id.store_title);
        mFavorite = view.findViewById(R.id.favorite);
        setupFavoriteButton(mFavorite);

        mTabViewPager = view.findViewById(R.id.tab_viewpager);
        mTabLayout = view.findViewById(R.id.tabs);
        setupTabLayout(mTabLayout);

        mLoadingView = view.findViewById(R.id.loading_view);
        mNoResultView = view.findViewById(R.id.no_result_view);
        setupNoResultView(mNoResultView);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999 is the voice search request code.
        if (requestCode == 9999) {
            // Only a successful result is forwarded to the search view; super still receives every
            // request code.
            if (resultCode == Activity.RESULT_OK && mSearchView != null) {
                mSearchView.performVoiceSearch(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments can be absent, in which case both IDs stay null and the fetch runs with a null
        // module ID.
        if (getArguments() != null) {
            mCategoryId = getArguments().getString(ARG_CATEGORY_ID);
            mModuleId = getArguments().getString(ARG_MODULE_ID);
        }

        // Resolved here, before onCreateView wires the tab listeners and before the adapter is
        // built with these titles.
        mHotNewsFragmentTitle = getString(R.string.shp_flagship_store_tab_home);
        mProductListFragmentTitle = getString(R.string.shp_flagship_store_tab_category);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every tracked subscription, including an in-flight fetch; anything added to a
        // disposed CompositeDisposable is disposed at once.
        mCompositeDisposable.dispose();
    }

    /**
     * Removes the listeners that reference this fragment from views that are being discarded, and
     * releases the no-result view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
    public String getTitle() {
        // No title is supplied to the host; the collapsed toolbar title comes from the scrim
        // listener instead.
        return null;
    }

    @Override
    public FlagshipStore getFlagshipStore() {
        // Null until the first fetch succeeds; after that it keeps the store across view
        // recreation.
        return mFlagshipStore;
    }

    @Override
    protected void initMNCTrackingParams() {
        // The space ID follows the selected tab's screen name, and the same params go to the
        // search view so searches are tracked under the current tab.
        final YI13NTracker.ScreenName screenName = getCurrentTabScreenName();
        MNCTrackingParams params = new MNCTrackingParams.Builder()
                .setSpaceId(screenName.name, screenName.spaceId)
                .build();
        setTrackingParams(params);

        if (mSearchView != null) {
            mSearchView.setTrackingParams(params);
        }
    }

    /**
     * Appends a space and a placeholder letter, then covers the letter with the badge image span;
     * after one more space it appends the localized seller label drawn as a rounded tag in the
     * primary color at 12sp. Example: title "Foo" becomes "Foo A " plus the label, with the image
     * span over [4,5) and the tag starting at 6.
     */
    private CharSequence createStoreTitleWithBadgeIcon(String title) {
        final String BADGE_STRING = "A";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        spannableStringBuilder.append(" " + BADGE_STRING);

        CenteredImageSpan imageSpan = new CenteredImageSpan(getContext(), R.drawable.shp_ic_flagship_store_badge);
        spannableStringBuilder.setSpan(imageSpan,
                spannableStringBuilder.length() - BADGE_STRING.length(),
                spannableStringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" ");

        final String SELLER_STRING = getResources().getString(R.string.shp_shopping_as_seller);
        spannableStringBuilder.append(SELLER_STRING);
        RoundedRecBackgroundSpan roundedRecBackgroundSpan = new RoundedRecBackgroundSpan(requireContext(),
                ResourcesCompat.getColor(getResources(), R.color.shp_primary, null),
                ViewUtils.spToPx(getContext(), 12), R.drawable.shp_bg_flagship_store_tag);
        spannableStringBuilder.setSpan(roundedRecBackgroundSpan,
                spannableStringBuilder.length() - SELLER_STRING.length(),
                spannableStringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Maps the selected tab to its fragment by comparing the tab text with the stored titles. It
     * returns null when the tab layout is not yet set or no title matches.
     */
    private ECFragment getCurrentTabFragment() {
        final int position;

        if (mTabLayout != null) {
            position = mTabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = mTabLayout.getTabAt(position);

            if (tab != null) {
                if (Objects.equals(mHotNewsFragmentTitle, tab.getText())) {
                    return mHotNewsFragment;
                } else if (Objects.equals(mProductListFragmentTitle, tab.getText())) {
                    return mProductListFragment;
                }
            }
        }

        return null;
    }

    /**
     * Defaults to the home screen name and switches to listing only when the selected tab's text
     * equals the product-list title and not the hot-news title, so the result is never null.
     */
    @NonNull
    private YI13NTracker.ScreenName getCurrentTabScreenName() {
        YI13NTracker.ScreenName screenName = YI13NTracker.SCREENNAME_FLAGSHIP_HOME;
        final int position;

        if (mTabLayout != null) {
            position = mTabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = mTabLayout.getTabAt(position);

            if (tab != null) {
                if (!Objects.equals(mHotNewsFragmentTitle, tab.getText())
                        && Objects.equals(mProductListFragmentTitle, tab.getText())) {
                    screenName = YI13NTracker.SCREENNAME_FLAGSHIP_LISTING;
                }
            }
        }
        return  screenName;
    }

    /**
     * Fakes a touch pre-scroll on the app bar behavior: first it scrolls up by the app bar's full
     * height to collapse it, then down by the action bar height so only the toolbar strip shows
     * again. Example: a 1000 px app bar and a 168 px action bar give +1000 then -168. The consumed
     * arrays are throwaway.
     */
    private void collapseToToolbarOnly() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.onNestedPreScroll((CoordinatorLayout) mAppBarLayout.getParent(), mAppBarLayout, null, 0, mAppBarLayout.getHeight(), new int[2], ViewCompat.TYPE_TOUCH);
            behavior.onNestedPreScroll((CoordinatorLayout) mAppBarLayout.getParent(), mAppBarLayout, null, 0, -ResourceUtils.getActionBarHeight(getContext()), new int[2], ViewCompat.TYPE_TOUCH);
        }
    }

    /**
     * Shows at most once, as recorded by the preference flag that is set before the cue is built.
     * It is skipped when the fragment is no longer valid or pinning is unsupported, and it anchors
     * to the info item's view in the toolbar.
     */
    private void showShortcutFeatureCueIfNeeded() {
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
        View anchorView = mToolbar.findViewById(R.id.menu_flagship_info);
        FeatureCueUtils.createDefaultFeatureCueStyleBuilder(requireContext(), anchorView)
                .setTitleText(getString(R.string.shp_store_shortcut_cue_title))
                .setDescText(getString(R.string.shp_store_shortcut_cue_desc))
                .setAnchorGap(getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp))
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
                .build().show();
    }

    /**
     * Only for a store with meta, where pinning is supported and no shortcut is pinned yet. The
     * chain records a visit timestamp for this store, loads the store's reminder record, and may
     * then show the dialog.
     */
    private void showShortcutReminderIfNeeded() {
        if (mFlagshipStore != null && mFlagshipStore.meta != null
                && ShortcutManagerCompat.isRequestPinShortcutSupported(getContext())
                && !ShortCutCompat.isShortCutPinned(mFlagshipStore)) {
            StoreShortcutRemindManager shortcutRemindManager = StoreShortcutRemindManager.getInstance();
            Disposable disposable = shortcutRemindManager.addTimeStamp(mFlagshipStore.meta.catId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap((Function<Long, SingleSource<StoreShortcutRemind>>) aLong ->
                            queryShortcutRemind(shortcutRemindManager, aLong)
                    )
                    .subscribe(remind -> showShortcutReminderDialog(shortcutRemindManager, remind));
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * flatMap step: the timestamp value is ignored and the record is looked up by catId.
     */
    private SingleSource queryShortcutRemind(StoreShortcutRemindManager shortcutRemindManager, Long aLong) throws Exception {
        return shortcutRemindManager.queryStoreShortcutRemind(mFlagshipStore.meta.catId);
    }

    /**
     * The record decides whether to prompt. Marking it as reminded happens before the dialog
     * shows. Accepting sets never-show and pins the shortcut; cancelling increments the cancel
     * count for this store.
     */
    private void showShortcutReminderDialog(StoreShortcutRemindManager shortcutRemindManager, StoreShortcutRemind remind) throws Exception {
        if (remind.shouldShowReminder() && getActivity() != null) {
            shortcutRemindManager.updateLastReminded(mFlagshipStore.meta.catId);
            AddStoreShortcutFragment addStoreShortcutFragment = new AddStoreShortcutFragment();
            addStoreShortcutFragment.setOnAddStoreShortcutListener(new AddStoreShortcutFragment.Listener() {
                @Override
                public void onAddStoreShortcut() {
                    shortcutRemindManager.setNeverShow(mFlagshipStore.meta.catId);
                    ShortCutCompat.createFlagshipPinnedShortCut(mFlagshipStore);
                }

                @Override
                public void onCanceled() {
                    shortcutRemindManager.incrementCancelCount(mFlagshipStore.meta.catId);
                }
            });
            addStoreShortcutFragment.show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * Any earlier fetch is disposed first, so only the latest response binds. doOnSubscribe also
     * adds the fetch to the composite so onDestroy cancels it, and both results are observed on
     * the main thread because they update views.
     */
    private void startGetFlagshipStoreTask() {
        if (mGetFlagshipStoreDisposable != null) {
            mGetFlagshipStoreDisposable.dispose();
        }

        mGetFlagshipStoreDisposable = ECShoppingClient.getInstance()
                .getFlagshipStore(mModuleId)
                .doOnSubscribe(this::addDisposable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::bindFlagshipStore,
                        this::onStoreLoadFailed);
    }

    /**
     * The error itself is ignored; the screen swaps to the no-result view, whose button calls
     * onRetryClicked.
     */
    private void onStoreLoadFailed(Throwable throwable) throws Exception {
        setContentViewVisible(false);
        setLoadingViewVisible(false);
        setNoResultViewVisible(true);
    }

    /**
     * Skipped when there is no store, no meta, or a catId that is not an integer string. Signed
     * out means unchecked. Otherwise the button is checked only if the cached collection has a
     * FLAGSHIP entry whose ID equals catId ignoring case; a null or empty cache leaves it
     * unchecked. Because this runs on every cache change, it overwrites any optimistic toggle with
     * the cached truth.
     */
    private void syncFavoriteState() {
        if (mFlagshipStore == null
                || mFlagshipStore.meta == null
                || !StringUtils.isInteger(mFlagshipStore.meta.catId)) {
            return;
        }
        if (mFavorite != null) {
            if (!ECAccountUtils.isLogin()) {
                mFavorite.setChecked(false);
            } else {
                CollectionStores collectionStores = ECDataCacheManager.getInstance()
                        .getCollectionStores()
                        .getValue();
                if (collectionStores != null
                        && collectionStores.hasStores()) {
                    for (CollectionStore store : collectionStores.getStores()) {
                        if (store.getType() == CollectionStoreType.FLAGSHIP
                                && mFlagshipStore.meta.catId.equalsIgnoreCase(store.getId())) {
                            mFavorite.setChecked(true);
                            return;
                        }
                    }
                }
                mFavorite.setChecked(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pending index once the first video page or any later page is selected.
        // Example: with the index at 2, selecting page 1 keeps it and selecting page 3 sets it to
        // MAX.
        if (mVideoPageIndex <= position) {
            mVideoPageIndex = Integer.MAX_VALUE;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Fragments and titles are kept in two parallel lists by addFragment, so position i gives the
     * i-th fragment and its tab title.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /**
     * Static, so it holds no reference to the fragment. onShown (header collapsed) applies the
     * plain toolbar theme and the brand title; onHidden (header expanded) tints the toolbar with
     * the border color and blanks the title, matching the initial choice made in setTheme.
     */
    private static class ScrimVisibilityChangedListener implements ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener {

        private String collapsingToolbarTitle;
        private Toolbar toolbar;
        private FlagshipTheme flagshipTheme;

        /* package */ ScrimVisibilityChangedListener() {
            // Starts empty, so an onShown call before the store loads sets an empty title.
            collapsingToolbarTitle = "";
        }

        @Override
        public void onHidden(ECCollapsingToolbarLayout collapsingToolbarLayout) {
            if(toolbar != null && flagshipTheme != null){
                flagshipTheme.setToolbar(toolbar, StyledAttrsKt.getStyledAttrs(toolbar.getContext()).getColor(R.attr.shpIconFlagshipBorder));
            }
            collapsingToolbarLayout.setTitle(" ");
        }

        @Override
        public void onShown(ECCollapsingToolbarLayout collapsingToolbarLayout) {
            if(toolbar != null && flagshipTheme != null){
                flagshipTheme.setToolbar(toolbar);
            }
            collapsingToolbarLayout.setTitle(collapsingToolbarTitle);
        }

        /* package */ void setCollapsingToolbarTitle(String title) {
            // Set from onFlagshipStoreFetched with the brand name; it takes effect at the next
            // onShown.
            collapsingToolbarTitle = title;
        }

        public void setFlagshipTheme(FlagshipTheme flagshipTheme){
            this.flagshipTheme = flagshipTheme;
        }

        public void setToolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
