/*
 * Wraps a Monocle MNCSearchFragment as a child fragment and adapts it to the shopping app.
 * onCreate reads the search condition from the arguments and changes its UI spec: it removes the
 * custom category style and sets the restricted-content mask from the unlock state. It then builds
 * the child, attaches listeners for search actions, category confirmation, video autoplay and ad
 * tracking, and adds the child to the container. The title, search condition, tracking params and
 * back handling are all taken from the child. When the force-expand argument is set, the
 * activity's search view stays expanded while this fragment is visible.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchPerformListener;
import com.yahoo.mobile.client.android.ecshopping.tracking.AdEventTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.monocle.fragment.MNCCategoryDialogFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment;
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

/**
 * This fragment is to support Monocle SDK, it's a wrapper for the MNCSearchFragment.
 */

public class MonocleProductListFragment extends ECFragment {

    /**
     * The search condition is stored as a Parcelable; the two boolean keys both default to false
     * when read back.
     */
    public static final String ARG_SEARCH_CONDITION = "arg_search_condition";
    public static final String ARG_FORCE_SEARCHVIEW_EXPAND = "arg_force_searchview_expand";
    private static final String ARG_IS_FROM_MAIN_FRAGMENT = "arg_is_from_main_fragment";

    /**
     * The controller is created together with the fragment and passed on to the
     * SearchPerformListener. Its callback runs onRestrictedContentUnlocked, which removes the mask
     * and reloads the child's results.
     */
    private final RestrictedActivityController mRestrictedActivityController = new RestrictedActivityController(this,
            unlocked -> onRestrictedContentUnlocked(unlocked));
    private MNCSearchFragment mInnerFragment;
    /**
     * This flag controls three things: whether the activity search view is expanded, whether
     * onHiddenChanged does any work, and whether getTitle returns null.
     */
    private boolean mForceSearchViewExpand;
    /**
     * Built in onCreate from the starting search condition. It gathers item clicks and
     * impressions, and the stored impressions are logged in onDestroyView.
     */
    private AdEventTracker mAdEventTracker;

    public static MonocleProductListFragment newInstance(MNCSearchConditionData searchestCondition) {
        // The shorter overloads pass false for each flag they leave out.
        return newInstance(searchestCondition, false);
    }

    public static MonocleProductListFragment newInstance(MNCSearchConditionData searchestCondition, boolean forceSearchviewExpand) {
        return newInstance(searchestCondition, forceSearchviewExpand, false);
    }

    public static MonocleProductListFragment newInstance(MNCSearchConditionData searchestCondition, boolean forceSearchviewExpand,
                                                         boolean isFromMainFragment) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_CONDITION, searchestCondition);
        args.putBoolean(ARG_FORCE_SEARCHVIEW_EXPAND, forceSearchviewExpand);
        args.putBoolean(ARG_IS_FROM_MAIN_FRAGMENT, isFromMainFragment);

        MonocleProductListFragment fragment = new MonocleProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mForceSearchViewExpand = getArguments().getBoolean(ARG_FORCE_SEARCHVIEW_EXPAND, false);
        boolean isFromMain = getArguments().getBoolean(ARG_IS_FROM_MAIN_FRAGMENT, false);

        final MNCSearchConditionData searchestCondition =
                getArguments().getParcelable(ARG_SEARCH_CONDITION);

        // Do not show custom category view.
        searchestCondition.getUiSpec().setCustomCategoryStyle(null);

        // The mask is shown only while restricted content is still locked; once it is unlocked, a
        // new list opens with the mask off.
        searchestCondition.getUiSpec().setShowRestrictedMask(!RestrictedActivityController.isUnlockedRestrictedContent());
        // Backup for refreshing the sub-fragment at onCreate() & cache the searchConditionData.
        setSearchCondition(searchestCondition);
        mAdEventTracker = new AdEventTracker(searchestCondition);

        // newInstance the sub-fragment.
        mInnerFragment = MNCSearchFragment.newInstance(searchestCondition);
        // isFromMain is passed on here as well as being used by the category handler below, so
        // both react to the list being opened from the main page.
        SearchPerformListener searchPerformListener = new SearchPerformListener(getActivity(),
                mRestrictedActivityController, ProductPageType.SEARCH_LIST, isFromMain);

        mInnerFragment.setCustomBehaviorHandler(new MNCCategoryDialogFragment.MNCSimpleCustomBehaviorHandler() {
            @Override
            public boolean onInterceptCategoryConfirmed(@Nullable MNCCategory category, @Nullable MNCSeller seller) {
                // A confirmed category without a level above 2 pops the product list when opened from the main page.
                if ((category == null || category.getLevel() == null || category.getLevel() <= 2) && isFromMain) {
                    ((ECShoppingActivity) getActivity()).popFragment("SRP_PRODUCT_LIST_FRAGMENT_TAG");
                    // Returning true tells the child this confirmation was handled here. Returning
                    // false, for example for a level-3 category or whenever isFromMain is false,
                    // lets the child apply the category itself.
                    return true;
                }
                return false;
            }
        });

        mInnerFragment.setSearchPerformListener(searchPerformListener);
        // Whether videos autoplay is decided through PreferenceUtils.isAutoPlayVideo.
        mInnerFragment.setVideoPresentListener(PreferenceUtils::isAutoPlayVideo);
        mInnerFragment.setSearchExtListener(new IMNCSearchExtListener() {

            @Override
            public void onItemClicked(@NonNull View view, @NonNull Object obj, int position) {
                // Only product items are tracked; clicks on any other item type are ignored.
                if (obj instanceof MNCProduct) {
                    mAdEventTracker.logItemClick(((MNCProduct) obj), position);
                }
            }

            @Override
            public void onItemDisplay(@NonNull View view, @NonNull Object obj, int position) {
                if (obj instanceof MNCProduct) {
                    // Impressions are only collected here and are logged together when the view is
                    // destroyed.
                    mAdEventTracker.addImpressionEvent(((MNCProduct) obj), position);
                }
            }

            @Override
            public void onDataReload(@NonNull MNCSearchConditionData condition, @NonNull String refreshMode) {
            }
        });

        // The child goes into fragment_container_search, which comes from the shp_fragment_srp
        // layout inflated in onCreateView.
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container_search, mInnerFragment);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.shp_fragment_srp, container, false);
        // This reads the child's tracking params, which works because mInnerFragment is assigned
        // in onCreate, before the view is built.
        initMNCTrackingParams();

        if (mForceSearchViewExpand) {
            ((ECShoppingActivity) getActivity()).forceSearchViewExpand(true);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The impressions collected during this view's lifetime are logged here, in one step.
        mAdEventTracker.logImpressionEvents();

        // The search view is collapsed only if this fragment expanded it, so a fragment that did
        // not force it leaves the activity's state alone.
        if (mForceSearchViewExpand) {
            ((ECShoppingActivity) getActivity()).forceSearchViewExpand(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Without the force flag, hiding or showing this fragment does not change tracking, the
        // menu or the search view.
        if (mForceSearchViewExpand) {
            // In case the return from MonocleMerchantFragment to MonocleProductListFragment,
            // fix the value of getActivePageSubType();
            if (!hidden) {
                initMNCTrackingParams();
            }

            // Should only display optionMenu when the fragment is not hidden.
            setMenuVisibility(!hidden);

            ((ECShoppingActivity) getActivity()).forceSearchViewExpand(!hidden);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Make sub-fragment fit the visibility as well.
        if (mInnerFragment != null) {
            mInnerFragment.setMenuVisibility(menuVisible);
        }

        // Set its own visibility.
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public boolean onBackPressed() {
        // The child's return value is passed through unchanged, so the child alone decides whether
        // the back press is consumed.
        return mInnerFragment.onBackPressed();
    }

    @Override
    public MNCSearchConditionData getSearchCondition() {
        // return the condition of subFragment instead of caching one.
        //  so fragment could update from its subfragment.
        return mInnerFragment.getSearchCondition();
    }

    @Override
    public String getTitle() {
        if (mForceSearchViewExpand) {
            // do not set actionbar title when there is a SearchView
            return null;
        }

        // Without the force flag, the action bar shows whatever title the child returns for its
        // current search.
        return mInnerFragment.getTitle();
    }

    @Override
    protected void initMNCTrackingParams() {
        setTrackingParams(mInnerFragment.getTrackingParams());
    }

    private void onRestrictedContentUnlocked(Boolean result) {
        if (mInnerFragment != null) {
            // A false result leaves the mask in place. A true result clears it on the child's
            // current condition and reloads, so the items are shown without the mask.
            if (result) {
                // unmask restricted contents
                mInnerFragment.getSearchCondition().getUiSpec().setShowRestrictedMask(false);
                mInnerFragment.refreshForConditionChanged();
            }
        }
    }
}
