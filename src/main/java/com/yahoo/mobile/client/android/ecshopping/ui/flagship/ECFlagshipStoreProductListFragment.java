/*
 * Shows a store's product list by hosting an MNCSearchFragment as a child fragment and adding
 * store-specific behaviour to it. The factory methods put a search condition, an optional
 * FlagshipStore, an optional module id and a from-main flag into the arguments. On first use they
 * are read back lazily by initMNCSearchCondition, and onCreate then builds and wires the inner
 * fragment and places it in the child container. When only a module id is known, the store is
 * fetched asynchronously and its theme is applied to the inner fragment once it arrives. Category
 * order comes from a background subcategory load, and new searches push fresh instances of this
 * fragment onto the activity.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flagship;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.asynctask.ClientAsyncTask;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchPerformListener;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.FlagshipProductListTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipTheme;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipThemeUtils;
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty;
import com.yahoo.mobile.client.android.monocle.fragment.MNCCategoryDialogFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSrpDefaultTracker;
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.network.IMNCCustomCategoryOrderLoadedListener;
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest;
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomDefaultFilterSet;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The product list fragment for flagship store page.
 */
public class ECFlagshipStoreProductListFragment extends ECFragment {

    /**
     * Argument keys shared by newInstance and the getArguments() reads in initMNCSearchCondition
     * and onCreate, so both sides must use the same constants.
     */
    public static final String ARG_SEARCH_CONDITION = "arg_search_condition";
    public static final String ARG_FLAGSHIP_STORE = "arg_flagship_store";
    public static final String ARG_MODULE_ID = "moduleId";

    public static final String ARG_IS_FROM_MAIN_FRAGMENT = "arg_is_from_main_fragment";

    /**
     * Null when no store was passed in; it may be filled later by applyFlagshipStore once a
     * module-id fetch completes.
     */
    private FlagshipStore mFlagshipStore;
    /**
     * Created in onCreate by initMNCSearchFragment; getTitle, onBackPressed, showFilterView and
     * initMNCTrackingParams dereference it without a null check, so they rely on onCreate having
     * run.
     */
    private MNCSearchFragment mInnerFragment;
    /**
     * Holds the module-id store fetch so onDestroyView can dispose it and stop applyFlagshipStore
     * from running after the view is gone.
     */
    private Disposable mFlagshipFetchingDisposable;
    private String mModuleId;

    /**
     * Indicates if this fragment is push on the top of main shopping fragment.
     */
    private boolean mIsFromMainFragment;

    /**
     * Lazily filled by initMNCSearchCondition; both getSearchCondition and initMNCSearchFragment
     * check it for null first, so whichever runs first does the initialisation.
     */
    private MNCSearchConditionData mConditionData;

    /**
     * Derived from the store's themeColor and themeStyle; it stays null while there is no store,
     * which makes buildCustomCategoryStyle return null.
     */
    private FlagshipTheme mFlagshipTheme;

    private SearchConditionChangedListener mSearchConditionChangedListener;

    /**
     * Built at construction time; when restricted content is unlocked it calls back into
     * onRestrictedContentUnlocked, which clears the restricted mask on the inner fragment.
     */
    private final RestrictedActivityController mRestrictedActivityController =
            new RestrictedActivityController(this, this::onRestrictedContentUnlocked);

    public interface SearchConditionChangedListener {
        void onSearchConditionChanged(MNCSearchConditionData searchCondition);
    }

    private static class SearchExtListener implements IMNCSearchExtListener {

        @Override
        public void onDataReload(@NonNull MNCSearchConditionData mncSearchConditionData, @NonNull String action) {
            // When the inner fragment reloads with the no-content-in-store action, the custom
            // category style is set to null on the reloaded condition, so the themed category bar
            // is not shown over an empty result.
            if (mncSearchConditionData != null && mncSearchConditionData.getUiSpec() != null
                    && action.equals("empty_action_no_content_instore")) {
                // Hide custom category bar
                mncSearchConditionData.getUiSpec().setCustomCategoryStyle(null);
            }
        }

        @Override
        public void onItemClicked(@NonNull View itemView, @NonNull Object o, int i) {

        }

        @Override
        public void onItemDisplay(@NonNull View view, @NonNull Object o, int i) {

        }
    }

    /**
     * Builds the condition from the store's meta: seller id and level come from meta.catId and
     * meta.getCatLevel(), or null and 0 when meta is absent. A null seller id means
     * createMNCSearchConditionData sets no seller.
     */
    public static ECFlagshipStoreProductListFragment newInstance(@NonNull String title,
                                                                 int level,
                                                                 @NonNull FlagshipStore endorseStore) {
        FlagshipStore.Meta meta = endorseStore.meta;
        String sellerId = meta != null ? meta.catId : null;
        int sellerLevel = meta != null ? meta.getCatLevel() : 0;
        String sellerName = endorseStore.brandName;
        MNCSearchConditionData conditionData = createMNCSearchConditionData(sellerId, sellerLevel, sellerName, title, level);
        return newInstance(conditionData, endorseStore);
    }

    /**
     * Builds the condition from a brand store and passes its moduleId instead of a FlagshipStore,
     * so the store itself is fetched later in initMNCSearchFragment.
     */
    public static ECFlagshipStoreProductListFragment newInstance(@NonNull String title,
                                                                 int level,
                                                                 @NonNull ECBrandStore brandStore) {
        String sellerName = brandStore.title;
        String sellerId = String.valueOf(brandStore.categoryId);
        int sellerLevel = brandStore.categoryLevel;
        MNCSearchConditionData conditionData = createMNCSearchConditionData(sellerId, sellerLevel, sellerName, title, level);
        return newInstance(conditionData, null, brandStore.moduleId);
    }

    public static ECFlagshipStoreProductListFragment newInstance(@NonNull MNCSearchConditionData searchConditionData,
                                                                 @Nullable FlagshipStore endorseStore) {
        return newInstance(searchConditionData, endorseStore, null);
    }

    public static ECFlagshipStoreProductListFragment newInstance(@NonNull MNCSearchConditionData searchConditionData,
                                                                 @Nullable FlagshipStore endorseStore,
                                                                  boolean isFromMainFragment) {
        return newInstance(searchConditionData, endorseStore, null, isFromMainFragment);
    }

    public static ECFlagshipStoreProductListFragment newInstance(@NonNull MNCSearchConditionData searchConditionData,
                                                                 @Nullable FlagshipStore endorseStore,
                                                                 @Nullable String moduleId) {
        return newInstance(searchConditionData, endorseStore, moduleId, false);
    }


    /**
     * Every other newInstance overload ends here. The store and module id are put in the bundle
     * only when non-null, so their getArguments() reads return null when they were not given.
     */
    public static ECFlagshipStoreProductListFragment newInstance(@NonNull MNCSearchConditionData searchConditionData,
                                                                 @Nullable FlagshipStore endorseStore,
                                                                 @Nullable String moduleId,
                                                                 boolean isFromMainFragment) {
        ECFlagshipStoreProductListFragment fragment = new ECFlagshipStoreProductListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_CONDITION, searchConditionData);
        if (endorseStore != null) {
            args.putParcelable(ARG_FLAGSHIP_STORE, endorseStore);
        }
        if (moduleId != null) {
            args.putString(ARG_MODULE_ID, moduleId);
        }
        args.putBoolean(ARG_IS_FROM_MAIN_FRAGMENT, isFromMainFragment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create {@link MNCSearchConditionData} using given seller and category
     *
     * @param sellerId   seller id
     * @param sellerName seller name
     * @param categoryId category id
     * @return {@link MNCSearchConditionData}
     */
    private static MNCSearchConditionData createMNCSearchConditionData(@Nullable String sellerId,
                                                                       int sellerLevel,
                                                                       @NonNull String sellerName,
                                                                       @NonNull String categoryId,
                                                                       int categoryLevel) {
        MNCSearchConditionData searchData = new MNCSearchConditionData();
        if (sellerId != null) {
            searchData.setSeller(new MNCSeller.Builder()
                    .setId(sellerId)
                    .setLevel(sellerLevel)
                    .setName(sellerName)
                    .setProperty(MNCProperty.Shopping)
                    .build());
        }
        // The value newInstance passes as title arrives here as categoryId. A category is added
        // unless both id and level match the seller. For example, seller "123" at level 2 with
        // category "123" at level 2 adds no category, while category "456" at level 2 adds a
        // seller-defined category 456.
        if (!categoryId.equals(sellerId) || categoryLevel != sellerLevel) {
            MNCCategory category = new MNCCategory.Builder().setId(categoryId).setLevel(categoryLevel).build();
            category.setSellerDefined(true);
            searchData.setCategory(category);
        }
        return searchData;
    }

    /**
     * Reads the arguments, gives the condition relevance as its default sort, and applies the
     * store theme's category style when a store was passed.
     */
    private void initMNCSearchCondition() {
        mFlagshipStore = getArguments().getParcelable(ARG_FLAGSHIP_STORE);
        mConditionData = getArguments().getParcelable(ARG_SEARCH_CONDITION);
        mModuleId = getArguments().getString(ARG_MODULE_ID);

        MNCCustomDefaultFilterSet customDefaultFilterSet = new MNCCustomDefaultFilterSet.Builder()
                .setSort(R.id.ymnc_filter_sort_relevant)
                .build();
        mConditionData.setCustomDefaultFilterSet(customDefaultFilterSet);

        if (mFlagshipStore != null) {
            mFlagshipTheme = FlagshipThemeUtils.getFlagshipTheme(requireContext(),
                    mFlagshipStore.themeColor, mFlagshipStore.themeStyle);
            mConditionData.getUiSpec().setCustomCategoryStyle(buildCustomCategoryStyle());
        }

        // The filter bar and restricted-mask flags are set on the object returned by clone(), and
        // that object is what setSearchCondition receives. mConditionData itself is what
        // initMNCSearchFragment hands to MNCSearchFragment.
        MNCSearchConditionData searchCondition = mConditionData.clone();
        searchCondition.getUiSpec().setShowFilterBar(true);

        // The mask is shown only while restricted content is still locked;
        // onRestrictedContentUnlocked turns it off later.
        searchCondition.getUiSpec().setShowRestrictedMask(!RestrictedActivityController.isUnlockedRestrictedContent());

        setSearchCondition(searchCondition);
    }

    /**
     * Creates the inner search fragment from mConditionData and attaches this fragment's search
     * listener, category order loader, category-confirm handler, reload listener and tracker to
     * it.
     */
    private void initMNCSearchFragment() {
        if (mConditionData == null) {
            initMNCSearchCondition();
        }
        mInnerFragment = MNCSearchFragment.newInstance(mConditionData);
        mInnerFragment.setSearchPerformListener(
                new ProductListSearchPerformListener(getActivity(),
                        mRestrictedActivityController,
                        ProductPageType.FLAGSHIP_HOME));
        // Supplies the category order the inner fragment shows by loading subcategories in the
        // background and returning a handle that can cancel the load.
        mInnerFragment.setCustomCategoryOrderLoader(new MNCCustomCategoryOrderLoader() {
            @Override
            public MNCCancellableRequest loadCustomCategoryOrder(@NonNull final MNCSearchConditionData searchConditionData,
                                                                 @NonNull final IMNCCustomCategoryOrderLoadedListener listener) {
                // The category takes precedence over the seller, and "0" at level 0 is used when
                // neither is set. For example, seller "100" at level 1 plus category "250" at
                // level 3 loads the subcategories of 250 at level 3.
                String categoryId = "0";
                int categoryLevel = 0;
                if (searchConditionData.getSeller() != null) {
                    categoryId = searchConditionData.getSeller().getId();
                    categoryLevel = searchConditionData.getSeller().getLevel();
                }
                if (searchConditionData.getCategory() != null) {
                    categoryId = searchConditionData.getCategory().getId();
                    categoryLevel = searchConditionData.getCategory().getLevel();
                }
                LoadCategoryListTask task = new LoadCategoryListTask(mHandler, Integer.parseInt(categoryId), categoryLevel, listener);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return new FetchCategoryListCancellableRequest(task);
            }

        });
        // Returning true tells the category dialog that the confirmation has been handled here;
        // returning false leaves the default behaviour in place.
        mInnerFragment.setCustomBehaviorHandler(new MNCCategoryDialogFragment.MNCSimpleCustomBehaviorHandler() {
            @Override
            public boolean onInterceptCategoryConfirmed(@Nullable MNCCategory category, @Nullable MNCSeller seller) {
                // When pushed from the main fragment, clearing the category pops the search result page.
                if (category == null && mIsFromMainFragment) {
                    ((ECShoppingActivity)getActivity()).popFragment("SRP_PRODUCT_LIST_FRAGMENT_TAG");
                    return true;
                } else {
                    return false;
                }
            }
        });
        mInnerFragment.setSearchExtListener(new SearchExtListener());
        mInnerFragment.setTracker(new FlagshipProductListTracker(new MNCSrpDefaultTracker(mInnerFragment)));

        // The store is fetched only when none was passed in and a module id exists. On success
        // applyFlagshipStore runs on the main thread, and errors are dropped.
        if (mFlagshipStore == null && mModuleId != null) {
            mFlagshipFetchingDisposable = ECShoppingClient.getInstance().getFlagshipStore(mModuleId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyFlagshipStore, throwable -> { });
        }
    }

    /**
     * Initialises the condition on demand, so it can be called before onCreate, for example by the
     * view and hidden-state callbacks.
     */
    @Override
    public MNCSearchConditionData getSearchCondition() {
        if (mConditionData == null) {
            initMNCSearchCondition();
        }
        return mConditionData;
    }

    @Override
    public FlagshipStore getFlagshipStore() {
        return mFlagshipStore;
    }

    @Override
    public String getTitle() {
        return mInnerFragment.getTitle();
    }

    /**
     * Copies the inner fragment's tracking parameters onto this fragment; it is called when the
     * view is created or shown again with a keyword.
     */
    @Override
    protected void initMNCTrackingParams() {
        setTrackingParams(mInnerFragment.getTrackingParams());
    }

    /**
     * Only when pushed from the main fragment does a new search open as another instance of this
     * fragment, keeping the same store and the flag, and returning true to mark it handled.
     * Otherwise false leaves handling to the caller.
     */
    @Override
    public boolean interceptHandleSearchIntent(MNCSearchConditionData conditionData) {
        if (mIsFromMainFragment) {
            ECFlagshipStoreProductListFragment newFrag =
                    newInstance(conditionData, mFlagshipStore, true /* isFromMainFragment */);
            ((ECShoppingActivity) getActivity()).pushChildFragment(newFrag,
                    "SRP_PRODUCT_LIST_FRAGMENT_TAG", 0, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return mInnerFragment.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inner fragment is built only once per instance, so it is not replaced if onCreate
        // runs again on the same object.
        if (mInnerFragment == null) {
            initMNCSearchFragment();
        }

        // Read after initMNCSearchFragment, but the category-confirm handler reads the field only
        // when invoked, which happens later.
        mIsFromMainFragment = getArguments().getBoolean(ARG_IS_FROM_MAIN_FRAGMENT, false);

        // Add MNC fragments
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace places the inner fragment in the container from
        // shp_fragment_flagship_product_list; commit schedules the transaction instead of running
        // it immediately.
        ft.replace(R.id.fragment_container_search, mInnerFragment);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for it with MNC fragments
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.shp_fragment_flagship_product_list, container, false);

        // Only show the search bar when user has some keyword
        if (getSearchCondition() != null && !TextUtils.isEmpty(getSearchCondition().getKeyword())) {
            // Tracking params are taken from the inner fragment only when there is a keyword,
            // matching when the search bar is forced open.
            initMNCTrackingParams();
            ((ECShoppingActivity)getActivity()).forceSearchViewExpand(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses the forced search-bar expansion from onCreateView under the same keyword
        // condition, so the activity's search view is not left expanded.
        if (getSearchCondition() != null && !TextUtils.isEmpty(getSearchCondition().getKeyword())) {
            ((ECShoppingActivity)getActivity()).forceSearchViewExpand(false);
        }

        // Disposing an unfinished store fetch keeps applyFlagshipStore from touching the context
        // or the inner fragment after the view is destroyed.
        if (mFlagshipFetchingDisposable != null && !mFlagshipFetchingDisposable.isDisposed()) {
            mFlagshipFetchingDisposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show search bar
        if (getSearchCondition() != null && !TextUtils.isEmpty(getSearchCondition().getKeyword())) {
            // Tracking params are refreshed only when the fragment becomes visible; the search bar
            // expansion then follows visibility.
            if (!hidden) {
                initMNCTrackingParams();
            }

            ((ECShoppingActivity)getActivity()).forceSearchViewExpand(!hidden);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The inner fragment does not exist before onCreate, so the call is forwarded only once it
        // has been created.
        if (mInnerFragment != null) {
            mInnerFragment.setMenuVisibility(menuVisible);
        }
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Declared with throws Exception to fit the RxJava subscribe consumer. It stores the fetched
     * store, derives the theme, sets the category style on the inner fragment's current condition
     * and refreshes it so the bar is redrawn.
     */
    private void applyFlagshipStore(FlagshipStore store) throws Exception {
        mFlagshipStore = store;
        mFlagshipTheme = FlagshipThemeUtils.getFlagshipTheme(requireContext(),
                this.mFlagshipStore.themeColor, this.mFlagshipStore.themeStyle);
        mInnerFragment.getSearchCondition().getUiSpec().setCustomCategoryStyle(buildCustomCategoryStyle());
        mInnerFragment.refreshForConditionChanged();
    }

    @Nullable
    private MNCCustomCategoryStyle buildCustomCategoryStyle() {
        if (mFlagshipTheme == null) {
            return null;
        }
        return mFlagshipTheme.getCustomCategoryBarStyle();
    }

    public void setSearchConditionChangedListener(SearchConditionChangedListener listener) {
        mSearchConditionChangedListener = listener;
    }

    public void showFilterView() {
        mInnerFragment.showFilterDialog();
    }

    private void onRestrictedContentUnlocked(Boolean result) {
        // Acts only on a true result and when the inner fragment exists; it clears the restricted
        // mask and refreshes the results.
        if (mInnerFragment != null && result) {
            mInnerFragment.getSearchCondition().getUiSpec().setShowRestrictedMask(false);
            mInnerFragment.refreshForConditionChanged();
        }
    }

    /**
     * Loads the subcategory ids of one category on a background thread and reports them to the
     * category-order listener.
     */
    private static class LoadCategoryListTask extends ClientAsyncTask<Void, Void, List<String>> {

        private final IMNCCustomCategoryOrderLoadedListener listener;

        private int catId;

        private int catLevel;

        public LoadCategoryListTask(Handler handler,
                                    int catId,
                                    int catLevel,
                                    IMNCCustomCategoryOrderLoadedListener listener) {
            super(handler, -5566);
            this.listener = listener;
            this.catId = catId;
            this.catLevel = catLevel;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // blockingGet waits for the client's result on the task's worker thread. For example,
            // subcategories (id 5, level 0) and (id 7, level 2) give ["7"], because only levels
            // above zero are kept.
            List<com.yahoo.mobile.client.android.ecshopping.models.sas.Category> subCategoryList
                    = client.getSubCategory(catId, catLevel).blockingGet();
            List<String> categoryIdList = null;
            if (ArrayUtils.isNotEmpty(subCategoryList)) {
                categoryIdList = new ArrayList<>();
                for (com.yahoo.mobile.client.android.ecshopping.models.sas.Category subCategory : subCategoryList) {
                    if (subCategory.level > 0) {
                        categoryIdList.add(String.valueOf(subCategory.id));
                    }
                }
            }

            return categoryIdList;
        }

        @Override
        protected void onPostExecute(List<String> categoryList) {
            super.onPostExecute(categoryList);
            // The listener always receives onSuccess; a null or empty list is replaced by an empty
            // list, so no failure is ever reported to it.
            if (ArrayUtils.isNotEmpty(categoryList)) {
                listener.onSuccess(categoryList);
            } else {
                listener.onSuccess(Collections.<String>emptyList());
            }
        }

    }

    /**
     * Wraps the AsyncTask so the inner fragment can cancel a pending category load.
     */
    private static class FetchCategoryListCancellableRequest implements MNCCancellableRequest {

        private final AsyncTask task;

        FetchCategoryListCancellableRequest(AsyncTask asyncTask) {
            task = asyncTask;
        }

        @Override
        public boolean cancel() {
            // cancel(true) allows the running thread to be interrupted, and the AsyncTask's own
            // result of whether cancelling worked is returned.
            return task.cancel(true);
        }
    }

    /**
     * Inner class, so it reads this fragment's mInnerFragment, mFlagshipStore, mIsFromMainFragment
     * and condition listener directly.
     */
    private class ProductListSearchPerformListener extends SearchPerformListener {

        public ProductListSearchPerformListener(Activity activity,
                                                RestrictedActivityController restrictedActivityController,
                                                ProductPageType pageType) {
            super(activity, restrictedActivityController, pageType);
        }

        @Override
        public void notifySearchConditionChanged(MNCSearchConditionData conditionData) {
            // Updates the activity's condition and title from the inner fragment, then notifies
            // the optional listener set through setSearchConditionChangedListener.
            if (isActivityValid()) {
                getActivity().setSearchCondition(conditionData);
                getActivity().setTitle(mInnerFragment.getTitle());
                if (mSearchConditionChangedListener != null) {
                    mSearchConditionChangedListener.onSearchConditionChanged(conditionData);
                }
            }
        }

        @Override
        public void showSearchPage(MNCSearchConditionData searchConditionData) {
            if (isActivityValid()) {
                // The filter bar is turned on before the condition is handed to the new fragment,
                // and the store and from-main flag are carried over. The module id is not carried
                // over.
                searchConditionData.getUiSpec().setShowFilterBar(true);
                ECFlagshipStoreProductListFragment fragment =
                        newInstance(searchConditionData, mFlagshipStore, mIsFromMainFragment);
                getActivity().pushChildFragment(fragment,
                        "SRP_PRODUCT_LIST_FRAGMENT_TAG", 0, 0);
            }
        }

    }
}
