/*
 * Hosts the shopping cart and checkout pages in a web view and links them to page JavaScript
 * through an interface named "droid". The page reports cart changes, overlay state, tab index and
 * readiness through it, and onBackPressed combines that state with the current URL to close an
 * overlay, go back a tab, confirm leaving, or pop the fragment. onPageFinished turns
 * picture-in-picture on or off and logs a screen for each checkout stage, and
 * shouldOverrideUrlLoading sends deep links, seller booths and the discovery stream to native
 * screens. Smart rating results arrive over EventBus, and mSmartRatingNextTimePage records where
 * to go once the rating flow ends.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucDeepLinkControllerImplKt;
import com.yahoo.mobile.client.android.ecauction.datamanager.NotificationLauncher;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository;
import com.yahoo.mobile.client.android.ecauction.models.repositories.ShoppingCartRepository;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;
import com.yahoo.mobile.client.android.ecauction.util.SmartRatingManager;
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModelFactory;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.ecmix.live.PipController;
import com.yahoo.mobile.client.android.libs.ecmix.live.PipControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController;
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarControllerKt;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ECCheckOutFragment extends ECWebPageFragment {
    private static final String QUERY_WITH_SCREEN_NAME = "screenName=";
    /**
     * Starts with '&' because it is always appended after the screenName value, never first.
     */
    private static final String QUERY_WITH_BARGAIN_ID = "&bargainId=";

    private Disposable mGetCartCountDisposable = null;
    /**
     * Stays null until onActivityCreated runs, so the JavaScript callback checks it before use.
     */
    private SharableViewModel mSharableViewModel = null;
    /**
     * Written by the page through setDialogStatus and read by onBackPressed, which resets it to
     * false after closing the overlay.
     */
    private boolean mIsDialogOpen = false;
    /**
     * Tab index reported by the page; any value above 0 makes back return to the first tab instead
     * of leaving.
     */
    private int mTabIdx = 0;
    /**
     * Read by onCreateAnimation to swap the transition for a zero-length one.
     */
    private boolean mIsNoAnimation = false;
    /**
     * Set to 0 by onBackPressed and to 1 by shouldOverrideUrlLoading when a rating prompt is
     * shown; on SMART_RATING_CONTINUE_GO_BACK any value other than 1 pops.
     */
    private int mSmartRatingNextTimePage = 0; // 0 pops back to the previous page, 1 goes to the feed list
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ShoppingCartRepository cartRepository = new ShoppingCartRepository();
        SellerRepository sellerRepository = new SellerRepository();
        SharableViewModelFactory sharableViewModelFactory =
                new SharableViewModelFactory(cartRepository, sellerRepository);
        // Scoped to the activity, so the provider returns the instance already held by the
        // activity's ViewModelStore when one exists.
        mSharableViewModel =
                new ViewModelProvider(requireActivity(), sharableViewModelFactory).get(SharableViewModel.class);
    }

    /**
     * Receives the cart count, dialog status, tab switch and ready events
     * from the checkout page
     */
    private class JIFace {
        @JavascriptInterface
        public void updateCartNum(int cartSize) {
            if (mSharableViewModel != null) {
                mSharableViewModel.refreshListingCountInCart();
            }
        }

        @JavascriptInterface
        public void setDialogStatus(boolean shown) {
            // Written on the bridge thread and read on the UI thread in onBackPressed.
            mIsDialogOpen = shown;
        }

        @JavascriptInterface
        public void switchTab(int index) {
            mTabIdx = index;
        }

        @JavascriptInterface
        public void jsReady() {
            // Posted to the handler because the bridge thread must not touch views.
            getHandler().post(() -> hideLoading());
        }

        private void hideLoading() {
            toggleLoadingUI(false);
        }
    }

    private void changePipVisibility(boolean isVisible) {
        // Returns early when the state is unchanged, so the controller is only called on a real
        // change.
        if (isVisible == isAllowPipShowing()) {
            return;
        }
        // The flag is stored even when there is no activity to forward it to.
        setIsAllowPipShowing(isVisible);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PipController pipController = PipControllerKt.findPipController(activity);
        if (pipController != null) {
            pipController.changePipVisibility(isVisible);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (!LifecycleUtilsKt.isValid(this)) {
            // Returning false leaves the back press to the caller when this fragment is no longer
            // valid.
            return false;
        }

        final ECWebView webView = getWebView();
        // A destroyed web view skips every URL check and falls through to the pop below.
        if (!webView.isDestroy()) {
            if (mIsDialogOpen) {
                // Asks the page to close its overlay, then steps back in web history; returning
                // true marks the press as consumed.
                webView.loadUrl("javascript:window.globalCartList.droidCloseOverlay()");//close dialog
                mIsDialogOpen = false;
                webView.goBack();
                return true;
            } else if (mTabIdx > 0) {
                webView.loadUrl("javascript:window.globalCartList.droidTabBack()");//back to first tab
                mTabIdx = 0;
                webView.goBack();
                return true;
            } else if (getCurrentUrl().contains("cart")) {
                popFragment();
                return true;
            } else if (getCurrentUrl().contains("checkout/orderConfirm")) {
                // Leaving the confirm page needs a yes: OK clears history and reloads the checkout
                // page, while Cancel has no listener and only dismisses.
                new ECDialogBuilder(getActivity())
                        .setMessage(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_cart_will_clear_data)
                        .setPositiveButton(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_mainpost_ok,
                                (dialog, id) -> clearHistoryAndReload(webView, dialog, id))
                        .setNegativeButton(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_filterdlg_cancel,
                                null)
                        .show();
                return true;
            } else if (getCurrentUrl().contains("checkout/ordercompleteApp")) {
                // If the rating prompt is shown, 0 makes its later go-back event pop this page;
                // otherwise the order notification prompt may appear and the page pops now.
                if (SmartRatingManager.INSTANCE.displayAfterPurchaseIfRequiredBuyer(getFragmentManager())) {
                    mSmartRatingNextTimePage = 0;
                } else {
                    NotificationLauncher.showDialogIfNeeded(getActivity(), NotificationLauncher.ActionType.ORDER);
                    popFragment();
                }
                return true;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                popFragment();
                return true;
            }
        }
        popFragment();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checkout shows no picture-in-picture, search menu or tab bar; PiP is turned on again
        // only on the order complete page.
        setIsAllowPipShowing(false);
        setEnableSearchMenu(false);
        setIsShowTabBar(false);
        enableWebViewDelay();
        needHandleRedirectBack = false;
        // pageType is set by newInstance before the fragment is added, so the cart title is
        // applied here.
        if (pageType == ECWebView.PageType.CHECKOUT) {
            setToolbarTitle(getString(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_tab_title_cart));
        }
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (mIsNoAnimation) {
            // An empty anonymous Animation with zero duration makes the transition instant.
            Animation anim = new Animation() {
            };
            anim.setDuration(0);
            return anim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Instantiate the Fragment. make sure this part was initialized for pageType.
     *
     * @param referPage reference page original url
     * @return ECCheckOutFragment
     */
    @NonNull
    public static ECCheckOutFragment newInstance(@Nullable String referPage) {
        final StringBuilder queryUrl = new StringBuilder();
        // Null or empty input becomes "", so the query is just "screenName=".
        final String refUrl = TextUtils.isEmpty(referPage) ? "" : referPage;
        final ECCheckOutFragment fragment = new ECCheckOutFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("page_type", ECWebView.PageType.CHECKOUT);

        // Example: "home" gives "screenName=home"; "x&screenName=home" already carries the key and
        // is kept unchanged.
        if (!refUrl.contains(QUERY_WITH_SCREEN_NAME)) {
            queryUrl.append(QUERY_WITH_SCREEN_NAME)
                    .append(refUrl);
        } else {
            queryUrl.append(refUrl);
        }

        bundle.putString("checkout_query", queryUrl.toString());

        fragment.setArguments(bundle);
        // Set directly as well as in the bundle so onCreate can read it without parsing arguments.
        fragment.pageType = ECWebView.PageType.CHECKOUT;

        return fragment;
    }

    /**
     * Instantiate the Fragment. make sure this part was initialized for pageType.
     *
     * @param referPage reference page original url
     * @param bargainId bargain id
     * @return ECCheckOutFragment
     */
    @NonNull
    public static ECCheckOutFragment newInstance(@Nullable String referPage, int bargainId) {
        final StringBuilder queryUrl = new StringBuilder();
        // Only null is mapped here, but an empty string gives the same result. Example: null with
        // bargainId 42 builds "screenName=&bargainId=42".
        final String refUrl = referPage == null ? "" : referPage;
        final ECCheckOutFragment fragment = new ECCheckOutFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("page_type", ECWebView.PageType.CHECKOUT);

        if (!refUrl.contains(QUERY_WITH_SCREEN_NAME)) {
            queryUrl.append(QUERY_WITH_SCREEN_NAME)
                    .append(refUrl);
        } else {
            queryUrl.append(refUrl);
        }

        queryUrl.append(QUERY_WITH_BARGAIN_ID)
                .append(bargainId);
        bundle.putString("checkout_query", queryUrl.toString());

        fragment.setArguments(bundle);
        fragment.pageType = ECWebView.PageType.CHECKOUT;

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On the order complete URL, the view is told to use the current URL before the base class
        // builds it.
        if (getCurrentUrl().contains("checkout/ordercompleteApp")) {
            setUsingCurrentUrl(true);
        }
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Added after super.onCreateView so the web view exists; the page reaches these methods as
        // window.droid.
        getWebView().addJavascriptInterface(new JIFace(), "droid");
        return layout;
    }

    /**
     * dialog and id are only there to match the listener signature. Clearing history first stops
     * back from returning to pages before the reload.
     */
    private void clearHistoryAndReload(ECWebView webView, DialogInterface dialog, int id) {
        webView.clearHistory();
        showWebPage(pageType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreate, using the same guard.
        if (mGetCartCountDisposable != null) {
            mGetCartCountDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe
    public void onEvent(@NonNull ECEventObject ecEventObject) {
        ECEventObject.EcEventType eventType = ecEventObject.getEventType();
        if (ECEventObject.EcEventType.SMART_RATING_SEND_FEEDBACK.equals(eventType)) {
            final ECSmartRatingHelperFragment fragment =
                    ECSmartRatingHelperFragment.newInstance();

            // The rating helper is dropped without notice if the fragment is invalid or no
            // activity or navigation controller is found.
            if (LifecycleUtilsKt.isValid(this)) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    NavigationControllerCompat controller =
                            NavigationControllerKt.findNavigationControllerCompat(activity);
                    if (controller != null) {
                        controller.pushChildFragment(fragment);
                    }
                }
            }
        } else if (ECEventObject.EcEventType.SMART_RATING_CONTINUE_GO_BACK.equals(eventType)) {
            if (getActivity() == null) {
                return;
            }
            // Pops back to the previous page unless the rating was started from a discovery stream
            // link.
            if (mSmartRatingNextTimePage != 1) {
                popFragment();
            } else {
                gotoDiscoveryStream();
            }
        }
    }

    @Override
    public void onPageFinished(@Nullable WebView view, @NonNull String url) {
        super.onPageFinished(view, url);
        // Checked in the same order as onBackPressed, so a cart URL never reaches the checkout
        // branches.
        if (url.contains("cart")) {
            changePipVisibility(false);
            FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_SHOPPINGCART_PAY_LIST, "pay_list_view_classic");
        } else if (url.contains("checkout/orderConfirm")) {
            changePipVisibility(false);
            // Marks checkout start here and completion below for SmartRatingManager, which later
            // decides whether to prompt for a rating.
            SmartRatingManager.INSTANCE.setCheckoutStart();
            FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_SHOPPINGCART_PAY_INFO, "pay_info_view_classic");
        } else if (url.contains("checkout/ordercompleteApp")) {
            changePipVisibility(true);
            SmartRatingManager.INSTANCE.setCheckoutComplete();
            FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_SHOPPINGCART_PAY_OK, "pay_ok_view_classic");
        }
    }

    public void setIsNoAnimation(boolean isNoAnimation) {
        mIsNoAnimation = isNoAnimation;
    }

    @Override
    public boolean shouldOverrideUrlLoading(@Nullable WebView webView, @NonNull String url) {
        final Uri uri = Uri.parse(url);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // App deep links get the first chance; a handled one stops the web view from loading
            // the URL.
            if (AucDeepLinkControllerImplKt.runDeepLink(activity, url, false)) {
                return true;
            }
        }

        // The OTP auth page still loads in the web view (false), but the loading UI is shown
        // first.
        if (uri.toString().contains("payments.example/mobile_auth/otp")) {
            toggleLoadingUI(true);
            return false;
        }

        String mUserId = uri.getQueryParameter("userID");
        String origUrl = uri.toString();
        if (origUrl.contains("tw/show/my_promotion_shop_list") && mUserId != null) {
            // Fast repeat clicks are ignored, yet true is still returned so the web view never
            // loads the promotion list. Locale.US keeps casing stable; "abc" becomes "ABC".
            if (!FastClickUtils.isFastClick()) {
                showSellerBoothWithEcid(mUserId.toUpperCase(Locale.US));
            }
            return true;
        } else if (origUrl.contains("/discoveryStream")) {
            // If a rating prompt is shown, 1 makes its go-back event open the feed later;
            // otherwise the feed opens now.
            if (SmartRatingManager.INSTANCE.displayAfterPurchaseIfRequiredBuyer(getFragmentManager())) {
                mSmartRatingNextTimePage = 1;
            } else {
                gotoDiscoveryStream();
            }
            return true;
        }

        // Other URLs are left to the base class.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Does nothing when there is no activity or navigation controller.
     */
    private void popFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationController controller = NavigationControllerKt.findNavigationController(activity);
            if (controller != null) {
                controller.popFragment();
            }
        }
    }

    private void gotoDiscoveryStream() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationController controller = NavigationControllerKt.findNavigationController(activity);
            if (controller != null) {
                controller.popFragment();
            }

            // The feed tab is selected even when no navigation controller was found to pop.
            TabBarController tabBarController = TabBarControllerKt.findTabBarController(activity);
            if (tabBarController != null) {
                tabBarController.changeTab("tab_feeds");
            }
        }
    }
}
