package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchPerformListener;
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.monocle.fragment.MNCMerchantListFragment;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

/**
 * This fragment is to support Monocle SDK, it's a wrapper for the MNCMerchantListFragment.
 */

public class MonocleMerchantListFragment extends ECFragment {
    public static final String ARG_SEARCH_CONDITION = "arg_search_condition";

    private MNCMerchantListFragment mInnerFragment;

    public static MonocleMerchantListFragment newInstance(SearchStoreCondition stdSearchCondition) {
        MonocleMerchantListFragment fragment = new MonocleMerchantListFragment();

        Bundle args = new Bundle();
        // This same condition object is later mutated in onCreate and handed to the inner
        // fragment.
        args.putParcelable(ARG_SEARCH_CONDITION, stdSearchCondition.conditionData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle() {
        // do not set actionbar title here
        return null;
    }

    @Override
    protected void initMNCTrackingParams() {
        // Requires mInnerFragment, which is created in onCreate, so this must not run earlier.
        setTrackingParams(mInnerFragment.getTrackingParams());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be present; newInstance always stores it under this key.
        final MNCSearchConditionData searchestCondition =
                getArguments().getParcelable(ARG_SEARCH_CONDITION);

        // Do not show custom category view.
        searchestCondition.getUiSpec().setCustomCategoryStyle(null);

        // Backup for refreshing the sub-fragment at onCreate() & cache the searchConditionData.
        setSearchCondition(searchestCondition);

        // newInstance the sub-fragment.
        mInnerFragment = MNCMerchantListFragment.newInstance(searchestCondition);
        mInnerFragment.setSearchPerformListener(new SearchPerformListener(getActivity(), ProductPageType.SEARCH_LIST));

        // Adds the inner fragment to R.id.fragment_container_search, so that id must exist in the
        // layout inflated in onCreateView.
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container_search, mInnerFragment);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View myView = inflater.inflate(R.layout.shp_fragment_srp, container, false);
        // Runs on every view creation so the tracking params match the inner fragment's current
        // state.
        initMNCTrackingParams();

        ((ECShoppingActivity)getActivity()).forceSearchViewExpand(true);

        return myView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ECShoppingActivity)getActivity()).forceSearchViewExpand(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // In case the return from MonocleMerchantFragment to MonocleMerchantListFragment,
        //  fix the value of getActivePageSubType();

        if (!hidden) {
            initMNCTrackingParams();
        }

        // Should only display optionMenu when the fragment is not hidden.
        setMenuVisibility(!hidden);

        ((ECShoppingActivity)getActivity()).forceSearchViewExpand(!hidden);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Make sub-fragment fit the visibility as well.
        mInnerFragment.setMenuVisibility(menuVisible);

        // Set its own visibility.
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public MNCSearchConditionData getSearchCondition() {
        // return the condition of subFragment instead of caching one.
        //  so fragment could update from its subfragment.
        return mInnerFragment.getSearchCondition();
    }
}
