/*
 * Shows the account authorization web page for one account and logs when it appears, how it is
 * dismissed and any error code. onCreate looks up the account for yahooId, refreshes its cookies
 * and sends telemetry, and shouldFinishOnStart then reads that stored account, so the sync has to
 * run first. getCurrentUrl turns pagePath into an https URL on the login host, with parameters
 * from buildParams plus a retry count. Both exit paths, a "dismiss" URL and the back key, log
 * their exit reason through addNetworkError.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.net.Uri;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.analytics.AccountTelemetry;
import com.yahoo.mobile.client.share.account.analytics.EventParams;
import com.yahoo.mobile.client.share.account.controller.AccountUtils;
import com.yahoo.mobile.client.share.account.network.QueryParams;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

/**
 * Renders the authorization page.
 */
public class AuthorizationActivity extends DeviceSignalsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and stores the account that shouldFinishOnStart dereferences.
        syncAccountCookies();
    }

    private IAccount account;

    protected int notificationId;
    protected String pagePath;

    protected void syncAccountCookies() {
        // The manager is cast to AccountManager and the account to Account, and refreshCookies is
        // called through the Account cast.
        account = ((AccountManager) AccountManager.getInstance(this)).getAccount(yahooId);
        ((Account) account).refreshCookies();
        AccountTelemetry.send(getApplicationContext(),
                AccountTelemetry.createAccountEvent(yahooId));
    }

    @Override
    public boolean shouldFinishOnStart() {
        // A signed-out account makes the screen finish as soon as it starts.
        return !account.isLoggedIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventParams extra = new EventParams();
        extra.put("a_yid", yahooId);
        extra.put("a_notif", notificationId);
        AccountUtils.logEvent("asdk_authorization_screen", extra);
    }

    @Override
    protected String getCurrentUrl() {
        // A null or empty path falls back to the default authorize page, and that default is kept
        // in pagePath for later calls.
        if (StringUtils.isEmpty(pagePath)) {
            pagePath = "account/module/authorize";
        }

        Uri parsed = Uri.parse(pagePath);
        Uri.Builder ub = new Uri.Builder();
        ub.scheme("https").authority(AccountManager.getLoginHost(getApplicationContext()))
                .appendEncodedPath(parsed.getEncodedPath());

        QueryParams params = buildParams(parsed);

        // rc is sent only on retries, so a count of 0 adds nothing.
        if (retryCount > 0) {
            params.put("rc", String.valueOf(retryCount));
        }

        params.appendTo(ub);
        appendParams(ub);

        return ub.toString();
    }

    private QueryParams buildParams(Uri parsed) {
        AccountManager manager = (AccountManager) AccountManager.getInstance(getApplicationContext());
        QueryParams params = new QueryParams(manager);

        Map<String, String> nparms = AccountUtils.getQueryParams(parsed);

        // The fixed entries are put first, then every parameter from the page path's query.
        params.put(".bucket", "mbr-authorize");
        params.put("done", getDismissUrl());
        params.putAll(nparms);

        // The login hint and account info are added only when a user id is known.
        if (!StringUtils.isEmpty(yahooId)) {
            // update params for the current user
            params.putLoginHint(yahooId);
            params.putAccountInfo(yahooId);
        }

        return params;
    }

    @Override
    protected void handleDismissUrl(String url, Map<String, String> params) {
        // Any other dismiss URL is ignored here and the screen stays open.
        if ("dismiss".equals(url)) {
            addNetworkError(ExitReason.HANDOFF);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A pending URL consumes the back press, so nothing is logged and the screen stays.
        if (handlePendingUrl()) {
            return;
        }

        super.onBackPressed();
        addNetworkError(ExitReason.CANCEL);
    }

    protected void addNetworkError(ExitReason method) {
        EventParams extra = new EventParams();
        extra.put("a_yid", yahooId);
        extra.put("a_notif", notificationId);
        extra.put("a_method", method);

        AccountUtils.logEvent("asdk_auth_screen_dismiss", true, extra);
    }

    @Override
    protected void onErrorCode(int error) {
        EventParams extra = new EventParams();
        extra.put("a_err", error);
        AccountUtils.logEvent("asdk_auth_error", true, extra);
    }

    @Override
    String getScreenName() {
        return "account_key";
    }

    @Override
    protected boolean shouldUseJsBridge() {
        return true;
    }

    @Override
    protected boolean shouldBypassCache() {
        return true;
    }

    /**
     * The lower-cased names, "handoff" and "cancel", are what addNetworkError sends as a_method.
     */
    protected enum ExitReason {
        HANDOFF,
        CANCEL;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }
}
