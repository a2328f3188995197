/*
 * Shows a trap page in a web view for either an account trap or a privacy trap. The URL and trap
 * type come from the intent built by IntentBuilder, or from saved state after recreation. For
 * account traps, getUrl adds done and tcrumb parameters and onCreate clears the account's traps.
 * The page's signIn and dismiss actions, and backing out of the first page, report privacy trap
 * results to the traps handler and log events tagged with the trap strategy.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * View for Phoenix traps.
 */
public class TrapActivity extends BaseWebViewActivity {
    String url;
    String trapType;

    private boolean isAccountTrap() {
        return "account".equals(trapType);
    }

    private boolean isPrivacyTrap() {
        return "privacy".equals(trapType);
    }

    /**
     * Does nothing for account traps or unknown types; only privacy traps are reported.
     */
    private void reportPrivacyTrap(Context context, Map<String, String> params) {
        if (isPrivacyTrap()) {
            AuthManager mAuthManager = (AuthManager) AuthManager.getInstance(context);
            mAuthManager.getTrapsHandler().handlePrivacyTrapResult(this, userName, params);
        }
    }

    @Override
    Map<String, Object> getEventParams() {
        // The strategy is added only for the two known trap types; any other type gets the base
        // params.
        final Map<String, Object> params = EventLogger.createEventParams(null);
        if (isPrivacyTrap()) {
            EventLogger.addTrapStrategy(params, "privacy");
        } else if (isAccountTrap()) {
            EventLogger.addTrapStrategy(params, "account");
        }
        return params;
    }

    @Override
    String getUrl() {
        Account account = (Account) AuthManager.getInstance(this).getAccount(userName);
        // With no account, or for a non-account trap, the stored URL is returned unchanged.
        if (account != null && isAccountTrap()) {
            String crumb = account.getTcrumb();
            return Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("done", BaseWebViewActivity.getDoneUrl(this))
                    .appendQueryParameter("tcrumb", crumb).build().toString();
        }
        return url;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web history; only leaving the first page counts as a cancel
        // and reports an empty result map.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            EventLogger.getInstance().logEvent("phnx_trap_canceled", getEventParams());
            reportPrivacyTrap(this, Collections.<String, String>emptyMap());
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state is preferred over the intent, so the values survive recreation.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("saved_url");
            trapType = savedInstanceState.getString("saved_trap_type");
        } else {
            url = getIntent().getStringExtra("url");
            trapType = getIntent().getStringExtra("trapType");
        }
        // With no URL the activity finishes at once, but super.onCreate is still called because
        // Android requires it.
        if (url == null) {
            finish();
            super.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
            IAccount account = AuthManager.getInstance(this).getAccount(userName);
            if (account != null && isAccountTrap()) {
                ((Account) account).clearAccountTraps();
            }
        }
    }

    @Override
    protected void onMobileExchangeWithAction(Context context, String action, HashMap<String, String> params) {
        String eventName = null;
        // signIn reports, starts login and finishes this screen; dismiss only reports. Other
        // actions skip the logging and just go to the base class.
        if ("signIn".equals(action)) {
            reportPrivacyTrap(context, params);
            startLoginActivity(params);
            finish();
            eventName = "phnx_trap_sign_in_start";
        } else if ("dismiss".equals(action)) {
            reportPrivacyTrap(context, params);
            eventName = "phnx_trap_user_acted";
        }
        if (!Util.isEmpty(eventName)) {
            EventLogger.getInstance().logEvent(eventName, getEventParams());
        }
        super.onMobileExchangeWithAction(context, action, params);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_url", url);
        outState.putString("saved_trap_type", trapType);
        super.onSaveInstanceState(outState);
    }

    protected void startLoginActivity(HashMap<String, String> params) {
        Intent intent;
        // Non-empty params are forwarded as custom sign-in query params. The result comes back
        // under request code 9002, with "trap" as the origin screen.
        if (!Util.isEmpty(params)) {
            Auth.SignIn signIn = new Auth.SignIn();
            signIn.setCustomQueryParams(params);
            intent = signIn.createSignInIntent(this);
        } else {
            intent = new Auth.SignIn().createSignInIntent(this);
        }
        intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", getScreenName());
        startActivityForResult(intent, 9002);
    }

    @Override
    String getScreenName() {
        return "trap";
    }

    /**
     * Builds the intent that launches {@link TrapActivity}.
     */
    static class IntentBuilder {
        private String url;
        private String userName;
        private String trapType;

        /**
         * Each extra is added only when non-empty; an intent built without a URL makes
         * TrapActivity finish immediately.
         */
        public Intent build(@NonNull Context context) {
            final Intent newIntent = new Intent(context, TrapActivity.class);
            if (!Util.isEmpty(url)) {
                newIntent.putExtra("url", url);
            }
            if (!Util.isEmpty(userName)) {
                newIntent.putExtra("userName", userName);
            }
            if (!Util.isEmpty(trapType)) {
                newIntent.putExtra("trapType", trapType);
            }
            return newIntent;
        }

        public IntentBuilder setTrapType(String trapType) {
            this.trapType = trapType;
            return this;
        }

        public IntentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public IntentBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }
    }
}
