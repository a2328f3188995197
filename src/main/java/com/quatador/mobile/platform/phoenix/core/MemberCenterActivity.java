/*
 * Opens a member-center page in the base web view. Its https URL is built from a path passed as
 * the "href" extra, the configured auth host, the signed-in account's tcrumb and an optional
 * "clientAuth" value. href and clientAuth are kept across activity recreation through the saved
 * instance state.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.Bundle;

/**
 * A webview to view user settings and preferences.
 */
public class MemberCenterActivity extends BaseWebViewActivity {
    // member center link path
    String href;
    String clientAuth;

    @Override
    String getScreenName() {
        return "member_center";
    }

    @Override
    String getUrl() {
        String member_center_url = href;
        // appendEncodedPath adds its own separator, so "/account" becomes "account" to avoid a
        // doubled slash.
        if (member_center_url.startsWith("/")) {
            member_center_url = member_center_url.substring(1);
        }

        AuthManager authManager = (AuthManager) AuthManager.getInstance(this);
        // Looked up by the base activity's userName; getTcrumb below needs this account to exist.
        Account account = (Account) authManager.getAccount(userName);
        Uri.Builder baseUri = new BaseUri(new Uri.Builder())
                .appendQueryParameters(this)
                .scheme("https")
                .authority(new AuthConfig(this).getHost())
                .appendEncodedPath(member_center_url)
                .appendQueryParameter("aembed", "1")
                .appendQueryParameter("done", getDoneUrl(this))
                .appendQueryParameter("tcrumb", account.getTcrumb());

        // clientAuth is optional and added only when supplied.
        if (clientAuth != null) {
            baseUri.appendQueryParameter("clientAuth", clientAuth);
        }
        return baseUri.build().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores from saved state first, and falls back to the launch intent only on a fresh
        // start. The fields are set before super.onCreate, so they are ready for anything the base
        // class does during creation.
        if (savedInstanceState != null) {
            href = savedInstanceState.getString("saved_href");
            clientAuth = savedInstanceState.getString("saved_clientAuth");
        } else {
            href = getIntent().getStringExtra("href");
            clientAuth = getIntent().getStringExtra("clientAuth");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_href", href);
        outState.putString("saved_clientAuth", clientAuth);
        super.onSaveInstanceState(outState);
    }
}
