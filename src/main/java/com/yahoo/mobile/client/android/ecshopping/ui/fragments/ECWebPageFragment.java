/*
 * Hosts a WebView that shows either a URL or raw HTML taken from the fragment arguments, and ties
 * its page events to the app's navigation, account and tracking code. showWebPage starts each
 * load. Every navigation then passes through shouldOverrideUrlLoading, which classifies it with
 * WebEventHelper and decides whether the WebView loads it, the app handles it, or another app
 * does. The page callbacks drive the loading UI, the title, screen tracking and a load-timeout
 * warning. Account sign-in, sign-out and cookie-refresh listeners are registered in onCreate and
 * removed in onDestroy. They post to mHandler to reload this page or remove the fragment. The
 * WebView state is saved in onDestroyView and restored in onViewCreated.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tappay.TapPayUtils;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.PWTelemetryParamsBuilder;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastEventDetector;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import com.yahoo.mobile.client.android.ecshopping.util.SmartRatingManager;
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.ecshopping.webview.ECWebView;
import com.yahoo.mobile.client.android.ecshopping.webview.OnWebViewEventListener;
import com.yahoo.mobile.client.android.ecshopping.webview.WebEventHelper;
import com.yahoo.mobile.client.android.ecshopping.webview.WebEventHelperResult;
import com.yahoo.mobile.client.android.ecshopping.webview.WebWhitelist;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Fragment to show content of web page
 */
public class ECWebPageFragment extends ECFragment implements OnWebViewEventListener,
        SwipeRefreshLayout.OnRefreshListener, ECAccountUtils.OnAccountSignInResponse,
        ECAccountUtils.OnAccountSignOutResponse, ECAccountUtils.OnCookiesRefreshResponse {
    private static final String TAG = ECWebPageFragment.class.getSimpleName();

    /**
     * Argument keys for the fragment's Bundle: getUrl reads ARG_URL_LINK and showWebPage reads
     * ARG_HTML_RAW_DATA.
     */
    public static final String ARG_URL_LINK = "arg_url_link";
    public static final String ARG_QUERY_PARAMS = "arg_query_params";
    public static final String ARG_PRODUCT_ID = "arg_product_id";
    public static final String ARG_CART_TYPE = "arg_cart_type";
    public static final String ARG_SPEC_ID = "arg_spec_id";
    /**
     * When this argument is non-empty, showWebPage loads it as HTML instead of loading the URL.
     */
    public static final String ARG_HTML_RAW_DATA = "arg_plain_html_raw_data";
    /**
     * Read in onAttach with a default of true; while true, showWebPage appends isApp=1 to the URL
     * it loads.
     */
    public static final String ARG_NEED_IS_APP_PARAMETER = "arg_need_is_app_parameter";
    /**
     * onAttach reads this with a default of false, but newInstanceWithConfig always stores true.
     */
    public static final String ARG_ENABLE_ZOOM = "enable_zoom";

    /**
     * Matched as plain substrings by isInternalWebPathException.
     */
    private static final String[] EXTERNAL_WEB_PATH = {"help/helper.asp", "usertool/qrycrm.asp", "usertool/qryprocess02.asp"};
    /**
     * Caps the automatic reloads of a failed "activity/onsale" page in onPageFinished; the counter
     * only grows, so there are at most three reloads over this fragment instance's life.
     */
    private static final int RELOAD_THRESHOLD = 3;
    /**
     * Request code shared by both file chooser launches and checked first in onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 100;

    protected ECWebView mWebView;
    protected ECSwipeRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBarHorizontal;
    private View mNoResultView;
    protected LoadingView mLoadingView;
    /**
     * Filled in onDestroyView, restored in onViewCreated and cleared in onDestroy.
     */
    private Bundle mWebViewState;

    /**
     * While true, onPageFinished clears the back history after each page; showWebPage overwrites
     * it on each call.
     */
    protected boolean mShouldClearHistory = false;
    /**
     * False by default; while false, both file chooser entry points show a toast and refuse the
     * upload.
     */
    protected boolean mShouldSupportFileChooser = false;
    /**
     * When true, every title received from the page replaces the fragment title through
     * onReceivedTitle.
     */
    protected boolean mIsAutoTitleSync = false;

    /**
     * An empty value makes onPageFinished derive a title from the page; setTitle keeps it current.
     */
    protected String mTitle = "";
    private boolean mNeedIsAppParameter = true;
    private boolean mEnableZoom = false;
    /**
     * Pending upload callback from openFileChooser; onActivityResult or a failed launch delivers
     * to it once and then nulls it.
     */
    private ValueCallback<Uri> mValueCallbackUri;
    /**
     * Pending upload callback from onShowFileChooser, delivered once and nulled in the same way.
     */
    private ValueCallback<Uri[]> mValueCallbackUris;
    /**
     * Non-null only while a 10-second load timer is pending; setupTimeoutLogger skips when one
     * exists, and clearTimeoutLogger ends it.
     */
    private Disposable mLoadingTimeoutDisposable;

    private int mReloadMIPCounter = 0;
    /**
     * Lets the LoginUrl branch refresh cookies only the first time it is hit.
     */
    private int mRefreshCookieCounter = 0;

    /**
     * Together with mRedirectedUrl, drops a second override of the same URL that arrives within
     * the detector's fast window.
     */
    private FastEventDetector mFastEventDetector = new FastEventDetector();
    private WebEventHelper mWebEventHelper;
    private String mRedirectedUrl = null;

    /**
     * Returning true stops the swipe layout from starting a refresh. Because enableRefreshBehavior
     * returns false here, this is always true unless a subclass overrides it. When refresh is
     * enabled, a pull works only while the page is scrolled to the top, where getScrollY is 0.
     */
    private boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, @Nullable View target) {
        return !enableRefreshBehavior() || mWebView.getScrollY() > 0;
    }

    /**
     * Cancels the pending timer so no warning is logged for a page that finished. Nulling the
     * field lets the next page start arm a new timer.
     */
    private void clearTimeoutLogger() {
        if (mLoadingTimeoutDisposable != null) {
            mLoadingTimeoutDisposable.dispose();
            mLoadingTimeoutDisposable = null;
        }
    }

    /**
     * True when the URL contains any listed path anywhere, including in the query string; null or
     * empty gives false. For example, ".../usertool/qrycrm.asp?id=1" returns true.
     */
    private boolean isInternalWebPathException(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        for (String path : EXTERNAL_WEB_PATH) {
            if (url.contains(path)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a fragment with no preset title, so the title follows the page through auto title
     * sync.
     */
    public static ECWebPageFragment newInstance(final String url) {
        return newInstanceWithConfig(url, null, true);
    }

    /**
     * Sets the title fields directly on the new instance, and puts the URL and the zoom flag into
     * the arguments that onAttach and getUrl read later.
     */
    public static ECWebPageFragment newInstanceWithConfig(final String url,
            String title, boolean shouldAutoTitleSync) {
        ECWebPageFragment fragment = new ECWebPageFragment();

        // If user preset title, fragment uses the preset title as its initial title
        // otherwise, title will be set when receives new title signal from WebView
        fragment.mTitle = title;
        fragment.mIsAutoTitleSync = shouldAutoTitleSync;

        final Bundle args = new Bundle();
        args.putString(ARG_URL_LINK, url);
        // Stored as a serializable Boolean; onAttach reads it back with getBoolean, so every
        // fragment built here has zoom turned on.
        args.putSerializable(ARG_ENABLE_ZOOM, true);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses a fixed title that page titles never replace, because auto sync is off.
     */
    public static ECWebPageFragment newInstanceWithTitle(final String url, String title) {
        return newInstanceWithConfig(url, title, false);
    }

    /**
     * Arms a single 10-second timer on the IO scheduler. If the view is an ECWebView that has not
     * reported a successful load when the timer fires, a warning event carrying the URL is logged.
     * While a timer is pending, later page starts, for example the steps of a redirect chain, keep
     * the first URL. onPageFinished and onDestroy cancel the timer.
     */
    private void setupTimeoutLogger(WebView view, String url) {
        if (mLoadingTimeoutDisposable != null) {
            return;
        }

        mLoadingTimeoutDisposable = Completable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    // This runs on an IO thread and only reads the view's success flag; any view
                    // that is not an ECWebView is ignored.
                    if (!(view instanceof ECWebView)) {
                        return;
                    }

                    if (((ECWebView) view).isPageLoadedSuccess()) {
                        return;
                    }

                    SplunkTracker.getInstance().logEvent("webView",
                            new PWTelemetryParamsBuilder()
                                    .severity("warn")
                                    .type("information")
                                    .url(url)
                                    .message("Webview page wasn't finished after 10 secs")
                                    .build());
                });
    }

    /**
     * Reloads the current page after sign-in or a cookie refresh. If nothing has loaded yet but an
     * initial URL exists, that URL is loaded instead.
     */
    @UiThread
    private void signInHandler() {
        if (mWebView == null) {
            return;
        }

        if (null != mWebView.getUrl()) {
            mWebView.reload();
        } else if (null != mWebView.getInitialPageUrl()) {
            mWebView.loadWebPage(mWebView.getInitialPageUrl());
        }
    }

    /**
     * Decides by URL path what to do after sign-out. The amountPromo and productdetail paths,
     * matched exactly and ignoring case, stay as they are. Any path containing "activity/onsale"
     * is reloaded, for example "/activity/onsale/123". Every other page removes this fragment.
     */
    @UiThread
    private void signOutHandler() {
        if (mWebView == null || mWebView.getUrl() == null) {
            return;
        }

        final String path = Uri.parse(mWebView.getUrl()).getPath();

        if (null == path) {
            return;
        }

        if (path.equalsIgnoreCase("/store_admin/view/amountPromo")
                || path.equalsIgnoreCase("/productdetail/")) {
            // do nothing
        } else if (path.contains("activity/onsale")) {
            mWebView.reload();
        } else {
            // This runs from a posted handler and may run after the activity has saved its state,
            // where a plain commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * The loading branch only hides the WebView, using INVISIBLE so the layout keeps its size, and
     * leaves the loading view as it is. The loaded branch hides the loading view, shows the page
     * and gives it focus.
     */
    private void toggleLoadingUI(boolean isLoading) {
        if (isLoading) {
            mWebView.setVisibility(View.INVISIBLE);
        } else {
            mLoadingView.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.requestFocus();
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final String originalUrl = args.getString(ARG_URL_LINK, null);
        if (originalUrl == null) {
            return null;
        }

        final Uri uri = Uri.parse(originalUrl);
        if (uri == null) {
            return originalUrl;
        }

        final String path = uri.getPath();
        if (path == null) {
            return originalUrl;
        }

        // Append referral code to url for surprise box.
        if (path.equals("/viewstate/promotion")) {
            return ECReferralCodeUtils.appendReferralCode(originalUrl);
        }

        return originalUrl;
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COMMON_WEB, new ECScreenParams());
    }

    /**
     * Only answers the file chooser request code. The callback that is pending gets the result:
     * the legacy callback receives a single Uri, or null when cancelled or when there is no data.
     * The newer callback receives whatever parseResult builds from the result code and intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
            return;
        }

        // Callback registered through openFileChooser
        if (mValueCallbackUri != null) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                // Get the URI of the selected file.
                result = data.getData();
            }
            // A value, even null, has to be delivered so the WebView ends the pending upload
            // request. The field is nulled afterwards so the value is never delivered twice.
            mValueCallbackUri.onReceiveValue(result);
            mValueCallbackUri = null;
        }
        // Callback registered through onShowFileChooser
        else if (mValueCallbackUris != null) {
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            mValueCallbackUris.onReceiveValue(result);
            mValueCallbackUris = null;
        }
    }

    /**
     * Reads the isApp and zoom flags here, before the view exists, so that onViewCreated and
     * showWebPage see them.
     */
    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            mNeedIsAppParameter = args.getBoolean(ARG_NEED_IS_APP_PARAMETER, true);
            mEnableZoom = args.getBoolean(ARG_ENABLE_ZOOM, false);
        }
    }

    /**
     * Posted through mHandler so the WebView work in signInHandler, which is marked UiThread, runs
     * on the handler's thread and not in the caller's.
     */
    @Override
    public void onCookiesRefreshSuccess() {
        mHandler.post(this::signInHandler);
    }

    @Override
    public void onCookiesRefreshError(int errorCode) {
        // Do nothing.
    }

    /**
     * Every listener added here has to be removed in onDestroy. The WebEventHelper built here
     * combines the cookie manager with a whitelist of hosts, paths and URLs from ShpConfigManager,
     * and shouldOverrideUrlLoading uses it to classify each navigation.
     */
    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);

        ECAccountUtils.addAccountSignInListener(this);
        ECAccountUtils.addAccountSignOutListener(this);

        ECAccountUtils.addCookiesRefreshListener(this);

        mWebEventHelper = new WebEventHelper(CookieManager.getInstance(),
                WebWhitelist.create(ShpConfigManager.getWebViewWhiteListHosts(),
                        ShpConfigManager.getWebViewWhiteListPaths(),
                        ShpConfigManager.getWebViewWhiteListUrls()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_webpage, container, false);

        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        mWebView = view.findViewById(R.id.webpage);
        mWebView.setOnECWebViewEventListener(this);

        mLoadingView = view.findViewById(R.id.loading_view);
        mNoResultView = view.findViewById(R.id.no_result_view);
        // The no-result view is filled with the offline warning in advance, because showWebPage
        // only shows it when the network is unavailable.
        ImageView noContentImageView = mNoResultView.findViewById(R.id.no_result_img);
        noContentImageView.setImageResource(R.drawable.shp_ic_warning);
        ((TextView) mNoResultView.findViewById(R.id.no_result_text)).setText(R.string.shp_error_hint_no_internet);

        mProgressBarHorizontal = view.findViewById(R.id.progressBar_horizontal);
        return view;
    }

    /**
     * Unregisters the account listeners, cancels the load timer, drops any saved WebView state,
     * then detaches the WebView from its parent and destroys it.
     */
    @Override
    public void onDestroy() {
        ECAccountUtils.removeAccountSignInListener(this);
        ECAccountUtils.removeAccountSignOutListener(this);
        ECAccountUtils.removeCookiesRefreshListener(this);

        clearTimeoutLogger();

        if (mWebView != null) {
            mWebView.setOnECWebViewEventListener(null);
        }

        if (mWebViewState != null) {
            mWebViewState.clear();
            mWebViewState = null;
        }

        if (mWebView != null) {
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Saves the WebView history into mWebViewState first, so that a later onViewCreated on this
     * instance can restore the page instead of loading it again. The refresh listeners are then
     * detached and the WebView is blanked and destroyed.
     */
    @Override
    public void onDestroyView() {
        mWebViewState = new Bundle();
        mWebView.saveState(mWebViewState);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.INVISIBLE);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(null);
            mRefreshLayout.setOnChildScrollUpCallback(null);
        }
        // Replaces the current page with an empty document before the destroy call.
        mWebView.loadData("", "text/html", "utf-8");
        mWebView.setOnECWebViewEventListener(null);
        mWebView.destroy();
        super.onDestroyView();
    }

    /**
     * Puts the page into the loading state before the navigation back, and always returns false.
     */
    @CallSuper
    @Override
    public boolean onGoBack() {
        toggleLoadingUI(true);
        return false;
    }

    /**
     * Ignores events without a name. A non-numeric link position is printed and left out while the
     * event is still logged; for example "3" is sent as 3, and "top" sends no position.
     */
    @Override
    public void onLogEvent(@Nullable String eventName, @Nullable String linkName, @Nullable String linkPosition) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        final ECFlurryParams flurryParams = new ECFlurryParams();
        if (!TextUtils.isEmpty(linkName)) {
            flurryParams.linkName(linkName);
        }

        if (!TextUtils.isEmpty(linkPosition)) {
            try {
                flurryParams.linkPosition(Integer.parseInt(linkPosition));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        YI13NTracker.logEvent(eventName, flurryParams);
    }

    /**
     * Cancels the load timer, then handles history, the title and tracking by URL. It reloads a
     * failed on-sale page, and finally shows the content.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        clearTimeoutLogger();

        if (mShouldClearHistory) {
            mWebView.clearHistory();
        }

        if (TextUtils.isEmpty(mTitle)) {
            String title = view.getTitle();
        
            // Set title of WebView if user does not preset title or title is empty
            if (TextUtils.isEmpty(title) || title.startsWith("http") || title.startsWith("https")) {
                title = getString(R.string.shp_app_name);
            }

            setTitle(title);
        }

        // This local shadows the field, so the scroll step and the on-sale reload below act on the
        // view passed into this callback.
        ECWebView mWebView = null;

        // enable the scroll behavior
        if (view instanceof ECWebView) {
            mWebView = (ECWebView) view;
            mWebView.setScrollListenerEnabled(true);
        }

        // Each order page is matched by URL prefix and logs its own screen plus an "orderstatus"
        // event whose target names the page.
        if (url.startsWith(WebConstants.URL_ORDER_DETAIL_SHOPPING) || url.startsWith(WebConstants.URL_ORDER_DETAIL_STORE)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_DETAIL, new ECScreenParams());

            SplunkTracker.getInstance().logEvent("orderstatus", new ECFlurryParams()
                    .put("action", "show")
                    .put("target", "detail"));
        }

        if (url.startsWith(WebConstants.URL_ORDER_CANCEL)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_CANCEL, new ECScreenParams());

            SplunkTracker.getInstance().logEvent("orderstatus", new ECFlurryParams()
                    .put("action", "show")
                    .put("target", "cancel"));
        }

        if (url.startsWith(WebConstants.URL_ORDER_CHANGE)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_CHANGE, new ECScreenParams());

            SplunkTracker.getInstance().logEvent("orderstatus", new ECFlurryParams()
                    .put("action", "show")
                    .put("target", "change"));
        }

        if (url.startsWith(WebConstants.URL_ORDER_RETURN)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_RETURN, new ECScreenParams());

            SplunkTracker.getInstance().logEvent("orderstatus", new ECFlurryParams()
                    .put("action", "show")
                    .put("target", "return"));
        }

        if (url.startsWith(WebConstants.URL_ORDER_SURVEY)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_SURVEY, new ECScreenParams());

            SplunkTracker.getInstance().logEvent("orderstatus", new ECFlurryParams()
                    .put("action", "show")
                    .put("target", "survey"));
        }

        if (url.startsWith(WebConstants.URL_ORDER_INVOICE)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_INVOICE, new ECScreenParams());

            SplunkTracker.getInstance().logEvent("orderstatus", new ECFlurryParams()
                    .put("action", "show")
                    .put("target", "invoice"));
        }

        // Checkout paths are compared in full, ignoring case. The preview and payment pages mark a
        // checkout start for SmartRatingManager, and the payok pages mark it complete.
        final Uri mUri = Uri.parse(url);
        final String path = mUri.getPath() == null ? "" : mUri.getPath();

        if (path.equalsIgnoreCase("/checkout/preview")) {
            SmartRatingManager.getInstance().setCheckoutStart();
        }

        if (path.equalsIgnoreCase("/checkout/payment")) {
            SmartRatingManager.getInstance().setCheckoutStart();
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_PAYMENT_INFO_WEB,
                    new ECScreenParams().property("shopping"));
        }

        if (path.equalsIgnoreCase("/checkout/payok")) {
            SmartRatingManager.getInstance().setCheckoutComplete();
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ACKNOWLEDGEMENT_WEB,
                    new ECScreenParams().property("shopping"));

            SplunkTracker.getInstance().logEvent("cartPaymentOk");
        }

        if (path.equalsIgnoreCase("/mcart/payment")) {
            SmartRatingManager.getInstance().setCheckoutStart();
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_STORE_PAYMENT_INFO_WEB,
                    new ECScreenParams().property("store"));

            YI13NTracker.logEvent(YI13NTracker.SCREENNAME_STORE_PAYMENT_INFO_WEB.flurryEventName,
                    new ECSellerParams().pageType("checkout")
                            .apt("checkout"));
        }

        if (path.equalsIgnoreCase("/mcart/payok")) {
            SmartRatingManager.getInstance().setCheckoutComplete();
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_STORE_ACKNOWLEDGEMENT_WEB,
                    new ECScreenParams().property("store"));

            SplunkTracker.getInstance().logEvent("cartPaymentOk");

            YI13NTracker.logEvent(YI13NTracker.SCREENNAME_STORE_ACKNOWLEDGEMENT_WEB.flurryEventName,
                    new ECSellerParams().pageType("payok")
                            .apt("payok"));
        }

        if (path.equals("/viewstate/promotion")) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_SURPRISE_BOX,
                    new ECScreenParams().contentName(url));
        }

        // A failed on-sale page is reloaded while the counter is 0, 1 or 2. The return keeps the
        // loading state during the retry. A fourth failed finish falls through and shows whatever
        // loaded.
        if (path.contains("activity/onsale") && !mWebView.isPageLoadedSuccess()) {
            if (mReloadMIPCounter < RELOAD_THRESHOLD) {
                Log.d(TAG, "mip reloaded: " + mReloadMIPCounter);
                mWebView.reload();
                mReloadMIPCounter++;
                return;
            }
        }

        toggleLoadingUI(false);
    }

    /**
     * Only acts when there is a URL and the fragment is attached. It hides the page and arms the
     * timeout timer.
     */
    @Override
    public void onPageStarted(WebView view, String url) {
        if ((url != null) && (getContext() != null)) {
            toggleLoadingUI(true);

            setupTimeoutLogger(view, url);
        }
    }

    /**
     * The horizontal progress bar is shown only in debug or dogfood builds, and is hidden once
     * progress reaches 100.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (mProgressBarHorizontal != null && ECShoppingApplication.isDebugOrDogfood()) {
            mProgressBarHorizontal.setProgress(progress);
            mProgressBarHorizontal.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(final String title) {
        if (mIsAutoTitleSync) {
            setTitle(title);
        }
    }

    /**
     * Stops the swipe spinner at once and uses the fragment's own loading UI for the reload.
     */
    @CallSuper
    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(false);
        reload();
    }

    @Override
    public void onReload() {
        toggleLoadingUI(true);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {

        if (!mShouldSupportFileChooser) {
            ViewUtils.showFujiToast(R.string.shp_unbale_to_upload_file, Toast.LENGTH_LONG);
            return false;
        }

        mValueCallbackUris = filePathCallback;

        final Intent intent = fileChooserParams.createIntent();
        // The broad type lets the MIME types extra decide which files are offered.
        intent.setType("*/*");
        String[] mimeTypes = ArrayUtils.isNotEmpty(fileChooserParams.getAcceptTypes()) ?
                fileChooserParams.getAcceptTypes() : new String[]{"image/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        try {
            startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
        } catch (ActivityNotFoundException e) {
            ViewUtils.showFujiToast(R.string.shp_unbale_to_upload_file, Toast.LENGTH_LONG);
            mValueCallbackUris.onReceiveValue(null);
            mValueCallbackUris = null;
        }
        return true;
    }

    @Override
    public void onSignInSuccess() {
        mHandler.post(this::signInHandler);
    }

    @Override
    public void onSignInFailure(int errorCode) {
        // Do nothing
    }

    @Override
    public void onSignOut() {
        // Posted through mHandler so that signOutHandler, which is marked UiThread, runs on the
        // handler's thread.
        mHandler.post(this::signOutHandler);
    }

    /**
     * Restores the saved history when it exists and restoreState succeeds; otherwise the page
     * loads from the arguments. The zoom settings turn on pinch zoom without the on-screen
     * buttons, and the pull-to-refresh listener is set only when enableRefreshBehavior allows it.
     */
    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Bundle webViewState = mWebViewState;
        if (webViewState == null || mWebView.restoreState(webViewState) == null) {
            showWebPage(args);
        }

        if (mEnableZoom) {
            WebSettings webViewSetting = mWebView.getSettings();
            webViewSetting.setBuiltInZoomControls(true);
            webViewSetting.setDisplayZoomControls(false);
            webViewSetting.setLoadWithOverviewMode(true);
            webViewSetting.setUseWideViewPort(true);
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(enableRefreshBehavior() ? this : null);
            // The scroll-up callback is always set, so canChildScrollUp decides whether a pull may
            // start.
            mRefreshLayout.setOnChildScrollUpCallback(this::canChildScrollUp);
        }
        FragmentActivity activity = getActivity();
        // Skipped when no activity is attached, because the helper needs one alongside the
        // WebView.
        if (activity != null) {
            TapPayUtils.addTapPayInterface(activity, mWebView);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadValue, String acceptType, String capture) {

        if (!mShouldSupportFileChooser) {
            ViewUtils.showFujiToast(R.string.shp_unbale_to_upload_file, Toast.LENGTH_LONG);
            return;
        }

        mValueCallbackUri = uploadValue;

        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.shp_app_name)),
                    FILE_CHOOSER_RESULT_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            ViewUtils.showFujiToast(R.string.shp_unbale_to_upload_file, Toast.LENGTH_LONG);
            mValueCallbackUri.onReceiveValue(null);
            mValueCallbackUri = null;
        }
    }

    /**
     * Starts the reload before the loading state is shown; onPageFinished reveals the page again.
     */
    protected void reload() {
        mWebView.reload();
        toggleLoadingUI(true);
    }

    /**
     * Ignores null titles and inline HTML data URLs. Storing the title in mTitle also stops
     * onPageFinished from deriving another one.
     */
    @Override
    protected void setTitle(final String title) {
        // Titles of inline HTML data are not shown.
        if (title == null || title.startsWith("data:text/html")) {
            return;
        }

        mTitle = title;
        super.setTitle(title);
    }

    /**
     * Returning true stops the WebView from loading the URL itself, and false lets it load.
     * Repeated fast hits are dropped first. The URL is then normalised by UriUtils.checkUrl, and
     * the case is classified by WebEventHelper. Hosts that are not an ECShoppingActivity send
     * every URL to an external browser.
     */
    @CallSuper
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Log.d(TAG, "shouldOverrideUrlLoading() called with: url = [" + url + "]");

        if (mFastEventDetector.isFastEvent() && url.equals(mRedirectedUrl)) {
            Log.d(TAG, "Current URL is already displaying");
            return true;
        }
        // Recorded before any check, so an identical URL arriving within the fast window is
        // dropped next time.
        mRedirectedUrl = url;

        final String finUrl = UriUtils.checkUrl(url, TAG);

        // An empty normalised URL is left for the WebView to handle.
        if (TextUtils.isEmpty(finUrl)) {
            return false;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.w(TAG, "activity is null.");
            return true;
        }

        if (!(activity instanceof ECShoppingActivity)) {
            return AppLauncher.launchExternalWebClient(this, finUrl);
        }

        final ECShoppingActivity mainActivity = (ECShoppingActivity) activity;

        final WebEventHelperResult result = mWebEventHelper.shouldOverrideUrlLoading(
                finUrl, mWebView.getInitialPageUrl(), mWebView.getUrl());

        Log.i(TAG, "WebEventHelper.Result: " + result.getClass().getSimpleName());

        // Invalid URLs and plain continuations are both left to the WebView.
        if (result instanceof WebEventHelperResult.InvalidUrl) {
            return false;
        }

        if (result instanceof WebEventHelperResult.ContinueLoading) {
            return false;
        }

        // Phone links open the dialer only when some app can handle it; otherwise the WebView gets
        // the URL.
        if (result instanceof WebEventHelperResult.CallTelephone) {
            if (AppLauncher.hasActivityHandleDialer(ECShoppingApplication.getContext())) {
                AppLauncher.launchDialerWithPhoneUrl(this, finUrl);
                return true;
            }

            return false;
        }
        
        // The replacement URL is loaded in place of the requested one and recorded, so an echo of
        // it is dropped as a duplicate.
        if (result instanceof WebEventHelperResult.Redirect) {
            WebEventHelperResult.Redirect redirect = (WebEventHelperResult.Redirect) result;
            mWebView.loadWebPage(redirect.getUrl());
            mRedirectedUrl = redirect.getUrl();
            Log.d(TAG, "Current URL is redirected by WebEventHelper to " + redirect.getUrl());
            return true;
        }

        // Loads the target at once when logged in; otherwise it loads only after the sign-in
        // succeeds, and a failed sign-in leaves the page unchanged.
        if (result instanceof WebEventHelperResult.RedirectLoginRequired) {
            WebEventHelperResult.RedirectLoginRequired redirect = (WebEventHelperResult.RedirectLoginRequired) result;

            if (ECAccountUtils.isLogin()) {
                mWebView.loadWebPage(redirect.getUrl());
            } else {
                ECAccountUtils.displaySignInActivity(getActivity(), new ECAccountUtils.OnAccountSignInResponse() {
                    @Override
                    public void onSignInSuccess() {
                        mWebView.loadWebPage(redirect.getUrl());
                    }

                    @Override
                    public void onSignInFailure(int errorCode) {
                    }
                });
            }

            mRedirectedUrl = redirect.getUrl();
            Log.d(TAG, "Current URL is redirected by WebEventHelper to " + redirect.getUrl());
            return true;
        }

        // A logged-out user is sent to sign in. The first login URL seen while logged in triggers
        // a cookie refresh instead, and onCookiesRefreshSuccess later reloads the page. Any later
        // login URL loads normally.
        if (result instanceof WebEventHelperResult.LoginUrl) {
            if (!ECAccountUtils.isLogin()) {
                ECAccountUtils.displaySignInActivity(getActivity());
                return true;
            }

            // Refresh cookies once when user login.
            if (mRefreshCookieCounter == 0) {
                ECAccountUtils.refreshCookies();
                mRefreshCookieCounter++;
                return true;
            }

            return false;
        }

        if (result instanceof WebEventHelperResult.LogoutUrl) {
            ECAccountUtils.displaySwitcherActivity(getActivity());
            return true;
        }

        if (result instanceof WebEventHelperResult.Share) {
            WebEventHelperResult.Share share = (WebEventHelperResult.Share) result;
            ShareManager.shareToGeneric(requireContext(), share.getLink());
            return true;
        }

        // If the WebView has no original URL yet, this fragment is popped first. The activity then
        // tries the URL as a deep link, and its result decides the return value.
        if (result instanceof WebEventHelperResult.InternalUrl) {
            if (view.getOriginalUrl() == null) {
                mainActivity.popFragment();
            }

            // Try to parse it as deep link.
            return mainActivity.handleExternalLink(finUrl, isDeepLinkMode(), true);
        }

        if (result instanceof WebEventHelperResult.OpenExternalBrowser) {
            return AppLauncher.launchExternalWebClient(this, finUrl);
        }

        // Debug and dogfood builds crash on an unhandled result type; release builds log it and
        // let the WebView load the URL.
        if (ECShoppingApplication.isDebugOrDogfood()) {
            throw new ClassCastException("Forget to handle " + result.getClass().getSimpleName() + " type");
        }

        SplunkTracker.getInstance().logWebError("shouldOverrideUrlLoading",
                "Forget to handle " + result.getClass().getSimpleName() + " type");
        return false;
    }

    /**
     * Keeps the current history-clearing flag.
     */
    protected void showWebPage(Bundle arguments) {
        showWebPage(arguments, mShouldClearHistory);
    }

    /**
     * When offline, shows the no-result view and loads nothing. Otherwise raw HTML wins over the
     * URL, and a URL is loaded with isApp=1 added when required.
     */
    protected void showWebPage(Bundle arguments, boolean shouldClearHistory) {
        if (!NetworkUtils.isNetworkAvailable()) {
            mLoadingView.setVisibility(View.INVISIBLE);
            mNoResultView.setVisibility(View.VISIBLE);
            return;
        }

        mShouldClearHistory = shouldClearHistory;

        final String url = getUrl();
        final String htmlData = arguments.getString(ARG_HTML_RAW_DATA);

        if (!TextUtils.isEmpty(htmlData)) {
            mWebView.loadHtmlData(url, htmlData);
        } else if (!TextUtils.isEmpty(url)) {
            // If the URL needs the Mdysd cookie and the user is logged out, the sign-in screen is
            // shown. The rewritten URL loads only after that sign-in succeeds.
            if (UriUtils.needInjectMdysdCookie(url)) {
                final String injectMdysdCookieUrl = UriUtils.handleInjectMdysdCookieUrl(url);
                if (!ECAccountUtils.isLogin() && getContext() instanceof Activity) {
                    ECAccountUtils.displaySignInActivity((Activity) getContext(), new ECAccountUtils.OnAccountSignInResponse() {
                        @Override
                        public void onSignInSuccess() {
                            mWebView.loadWebPage(injectMdysdCookieUrl);
                        }

                        @Override
                        public void onSignInFailure(int errorCode) {
                            // do nothing.
                        }
                    });
                    return;
                }
            }
            final String finUrl = (mNeedIsAppParameter && !url.contains("isApp=1"))? Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("isApp", "1")
                    .build()
                    .toString() : url;

            mWebView.loadWebPage(finUrl);
        } else {
            Log.e(TAG, "url and content are both invalid.");
        }
    }

    /**
     * Hook for subclasses: returning false here turns off pull-to-refresh and makes
     * canChildScrollUp always block it.
     */
    public boolean enableRefreshBehavior() {
        return false;
    }
}
