/*
 * Hosts a scrollable tab pager with one ECSalesChartsContentFragment page per sales-chart
 * category, built from a list passed in the arguments. When no list is passed, a single
 * placeholder tab with cid "-1" is shown, and the best-seller categories are fetched and added
 * after it. A default category id selects its tab, either at creation or once the fetch returns.
 * Selecting a page logs a screen event named by the tab title, and reselecting a tab scrolls its
 * page to the top.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.BestSellers;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ECSalesChartsFragment extends ECTabViewPagerFragment {
    private static final String TAG = ECSalesChartsFragment.class.getSimpleName();

    private static final String ARG_DEFAULT_CATEGORY_ID = "default_category_id";
    private static final String ARG_BEST_SELLER_LIST = "best_seller_list";
    private static final String ARG_TITLE = "title";
    /**
     * Upper count sent with the best-seller request.
     */
    public static final int BEST_SELLERS_MAX_NUMBER = 20;

    /**
     * Drives the page count, titles and pages in tab order; after onCreate, entries are only ever
     * appended.
     */
    private List<DsSalesChartsItemUiModel> mBestSellers;
    private String mDefaultCategoryId;
    private String mTitle;
    private Disposable mDisposable;

    public static ECSalesChartsFragment newInstanceWithData(ArrayList<DsSalesChartsItemUiModel> uiModels, String title) {
        return newInstanceWithData(uiModels, null, title);
    }

    public static ECSalesChartsFragment newInstanceWithData(ArrayList<DsSalesChartsItemUiModel> uiModels, String defaultCategoryId, String title) {
        ECSalesChartsFragment fragment = new ECSalesChartsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_BEST_SELLER_LIST, uiModels);
        args.putString(ARG_DEFAULT_CATEGORY_ID, defaultCategoryId);
        args.putString(ARG_TITLE, title);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void logScreen() {
        if (ArrayUtils.isEmpty(mBestSellers)) {
            return;
        }

        ECFlurryParams params = new ECScreenParams()
                .contentName(mBestSellers.get(0).title);

        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_SALES_CHARTS, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetches only when the tabs are exactly one entry with cid "-1", whether that entry was
        // built in onCreate or passed in that form; any other list is shown as given.
        if (ArrayUtils.getLengthSafe(mBestSellers) == 1
                && mBestSellers.get(0).cid.equals("-1")) {
            startGetBestSellersTask();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);
        setHasOptionsMenu(false);
        setTabMode(TabLayout.MODE_SCROLLABLE);

        Bundle args = getArguments();


        if (args != null) {
            mDefaultCategoryId = args.getString(ARG_DEFAULT_CATEGORY_ID);
            mBestSellers  = args.getParcelableArrayList(ARG_BEST_SELLER_LIST);
            // The fallback title is used when the key is missing or holds null; with no arguments
            // at all, mTitle stays null.
            mTitle = args.getString(ARG_TITLE, getString(R.string.shp_sales_charts));
        }

        // With no list, choosing the default tab waits for onBestSellersLoaded, because the target
        // category is not among the tabs yet.
        if (ArrayUtils.isEmpty(mBestSellers)) {
            mBestSellers = new ArrayList<>();
            DsSalesChartsItemUiModel model = new DsSalesChartsItemUiModel();
            model.title = getString(R.string.shp_sales_charts_comprehensive);
            model.cid = "-1";

            mBestSellers.add(model);

        } else {
            // For example, cids ["-1", "12", "34"] with default "34" open on tab 2.
            setDefaultTab(getDefaultTabPosition());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps onBestSellersLoaded from running after the view is gone.
        cancelGetBestSellersTask();
    }

    @Override
    public int prepareFragmentPageCount() {
        return ArrayUtils.getLengthSafe(mBestSellers);
    }

    @Override
    public Fragment prepareFragmentPage(int position) {
        if (!ArrayUtils.isIndexSafe(mBestSellers, position)) {
            return null;
        }

        DsSalesChartsItemUiModel uiModel = mBestSellers.get(position);

        // Each page receives its entry's cid and title, and a cid of "-1" makes that page show
        // popular items.
        return ECSalesChartsContentFragment.newInstance(uiModel.cid, uiModel.title);
    }

    @Override
    public CharSequence prepareFragmentPageTitle(int position) {
        if (!ArrayUtils.isIndexSafe(mBestSellers, position)) {
            return null;
        }

        return mBestSellers.get(position).title;
    }

    @Override
    public void onPageSelected(int position) {
        if (!ArrayUtils.isIndexSafe(mBestSellers, position)) {
            return;
        }

        // The tab title, not the cid, is logged as the content name.
        String trCid = mBestSellers.get(position).title;

        ECFlurryParams params = new ECScreenParams()
                .contentName(trCid);
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_SALES_CHARTS, params);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // The cast relies on prepareFragmentPage building only ECSalesChartsContentFragment pages.
        ECSalesChartsContentFragment f = (ECSalesChartsContentFragment)getFragment(tab.getPosition());
        if (f != null) {
            f.scrollToTop();
        }
    }

    private void startGetBestSellersTask() {
        cancelGetBestSellersTask();

        // If the response is not available, the filter empties the stream and toList still
        // delivers an empty list, so onBestSellersLoaded runs but adds no tabs. Errors are only
        // logged and leave the placeholder tab alone.
        mDisposable = ECShoppingClient.getInstance()
                .getBestSellers(BEST_SELLERS_MAX_NUMBER, false)
                .filter(BestSellers::isAvailable)
                .toObservable()
                .flatMapIterable(sellers -> sellers.bestSellers)
                .map(DsSalesChartsItemUiModel::fromBestSeller)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBestSellersLoaded, throwable -> Log.d(TAG, "Best sellers fetching error"));
    }

    /**
     * New tabs are added after the placeholder, and the pager is notified before setCurrentTab so
     * that the target index exists. The default id is then cleared so a later load does not jump
     * tabs again.
     */
    private void onBestSellersLoaded(List<DsSalesChartsItemUiModel> list) throws Exception {
        mBestSellers.addAll(list);

        //refresh tabs information
        notifyTabPagerDataSetChanged();

        if (!TextUtils.isEmpty(mDefaultCategoryId)) {
            setCurrentTab(getDefaultTabPosition());
            mDefaultCategoryId = null;
        }
    }

    /**
     * Returns the first tab whose cid equals mDefaultCategoryId, comparing with a null-safe
     * equals, or 0 when no tab matches.
     */
    private int getDefaultTabPosition() {
        for (int i = 0; i < mBestSellers.size(); i++) {
            if (Objects.equals(mBestSellers.get(i).cid, mDefaultCategoryId)) {
                return i;
            }
        }

        return 0;
    }

    private void cancelGetBestSellersTask() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
