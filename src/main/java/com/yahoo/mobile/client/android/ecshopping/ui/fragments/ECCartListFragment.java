/*
 * Shows the shopping cart list as a web page inside a tab container, held by a child fragment in
 * R.id.inner_container. The outer fragment creates or restores that child in onCreateView, then in
 * onActivityCreated observes the cart LiveData so that each cart change reloads the page. The
 * inner fragment loads the cart list URL, requests the carts again through ECShoppingClient on
 * refresh, and passes links the app can handle itself to the hosting activity instead of loading
 * them in the web view.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.behavior.Behavior;
import com.yahoo.mobile.client.android.ecshopping.behavior.type.ExternalLinkType;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType;
import com.yahoo.mobile.client.android.ecshopping.util.ShortCutCompat;
import com.yahoo.mobile.client.share.logging.Log;

public class ECCartListFragment extends BaseTabContainerFragment {

    private static final String TAG = ECCartListFragment.class.getSimpleName();
    // Default Constructor
    public ECCartListFragment() {
        // Gives the base tab container the id of this fragment's container view.
        super(R.id.cart_container);
    }

    // Inner Web fragment instance
    private ECCartListInnerFragment mCartListInnerFragment;

    /**
     * Reloads the inner page on each cart change, whatever the count. mCartListInnerFragment is
     * already set here because the observer is registered after onCreateView.
     */
    private void onCartCountChanged(CartCount cartCount) {
        mCartListInnerFragment.reload();
    }

    public static ECCartListFragment newInstance() {
        return new ECCartListFragment();
    }

    @Override
    public String getTitle() {
        return getString(R.string.shp_title_cart);
    }

    @Override
    protected void logScreen() {
        // Nothing is logged or reported as a shortcut use while hasChildFragments returns true.
        if (hasChildFragments()) { return; }
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_CART_LIST, new ECScreenParams());

        ShortCutCompat.reportShortcutUsed("shoppingCart");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observing with the view lifecycle owner ties the subscription to the current view, so
        // each new view registers again. LiveData also delivers any current value when the
        // observer becomes active, which causes a reload.
        ECDataCacheManager.getInstance().getCartLiveData().observe(
                getViewLifecycleOwner(), cartCount -> onCartCountChanged(cartCount));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // A new view reuses the restored inner fragment, or adds a fresh one if there is none.
        View contentView = inflater.inflate(R.layout.shp_fragment_cart, container, false);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // After recreation the child fragment manager restores the inner fragment, so a new one is
        // added only when none is found; the commit runs either way, possibly empty.
        mCartListInnerFragment =
                (ECCartListInnerFragment) fragmentManager.findFragmentById(R.id.inner_container);
        if (mCartListInnerFragment == null) {
            mCartListInnerFragment =
                    ECCartListInnerFragment.getInstanceWithTitle(getString(R.string.shp_title_cart));
            transaction.add(R.id.inner_container, mCartListInnerFragment);
        }
        transaction.commit();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public PromoCoverType getPromoCoverType() { return null; }

    // --------------------------------------------------
    // Inner class
    // --------------------------------------------------
    public static class ECCartListInnerFragment extends ECWebPageFragment {

        public ECCartListInnerFragment() {
            mIsAutoTitleSync = false;
        }

        /**
         * Factory method
         *
         * @param title Fragment title
         */
        public static ECCartListInnerFragment getInstanceWithTitle(String title) {
            ECCartListInnerFragment fragment = new ECCartListInnerFragment();
            // The title is kept in the base class field mTitle, not in the arguments.
            fragment.mTitle = title;
            return fragment;
        }

        /**
         * Whether a link loaded in the web view is a deep link the app handles itself
         *
         * @param url link loaded in the web view
         * @return true if this link is supported.
         */
        private boolean isSupportedDeepLink(String url) {
            // The Behavior is built as coming from the web view, not from a deep link, and is used
            // only to classify the URL.
            Behavior behavior = new Behavior.Builder()
                    .setFromDeepLink(false)
                    .setFromWebView(true)
                    .setUrl(url)
                    .build();
            ExternalLinkType externalLinkType = behavior.getExternalLinkType();

            // Cart list links, illegal links and links meant for an external browser are left to
            // the web view; every other link type is handled by the app.
            return externalLinkType != ExternalLinkType.CART_LIST &&
                    externalLinkType != ExternalLinkType.ILLEGAL &&
                    externalLinkType != ExternalLinkType.EXTERNAL_BROWSER;
        }

        // --------------------------------------------------
        // Overridden from ECWebPageFragment
        // --------------------------------------------------
        @Override
        public String getUrl() {
            return WebConstants.URL_CART_LIST;
        }

        @CallSuper
        @Override
        public void onRefresh() {
            super.onRefresh();
            // subscribe() starts the request; its result is not used here.
            ECShoppingClient.getInstance().getCarts(true).subscribe();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: " + url);

            Uri uri = Uri.parse(url);
            // A null path or host becomes an empty string, so the comparisons below never call a
            // method on null.
            String currentPath = uri.getPath() == null ? "" : uri.getPath();
            String currentHost = uri.getHost() == null ? "" : uri.getHost();

            if (mWebView.getInitialPageUrl() != null) {
                Uri initialUri = Uri.parse(mWebView.getInitialPageUrl());
                if (currentPath.equalsIgnoreCase(initialUri.getPath()) &&
                    !currentHost.equalsIgnoreCase(initialUri.getHost())) {
                    // same cart list path on another host: reload the initial page
                    mWebView.loadUrl(mWebView.getInitialPageUrl());
                    return true;
                }
            }

            // A supported link is always consumed by returning true, even when the activity is not
            // an ECShoppingActivity and so nothing handles it.
            if (isSupportedDeepLink(url)) {
                ExternalLinkHandler handler = null;
                if (getActivity() instanceof ECShoppingActivity) {
                    // The cast relies on ECShoppingActivity implementing ExternalLinkHandler.
                    handler = (ExternalLinkHandler)getActivity();
                }

                if (handler != null) {
                    handler.handleExternalLink(url);
                }

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean enableRefreshBehavior() { return true; }
    }

}
