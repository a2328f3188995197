/*
 * Hosts the deals tabs, one content page per title in a string array, and serves as the data
 * source for all of them. On view creation it loads today's deals from a repository on the io
 * scheduler, then flattens them into one list: main products first, then sub products, skipping
 * items marked to be filtered out. Each tab reads a filtered view of that shared list, counted or
 * indexed on demand by category. When a load finishes, the pages are refreshed, the requested
 * start item is centred once, and a second request appends extra MIP items. Tapping an item opens
 * a destination chosen by item type and logs a tracking event.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayDeals;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.local.DiscoveryStreamLocalRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote.DiscoveryStreamRemoteRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackNormalViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main fragment for Deals page including all different tabs for different category items
 */
public class ECDealsMainFragment extends ECTabViewPagerBaseTabContainerFragment
        implements ECDealsContentFragment.DealsContentFragmentDelegate {

    /**
     * Argument keys for the tab and item to show first; -1 means no choice was made.
     */
    private static final String ARG_INIT_TAB_INDEX = "arg_tabIndex";
    private static final String ARG_INIT_ITEM_POSITION = "arg_itemPosition";

    private int mInitTabIndex = -1;
    /**
     * Centred once after the first completed load, then reset to -1.
     */
    private int mInitItemPosition = -1;

    /**
     * Taken from the title array in onCreate; it is the page count and the bound for every notify
     * loop.
     */
    private int mTabsCount = 0;
    private List<String> mTabTitle;
    /**
     * Shared by all tabs; it is null before the first load and after a failed one, and later grows
     * with the appended MIP items.
     */
    private List<DailyDealProduct> mDailyDealProducts;
    private DiscoveryStreamRepository mDiscoveryStreamRepository;
    /**
     * Holds both loads; it is cleared when the view goes and disposed with the fragment.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static ECDealsMainFragment newInstance() {
        // No starting tab, no starting item.
        return newInstance(-1);
    }

    public static ECDealsMainFragment newInstance(int tabIndex) {
        return newInstance(tabIndex, -1);
    }

    /**
     * A negative tab index keeps the container's default tab; a negative item position skips the
     * centring scroll.
     */
    public static ECDealsMainFragment newInstance(int tabIndex, int itemPosition) {
        final ECDealsMainFragment fragment = new ECDealsMainFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_INIT_TAB_INDEX, tabIndex);
        args.putInt(ARG_INIT_ITEM_POSITION, itemPosition);
        fragment.setArguments(args);

        return fragment;
    }

    private void updateDealsProducts(boolean isForced) {
        // Does nothing before the repository exists or once the fragment is invalid.
        if (mDiscoveryStreamRepository == null || !isFragmentValid()) {
            return;
        }

        mCompositeDisposable.add(
                mDiscoveryStreamRepository.getTodayDeals(isForced)
                        .subscribeOn(Schedulers.io())
                        .map(todayDeals -> {
                            // Two passes keep every main product ahead of every sub product.
                            // Example: deals A (main a, subs a1, a2) and B (main b, sub b1) give
                            // a, b, a1, a2, b1.
                            List<DailyDealProduct> mainProducts = new ArrayList<DailyDealProduct>();
                            List<DailyDealProduct> subProducts = new ArrayList<DailyDealProduct>();

                            for (TodayDeals.TodayDeal deal : todayDeals.todayDeals) {
                                if (!deal.mainProduct.isNeedFilterOut()) {
                                    mainProducts.add(deal.mainProduct);
                                }

                                // The sub product list may be empty or absent, so it is checked
                                // before the loop.
                                if (ArrayUtils.isNotEmpty(deal.subProducts)) {
                                    for (DailyDealProduct product : deal.subProducts) {
                                        if (!product.isNeedFilterOut()) {
                                            subProducts.add(product);
                                        }
                                    }
                                }
                            }

                            mainProducts.addAll(subProducts);

                            return mainProducts;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(() -> {
                            // doAfterTerminate runs on the main thread after the success or error
                            // callback, but not when the load is cancelled. mDailyDealProducts
                            // already holds the new list, or null, when this reads it.
                            onDealsLoadFinished();
                        })
                        .subscribe(
                                (result) -> {
                                    // The new list fully replaces the old one, which drops any MIP
                                    // items added before.
                                    setDailyDealProducts(result);
                                },
                                (error) -> {
                                    onDealsLoadFailed(error);
                                }));
    }

    private void setDailyDealProducts(List products) throws Exception {
        mDailyDealProducts = products;
    }

    private void onDealsLoadFinished() throws Exception {
        // Notifies every page, not just the visible one, since all tabs filter the same list.
        for (int index = 0; index < mTabsCount; index++) {
            // Notify dataset for all fragments
            if (getFragment(index) instanceof ECDealsContentFragment) {
                ((ECDealsContentFragment)getFragment(index)).onLoadDealsComplete();
            }
        }

        // Scroll to center only for init selected tab
        if (mInitItemPosition >= 0 && getCurrentFragment() instanceof ECDealsContentFragment) {
            // The scroll is only attempted on a valid page; the stored position stays set for a
            // later load if the page is not ready yet.
            ECDealsContentFragment deFragment = (ECDealsContentFragment) getCurrentFragment();
            if (deFragment != null && deFragment.isFragmentValid()) {
                deFragment.scrollToCenter(mInitItemPosition);
                mInitItemPosition = -1;
            }
        }

        // Extra MIP items are only fetched after a successful load.
        if (mDailyDealProducts != null) {
            updateNewlyMIP();
        }
    }

    private void onDealsLoadFailed(Throwable error) throws Exception {
        // Clearing the list makes every tab report zero items.
        mDailyDealProducts = null;
    }

    private void updateNewlyMIP() {
        if (mDiscoveryStreamRepository == null || !isFragmentValid()) {
            return;
        }

        // Captures the list this request was made for; a later refresh swaps in a new list, so the
        // identity check below then fails.
        final List<DailyDealProduct> targetProducts = mDailyDealProducts;
        mCompositeDisposable.add(
                mDiscoveryStreamRepository.getNewlyMIPItems()
                        .subscribeOn(Schedulers.io())
                        .flatMap(products -> Observable.fromIterable(products))
                        .filter(product -> !product.isNeedFilterOut())
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            // doFinally also runs when the request ends with an error, so pages
                            // are refreshed even then.
                            onNewlyMIPLoadFinished();
                        })
                        .subscribe(
                                (result) -> {
                                    // Runs before onNewlyMIPLoadFinished, so the pages redraw with
                                    // the appended items. Only the list this request was made for
                                    // is extended.
                                    if (targetProducts == mDailyDealProducts) {
                                        appendNewlyMIPProducts(result);
                                    }
                                },
                                (error) -> {}));
    }

    private void onNewlyMIPLoadFinished() throws Exception {
        for (int index = 0; index < mTabsCount; index++) {
            // Notify NewlyMIP section for all fragments
            if (getFragment(index) instanceof ECDealsContentFragment) {
                ( (ECDealsContentFragment)getFragment(index)).onLoadNewlyMIPComplete();
            }
        }
    }

    private void appendNewlyMIPProducts(List products) throws Exception {
        // Creates a list if none exists, so the append below always has a target.
        if (mDailyDealProducts == null) {
            mDailyDealProducts = new ArrayList<DailyDealProduct>();
        }

        mDailyDealProducts.addAll(products);
    }


    @Override
    public DailyDealProduct getData(int tabIndex, int position) {
        // Data source may be null before it is loaded
        if (ArrayUtils.isEmpty(mDailyDealProducts)) {
            return null;
        }

        // Example: tab 2 becomes CATEGORY_FASHION, so position 0 means the first fashion item in
        // the shared list.
        ECConstants.DailyDealItemCategory category = convertDealItemCategoryFromTabIndex(tabIndex);
        DailyDealProduct item = null;

        try {
            // Runs synchronously on the caller's thread, since fromIterable has no scheduler. A
            // position past the end gives an empty Maybe, so blockingGet returns null; a negative
            // index throws IndexOutOfBoundsException, which is caught here.
            item = getDailyDealsObservable(category)
                    .elementAt(position)
                    .blockingGet();
        } catch (IndexOutOfBoundsException exception) {
            return null;
        }

        return item;
    }

    @Override
    public int getItemCount(int tabIndex) {
        // Data source may be null before it is loaded
        if (ArrayUtils.isEmpty(mDailyDealProducts)) {
            return 0;
        }

        ECConstants.DailyDealItemCategory category = convertDealItemCategoryFromTabIndex(tabIndex);

        // Walks the whole list on every call; the result must match what getData can index for the
        // same tab.
        return getDailyDealsObservable(category)
                .count()
                .blockingGet()
                .intValue();
    }

    private Observable<DailyDealProduct> getDailyDealsObservable(ECConstants.DailyDealItemCategory category) {
        if (ArrayUtils.isEmpty(mDailyDealProducts)) {
            return Observable.empty();
        }

        // The default category lets everything through; 8H keeps only fast-delivery items whatever
        // their category; the rest compare the item's category field.
        return Observable.fromIterable(mDailyDealProducts)
                .filter(item -> category == ECConstants.DailyDealItemCategory.CATEGORY_DEFAULT ? true :
                        category == ECConstants.DailyDealItemCategory.CATEGORY_8H ? item.isFastDelivery() :
                                item.dealItemCategory == category);
    }

    private ECConstants.DailyDealItemCategory convertDealItemCategoryFromTabIndex(int tabIndex) {
        // Any index outside 1 to 4, negative ones included, maps to the default category, which
        // shows every item.
        switch (tabIndex){
            case 1:
                return ECConstants.DailyDealItemCategory.CATEGORY_8H;
            case 2:
                return ECConstants.DailyDealItemCategory.CATEGORY_FASHION;
            case 3:
                return ECConstants.DailyDealItemCategory.CATEGORY_3C;
            case 4:
                return ECConstants.DailyDealItemCategory.CATEGORY_LIFE;
            case 0 :
            default:
                return ECConstants.DailyDealItemCategory.CATEGORY_DEFAULT;
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.shp_title_daily_deals);
    }

    @Override
    protected void initMNCTrackingParams() {
        super.initMNCTrackingParams();
        // Tags this screen's tracking with the deals screen's name and space id.
        YI13NTracker.ScreenName screenName = YI13NTracker.SCREENNAME_DEALS;

        MNCTrackingParams trackingParams =
                new MNCTrackingParams.Builder()
                        .setSpaceId(screenName.name, screenName.spaceId)
                        .build();

        setTrackingParams(trackingParams);
    }

    @Override
    protected void logScreen() {
        // Uses the starting tab's title when that index is valid, else the first tab's title.
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_DEALS, new ECScreenParams()
                .contentName(ArrayUtils.isIndexSafe(mTabTitle, mInitTabIndex) ?
                         mTabTitle.get(mInitTabIndex) :
                         mTabTitle.get(0))
        );
        // Marks later in-app orders as coming from the deals screen.
        ECShoppingApplication.setOrderSourceTypeInApp(ECReferralCodeUtils.OrderSourceInAppType.DEALS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);
        setHasOptionsMenu(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance always writes both keys, so these read the caller's values, -1 included.
            mInitTabIndex = bundle.getInt(ARG_INIT_TAB_INDEX);
            mInitItemPosition = bundle.getInt(ARG_INIT_ITEM_POSITION);

            if (mInitTabIndex >= 0) {
                // Only a non-negative index changes the default tab.
                setDefaultTab(mInitTabIndex);
            }
        }

        // init tabs information
        String[] titleArray = getResources().getStringArray(R.array.shp_deals_tab_name);
        // One page per title; the array's order defines the tab indexes used for the category
        // mapping.
        mTabTitle = new ArrayList<>(Arrays.asList(titleArray));
        mTabsCount = mTabTitle.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // dispose ends the container for good, while onDestroyView only clears it so a recreated
        // view can start new loads.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mCompositeDisposable.clear();
    }

    @Override
    public void onItemClick(int tabIndex, int position) {
        // getData returns null when the position is no longer inside this tab's filtered list, and
        // the tap is then ignored.
        DailyDealProduct item = getData(tabIndex, position);
        if (item == null || !isFragmentValid()) {
            return;
        }

        // Quick repeat taps are dropped so one destination is not pushed twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        String productId = item.getProductId();
        DealPromotionType promoType = item.promotionType;
        ECFragment fragment = null;

        // A non-empty url takes priority and leaves fragment null, so nothing is pushed; without
        // the shopping activity, the type checks below decide the page.
        if (!TextUtils.isEmpty(item.url) && getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity)getActivity()).handleExternalLink(item.url);
        } else if (DealPromotionType.MIP.equals(promoType)) {
            fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, productId);
        } else if (DealPromotionType.ComboPack.equals(promoType)) {
            ItemPageComboPackArgument argument = new ItemPageComboPackArgument(productId, ProductPageType.SURPRISE_DEALS);
            fragment = ItemPageFragment.newInstance(ItemPageComboPackNormalViewModel.class, argument);
        } else if (item.isNSM()) {
            fragment = ECNSMFragment.newInstance(productId);
        } else {
            fragment = ItemPageUtils.getNormalItemPageByProductId(productId, ProductPageType.SURPRISE_DEALS);
        }

        if (fragment != null) {
            pushFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }

        // Logged for every tap that gets this far, external links included.
        ECFlurryParams params = new ECFlurryParams()
                .contentName(mTabTitle.get(tabIndex))
                .linkPosition(position)
                .targetId(productId)
                .targetName(item.title);

        // The link name uses its own order: CategoryItem is checked before NSM here, but for
        // navigation it falls through to the NSM or normal item page.
        if (DealPromotionType.MIP.equals(promoType)) {
            params.linkName("mip");
        } else if (DealPromotionType.ComboPack.equals(promoType)) {
            params.linkName("item_combo");
        } else if (DealPromotionType.CategoryItem.equals(promoType)) {
            params.linkName("category");
        } else if(item.isNSM()) {
            params.linkName("nsm");
        } else {
            params.linkName("item");
        }

        YI13NTracker.logEvent("deals_deals_click", params);
    }

    @Override
    public void onRefresh() {
        // A forced reload; the deals list is replaced and MIP items are fetched again.
        updateDealsProducts(true);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        super.onTabReselected(tab);

        // Scroll the list of the selected tab to top when the tab is reselected
        ECDealsContentFragment currentFragment = (ECDealsContentFragment) getCurrentFragment();
        // Reselecting a tab scrolls that page back to the top.
        if (currentFragment != null) {
            currentFragment.scrollToTop();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);

        ECFlurryParams params = new ECFlurryParams()
                .targetName(mTabTitle.get(tab.getPosition()));
        YI13NTracker.logEvent("deals_segments_click", params);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The repository is built once and survives view recreation; each new view then starts a
        // non-forced load.
        if (mDiscoveryStreamRepository == null) {
            mDiscoveryStreamRepository =
                    new DiscoveryStreamRepository(
                            new DiscoveryStreamRemoteRepository(),
                            new DiscoveryStreamLocalRepository());
        }

        // Load today deals items
        updateDealsProducts(false);
    }

    @Override
    public Fragment prepareFragmentPage(int position) {
        // The page position is the tab index that the page later passes back to choose its
        // category.
        ECDealsContentFragment fragment = ECDealsContentFragment.newInstance(position);
        fragment.setDealsContentDelegate(this);
        return fragment;
    }

    @Override
    public int prepareFragmentPageCount() {
        // Equals the number of tab titles.
        return mTabsCount;
    }

    @Override
    public CharSequence prepareFragmentPageTitle(int position) {
        // Titles come from the same list as mTabsCount, so every valid page index has one.
        return mTabTitle.get(position);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Also scrolls the visible page's list to its top.
        ECDealsContentFragment currentFragment = (ECDealsContentFragment) getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.scrollToTop();
        }
    }
}
