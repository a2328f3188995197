/*
 * Shows a store's introduction page: the store's short description plus company details fetched
 * from the server, with a loading state and an error view that can retry. newInstance passes the
 * store in the arguments, and onCreate parses it back. onCreateView wires the views, sets up the
 * error view, starts the request and applies the theme. startGetStoreInfoTask shows only the
 * loading view, cancels any request still in flight and subscribes again. Success goes to
 * showStoreInfo and failure to showErrorView, both on the main thread. The error view's button
 * re-runs the same task, and onDestroyView disposes any live request.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCompanyInfo;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreTheme;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreThemeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class ESStoreInfoFragment extends ECFragment {

    /**
     * Current company-info request; it is replaced on every retry.
     */
    private Disposable mStoreInfoDisposable;
    private ESStore mStore;
    private NoResultView mNoResultView;
    /**
     * Scroll view holding both content texts. At any time only one of it, mNoResultView or
     * mLoadingView is visible.
     */
    private View mContentContainer;
    private TextView mContentText1;
    private TextView mContentText2;
    private LoadingView mLoadingView;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ESStoreTheme mStoreTheme;

    private static final String ARG_STORE = "arg_store";

    /**
     * The action bar is hidden from construction because the layout carries its own toolbar.
     */
    public ESStoreInfoFragment() {
        super.setHasActionBar(false);
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Retry button handler of the error view; it restarts the whole load, including the loading
     * state.
     */
    private void onRetryClicked(View view) {
        startGetStoreInfoTask();
    }

    /**
     * Same argument scheme as the shopping-notes fragment: the store must be non-null and is read
     * back in onCreate with GsonDataModel.parse.
     */
    public static ESStoreInfoFragment newInstance(ESStore store) {
        ESStoreInfoFragment fragment = new ESStoreInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STORE, store.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the toolbar and app bar bound in onCreateView, so it must run after them; it does
     * nothing without a store.
     */
    private void setTheme() {
        if (mStore == null) {
            return;
        }

        mStoreTheme = ESStoreThemeUtils.getStoreTheme(requireContext(), mStore.getThemeColor());
        mStoreTheme.setAppBarLayout(mAppBarLayout);
        mStoreTheme.setToolbar(mToolbar);
    }

    /**
     * Called once from onCreateView, so the busy or no-internet message reflects the network state
     * at view creation, not at the time a request fails.
     */
    private void setupNoResultView(NoResultView noResultView) {
        noResultView.setToolbarVisible(true);
        noResultView.setToolbarWithBackNavigation(getActivity());
        noResultView.setImage(R.drawable.shp_ic_noitem);
        if (NetworkUtils.isNetworkAvailable()) {
            noResultView.setText(R.string.shp_error_hint_system_is_busy);
        } else {
            noResultView.setText(R.string.shp_error_hint_no_internet);
        }
        noResultView.setButtonVisible(true);
        noResultView.setButtonText(R.string.shp_refresh_page);
        noResultView.setButtonOnClickListener(v -> onRetryClicked(v));
    }

    /**
     * Show error view when loading store info failed
     */
    private void showErrorView() {
        mContentContainer.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Show store info page
     *
     * @param companyInfo company info of the store
     */
    private void showStoreInfo(ESStore store, StoreCompanyInfo companyInfo) {
        if (store == null || companyInfo == null) {
            showErrorView();
            return;
        }

        mContentContainer.setVisibility(View.VISIBLE);
        mNoResultView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mContentText1.setText(store.shortDescription);

        StringBuilder buffer = new StringBuilder();
        buffer.append(String.format(
          getResources().getString(R.string.shp_store_info_name), companyInfo.companyName));
        buffer.append(String.format(
          getResources().getString(R.string.shp_store_info_owner), companyInfo.businessOwner));
        if (!TextUtils.isEmpty(companyInfo.tel)) {
            buffer.append(String.format(getResources().getString(R.string.shp_store_info_tel), companyInfo.tel));
        }

        if (!TextUtils.isEmpty(companyInfo.fax)) {
            buffer.append(String.format(getResources().getString(R.string.shp_store_info_fax), companyInfo.fax));
        }

        buffer.append(String.format(
          getResources().getString(R.string.shp_store_info_address), companyInfo.address))
          .append(String.format(
            getResources().getString(R.string.shp_store_info_open_date),
            StringUtils.getTimeString(store.openDate + "", "yyyy/MM/dd")))
          .append(getResources().getString(R.string.shp_store_info_contact_info));
        mContentText2.setText(buffer.toString());
    }

    /**
     * Start task to retrieve the store info
     */
    private void startGetStoreInfoTask() {
        mContentContainer.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        // Cancelling the earlier request keeps a late response from overwriting the state of the
        // newer one.
        if (mStoreInfoDisposable != null && !mStoreInfoDisposable.isDisposed()) {
            mStoreInfoDisposable.dispose();
        }

        // subscribeWith returns the observer itself, which is the Disposable kept for later
        // cancellation.
        mStoreInfoDisposable = ECStoreClient.getInstance()
          .getStoreCompanyInfo(mStore.storeId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<StoreCompanyInfo> () {

              @Override
              public void onError(Throwable e) {
                  showErrorView();
              }

              @Override
              public void onSuccess(StoreCompanyInfo storeCompanyInfo) {
                  showStoreInfo(mStore, storeCompanyInfo);
              }
          });
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.shp_store_introduction);
    }

    /**
     * Records the screen view plus a seller event tagged with the current store's id.
     */
    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_BOOTH_INTRO, new ECScreenParams());
        YI13NTracker.logEvent(
          "seller_product",
          new ECSellerParams()
            .pageType("seller")
            .pageSubType("intro")
            .apt("seller")
            .seller(mStore.storeId));
    }

    /**
     * Parses the store from the arguments without a null check, so the argument is required here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);

        mStore = GsonDataModel.parse(getArguments().getString(ARG_STORE), ESStore.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
          R.layout.shp_esstore_fragment_store_info, container, false);

        mAppBarLayout = rootView.findViewById(R.id.appbar);
        mToolbar = rootView.findViewById(R.id.toolbar);
        ViewUtils.adjustToolbarHeight(getContext(), mToolbar);
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white);
        mToolbar.setNavigationOnClickListener(view -> onBackClicked(view));

        mContentContainer = rootView.findViewById(R.id.store_info_content_scrollview);
        mContentText1 = rootView.findViewById(R.id.store_info_content_txt1);
        mContentText2 = rootView.findViewById(R.id.store_info_content_txt2);
        mLoadingView = rootView.findViewById(R.id.loading_view);
        mNoResultView = rootView.findViewById(R.id.store_info_no_result_view);
        // The error view is configured before the first request so a failure can show it ready to
        // retry.
        setupNoResultView(mNoResultView);

        // The request starts again each time the view is recreated, for example when returning
        // from the back stack.
        startGetStoreInfoTask();

        setTheme();
        return rootView;
    }

    /**
     * Disposing here stops callbacks from touching views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mStoreInfoDisposable != null && !mStoreInfoDisposable.isDisposed()) {
            mStoreInfoDisposable.dispose();
        }
    }
}
