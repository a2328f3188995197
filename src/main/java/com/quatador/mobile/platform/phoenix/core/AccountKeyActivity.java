/*
 * Web view screen that opens the authorization page for the account named by userName. It closes
 * itself on start when that account is missing, has no token or is inactive. onCreate calls
 * loadAccount, which clears the account's pending notification. getUrl builds the page URL from
 * the configured authority, the auth path and the account's tcrumb.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.Bundle;

import com.yahoo.mobile.client.share.util.Util;

public class AccountKeyActivity extends BaseWebViewActivity {
    protected static final String ACCOUNT_AUTHORIZATION_PATH = "account/module/authorize";

    protected IAccount mIAccount;

    /**
     * Subclasses may set this before getUrl runs; an empty value falls back to
     * ACCOUNT_AUTHORIZATION_PATH, and the fallback is stored.
     */
    protected String mAuthPath;

    void loadAccount() {
        mIAccount = AuthManager.getInstance(this).getAccount(userName);
        if (mIAccount != null) {
            ((Account) mIAccount).clearPendingNotification();
        }
    }

    @Override
    protected String getUrl() {
        // Stays empty when no account matches userName, so no page URL is produced.
        String url = "";
        Account account = (Account)AuthManager.getInstance(this).getAccount(userName);
        if (account != null) {
            if (Util.isEmpty(mAuthPath)) {
                mAuthPath = ACCOUNT_AUTHORIZATION_PATH;
            }
            Uri.Builder builder = new Uri.Builder();
            BaseUri baseUri = new BaseUri(builder);
            Uri uri = baseUri.appendWebViewParameters(this)
                    .scheme("https")
                    .authority(AuthConfig.buildAuthority(this))
                    .appendEncodedPath(mAuthPath)
                    .appendQueryParameter("aembed", "1")
                    .appendQueryParameter("done", BaseWebViewActivity.getDoneUrl(this))
                    .appendQueryParameter("tcrumb", account.getTcrumb())
                    .build();
            url = uri.toString();
        }

        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAccount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up again on each start so the checks below use the account's current state rather
        // than the value from onCreate.
        mIAccount = AuthManager.getInstance(this).getAccount(userName);
        // When the account is missing, has no token or is inactive, finish the activity.
        if (mIAccount == null || !((Account) mIAccount).hasToken() || !mIAccount.isActive()) {
            finish();
        }
    }

   @Override
    String getScreenName() {return "AccountKeyActivity";}
}
