/*
 * Shows a store's product search results by hosting a search fragment (MNCSearchFragment) as a
 * child and adding store behaviour around it. The arguments bundle carries the search condition,
 * the store as text and a flag saying whether this screen was pushed from the main fragment.
 * getSearchCondition reads these lazily and sets up the condition, and initMNCSearchFragment
 * builds the child around that condition. If the bundle had no store, the store is fetched by
 * seller id on an IO thread and its theme is then applied to the child. When the flag is set, new
 * searches push further instances under one tag, and clearing the category pops the current one.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchPerformListener;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.StoreProductListTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreTheme;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreThemeUtils;
import com.yahoo.mobile.client.android.monocle.fragment.MNCCategoryDialogFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSrpDefaultTracker;
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomDefaultFilterSet;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ESStoreProductListFragment extends ECFragment {

    public static final String ARG_SEARCH_CONDITION = "arg_search_condition";
    public static final String ARG_STORE = "arg_store";
    public static final String ARG_IS_FROM_MAIN_FRAGMENT = "arg_is_from_main_fragment";
    private static final String TAG = ESStoreProductListFragment.class.getSimpleName();
    /**
     * Its callback runs onRestrictedContentUnlocked. The same controller is handed to the search
     * perform listener, which can use it to ask about restricted content.
     */
    private final RestrictedActivityController mRestrictedActivityController = new RestrictedActivityController(
            this, aBoolean -> onRestrictedContentUnlocked(aBoolean));
    private ESStore mStore;
    private MNCSearchFragment mInnerFragment;
    private ESStoreTheme mStoreTheme;
    private MNCSearchConditionData mConditionData;
    private Disposable mStoreFetchingDisposable;
    private boolean mIsFromMainFragment;
    private SearchConditionChangedListener mSearchConditionChangedListener;

    public static ESStoreProductListFragment newInstance(final ESStore store, final MNCSearchConditionData data) {
        return newInstance(store, data, false);
    }

    /**
     * The store is saved as its toString() text, and initMNCSearchConditionI reads it back with
     * GsonDataModel.parse. When store is null the key is left out, and the store is then fetched
     * in initMNCSearchFragment.
     */
    public static ESStoreProductListFragment newInstance(final ESStore store, final MNCSearchConditionData data, boolean isFromMainFragment) {
        final ESStoreProductListFragment fragment = new ESStoreProductListFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_CONDITION, data);
        if (store != null) {
            args.putString(ARG_STORE, store.toString());
        }
        args.putBoolean(ARG_IS_FROM_MAIN_FRAGMENT, isFromMainFragment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is a blocking call keyed on the seller id of mConditionData. It runs only inside
     * Observable.fromCallable on the IO scheduler.
     */
    private ESStore fetchStore() throws Exception {
        return ECStoreClient.getInstance()
                .getStore(mConditionData.getSeller().getId());
    }

    private MNCCustomCategoryStyle buildCustomCategoryStyle() {
        if (mStoreTheme == null) {
            return null;
        }
        return mStoreTheme.getCustomCategoryBarStyle(requireContext());
    }

    /**
     * This runs on the main thread once the store fetch succeeds. It recomputes the theme from the
     * store colour, puts the matching category bar style into the child's own condition and
     * refreshes the child so the style shows.
     */
    private void applyStore(final ESStore store) throws Exception {
        mStore = store;
        mStoreTheme = ESStoreThemeUtils.getStoreTheme(requireContext(), mStore.getThemeColor());
        mInnerFragment.getSearchCondition()
                .getUiSpec()
                .setCustomCategoryStyle(buildCustomCategoryStyle());
        mInnerFragment.refreshForConditionChanged();
    }

    @Override
    public String getTitle() {
        return mInnerFragment.getTitle();
    }

    @Override
    protected void initMNCTrackingParams() {
        setTrackingParams(this.mInnerFragment.getTrackingParams());
    }

    @Override
    public boolean interceptHandleSearchIntent(MNCSearchConditionData data) {
        // Only a screen pushed from the main fragment pushes a fresh instance for the new search
        // and returns true, which marks the intent as handled here. Otherwise it returns false.
        if(mIsFromMainFragment) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(
                    newInstance(mStore, data, true),
                    "SRP_PRODUCT_LIST_FRAGMENT_TAG", 0, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return this.mInnerFragment.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the child only once per instance. It is then placed in the container through the
        // child fragment manager.
        if (mInnerFragment == null) {
            initMNCSearchFragment();
        }

        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container_search, mInnerFragment);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.shp_fragment_flagship_product_list, container, false);
        // A keyword search keeps the activity's search view expanded while this view exists.
        // onDestroyView and onHiddenChanged undo this again.
        if (!TextUtils.isEmpty(getSearchCondition().getKeyword())) {
            initMNCTrackingParams();
            ((ECShoppingActivity) getActivity()).forceSearchViewExpand(true);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (!TextUtils.isEmpty(getSearchCondition().getKeyword())) {
            ((ECShoppingActivity) getActivity()).forceSearchViewExpand(false);
        }

        // Stops a pending store fetch so that applyStore cannot touch the child after the view is
        // gone.
        if (mStoreFetchingDisposable != null && !mStoreFetchingDisposable.isDisposed()) {
            mStoreFetchingDisposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!TextUtils.isEmpty(getSearchCondition().getKeyword())) {
            if (!hidden) {
                // We need to re-calculate tracking params when this view becomes visible.
                initMNCTrackingParams();
            }
            ((ECShoppingActivity) getActivity()).forceSearchViewExpand(!hidden);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Menu visibility is passed on to the child first, so its menu items follow this
        // fragment's.
        if (mInnerFragment != null) {
            mInnerFragment.setMenuVisibility(visible);
        }

        super.setMenuVisibility(visible);
    }

    public void setOnSearchConditionChangedListener(
            SearchConditionChangedListener searchConditionChangedListener) {
        this.mSearchConditionChangedListener= searchConditionChangedListener;
    }

    public void showFilterView() {
        mInnerFragment.showFilterDialog();
    }

    @Override
    public MNCSearchConditionData getSearchCondition() {
        // This is a lazy set-up, because onCreate, onCreateView and others may call it before the
        // arguments have been read.
        if (mConditionData == null) {
            initMNCSearchCondition();
        }
        return mConditionData;
    }

    private void onRestrictedContentUnlocked(@Nullable final Boolean unlocked) {
        if (mInnerFragment != null && unlocked) {
            mInnerFragment.getSearchCondition().getUiSpec().setShowRestrictedMask(false);
            mInnerFragment.refreshForConditionChanged();
        }
    }

    private void initMNCSearchCondition() {
        // getArguments() is expected to be non-null, which newInstance ensures. If no store comes
        // back here, initMNCSearchFragment fetches one later.
        mStore = GsonDataModel.parse(getArguments().getString(ARG_STORE), ESStore.class);
        mConditionData = getArguments().getParcelable(ARG_SEARCH_CONDITION);
        mIsFromMainFragment = getArguments().getBoolean(ARG_IS_FROM_MAIN_FRAGMENT);
        // Sets the default filter sort to relevance.
        MNCCustomDefaultFilterSet customDefaultFilterSet =
                new MNCCustomDefaultFilterSet.Builder()
                        .setSort(R.id.ymnc_filter_sort_relevant)
                        .build();
        mConditionData.setCustomDefaultFilterSet(customDefaultFilterSet);
        // Applies the store theme's category bar style at once when the store came in the
        // arguments. Otherwise applyStore does this after the fetch.
        if (mStore != null) {
            mStoreTheme = ESStoreThemeUtils.getStoreTheme(requireContext(), mStore.getThemeColor());

            mConditionData.getUiSpec()
                    .setCustomCategoryStyle(buildCustomCategoryStyle());
        }

        // The clone, with the filter bar on and the restricted mask set, goes to
        // setSearchCondition. mConditionData itself is what the child search fragment is built
        // from.
        MNCSearchConditionData subCondition = mConditionData.clone();
        subCondition.getUiSpec().setShowFilterBar(true);
        // The mask is shown unless restricted content was already unlocked.
        subCondition.getUiSpec().setShowRestrictedMask(!RestrictedActivityController.isUnlockedRestrictedContent());
        setSearchCondition(subCondition);
    }

    private void initMNCSearchFragment() {
        if (mConditionData == null) {
            initMNCSearchCondition();
        }

        mInnerFragment = MNCSearchFragment.newInstance(mConditionData);
        // Hooks the child's search actions to this fragment, with the flagship home page type.
        ProductListSearchPerformListener listener = new ProductListSearchPerformListener(getActivity(), mRestrictedActivityController, ProductPageType.FLAGSHIP_HOME);
        mInnerFragment.setSearchPerformListener(listener);
        mInnerFragment.setSearchExtListener(new SearchExtListener());
        mInnerFragment.setTracker(new StoreProductListTracker(new MNCSrpDefaultTracker(mInnerFragment)));

        // Pressing confirm with no category on a pushed screen pops that screen by its tag and
        // returns true to consume the event. In every other case it returns false.
        mInnerFragment.setCustomBehaviorHandler(new MNCCategoryDialogFragment.MNCSimpleCustomBehaviorHandler() {
            @Override
            public boolean onInterceptCategoryConfirmed(@Nullable MNCCategory category,
                                                        @Nullable MNCSeller seller) {
                // The intercept only occurs when it is used as pushed fragment
                if (category == null && mIsFromMainFragment) {
                    ((ECShoppingActivity) getActivity())
                            .popFragment("SRP_PRODUCT_LIST_FRAGMENT_TAG");
                    return true;
                }
                return false;
            }
        });

        // Only runs when the arguments had no store. A failure is only logged, so the child keeps
        // running without a store theme.
        if (mStore == null) {
            mStoreFetchingDisposable = Observable.fromCallable(() -> ESStoreProductListFragment.this.fetchStore())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ESStoreProductListFragment.this::applyStore,
                            throwable -> Log.e(TAG, "Failed to fetch store", throwable));
        }
    }

    /**
     * Routes the child's search actions through the hosting activity. Each method first checks
     * isActivityValid().
     */
    private class ProductListSearchPerformListener extends SearchPerformListener {

        public ProductListSearchPerformListener(Activity activity,
                                                RestrictedActivityController restrictedActivityController,
                                                ProductPageType pageType) {
            super(activity, restrictedActivityController, pageType);
        }

        @Override
        public void showSearchPage(MNCSearchConditionData data) {
            if (isActivityValid()) {
                data.getUiSpec().setShowFilterBar(true);
                getActivity().pushChildFragment(
                        ESStoreProductListFragment.newInstance(mStore, data, mIsFromMainFragment),
                        "SRP_PRODUCT_LIST_FRAGMENT_TAG", 0, 0);
            }
        }

        @Override
        public void notifySearchConditionChanged(MNCSearchConditionData data) {
            if (isActivityValid()) {
                getActivity().setSearchCondition(data);
                getActivity().setTitle(mInnerFragment.getTitle());
                if (mSearchConditionChangedListener != null) {
                    mSearchConditionChangedListener.onSearchConditionChanged(data);
                }
            }
        }
    }

    /**
     * Ignores item clicks and item displays. Its only effect is on reloads that end in an empty
     * in-store page.
     */
    private static class SearchExtListener implements IMNCSearchExtListener {

        @Override
        public void onItemClicked(View view, Object obj, int pos) {
            // do nothing
        }

        @Override
        public void onItemDisplay(View view, Object obj, int pos) {
            // do nothing
        }

        @Override
        public void onDataReload(MNCSearchConditionData condition, String srpEmptyPageType) {
            // Override the srp custom config for empty page.
            if (condition != null && condition.getUiSpec() != null &&
                            srpEmptyPageType.equals("empty_action_no_content_instore")) {
                // Drops the store's custom category bar style for that empty page type.
                condition.getUiSpec().setCustomCategoryStyle(null);
            }
        }
    }

    /**
     * Allow parent view to know about the change by search conditions directly
     */
    public interface SearchConditionChangedListener {
        void onSearchConditionChanged(MNCSearchConditionData data);
    }
}
