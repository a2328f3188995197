/*
 * Hosts a promotion web page inside a web page fragment whose arguments come from the static
 * factories. onCreate reads those arguments into the toolbar title, the tab-bar flag and a
 * top-margin flag before the parent is created. onViewCreated then sets the WebView's scaling and
 * zoom, and drops the refresh layout's margin when asked. Each finished page load hides a banner
 * element with injected script. Back presses walk the web history first and pop the fragment only
 * when there is none.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;

public class ECPromotionWebPageFragment extends ECWebPageFragment {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_SHOW_TAB_BAR = "arg_show_tab_bar";
    private static final String ARG_REMOVE_TOP_MARGIN = "arg_remove_top_margin";

    private boolean mIsRemoveTopMargin;

    /**
     * This overload stores no title or top-margin flag, so onCreate gets a null title and skips
     * it, and getBoolean yields false for the margin.
     */
    public static ECPromotionWebPageFragment newInstance(String url) {
        ECPromotionWebPageFragment fragment = new ECPromotionWebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_type", ECWebView.PageType.PROMOTION);
        bundle.putString("promotion_url", url);
        bundle.putBoolean(ARG_SHOW_TAB_BAR, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates a promotion web page shown in an embedded web page.
     *
     * @param url promotional url
     * @param title web page title
     * @return promotion web page fragment
     */
    public static ECPromotionWebPageFragment newInstance(String url, String title) {
        return newInstance(url, title, null, true, false);
    }
    public static ECPromotionWebPageFragment newInstance(String url, String title,
            boolean isShowTabBar) {
        return newInstance(url, title, null, isShowTabBar, false);
    }

    public static ECPromotionWebPageFragment newInstance(String url, String title,
            boolean isShowTabBar, boolean removeTopMargin) {
        return newInstance(url, title, null, isShowTabBar, removeTopMargin);
    }

    public static ECPromotionWebPageFragment newInstance(String url, String title,
            FlurryTracker.CampaignReferral referral) {
        return newInstance(url, title, referral, true /* default is showing tab bar */, false);
    }

    /**
     * The other titled overloads all end here. A null or empty title is stored as "", which
     * onCreate treats as no title. For example, newInstance(url, "Sale") shows the tab bar and
     * keeps the top margin.
     */
    public static ECPromotionWebPageFragment newInstance(String url, String title,
            FlurryTracker.CampaignReferral referral, boolean isShowTabBar, boolean removeTopMargin) {
        ECPromotionWebPageFragment fragment = new ECPromotionWebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_type", ECWebView.PageType.PROMOTION);
        bundle.putString("promotion_url", url);
        bundle.putString(ARG_TITLE, TextUtils.isEmpty(title) ? "" : title);
        bundle.putBoolean(ARG_SHOW_TAB_BAR, isShowTabBar);
        bundle.putBoolean(ARG_REMOVE_TOP_MARGIN, removeTopMargin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, leaving the back press to the caller, when the fragment is not valid or
        // no navigation controller is found.
        if (LifecycleUtilsKt.isValid(this)) {
            ECWebView webView = getWebView();
            // A destroyed web view or one with no history pops the fragment; otherwise back steps
            // through the page history.
            if (webView.isDestroy() || !webView.canGoBack()) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    NavigationController navController =
                            NavigationControllerKt.findNavigationController(activity);
                    if (navController != null) {
                        navController.popFragment();
                        return true;
                    }
                }
            } else {
                webView.goBack();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The title and tab-bar flag are applied before super.onCreate, so they are already set
        // when the parent's creation runs.
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString(ARG_TITLE);
            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle(title);
            }
            setIsShowTabBar(args.getBoolean(ARG_SHOW_TAB_BAR));
            mIsRemoveTopMargin = args.getBoolean(ARG_REMOVE_TOP_MARGIN);
        }
        // Called with false for every instance, whatever the arguments say.
        setIsAllowPipShowing(false);
        super.onCreate(savedInstance);
    }

    @Override
    public void onPageFinished(@Nullable WebView view, @NonNull String url) {
        // Hide PROMOTION page top redundant banner after it's already loaded.
        getWebView().loadUrl("javascript:"
                + "(function()"
                + "{"
                + "var sb=document.querySelector(\"#smartBanner\");"
                + "null!=sb&&(sb.style.display=\"none\");"
                + "})"
                + "()");
        // The script is queued before the parent handles the finish. Its null check avoids a
        // script error on pages without the element. It runs on every finished load.
        super.onPageFinished(view, url);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = getWebView();
        // Scale 1, together with overview mode and a wide viewport, fits the page to the screen
        // width. Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.setInitialScale(1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The flag was read in onCreate, which runs before onViewCreated.
        if (mIsRemoveTopMargin) {
            removeRefreshLayoutMargin();
        }
    }
}
