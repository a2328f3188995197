/*
 * Shows one coupon list that switches between two modes, unused and used, each backed by its own
 * MyCouponViewModel whose concrete classes Builder passes by name in the arguments. onCreate
 * resolves both view models and the starting mode, onCreateView binds the views, and
 * onActivityCreated wires the listeners and starts the first load. onStart then calls
 * updateViewComponent, which points the observers, empty state, adapter, decoration and filter bar
 * at the current mode. Picking the other mode in the filter popup runs changeMode, which repeats
 * that step and reloads. Every item-count update from the current view model lands in
 * onItemCountChanged, which ends loading and picks the empty view or the list.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.RecyclerItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.mycoupon.MyCouponViewModel;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.monocle.view.MNCSortPopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class MyCouponListFragment extends ECFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerItemClickListener.OnItemClickListener {
    /**
     * Builder.build writes these three keys and onCreate reads them back; the view models travel
     * as class names that Class.forName turns back into classes.
     */
    private static final String ARG_VIEW_MODEL_UNUSED_CLASS_NAME = "arg_view_model_unused_class_name";
    private static final String ARG_VIEW_MODEL_USED_CLASS_NAME = "arg_view_model_used_class_name";
    private static final String ARG_COUPON_MODE = "arg_coupon_mode";

    /**
     * These values are also the ids offered in the filter popup, so changeMode receives one of
     * them.
     */
    public static final int COUPON_UNUSED = 0;
    public static final int COUPON_USED = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COUPON_UNUSED, COUPON_USED})
    public @interface CouponMode {
    }

    /**
     * Created on the first tap of the filter bar and reused after that; onStop dismisses it.
     */
    private MNCSortPopupWindow mFilterPopupWindow;

    private ECSwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private RecyclerItemClickListener mRecyclerItemClickListener;
    private LoadingView mLoadingView;
    private View mNoResultView;
    private TextView mNoResultText;
    private ImageView mNoResultImg;
    private Button mNoResultButton;
    private TextView mFilterBar;
    private TextView mCouponCount;

    /**
     * Both view models live as long as the fragment; getCurrentViewModel picks one from mMode, so
     * every delegating call follows the current mode.
     */
    private MyCouponViewModel mUnusedCouponViewModel;
    private MyCouponViewModel mUsedCouponViewModel;

    /**
     * Stays at unused when the fragment has no arguments.
     */
    private int mMode = COUPON_UNUSED;

    private Drawable mArrowDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        setHasOptionsMenu(false);

        Bundle arguments = getArguments();
        if (null != arguments) {
            try {

                // ViewModelProvider(this) scopes the instances to this fragment's ViewModelStore.
                // asSubclass throws ClassCastException when the named class is not a
                // MyCouponViewModel, which the catch below turns into IllegalArgumentException.
                mUnusedCouponViewModel = new ViewModelProvider(this).get(Class.forName(arguments.getString(ARG_VIEW_MODEL_UNUSED_CLASS_NAME))
                        .asSubclass(MyCouponViewModel.class));
                mUsedCouponViewModel = new ViewModelProvider(this).get(Class.forName(arguments.getString(ARG_VIEW_MODEL_USED_CLASS_NAME))
                        .asSubclass(MyCouponViewModel.class));

            } catch (ClassNotFoundException | ClassCastException e) {
                throw new IllegalArgumentException("unUsedCouponViewModel == null || usedCouponViewModel == null");
            }

            mMode = arguments.getInt(ARG_COUPON_MODE, COUPON_UNUSED);
        }
        // mutate() gives this drawable its own state, so tinting it does not change other
        // drawables loaded from the same resource; updateFilterBar puts it at the end of the
        // filter bar.
        mArrowDrawable = getResources().getDrawable(
                R.drawable.shp_ic_attribute_triangle).mutate();
        DrawableUtils.tintWithColor(mArrowDrawable, ContextCompat.getColor(getContext(), R.color.shp_link_active_alt));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_my_coupon_list, container, false);
        mNoResultView = view.findViewById(R.id.no_result_view);
        mNoResultText = view.findViewById(R.id.no_result_text);
        mNoResultImg = view.findViewById(R.id.no_result_img);
        mNoResultButton = view.findViewById(R.id.option_button);

        mFilterBar = view.findViewById(R.id.filter_bar);
        mCouponCount = view.findViewById(R.id.item_count);

        mPullToRefreshView = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLoadingView = view.findViewById(R.id.loading_view);

        // Tapping the bar opens the mode popup anchored under it.
        mFilterBar.setOnClickListener(clickedView -> showFilterPopup(clickedView));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, because updateObserver needs getViewLifecycleOwner.
        updateObserver();

        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setNoResultView(mNoResultView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The listener sends taps and long presses to onRecyclerItemClick and
        // onRecyclerItemLongPress below.
        mRecyclerItemClickListener = new RecyclerItemClickListener(mRecyclerView, this);
        mRecyclerView.addOnItemTouchListener(mRecyclerItemClickListener);

        // First load; the result comes back through the item-count LiveData into
        // onItemCountChanged.
        getCurrentViewModel().refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPullToRefreshView.setOnRefreshListener(null);
        mRecyclerView.setAdapter(null);
        mRecyclerView.removeOnItemTouchListener(mRecyclerItemClickListener);

        mRecyclerItemClickListener = null;
    }

    @Override
    public void onRecyclerItemClick(View v, int position) {
        // The position goes to whichever view model is current, because its adapter is the one
        // shown.
        getCurrentViewModel().recyclerItemClick(position);
    }

    @Override
    public void onRecyclerItemLongPress(View v, int position) {
        getCurrentViewModel().recyclerItemLongPress(position);
    }

    @Override
    protected void logScreen() {
        // Logs only when visible and at least CREATED, because MyCouponMainFragment calls this on
        // page selection, possibly before this fragment is created.
        if (getUserVisibleHint() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            getCurrentViewModel().logScreen();
        }
    }

    @Override
    public void onRefresh() {
        getCurrentViewModel().refreshData();
    }

    /**
     * Any count ends loading by hiding the loading view and the refresh spinner. A count of 0
     * shows the empty view and hides the list; a count of 3 does the reverse. The coupon count is
     * redrawn either way.
     */
    private void onItemCountChanged(Integer integer) {
        mLoadingView.setVisibility(View.INVISIBLE);
        mPullToRefreshView.setRefreshing(false);
        if (integer == 0) {
            mNoResultView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mNoResultView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        updateCouponCount();
    }

    /**
     * One observer instance is kept, so updateObserver can detach it from the view model that is
     * not current.
     */
    private Observer<Integer> mItemCountObserver = integer -> onItemCountChanged(integer);

    /**
     * The fragment is pushed only when the host is an ECShoppingActivity and both the activity and
     * this fragment are valid; otherwise the request is dropped.
     */
    private void pushFragment(ECFragment fragment) {
        ECShoppingActivity activity = null;
        if (getActivity() instanceof ECShoppingActivity) {
            activity = (ECShoppingActivity) getActivity();
        }
        if (activity != null && activity.isActivityValid() && isFragmentValid()) {
            activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    private Observer<ECFragment> mNavigationObserver = fragment -> pushFragment(fragment);

    /**
     * Choosing the current mode returns early, so it triggers no reload. Otherwise the observers
     * move to the new view model before refreshData, so its result reaches onItemCountChanged.
     */
    private void changeMode(View v, int mode, String title) {
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        updateViewComponent();
        getCurrentViewModel().refreshData();
    }

    private void showFilterPopup(View rootView) {
        if (mFilterPopupWindow == null) {
            mFilterPopupWindow = new MNCSortPopupWindow(MonocleUtils.getMonocleStyleContext(requireContext()));
        }
        // The data and listener are reset on every tap, so the popup always marks the current
        // mMode as selected.
        mFilterPopupWindow.setData(Arrays.asList(COUPON_UNUSED, COUPON_USED),
                Arrays.asList(getString(R.string.shp_coupon_can_use), getString(R.string.shp_coupon_history_record)), mMode, mFilterBar.getWidth() / 2);
        mFilterPopupWindow.setSortClickListener((v, mode, title) -> changeMode(v, mode, title));
        // Skips the call when the popup is already open, so repeated taps do not show it twice.
        if (!mFilterPopupWindow.isShowing()) {
            mFilterPopupWindow.showAsDropDown(rootView, 0, 0);
        }
    }

    @NonNull
    private MyCouponViewModel getCurrentViewModel() {
        // Any mode other than COUPON_USED maps to the unused view model.
        return mMode == COUPON_USED ? mUsedCouponViewModel : mUnusedCouponViewModel;
    }

    /**
     * The count is shown only in unused mode, taken from getValidTotal; the null check covers
     * calls made before onCreateView.
     */
    private void updateCouponCount() {
        if (mCouponCount == null) {
            return;
        }
        if (mMode == COUPON_UNUSED) {
            mCouponCount.setVisibility(View.VISIBLE);
            mCouponCount.setText(getString(R.string.shp_coupon_count, getCurrentViewModel().getValidTotal()));
        } else {
            mCouponCount.setVisibility(View.INVISIBLE);
        }
    }

    private void updateFilterBar() {
        if (mFilterBar == null) {
            return;
        }
        if (mMode == COUPON_UNUSED) {
            mFilterBar.setText(getString(R.string.shp_coupon_can_use));
        } else {
            mFilterBar.setText(getString(R.string.shp_coupon_history_record));
        }
        mFilterBar.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDrawable, null);
        updateCouponCount();
    }

    /**
     * The empty-state text and image come from the current view model. The button shows only when
     * that model supplies a click listener, and its label comes from the same model.
     */
    private void updateNoResultView() {
        mNoResultText.setText(getString(getCurrentViewModel().getNoResultTextStringId()));

        mNoResultImg.setImageResource(getCurrentViewModel().getNoResultImageResourceId());

        if (getCurrentViewModel().getNoResultButtonClickLister() != null) {
            mNoResultButton.setVisibility(View.VISIBLE);
            mNoResultButton.setText(getCurrentViewModel().getNoResultButtonResourceId());
            mNoResultButton.setOnClickListener(getCurrentViewModel().getNoResultButtonClickLister());
        } else {
            mNoResultButton.setVisibility((View.INVISIBLE));
        }
    }

    /**
     * The count observer is removed from the view model that is not current, so only the current
     * model's counts reach onItemCountChanged. Observing again with the same observer and owner is
     * accepted by LiveData.
     */
    private void updateObserver() {
        (mMode == COUPON_USED ? mUnusedCouponViewModel : mUsedCouponViewModel).getItemCountLiveData().removeObserver(mItemCountObserver);
        getCurrentViewModel().getItemCountLiveData().observe(getViewLifecycleOwner(), mItemCountObserver);
        getCurrentViewModel().getFragmentNavigationLiveData().observe(getViewLifecycleOwner(), mNavigationObserver);
    }

    private void updateRecyclerView() {
        // An empty adapter means data is still pending, so loading shows until onItemCountChanged
        // hides it.
        if (getCurrentViewModel().getAdapter().getItemCount() == 0) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // Only slot 0 is cleared, and the current model's decoration goes back in at index 0, so
        // one decoration slot swaps between modes.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }

        if (getCurrentViewModel().getCellItemDecoration() != null) {
            mRecyclerView.addItemDecoration(getCurrentViewModel().getCellItemDecoration(), 0);
        }

        // setAdapter runs only on a real change, so the same adapter is not rebound.
        if (mRecyclerView.getAdapter() != getCurrentViewModel().getAdapter()) {
            mRecyclerView.setAdapter(getCurrentViewModel().getAdapter());
        }
    }

    /**
     * Observers move first, then the views follow the current model; updateFilterBar runs last and
     * also redraws the count.
     */
    private void updateViewComponent() {
        updateObserver();
        updateNoResultView();
        updateRecyclerView();
        updateFilterBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, for example when coming back from a fragment pushed through
        // pushFragment.
        updateViewComponent();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFilterPopupWindow != null) {
            mFilterPopupWindow.dismiss();
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * build requires both view-model classes and stores their canonical names; the mode defaults
     * to unused.
     */
    public static class Builder {
        private Class<? extends MyCouponViewModel> unusedCouponViewModelClass;
        private Class<? extends MyCouponViewModel> usedCouponViewModelClass;
        private int couponMode = COUPON_UNUSED;

        public MyCouponListFragment build() {

            if (unusedCouponViewModelClass == null || usedCouponViewModelClass == null) {
                throw new IllegalArgumentException("unUsedCouponViewModel == null || usedCouponViewModel == null");
            }

            Bundle couponBundles = new Bundle();
            couponBundles.putString(ARG_VIEW_MODEL_UNUSED_CLASS_NAME, unusedCouponViewModelClass.getCanonicalName());
            couponBundles.putString(ARG_VIEW_MODEL_USED_CLASS_NAME, usedCouponViewModelClass.getCanonicalName());
            couponBundles.putInt(ARG_COUPON_MODE, couponMode);
            MyCouponListFragment fragment = new MyCouponListFragment();
            fragment.setArguments(couponBundles);
            return fragment;
        }


        public Builder setMode(@CouponMode int mode) {
            couponMode = mode;
            return this;
        }

        public Builder setUnusedViewModel(@NonNull Class<? extends MyCouponViewModel> viewModel) {
            unusedCouponViewModelClass = viewModel;
            return this;
        }

        public Builder setUsedViewModel(@NonNull Class<? extends MyCouponViewModel> viewModel) {
            usedCouponViewModelClass = viewModel;
            return this;
        }
    }
}
