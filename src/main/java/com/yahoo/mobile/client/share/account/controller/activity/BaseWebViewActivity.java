/*
 * An abstract activity that runs a sign-in web flow inside a WebView and turns its redirects into
 * account logins. On create it restores or reads its state, clears existing cookies (polling until
 * they read back empty or a retry budget runs out), then configures the WebView, installs either
 * provisional cookies or the account's cookies, and loads the subclass's URL, directly or through
 * a background page cache. The nested WebViewClient answers a few login-host endpoints with
 * locally built responses and routes navigations to the exchange host: open an external URL,
 * refresh cookies, dismiss, or take the slcc value and run LoginTask, which logs in and reports
 * back through onLoginResult. After each page it copies any changed FS cookie from the WebView
 * cookie jar into AccountManager. Subclasses supply the URL, screen name, result handling and many
 * small hooks.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountBroadcast;
import com.yahoo.mobile.client.share.account.AccountErrors;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountVerificationService;
import com.yahoo.mobile.client.share.account.LoginListener;
import com.yahoo.mobile.client.share.account.OAuthTokenHelper;
import com.yahoo.mobile.client.share.account.PageCache;
import com.yahoo.mobile.client.share.account.bridge.JsBridge;
import com.yahoo.mobile.client.share.account.controller.AccountUtils;
import com.yahoo.mobile.client.share.account.controller.CookieConstants;
import com.yahoo.mobile.client.share.account.controller.CustomDialogHelper;
import com.yahoo.mobile.client.share.account.controller.ErrorCodeHelper;
import com.yahoo.mobile.client.share.account.controller.LoginEventTracker;
import com.yahoo.mobile.client.share.account.controller.PhoneNumberHelper;
import com.yahoo.mobile.client.share.account.controller.SmsRetrieverHelper;
import com.yahoo.mobile.client.share.account.controller.UrlValidator;
import com.yahoo.mobile.client.share.account.controller.WalledGardenChecker;
import com.yahoo.mobile.client.share.account.events.EventParams;
import com.yahoo.mobile.client.share.account.network.exception.RequestException;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an abstract class that handles the fs cookie by interacting with the {@link android.webkit.WebView}
 */
public abstract class BaseWebViewActivity extends AppCompatActivity {

    /**
     * One handler, bound to the thread that builds the activity, runs the cookie poll and the
     * contacts rationale dialog; onDestroy removes the poll from this same instance.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds between cookie checks, used both for the first post in clearCookiesAndLoad and
     * for every repost.
     */
    private int retryDelay = 100;
    /**
     * Poll budget shared by all runs of cookieCheckTask: it drops by one per repost and is never
     * restored, so at most 11 checks happen (the first post plus 10 reposts), about 1100 ms at 100
     * ms each.
     */
    private int maxRetries = 10;
    /**
     * Polls until the domain cookie reads back empty or the budget is spent, then configures the
     * WebView either way, so loading is delayed but never blocked by cookies that linger.
     */
    private Runnable cookieCheckTask = new Runnable() {
        @Override
        public void run() {
            // Example: with cookies still present on every check, maxRetries falls 10, 9, ... 0,
            // and the eleventh run takes the else branch.
            if(!StringUtils.isEmpty(getYahooCookie()) && maxRetries > 0) {
                // cookie not cleared. schedule a check after retryDelay
                maxRetries--;
                handler.postDelayed(this, retryDelay);
            }
            else {
                configureWebView();
            }
        }
    };
    private static final String TAG = "BaseWebViewActivity";

    /**
     * Set by performLogin and cleared by configureWebView; while set, exchange redirects with an
     * empty path are swallowed so a second slcc cannot start a parallel login.
     */
    private boolean loginInProgress = false;

    /**
     * Last FS cookie seen by syncFsCookie; it is compared against each new value so AccountManager
     * is written only when the value changes.
     */
    private FsCookie fsCookie;
    /**
     * Provider type handed to LoginTask; it stays "y" unless executeLoginTask sees a third-party
     * handoff method with a known ending.
     */
    private String signinMethod = "y";

    /**
     * Splits an FS cookie string into its value and the attribute tail that follows the first
     * semicolon, so the value can be swapped while the attributes are kept.
     */
    public static class FsCookie {
        /**
         * Returns null for null input or input that does not begin exactly with "FS="; the prefix
         * check happens before trimming, so leading whitespace also yields null.
         */
        public static FsCookie parseCookie(String fsCookieStr) {
            if(fsCookieStr == null) {
                return null;
            }

            final String prefix = "FS=";

            if(!fsCookieStr.startsWith(prefix)) {
                return null;
            }

            fsCookieStr = fsCookieStr.trim();

            FsCookie cookie = new FsCookie();

            // Example: "FS=abc; path=/x" splits into "FS=abc" and " path=/x", giving value "abc";
            // "FS=" alone gives an empty value.
            String[] parts = fsCookieStr.split(";");
            cookie.fsValue = parts[0].substring(prefix.length(), parts[0].length());

            // split drops trailing empty pieces, so "FS=abc;" also has one part and falls through
            // to the default attributes below.
            if(parts.length == 1) {
                cookie.cookieAttributes = null;
            }
            else {
                // The tail keeps everything after the first semicolon of the trimmed string,
                // leading space included, so for "FS=abc; path=/x" it is " path=/x".
                cookie.cookieAttributes = fsCookieStr.substring(parts[0].length() + 1, fsCookieStr.length());
            }

            // Without attributes a fixed path, domain, secure and HttpOnly tail is used.
            if(cookie.cookieAttributes == null) {
                cookie.cookieAttributes = "; path=/; domain=.login.yahoo.com; secure; HttpOnly";
            }

            return cookie;
        }

        /**
         * Scans a whole Cookie header and returns the value of the first piece whose trimmed text
         * starts with "FS="; for "B=1; FS=xyz; C=2" it returns "xyz", and null when there is no FS
         * piece or the input is null.
         */
        public static String extractFsValue(String cookieStr) {
            if(cookieStr == null) {
                return null;
            }

            final String prefix = "FS=";
            // The character class matches a single semicolon, so this splits exactly like ";".
            String[] cookieParts = cookieStr.split("[;]");

            for(String cookiePart : cookieParts) {
                cookiePart = cookiePart.trim();

                if(cookiePart.startsWith(prefix)) {
                    return cookiePart.substring(prefix.length());
                }
            }

            return null;
        }

        protected String fsValue;
        protected String cookieAttributes;

        /**
         * Private, so instances come only from parseCookie.
         */
        private FsCookie(){

        }

        public String getFsValue() {
            return fsValue;
        }

        public void setFsValue(String fsValue) {
            this.fsValue = fsValue;
        }

        public String toCookieString() {
            return "FS=" + fsValue + "; " + cookieAttributes;
        }
    }

    /**
     * Runs the slcc login off the main thread and delivers its outcome on the main thread to the
     * activity's onLoginResult, with tracking and metrics events on each path.
     */
    public static class LoginTask extends AsyncTask<String, Void, String> {
        protected final BaseWebViewActivity activity;

        private String errorMessage;
        private int errorCode;
        private AccountManager accountManager;
        private Map<String, String> params;
        private String providerType;
        private String method;

        /**
         * The params map is the redirect's query parameters without slcc; it is passed back
         * unchanged to onLoginResult. Constructing the task already begins the login tracking
         * session.
         */
        public LoginTask(BaseWebViewActivity activity, AccountManager accountManager, String providerType, String method, Map<String, String> params) {
            this.activity = activity;
            this.providerType = providerType;
            this.method = method;
            this.params = params;
            this.accountManager = accountManager;

            // Tracking login start code
            // CHECKSTYLE:OFF
            LoginEventTracker tracker = LoginEventTracker.getInstance();
            tracker.begin("asdk_login");
            tracker.addParam("asdk_login_type", "signin_userpwd");
            // CHECKSTYLE:ON
        }

        @Override
        protected String doInBackground(String... params) {
            // A null slcc ends with a null guid and errorCode 0, which onLoginComplete turns into
            // the generic handoff error (code 100).
            if (params[0] == null) {
                return null;
            }

            // A task cancelled before it runs never contacts the server; the framework then calls
            // onCancelled instead of onPostExecute.
            if (isCancelled()) {
                return null;
            }

            try {
                String slcc = params[0];
                String guid = accountManager.loginWithSlcc(slcc, this);
                return guid;
            } catch (AccountErrors.LoginException e) {
                errorCode = e.getErrorCode();
                errorMessage = e.getErrorMessage();

                return null;
            } finally {
                // The notify timer starts on success and failure alike, so both onLoginComplete
                // and onCancelled can stop it.
                LoginEventTracker.getInstance().startTimer("asdk_notify_ms");
            }
        }

        @Override
        protected void onPostExecute(String guid) {
            onLoginComplete(guid);
        }

        /**
         * Cancellation is reported with code 102 and a cancelled message, and onLoginResult
         * receives a null guid, so the activity shows its error dialog path.
         */
        @Override
        protected void onCancelled() {
            // CHECKSTYLE:OFF
            LoginEventTracker tracker = LoginEventTracker.getInstance();
            tracker.stopTimer("asdk_notify_ms");
            tracker.addParam("asdk_error_code", String.valueOf(102));
            tracker.report(activity);
            EventParams event = new EventParams();
            event.put("a_ua", activity.userAgent);
            activity.reportEvent("asdk_web_" + activity.getScreenName() + "_slcc_cancel", event, false);
            activity.onLoginResult(null, 102, activity.getString(R.string.account_login_cancelled), params);
            // CHECKSTYLE:ON
        }

        /**
         * Split out of onPostExecute so the completion logic can be called directly with a guid.
         */
        protected void onLoginComplete(String guid) {
            super.onPostExecute(guid);

            // CHECKSTYLE:OFF
            LoginEventTracker tracker = LoginEventTracker.getInstance();
            EventParams slccEvent = new EventParams();
            EventParams signinEvent = new EventParams();
            // A non-empty guid is success; an empty or null one is an error whose code and message
            // came from the caught LoginException, or 0 and null.
            if (!StringUtils.isEmpty(guid)) {
                // Normal launches make the account active, optionally start phone verification,
                // and notify the login listener once before clearing it so it is not called again.
                if (!activity.launchedFromSetting) {
                    accountManager.setActiveAccount(guid);

                    LoginListener listener = accountManager.getLoginListener();
                    if (activity.getPhoneVerification()) {
                        Account account = accountManager.getAccount(guid);
                        AccountVerificationService.startVerification(accountManager.getAppContext(), account.getUserName());
                    }

                    if (listener != null) {
                        listener.onLoginSuccess(guid);
                        accountManager.clearLoginListener();
                    }
                } else {
                    if (accountManager.isOneSignOnAccount()) {
                        accountManager.setActiveAccount(guid);
                    }
                }

                if (AccountManager.isNotifyEnabled()) {
                    activity.onLoadError();
                }
                signinEvent.put("a_err", 1);
                slccEvent.put("a_ua", activity.userAgent);

                activity.reportEvent("asdk_web_" + activity.getScreenName() + "_slcc", slccEvent,
                        false);

                Account account = accountManager.getAccount(guid);
                // Flow type 1 sends the weak sign-in broadcast; any other value sends the regular
                // sign-in broadcast, both keyed by the account's user name.
                if (activity.getFlowType() == 1) {
                    AccountBroadcast.send(activity, new AccountBroadcast.WeakSignInBuilder(account.getUserName()).build());
                } else {
                    AccountBroadcast.send(activity, new AccountBroadcast.SignInBuilder(account.getUserName()).build());
                }
                accountManager.getPermissionHelper().update(0);
            } else {
                // login error occurred
                signinEvent.put("a_err", errorCode);
                // adding asdk_error_code in logging map
                tracker.addParam("asdk_error_code", String.valueOf(errorCode));
                // Codes below 1200 are collapsed to 100 with the generic handoff message; for
                // example 0 (no exception) or 500 become 100, while 1260 is kept and onLoginResult
                // treats it as a message to show.
                if (errorCode < 1200) {
                    errorCode = 100;
                    errorMessage = activity.getString(R.string.account_token_handoff_error);
                }

                slccEvent.put("a_err_code", errorCode);
                slccEvent.put("a_err_desc", errorMessage);
                activity.reportEvent("asdk_web_" + activity.getScreenName() + "_slcc_error",
                        slccEvent, false);
            }
            // Shared by both outcomes: stop the timer, flush the tracker, then send the one-time
            // asdk_signin event with account count, provider type and method.
            tracker.stopTimer("asdk_notify_ms");
            tracker.report(activity);
            signinEvent.put("a_nitems", accountManager.getAccountCount());
            signinEvent.put("a_pro", providerType);
            signinEvent.put("a_bind", "y");
            signinEvent.put("a_method", method);

            activity.reportEvent("asdk_signin", signinEvent, true);
            // CHECKSTYLE:ON

            activity.onLoginResult(guid, errorCode, errorMessage, params);
        }
    }

    /**
     * Embedded in every metrics event name as "asdk_web_<screen>_...".
     */
    abstract String getScreenName();

    protected AccountWebViewClient webViewClient;
    /**
     * Created lazily by getCookieManager; code outside that method should go through the getter.
     */
    CookieManager cookieManager = null;
    /**
     * True between onResume and onPause; showDialog drops dialogs that need a restored view while
     * this is false.
     */
    protected boolean resumed = false;
    protected boolean launchedFromSetting = false;
    /**
     * Keeps handleNetworkError from stacking a second network dialog; dialog buttons reset it.
     */
    private boolean dialogShowing = false;
    /**
     * Lets the contacts rationale be shown at most once per activity instance, even though the
     * accounts endpoint can be requested many times.
     */
    boolean firstPermissionCheck = true;
    protected WebView webView = null;

    /**
     * Set after the first finished page so later page starts no longer show the progress dialog.
     */
    private boolean progressDismissed;
    protected ProgressDialog progressDialog;
    protected String yahooId;
    protected String userAgent;
    /**
     * Saved and restored across recreation, and incremented after each successful cookie refresh.
     */
    protected int retryCount;
    private boolean phoneDialogShown;
    /**
     * JSON object of cookie name to value; when non-empty it replaces the account's cookies both
     * in the cookie jar and in request headers.
     */
    protected String provisionalCookies;
    /**
     * The .done/done URL to load after a login or cookie refresh; reloadReturnUrl loads it.
     */
    protected String continueUrl;
    /**
     * Holds the slcc while the return URL is loaded first; a later dismiss redirect logs in with
     * it through handlePendingUrl.
     */
    protected String pendingUrl;
    /**
     * One-shot flag: the next loadUrl goes straight to the WebView instead of through the page
     * cache, then clears it.
     */
    protected boolean forceLoad;
    private AsyncTask<Account, Void, Boolean> refreshTask;
    private JsBridge jsBridge;
    PhoneNumberHelper phoneRetriever;
    String phoneNumber;
    SmsRetrieverHelper smsRetriever;
    boolean phoneVerification;


    /**
     * CookieSyncManager is created before the CookieManager is fetched. A name-not-found failure
     * is reported and rethrown so onCreate can turn it into an error dialog.
     */
    protected CookieManager getCookieManager() {
        if(cookieManager == null) {
            CookieSyncManager.createInstance(this.getApplicationContext());
            try {
                cookieManager = CookieManager.getInstance();
            } catch (Exception e){
                if (AccountUtils.isNameNotFoundException(e)) {
                    reportEvent("asdk_web_" + getScreenName() + "_name_not_found_exception", null, false);
                }
                throw e;
            }
        }

        return cookieManager;
    }

    /**
     * Synchronized because the client is reached both from main-thread code and from
     * shouldInterceptRequest on a WebView worker thread, so only one instance is made.
     */
    protected synchronized AccountWebViewClient getWebViewClient() {
        if(webViewClient == null) {
            webViewClient = new AccountWebViewClient();
        }
        return webViewClient;
    }

    public boolean getPhoneVerification() {
        return phoneVerification;
    }

    public void setPhoneVerification(boolean phoneVerification) {
        this.phoneVerification = phoneVerification;
    }

    /**
     * Saves the four values that onCreate reads back from the bundle under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("account_launch_from_setting", launchedFromSetting);
        outState.putString("provisional_cookies", provisionalCookies);
        outState.putInt("retry_count", retryCount);
        outState.putString("yid", yahooId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subclasses may end the screen before it shows; the return skips nothing now but keeps
        // later additions out of that path.
        if (shouldFinishOnStart()) {
            finish();
            return;
        }
    }

    public abstract boolean shouldFinishOnStart();

    @Override
    protected void onStop() {
        // The refresh task and SMS retriever are stopped when the activity is no longer visible.
        cancelRefreshTask();
        if(smsRetriever != null){
            smsRetriever.stop(this);
        }
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overriding the activity animation for antibot
        if (getResources().getBoolean(R.bool.OVERRIDE_ACTIVITY_ANIMATION_ANTIBOT)) {
            overridePendingTransition(R.anim.account_antibot_in,
                    R.anim.account_antibot_out);
        }

        // Saved state wins over intent extras. Provisional cookies default to "" from the bundle
        // but may be null from the intent; both count as empty for StringUtils.isEmpty.
        if (savedInstanceState != null) {
            yahooId = savedInstanceState.getString("yid");

            provisionalCookies = savedInstanceState.getString("provisional_cookies", "");
            launchedFromSetting = savedInstanceState.getBoolean("account_launch_from_setting", false);
            retryCount = savedInstanceState.getInt("retry_count");
        } else {
            yahooId = getIntent().getStringExtra("yid");

            provisionalCookies = getIntent().getStringExtra("provisional_cookies");
            launchedFromSetting = getIntent().getBooleanExtra("account_launch_from_setting", false);
            retryCount = 0;
        }

        // Layout and loading share one guard: an IllegalArgumentException, a name-not-found error,
        // or any message mentioning "webview" becomes an error dialog that finishes the activity;
        // anything else is rethrown.
        try {
            loadLayout();
            clearCookiesAndLoad();
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException || AccountUtils.isNameNotFoundException(e)) {
                showErrorDialog(getResources().getString(R.string.yahoo_account_webview_namenotfound_error));
                return;
            } else if (e.getMessage() != null && e.getMessage().toLowerCase().contains("webview")) {
                showErrorDialog(getResources().getString(R.string.yahoo_account_webview_namenotfound_error));
                return;
            }
            throw e;
        }
    }

    /**
     * Passes restoreView false, so this dialog appears even while the activity is paused, and its
     * OK button finishes the activity.
     */
    protected void showNoInternetError() {
        dismissProgressSafely();
        showDialog(getString(R.string.account_no_internet_connection),
                getString(R.string.account_ok), false, new ActionCallback() {
                    @Override
                    public void onAction(ActionResult result) {
                        finish();
                    }
                });
    }

    /**
     * Binds the layout's WebView and sets its background and overlay scrollbars; later code relies
     * on webView being set here.
     */
    @TargetApi(19)
    protected void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(getResources().getColor(R.color.yahoo_account_background_light));
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    protected void loadLayout() {
        setContentLayout(R.layout.account_webview);
    }

    /**
     * Name-not-found failures are reported and rethrown to onCreate; any other failure only shows
     * error 2999 and returns normally.
     */
    protected void setContentLayout(int layoutResId) {
        try {
            setContentView(layoutResId);
            initWebView();
        } catch (Exception e){
            if (AccountUtils.isNameNotFoundException(e)) {
                reportEvent("asdk_web_" + getScreenName() + "_name_not_found_exception", null, false);
                throw e;
            }
            ErrorHandler.showError(this, ErrorCodeHelper.getErrorMessage(this, 2999));
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelRefreshTask();
    }

    /**
     * Dismisses the progress dialog before finishing so the dialog window does not outlive the
     * activity.
     */
    @Override
    public void finish() {
        dismissProgress();
        super.finish();
    }

    /**
     * Reads the cookie header the jar holds for the domain, null when it holds none.
     */
    public String getYahooCookie() {
        CookieManager cookieManager = getCookieManager();
        return cookieManager.getCookie("yahoo.com");
    }

    /**
     * With cookies present, removes them all and lets cookieCheckTask wait for the jar to read
     * empty before configuring; otherwise configures at once.
     */
    protected void clearCookiesAndLoad() {
        if(getYahooCookie() != null) {
            getCookieManager().removeAllCookie();
            handler.postDelayed(cookieCheckTask, retryDelay);
        }
        else {
            configureWebView();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending poll keeps configureWebView from running on a destroyed activity.
        handler.removeCallbacks(cookieCheckTask);
        if(webView != null) {
            webView.stopLoading();
        }
        super.onDestroy();
    }

    /**
     * Hook run just before an slcc either loads the return URL or starts the login.
     */
    protected void onBeforeLoad() {
    }

    /**
     * Two paths: a direct WebView load with cookie headers (when bypassing the cache or forced),
     * or a background CacheTask that fetches the HTML and shows progress meanwhile.
     */
    protected void loadUrl(String url) {
        if(shouldBypassCache() || forceLoad) {
            forceLoad = false;
            // Clearing the flag makes the next onPageStarted run its network check for this real
            // load.
            getWebViewClient().setPageLoadPending(false);
            Map<String, String> headers = buildCookieHeaders(url, yahooId);
            webView.loadUrl(url, headers);
        }
        else {
            Map<String, String> headers = buildCookieHeaders(url, yahooId);
            new CacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new CacheRequest(url, headers));
            showProgress();
        }
    }

    protected void onPageUrl(WebView view, String url) {
    }

    /**
     * Fetches a page through the account PageCache off the main thread and loads the HTML into the
     * WebView with its original URL as base.
     */
    class CacheTask extends AsyncTask<CacheRequest, Void, String> {
        /**
         * Both error fields are written in the background and read in onCachingComplete; they stay
         * 0 when no RequestException occurs.
         */
        private int errorCode;
        private int errorDetail;
        private CacheRequest request;

        @Override
        protected String doInBackground(CacheRequest[] params) {
            return cacheInBackground(params);
        }

        /**
         * Only the first request in the array is used. A RequestException is reported and turned
         * into "", which onCachingComplete treats as failure.
         */
        protected String cacheInBackground(CacheRequest[] requests) {
            EventParams event = new EventParams();
            if(!StringUtils.isEmpty(requests[0].url)) {
                event.put("a_path", Uri.parse(requests[0].url).getPath());
            }
            // CHECKSTYLE:OFF
            reportEvent("asdk_web_" + getScreenName() + "_caching_start", event, false);
            AccountManager accountManager = (AccountManager) AccountManager.getInstance(BaseWebViewActivity.this);
            PageCache cache = accountManager.getPageCache();
            try {
                request = requests[0];
                String html = cache.load(requests[0].url, requests[0].headers);
                // CHECKSTYLE:ON
                return html;
            } catch (RequestException e) {
                // CHECKSTYLE:OFF
                errorCode = e.getErrorCode();
                errorDetail = e.getDetailCode();
                event.put("a_err_code", errorCode);
                event.put("a_err_desc", e.toString());
                reportEvent("asdk_web_" + getScreenName() + "_caching_error", event, false);
                return "";
            }

            // CHECKSTYLE:ON
        }

        @Override
        protected void onPostExecute(String html) {
            onCachingComplete(html);
        }

        /**
         * Skipped when the activity is finishing. An empty result shows the mapped error for the
         * stored codes, so an empty page without an exception shows the message for 0 and 0.
         */
        protected void onCachingComplete(String html) {
            // CHECKSTYLE:OFF
            if(isFinishing()) {
                return;
            }
            if(StringUtils.isEmpty(html)) {
                showErrorCode(errorCode, errorDetail);
            }
            else {
                EventParams event = new EventParams();
                if(!StringUtils.isEmpty(request.url)) {
                    event.put("a_path", Uri.parse(request.url).getPath());
                }
                reportEvent("asdk_web_" + getScreenName() + "_caching_finish", event, false);
                // CHECKSTYLE:ON

                getWebViewClient().setPageLoadPending(true);
                // Using the request URL as both base and history URL makes relative links and the
                // page's origin resolve as if it came from the network.
                webView.loadDataWithBaseURL(request.url, html, "text/html", "UTF-8", request.url);
                dismissProgressSafely();
            }
        }
    }

    /**
     * Every metrics event of this activity passes through here; oneTimeUpload is forwarded as
     * given.
     */
    void reportEvent(String event, EventParams params, boolean oneTimeUpload) {
        AccountUtils.logEvent(event, oneTimeUpload, params);
    }

    /**
     * Adds the URL's path (not host or query) and the user agent; userAgent is null until
     * configureWebView has run.
     */
    private EventParams buildEvent(String url) {
        EventParams event = new EventParams();
        if(!StringUtils.isEmpty(url)) {
            event.put("a_path", Uri.parse(url).getPath());
        }
        event.put("a_ua", userAgent);

        return event;
    }

    static class CacheRequest {
        String url;
        /*package*/ Map<String, String> headers;

        CacheRequest(String url, Map<String, String> headers) {
            this.url = url;
            this.headers = headers;
        }
    }

    /**
     * Airplane mode is recorded as 2301, any other lost connection as 2300, each with its
     * user-facing message.
     */
    private void addNetworkError(EventParams event) {
    // CHECKSTYLE:OFF
        if(AccountUtils.isAirplaneModeOn(getApplicationContext())) {
            event.put("a_err_code", 2301);
            event.put("a_err_desc", getString(R.string.account_login_airplane_mode));
        }
        else {
            event.put("a_err_code", 2300);
            event.put("a_err_desc", getString(R.string.account_no_internet_connection));
        }
    // CHECKSTYLE:ON
    }

    /**
     * With provisional cookies, the header is set only for hosts in the cookie domain, so other
     * hosts get an empty map; otherwise AccountManager builds the header for the given account and
     * URL, and an IOException just leaves it out.
     */
    protected Map<String, String> buildCookieHeaders(String url, String yahooId) {
        Map<String, String> headers = new HashMap<>();
        if(!StringUtils.isEmpty(provisionalCookies)) {
            if(isCookieDomainUrl(url)) {
                headers.put("Cookie", buildCookieString());
            }
        }
        else {
            try {
                AccountManager accountManager = (AccountManager) AccountManager.getInstance(BaseWebViewActivity.this);
                String cookies = accountManager.getCookieHeader(yahooId, Uri.parse(url));
                headers.put("Cookie", cookies);
            } catch (IOException e) {
                Log.e(TAG, "Unable to add cookies header" + e.toString());
            }
        }
        return headers;
    }

    /**
     * Accepts the bare domain or any host ending with a dot plus the domain, after lowercasing
     * with Locale.US so locale case rules cannot change the compare; a host that only ends with
     * the same letters, or a URL with no host, is rejected.
     */
    private static boolean isCookieDomainUrl(String url) {
        if(StringUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if(host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("yahoo.com") || host.endsWith(".yahoo.com");
    }

    /**
     * Reuses one dialog instance and resets its text and flags on every call; a failure to show,
     * for example when the window is gone, is swallowed.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,
                    R.style.Theme_Account_Dialog);
        }
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.yahoo_account_loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            // ignore failures to show the dialog
        }
    }

    /**
     * Builds the Cookie header from provisionalCookies: each value is cut at its first separator
     * token and written as key=token plus the separator; keys whose value yields no token are
     * skipped. Values must be strings or the cast throws, and invalid JSON yields whatever was
     * built so far, possibly "".
     */
    protected String buildCookieString() {
        StringBuilder cookies = new StringBuilder();
        try {
            JSONObject cookieHeaders = new JSONObject(provisionalCookies);

            for (Iterator i = cookieHeaders.keys(); i.hasNext(); ) {
                String key = (String) i.next();
                StringTokenizer value = new StringTokenizer((String) cookieHeaders.get(key),
                        CookieConstants.SEPARATOR.toString());
                if (value.hasMoreTokens()) {
                    cookies.append(key);
                    cookies.append("=");
                    cookies.append(value.nextToken());
                    cookies.append(CookieConstants.SEPARATOR);
                }
            }
        } catch (JSONException ex) {
        }
        return cookies.toString();
    }

    /**
     * Runs the subclass hook first, then clears progress and shows the message mapped from code
     * and detail; the dialog always finishes the activity.
     */
    protected void showErrorCode(int errorCode, int errorDetail) {
        onErrorCode(errorCode);
        dismissProgressSafely();
        showErrorDialog(ErrorCodeHelper.getErrorMessage(this, ErrorCodeHelper.getErrorCode(errorCode, errorDetail)));
    }

    protected void onErrorCode(int errorCode) {
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is already detached;
     * that case is only logged.
     */
    protected void dismissProgressSafely() {
        try{
            dismissProgress();
        } catch (IllegalArgumentException e) {
            // ignore this exception
            com.yahoo.mobile.client.share.logging.Log.e("BaseWebViewActivity", "IllegalArgumentException " + "while dismissing Progress Dialog");
        }
    }

    protected void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike showDialog, this does not check resumed or isFinishing, and its OK button always
     * finishes the activity.
     */
    private void showErrorDialog(String message) {
        final Dialog dialog = new Dialog(this);
        CustomDialogHelper.setupDialog(dialog, message, getString(android.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected String getDateTimeErrorMessage() {
        return getString(R.string.account_error_check_date_time);
    }

    protected boolean shouldUseJsBridge() {
        return false;
    }

    /**
     * One bridge object is kept and re-exposed to page JavaScript as "asdk" on each configuration.
     */
    protected void addJsBridge() {
        if(jsBridge == null) {
            jsBridge = new JsBridge(this);
        }
        webView.addJavascriptInterface(jsBridge, "asdk");
    }

    /**
     * Full setup before each load: clear the login flag, check transport security, apply settings
     * and clients, install cookies, then load the current URL.
     */
    protected void configureWebView() {
        loginInProgress = false;

        String currentUrl = getCurrentUrl();

        // Subclasses must return a non-null URL from getCurrentUrl, since it is dereferenced here;
        // any URL other than about:blank that fails isSecureUrl stops loading and shows a dialog
        // that finishes the activity.
        if(!isTransportCheckDisabled()) {
            if(!currentUrl.equals("about:blank") && !UrlValidator.isSecureUrl(currentUrl)) {
            // CHECKSTYLE:OFF
            webView.stopLoading();
            final Dialog dialog = new Dialog(BaseWebViewActivity.this);
            CustomDialogHelper.setupDialog(dialog, getString(R.string.account_login_transport_error),
                    getString(R.string.account_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
            // CHECKSTYLE:ON
            }
        }

        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // CHECKSTYLE:OFF
        userAgent = settings.getUserAgentString();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        // Scales text only when zoom is still the default 100 and the system is before KitKat or
        // exactly 4.4.2; for example a font scale of 1.3 gives 130.
        if(settings.getTextZoom() == 100 &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.RELEASE.equals("4.4.2"))) {
            // Scale the default text zoom by the user's font scale
            final int newTextZoom = (int) (settings.getTextZoom() * getResources().getConfiguration().fontScale);
            settings.setTextZoom(newTextZoom);
        }

        // CHECKSTYLE:ON

        if(shouldUseJsBridge()) {
            // The bridge is added before the client is set and the URL loaded, so the first page
            // can already see it.
            addJsBridge();
        }

        webView.setWebViewClient(getWebViewClient());
        // Console messages from pages are logged with line and source; progress changes are
        // ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                com.yahoo.mobile.client.share.logging.Log.debug(TAG, "onJSConsoleError: " +
                        consoleMessage.message() + ", line: " + consoleMessage.lineNumber() + ", file: " + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        // Provisional cookies, when present, are written into the jar instead of the account's
        // cookies; malformed JSON is logged and loading continues without them.
        if (!StringUtils.isEmpty(provisionalCookies)) {
            try {
                JSONObject cookies = new JSONObject(provisionalCookies);
                setProvisionalCookies(cookies);
            } catch (JSONException e) {
                // ignore
                com.yahoo.mobile.client.share.logging.Log.e(TAG, "Invalid format of provisional cookies");
            }

        } else {
            syncAccountCookies();
        }

        loadUrl(currentUrl);
    }

    /**
     * Writes the cookies AccountManager holds for yahooId into the WebView cookie jar.
     */
    private void syncAccountCookies() {
        AccountManager accountManager = (AccountManager) AccountManager.getInstance(BaseWebViewActivity.this);
        accountManager.setCookies(yahooId, getCookieManager());
    }

    /**
     * Default is null, which configureWebView cannot use, so subclasses provide the start URL.
     */
    protected String getCurrentUrl() {
        return null;
    }

    /**
     * Writes each JSON entry as key=value: the FS entry goes to the https login host URL, every
     * other entry to the domain. Example: {"FS":"v","T":"w"} sets "FS=v" on the login host and
     * "T=w" on the domain.
     */
    private void setProvisionalCookies(JSONObject cookies) throws JSONException {
        // CHECKSTYLE:OFF
        Iterator it = cookies.keys();
        StringBuilder cookieStr = new StringBuilder();
        while(it.hasNext()){
            // The builder is reset for each entry so each cookie string holds exactly one pair.
            cookieStr.setLength(0);

            String key = (String) it.next();
            String value = (String) cookies.get(key);
            cookieStr.append(key);
            cookieStr.append("=");
            cookieStr.append(value);

            if ("FS".equals(key)) {
                getCookieManager().setCookie("https://login.yahoo.com", cookieStr.toString());
            } else {
                getCookieManager().setCookie("yahoo.com", cookieStr.toString());
            }
        }
        // CHECKSTYLE:ON
    }

    /**
     * Routes WebView callbacks back into the activity: request interception, redirect handling,
     * page start and finish bookkeeping, and error reporting.
     */
    protected class AccountWebViewClient extends WebViewClient {
        /**
         * True only for the HTML loaded by CacheTask; the next onPageStarted consumes it.
         */
        private boolean pageLoadPending;

        public void setPageLoadPending(boolean pageLoadPending) {
            this.pageLoadPending = pageLoadPending;
        }

        public boolean isPageLoadPending() {
            return pageLoadPending;
        }

        /**
         * Runs on a WebView worker thread. Three login-host endpoints get locally built responses;
         * returning null lets any other request, or an endpoint with nothing to answer yet, go to
         * the network.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The accounts provider endpoint is answered only when sign-up is enabled. The first
            // denied check may show the rationale, and the response is built with the permission
            // and whether this was the first check, read before the flag flips.
            if (isSignUpEnabled() && (url.startsWith("https://login.yahoo.com/asdk/v1/accountsprovider"))) {
                int permission = getContactsPermission();
                boolean firstCheck = firstPermissionCheck;

                // Do we have the permissions yet?
                if (permission == PackageManager.PERMISSION_DENIED) {
                    if (firstPermissionCheck && shouldRequestContacts()) {
                        markPermissionAsked();
                        showContactsRationale();
                        firstPermissionCheck = false;
                    }
                }
                return buildAccountsResponse(permission, firstCheck);
            } else if (url.startsWith("https://login.yahoo.com/phoenix/v1/getphonenumber")) {

                EventParams event = buildEvent(url);
                if (!phoneDialogShown) {
                    phoneDialogShown = true;
                    phoneRetriever = new PhoneNumberHelper(BaseWebViewActivity.this);
                    try {
                        startPhoneDialog();
                        reportEvent("asdk_web_" + getScreenName() + "_show_phone_dialog", event, false);
                        return phoneRetriever.getPendingResponse();
                    } catch (IntentSender.SendIntentException e) {
                        event.put("a_err_code", e.getClass().toString());
                        event.put("a_err_desc", e.getLocalizedMessage());
                        reportEvent("asdk_web_" + getScreenName() + "_show_phone_dialog_error", event, false);
                        return phoneRetriever.getErrorResponse();
                    }
                } else if (phoneNumber != null && phoneRetriever != null) {
                    if(!StringUtils.isEmpty(phoneNumber))
                        reportEvent("asdk_web_" + getScreenName() + "_return_phone", event, false);
                    else
                        reportEvent("asdk_web_" + getScreenName() + "_return_phone_empty", event, false);
                    return phoneRetriever.getPhoneNumberResponse(phoneNumber);
                }
            } else if (url.startsWith("https://login.yahoo.com/phoenix/v1/getOTP")) {

                EventParams event = buildEvent(url);

                try {
                    if (smsRetriever == null) {
                        smsRetriever = new SmsRetrieverHelper();
                        startSmsRetriever(smsRetriever);
                        reportEvent("asdk_web_" + getScreenName() + "_sms_retriever_start", event, false);
                    } else {
                        String type = smsRetriever.getStatus().getType();
                        if ("code".equals(type)){
                            event.put("a_status", "code");
                        } else if ("status".equals(type)){
                            event.put("a_status", smsRetriever.getStatus().getValue());
                        }
                        reportEvent("asdk_web_" + getScreenName() + "_sms_retriever_status", event, false);
                    }
                    return smsRetriever.getResponse();
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    event.put("a_err_code", e.getClass().toString());
                    event.put("a_err_desc", e.getLocalizedMessage());
                    reportEvent("asdk_web_" + getScreenName() + "_sms_retriever_start_error", event, false);
                    return smsRetriever == null ? null : smsRetriever.getErrorResponse(e.getLocalizedMessage());
                }
            }
            return null;
        }

        /**
         * Encodes the accounts JSON with the platform default charset, which is UTF-8 on Android,
         * matching the declared encoding.
         */
        private WebResourceResponse buildAccountsResponse(int permission, boolean firstCheck) {
            String js = AccountUtils.buildAccountsJson(BaseWebViewActivity.this, permission, firstCheck).toString();
            ByteArrayInputStream response = new ByteArrayInputStream(js.getBytes());
            return new WebResourceResponse("application/json", "UTF-8", response);
        }

        /**
         * Without network, loading stops, the network dialog is shown and the WebView is allowed
         * to proceed (false). Exchange-host URLs are always taken over (true) and handled by path;
         * any other URL loads normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = false;

            EventParams event = buildEvent(url);

            if(!AccountUtils.isNetworkAvailable(getApplicationContext())) {
                view.stopLoading();
                handleNetworkError();
                addNetworkError(event);

                reportEvent("asdk_web_" + getScreenName() + "_override_url_load_error", event, false);

                return false;
            }

            reportEvent("asdk_web_" + getScreenName() + "_override_url_load", event, false);

            if (isMobileExchangeUrl(url)) {
                override = true;
                // The FS cookie is captured before handling, since the exchange redirect ends the
                // web step.
                syncFsCookie();

                Uri uri = Uri.parse(url);
                // The leading slash is dropped, so "/dismiss" becomes "dismiss" and a bare host
                // gives "".
                String path = uri.getPath().substring(1);
                // openurl hands the url query parameter to an external viewer through ACTION_VIEW.
                if("openurl".equals(path)) {
                    String targetUrl = uri.getQueryParameter("url");
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    startActivity(i);
                }
                else if ("refresh_cookies".equals(path)) {
                    Map<String, String> params = getUriParams(uri);
                    continueUrl = params.get(".done");
                    if(StringUtils.isEmpty(continueUrl)) {
                        continueUrl = params.get("done");
                    }
                    Account account = AccountManager.getInstance(BaseWebViewActivity.this).getAccount(yahooId);
                    createRefreshTask().execute(account);
                }
                else if(!isEmptyUrl(path)) {
                    Map<String, String> params = getUriParams(uri);
                    handleDismissUrl(path, params);
                }
                else {
                    // A login already running makes a repeated redirect a no-op that is still
                    // taken over.
                    if (loginInProgress) {
                        return override;
                    }

                    // slcc values that are empty or "0" give null, so the placeholder exchange URL
                    // reaches onRedirectParams instead of logging in.
                    String slcc = getSlccValue(url);
                    Map<String, String> params = getUriParams(uri);
                    handleResultParams(params);

                    if (slcc != null) {
                        continueUrl = getDoneUrl(params);
                        onBeforeLoad();
                        // With a done URL and return URLs allowed, the return page loads first and
                        // the slcc waits in pendingUrl for a later dismiss; otherwise the login
                        // starts now and any parked slcc is dropped.
                        if(!StringUtils.isEmpty(continueUrl) && isReturnUrlAllowed()) {
                            pendingUrl = slcc;
                            reloadReturnUrl();
                            continueUrl = null;
                        }
                        else {
                            pendingUrl = null;
                            performLogin(slcc, params);
                        }
                    }
                    else {
                        onRedirectParams(view, params);
                    }
                }
            }
            return override;
        }

        private boolean isEmptyUrl(String path) {
            return StringUtils.isEmpty(path);
        }

        /**
         * Query parameters without slcc, so the login value is not carried into hooks or LoginTask
         * params.
         */
        private Map<String, String> getUriParams(Uri uri) {
            Map<String, String> params = AccountUtils.getQueryParams(uri);
            params.remove("slcc");

            return params;
        }

        /**
         * Progress shows on every page start until the first page finishes. The network check is
         * skipped once for the cached load, then the flag is cleared. Subclasses may stop a URL
         * and show an error, or observe it through onPageUrl.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (shouldShowProgressOnPage() && !progressDismissed) {
                showProgress();
            }

            EventParams event = buildEvent(url);

            if (!isPageLoadPending() && !AccountUtils.isNetworkAvailable(getApplicationContext())) {
                view.stopLoading();
                handleNetworkError();
                addNetworkError(event);
                reportEvent("asdk_web_" + getScreenName() + "_page_load_error", event, false);
                return;
            } else {
                setPageLoadPending(false);
            }

            if (shouldInterceptUrl(url)) {
                view.stopLoading();
                showMessage(getErrorRedirectUrl());
            } else {
                onPageUrl(view, url);
            }

            reportEvent("asdk_web_" + getScreenName() + "_page_load_start", event, false);

            super.onPageStarted(view, url, favicon);
        }

        /**
         * The first finished page dismisses progress for good; the FS cookie is synced after every
         * page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (shouldShowProgressOnPage() && !progressDismissed) {
                dismissProgressSafely();
                progressDismissed = true;
            }
            syncFsCookie();

            EventParams event = buildEvent(url);
            reportEvent("asdk_web_" + getScreenName() + "_page_load_finish", event, false);
        }

        /**
         * Stores the FS cookie only when it first appears or changes. Example: FS=a on the first
         * page stores it, FS=a again does nothing, FS=b updates the kept value and stores it
         * again.
         */
        private void syncFsCookie() {
            CookieManager cookieManager = getCookieManager();
            String cookie = cookieManager.getCookie("https://login.yahoo.com");

            String fsCookieValue = FsCookie.extractFsValue(cookie);

            if(fsCookieValue != null) {
                AccountManager accountManager = (AccountManager) AccountManager.getInstance(BaseWebViewActivity.this);

                if(fsCookie == null) {
                    String fsCookieStr = "FS=" + fsCookieValue + "; path=/; domain=.login.yahoo.com; secure; HttpOnly";
                    fsCookie = FsCookie.parseCookie(fsCookieStr);
                    accountManager.setFsCookie(fsCookie.toCookieString());
                    accountManager.storeCookies(null, null, fsCookie.toCookieString());
                }
                else if(!fsCookieValue.equals(fsCookie.getFsValue())){
                    fsCookie.setFsValue(fsCookieValue);
                    accountManager.setFsCookie(fsCookie.toCookieString());
                    accountManager.storeCookies(null, null, fsCookie.toCookieString());
                }
            }
        }

        /**
         * Reports the failure to both metrics paths but shows no dialog; the superclass still gets
         * the callback.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            EventParams event = buildEvent(failingUrl);
            event.put("a_err_code", errorCode);
            event.put("a_err_desc", description);
            reportEvent("asdk_web_" + getScreenName() + "_page_load_error", event, false);
            sendErrorEvent(failingUrl, getScreenName(), false, errorCode, 0);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Date problems show the date/time message; a host mismatch starts an async walled-garden
         * check whose callback shows the dialog; any other error shows the default message with
         * "SSL Error:%d". In every case the request is cancelled and loading stopped.
         */
        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler,
                                       SslError error) {
            String message;
            final EventParams event = buildEvent(view.getUrl());
            int errorCode = error.getPrimaryError();

            switch (errorCode) {
                case SslError.SSL_DATE_INVALID:
                case SslError.SSL_EXPIRED:
                case SslError.SSL_NOTYETVALID:
                    message = getDateTimeErrorMessage();
                    break;
                case SslError.SSL_IDMISMATCH:
                    WalledGardenChecker.getInstance().check(new WalledGardenChecker.Callback() {
                        @Override
                        public void onResult(WalledGardenChecker.Result res) {
                            // If the activity is already finishing when the check returns, the
                            // error is only reported, with the check-error text, and no dialog is
                            // shown.
                            if (isFinishing()) {
                                event.put("a_err_code", errorCode);
                                event.put("a_err_desc", view.getContext().getString(R.string.walled_garden_check_error));
                                reportEvent("asdk_web_" + getScreenName() + "_ssl_error", event, false);
                                sendErrorEvent(view.getUrl(), getScreenName(), true, errorCode, 0);
                                return;
                            }

                            String msg;
                            switch (res) {
                                case WALLED_GARDEN: {
                                    msg = getString(R.string.account_network_authentication_required);
                                    break;
                                }
                                default: {
                                    msg = getString(R.string.account_no_internet_connection);
                                }
                            }
                            event.put("a_err_code", errorCode);
                            event.put("a_err_desc", msg);
                            reportEvent("asdk_web_" + getScreenName() + "_ssl_error", event, false);
                            // The check result's ordinal goes out as the error type; the
                            // synchronous path always sends 0.
                            sendErrorEvent(view.getUrl(), getScreenName(), true, errorCode,res.ordinal());
                            showErrorMessage(msg);
                        }
                    });
                    message = null;
                    break;
                default:
                    message = String.format(Locale.US, getString(R.string.account_login_default_error),
                            String.format(Locale.US, "SSL Error:%d", errorCode));
                    break;
            }
            // Only non-mismatch errors are reported and shown here, because the mismatch case does
            // both in its callback.
            if (errorCode != SslError.SSL_IDMISMATCH) {
                event.put("a_err_code", errorCode);
                event.put("a_err_desc", message);
                reportEvent("asdk_web_" + getScreenName() + "_ssl_error", event, false);
                sendErrorEvent(view.getUrl(), getScreenName(), true, errorCode, 0);
                showErrorMessage(message);
            }

            handler.cancel();
            view.stopLoading();
        }

        /**
         * @param failingUrl    to add to metrics event to qualify errors
         * @param screenName    to add to metrics for the current screen details
         * @param useSSL        if true the event is network_web_ssl_error, otherwise network_web_error
         * @param errorCode     to add to metrics event to detail error category
         * @param errorType     to add to metrics event to detail error category
         */
        private void sendErrorEvent(String failingUrl, String screenName, boolean useSSL, int errorCode, int errorType) {
            // Builds the six fields of the network error event and picks the SSL or plain event
            // name.
            Map<String, String> map = new HashMap<>(6);
            map.put("asdk_name", getString(R.string.ACCOUNT_SDK_NAME) + "2");
            map.put("asdk_ver", "12.1.0");
            map.put("asdk_url", failingUrl);
            map.put("asdk_screen_name", screenName);
            map.put("asdk_error_code", Integer.toString(errorCode));
            map.put("asdk_error_type", Integer.toString(errorType));

            String event = useSSL ? "asdk_network_web_ssl_error" : "asdk_network_web_error";
            sendEvent(event, map);
        }

        void sendEvent(String event, Map<String, String> values) {
            com.quatador.mobile.analytics.d_2.a(event, 1L, com.quatador.mobile.analytics.a.a_2.a().a(values));
        }

        /**
         * Neither proceed nor cancel is called and super is not invoked, so the handler is left
         * untouched.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                              String realm) {
            // Ignore HTTP auth requests
        }
    }

    protected boolean shouldShowProgressOnPage() {
        return false;
    }

    protected void onRedirectParams(WebView view, Map<String, String> params) {
    }

    boolean isSignUpEnabled() {
        return getResources().getBoolean(R.bool.ACCOUNT_PROVIDER_SIGN_UP);
    }

    /**
     * Contacts here means the GET_ACCOUNTS permission, and the result is PERMISSION_GRANTED or
     * PERMISSION_DENIED.
     */
    int getContactsPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * True until markPermissionAsked writes false; the preference is shared across activity
     * instances.
     */
    boolean isFirstPermissionRequest() {
        SharedPreferences preferences = getSharedPreferences(AccountUtils.getPreferencesName(),
                Context.MODE_PRIVATE);
        return preferences.getBoolean("KEY_ASKING_PERMISSION_FIRST_TIME", true);
    }

    /**
     * Flips the first-time flag once; apply writes in the background.
     */
    void markPermissionAsked() {
        SharedPreferences preferences = getSharedPreferences(AccountUtils.getPreferencesName(),
                Context.MODE_PRIVATE);
        boolean firstTime = preferences
                .getBoolean("KEY_ASKING_PERMISSION_FIRST_TIME", true);
        if (firstTime) {
            preferences.edit()
                    .putBoolean("KEY_ASKING_PERMISSION_FIRST_TIME", false).apply();
        }
    }

    /**
     * Request code 2399 is the one onRequestPermissionsResult matches.
     */
    void requestContactsPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.GET_ACCOUNTS}, 2399);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (requestCode == 2399) {
            handlePermissionResult(grantResults);
        }
    }

    /**
     * Code 2777 is taken as the phone picker's result: the number is stored and the current page
     * reloaded with forceLoad, so it skips the cache and the intercepted endpoint can return the
     * number; with no URL the activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2777) {
            phoneNumber = phoneRetriever.parseResult(requestCode, resultCode, data);
            forceLoad = true;
            String url = webView.getUrl();
            if(!StringUtils.isEmpty(url)) {
                loadUrl(url);
            }
            else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty result array, as on an interrupted request, does nothing. Otherwise the choice is
     * reported and the current page reloads so the accounts endpoint is asked again, or the
     * activity finishes when there is no URL.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                reportEvent("asdk_acc_provider_contact_permission_deny", new EventParams(), true);
            } else {
                reportEvent("asdk_acc_provider_contact_permission_allow", new EventParams(), true);
            }

            String url = null;
            if(webView != null) {
                url = webView.getUrl();
            }
            if(url != null && !url.isEmpty()) {
                loadUrl(url);
            } else {
                finish();
            }
        }
    }

    /**
     * True on the first ask or when the platform wants a rationale; after a lasting denial both
     * are false, so no rationale is shown.
     */
    boolean shouldRequestContacts() {
        return isFirstPermissionRequest() || hasContactsPermission();
    }

    /**
     * Despite the name, this returns the platform's should-show-rationale answer, not the grant
     * state.
     */
    boolean hasContactsPermission() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Posted to the handler because the caller runs on a WebView worker thread; the dialog's only
     * button requests the permission.
     */
    void showContactsRationale() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(BaseWebViewActivity.this);
                CustomDialogHelper.setupDialogWithIcon(dialog, getResources().getDrawable(R.drawable.account_icon_mail_contacts), getString(R.string.yahoo_account_contact_permission),
                        getString(R.string.account_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                requestContactsPermission();
                                EventParams event = new EventParams();
                                reportEvent("asdk_acc_provider_rationale_ok", event, true);
                            }
                        });

                ImageView img = (ImageView) dialog.findViewById(R.id.account_custom_dialog_icon);
                int color = ContextCompat.getColor(BaseWebViewActivity.this,
                        R.color.account_blue);
                img.setColorFilter(color);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Exchange URL with slcc=0, which getSlccValue treats as no login.
     */
    public static String getExchangeUrl() {
        Uri.Builder ub = Uri.parse("https://mobileexchange.yahoo.com").buildUpon();
        ub.appendQueryParameter("slcc", "0");
        return ub.toString();
    }

    /**
     * Exchange URL with path "dismiss", handled by handleDismissUrl.
     */
    public static String getDismissUrl() {
        Uri.Builder ub = Uri.parse("https://mobileexchange.yahoo.com").buildUpon();
        ub.appendPath("dismiss");
        return ub.toString();
    }

    /**
     * "dismiss" either runs the parked slcc login or finishes; other paths are ignored by default.
     */
    protected void handleDismissUrl(String path, Map<String, String> params) {
        if("dismiss".equals(path)) {
            if(!handlePendingUrl()) {
                finish();
            }
        }
    }

    /**
     * Starts the login with the parked slcc and empty params, or returns false when nothing is
     * parked.
     */
    protected boolean handlePendingUrl() {
        if(StringUtils.isEmpty(pendingUrl)) {
            return false;
        }

        performLogin(pendingUrl, new HashMap<String, String>());
        return true;
    }

    void startPhoneDialog() throws IntentSender.SendIntentException {
        phoneRetriever.showPicker();
    }

    void startSmsRetriever(SmsRetrieverHelper smsRetriever) throws InterruptedException, ExecutionException, TimeoutException {
        smsRetriever.start(this);
    }

    /**
     * Picks the airplane or no-internet dialog; dialogShowing keeps repeated failures from
     * stacking them.
     */
    protected void handleNetworkError() {
        if(AccountUtils.isAirplaneModeOn(getApplicationContext())) {
            if(!dialogShowing) {
                showDefaultAirplaneDialog();
                dialogShowing = true;
            }
        }
        else {
            if(!dialogShowing) {
                showNoInternetError();
                dialogShowing = true;
            }
        }
    }

    /**
     * restoreView true, so the message is dropped while paused; OK finishes the activity.
     */
    private void showErrorMessage(String message) {
        showDialog(message, getString(R.string.account_ok), true, new ActionCallback() {
            @Override
            public void onAction(ActionResult result) {
                finish();
            }
        });
    }

    protected static String getDoneUrl(Map<String, String> params) {
        String done;
        done = params.get(".done");

        if(StringUtils.isEmpty(done)) {
            done = params.get("done");
        }
        return done;
    }

    protected String getSigninMethod() {
        return signinMethod;
    }

    /**
     * Returns null for a missing, empty or "0" slcc.
     */
    private String getSlccValue(String url) {
        String slcc = Uri.parse(url).getQueryParameter("slcc");
        if(StringUtils.isEmpty(slcc) || "0".equals(slcc)) {
            return null;
        }
        return slcc;
    }

    /**
     * Marks the login as running before any async work. With an OAuth guid on a one-sign-on setup,
     * the OAuth helper runs first and the login task starts from its completion callback;
     * otherwise it starts at once.
     */
    private void performLogin(String slcc, final Map<String, String> params) {
        loginInProgress = true;

        final AccountManager accountManager = (AccountManager) AccountManager.getInstance(BaseWebViewActivity.this);

        String oauthGuid = accountManager.getOAuthGuid();
        if(oauthGuid != null && accountManager.isOneSignOnAccount()) {
            OAuthTokenHelper oAuthHelper = new OAuthTokenHelper(this, accountManager, 1);

            oAuthHelper.setCallback(new
                    OAuthTokenHelper.Callback() {
                        @Override
                        public void onComplete() {
                            executeLoginTask(slcc, params);
                        }
                    });

            oAuthHelper.run(oauthGuid, true);
        }
        else {
            executeLoginTask(slcc, params);
        }
    }

    /**
     * The redirect's "method" parameter, or the subclass default, decides the method; a
     * third-party handoff method sets signinMethod by its ending, and verifyphone is read only for
     * other methods. LoginTask receives signinMethod as provider type and the resolved method
     * separately.
     */
    private void executeLoginTask(String slcc, final Map<String, String> params) {
        if(StringUtils.isEmpty(slcc) || "0".equals(slcc)) {
            return;
        }
        final AccountManager accountManager = (AccountManager) AccountManager.getInstance(BaseWebViewActivity.this);

        String method;
        String providerType;

        providerType = params.get("method");
        method = providerType == null ? getDefaultSigninMethod() : providerType;
        // A handoff method with neither known ending leaves signinMethod at its previous value.
        if(method.startsWith("signin_handoff_3pa")) {
            if(method.endsWith("google")) {
                signinMethod = "google";
            }
            else if(method.endsWith("facebook")) {
                signinMethod = "fb";
            }
        }
        else if(params.containsKey("verifyphone")) {
            String verifyStatus = params.get("verifyphone");
            setPhoneVerification("true".equals(verifyStatus));
        }

        LoginTask loginTask = new LoginTask(this, accountManager, getSigninMethod(), method, params);

        // CHECKSTYLE:OFF
        AccountUtils.executeTask(loginTask, new String[]{slcc});
        // CHECKSTYLE:ON
    }

    protected String getDefaultSigninMethod() {
        return "";
    }

    /**
     * Called for every empty-path exchange redirect before the slcc is looked at.
     */
    protected abstract void handleResultParams(Map<String, String> params);


    /**
     * Compares hosts ignoring case; a URL without a host gives null here, and
     * equalsIgnoreCase(null) is false.
     */
    protected boolean isMobileExchangeUrl(String url){
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Uri exchangeUrl = Uri.parse("https://mobileexchange.yahoo.com");
        Uri uri = Uri.parse(url);

        return exchangeUrl.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * Code 1260 hands the message to onMessageLoaded; an empty guid shows a dialog whose OK
     * reconfigures the page; success sets RESULT_OK with the guid, opens service selection from
     * settings, then loads the continue URL or finishes.
     */
    public void onLoginResult(String guid, int errorCode, String errorMessage, Map<String, String> params) {

        // CHECKSTYLE:OFF
        if (errorCode == 1260) {
            onMessageLoaded(errorMessage);
        } else if (StringUtils.isEmpty(guid)) {
            ActionCallback revertCallback = new ActionCallback() {
                @Override
                public void onAction(ActionResult result) {
                    reloadPage();
                }
            };
            showDialog(errorMessage, getString(R.string.account_ok), true, revertCallback);
        } else {
            Intent i = new Intent();
            i.putExtra("yid", guid);
            i.putExtra("slcc_login", "slcc_login");
            setResult(Activity.RESULT_OK, i);
            if (launchedFromSetting) {
                Intent intent = new Intent(this, AccountServiceSelectActivity.class);
                intent.putExtra("yid", guid);
                startActivityForResult(intent, 905);
            }
            if (!StringUtils.isEmpty(continueUrl)) {
                reloadReturnUrl();
            } else {
                finish();
            }
        }
        // CHECKSTYLE:ON
    }

    protected void onMessageLoaded(String message) {
    }

    /**
     * Passed to dialogs so callers learn which button closed them.
     */
    protected interface ActionCallback {
        enum ActionResult {ACTION_OK, ACTION_CANCEL}

        void onAction(ActionResult actionResult);
    }

    /**
     * Subclasses may add query parameters; when return URLs are not allowed the account cookies
     * are written to the jar first. forceLoad sends the URL straight to the WebView.
     */
    protected void reloadReturnUrl() {
        Uri.Builder ub = Uri.parse(continueUrl).buildUpon();
        appendParams(ub);

        if(!isReturnUrlAllowed()) {
            syncAccountCookies();
        }

        forceLoad = true;
        loadUrl(ub.toString());
    }

    protected boolean isTransportCheckDisabled(){
        return false;
    }

    protected boolean isReturnUrlAllowed() {
        return true;
    }

    protected void appendParams(Uri.Builder ub) {
    }

    protected boolean shouldInterceptUrl(String url) {
        return false;
    }

    protected String getErrorRedirectUrl() {
        return "";
    }

    protected void showMessage(String message) {
        showDialog(message, getString(R.string.account_ok), true, null);
    }

    /**
     * A full reconfiguration rather than a plain reload, so cookies and settings are applied
     * again.
     */
    protected void reloadPage() {
        configureWebView();
    }

    protected boolean shouldBypassCache() {
        return false;
    }

    /**
     * Dialogs that need a restored view are dropped while paused, and none show while finishing;
     * OK clears dialogShowing before running the callback.
     */
    protected void showDialog(String message, String buttonText, boolean restoreView, final ActionCallback callback) {
        if(restoreView && !resumed) {
            return;
        }

        if(isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(this);
        CustomDialogHelper.setupDialog(dialog, message, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialogShowing = false;

                if(callback != null) {
                    callback.onAction(ActionCallback.ActionResult.ACTION_OK);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Default 0; a subclass returning 1 makes LoginTask send the weak sign-in broadcast.
     */
    protected int getFlowType() {
        return 0;
    }

    protected String getPlaceholderWarning() {
        return "warning placeholder";
    }

    protected void showDefaultAirplaneDialog() {
        showAirplaneDialog(null);
    }

    /**
     * Both buttons clear dialogShowing, report to the callback and finish; the settings button
     * first opens the system settings in a new task.
     */
    protected void showAirplaneDialog(final ActionCallback callback) {
        final Dialog dialog = new Dialog(this);
        CustomDialogHelper.setupTwoButtonDialog(dialog, getString(R.string.account_login_airplane_title),
                getString(R.string.account_login_airplane_mode),
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialogShowing = false;

                        if(callback != null) {
                            callback.onAction(ActionCallback.ActionResult.ACTION_CANCEL);
                        }
                        finish();
                    }
                },
                getString(R.string.account_android_settings),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        dialog.dismiss();
                        dialogShowing = false;

                        if(callback != null) {
                            callback.onAction(ActionCallback.ActionResult.ACTION_OK);
                        }
                        finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected boolean shouldNotifyListener() {
        AccountManager accountManager = (AccountManager) AccountManager.getInstance(getApplicationContext());
        LoginListener listener = accountManager.getLoginListener();
        // Notify only with a registered listener, a normal launch and the notify_listener extra
        // set.
        return listener != null && !launchedFromSetting &&  getIntent().getBooleanExtra("notify_listener", false);
    }

    protected void onLoadError() {
    }

    /**
     * The task is kept in refreshTask so onStop and back presses can cancel it; progress shows
     * before it runs and is dismissed on cancel.
     */
    protected AsyncTask<Account, Void, Boolean> createRefreshTask() {
        refreshTask = new AsyncTask<Account, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Boolean doInBackground(Account... accounts) {
                return checkAccount(accounts);
            }

            protected Boolean checkAccount(Account... accounts) {
                return accounts[0].refreshCookies();
            }

            @Override
            protected void onPostExecute(Boolean refreshed) {
                handleRefreshResult(refreshed);
            }

            @Override
            protected void onCancelled() {
                dismissProgressSafely();
            }

            // Success increments retryCount and loads the continue URL or reconfigures; failure
            // shows an unable-to-load dialog that finishes the activity.
            protected void handleRefreshResult(Boolean refreshed) {
                if(refreshed) {
                    retryCount++;
                    if(!StringUtils.isEmpty(continueUrl)) {
                        reloadReturnUrl();
                    }
                    else {
                        configureWebView();
                    }

                    dismissProgressSafely();
                }
                else {
                    dismissProgressSafely();
                    showDialog(getString(R.string.account_unable_to_load), getString(R.string.account_ok), true,
                            new ActionCallback() {
                                @Override
                                public void onAction(ActionResult res) {
                                    finish();
                                }
                            });
                }
            }
        };

        return refreshTask;
    }

    protected void onTokenRefreshed() {
    }

    private void cancelRefreshTask() {
        if(refreshTask != null) {
            // Cancels with interruption allowed, which makes AsyncTask call onCancelled instead of
            // onPostExecute.
            refreshTask.cancel(true);
        }
    }

}
