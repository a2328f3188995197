/*
 * A web screen for a prog-reg page. It keeps a spec id from the launching intent or saved state,
 * then loads a fixed https URL carrying that spec id and a done URL. It logs a screen view that
 * includes the yid when one is set, never finishes on start and always bypasses the cache.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.net.Uri;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.account.controller.Analytics;
import com.yahoo.mobile.client.share.account.url.UrlParams;
import com.yahoo.mobile.client.share.util.StringUtils;

public class ProgRegActivity extends DeviceSignalsActivity {

    String specId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The spec id is read before super.onCreate, and onSaveInstanceState saves it under the
        // same key for recreation.
        if (savedInstanceState != null) {
            specId = savedInstanceState.getString("com.yahoo.mobile.client.share.account.controller.activity.BUNDLE_KEY_PROG_REG_SPEC_ID");
        } else {
            specId = getIntent().getStringExtra("com.yahoo.mobile.client.share.account.controller.activity.BUNDLE_KEY_PROG_REG_SPEC_ID");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.yahoo.mobile.client.share.account.controller.activity.BUNDLE_KEY_PROG_REG_SPEC_ID", specId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsParams params = new AnalyticsParams();
        // The yid parameter is left out when yid is empty or null.
        if (!StringUtils.isEmpty(yid)) {
            params.put("a_yid", yid);
        }
        Analytics.logScreen("asdk_prog_reg_screen", params);
    }

    @Override
    protected String getCurrentUrl() {
        // Parameters are appended to the fixed base URI. With a null specId only the done
        // parameter is added.
        Uri.Builder builder = syncAccountCookies().buildUpon();
        buildParams().appendTo(builder);
        return builder.toString();
    }

    /**
     * Returns a constant scheme, host and path with no query.
     */
    private Uri syncAccountCookies() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("login.example").path(
                "/account/prog-reg");
        return builder.build();
    }

    private UrlParams buildParams() {
        AccountManagerImpl configuredAcctMgr = (AccountManagerImpl) AccountManagerImpl.getInstance(getApplicationContext());
        UrlParams p = new UrlParams(configuredAcctMgr);
        // specId is omitted rather than sent as null.
        if (specId != null) {
            p.put("specId", specId);
        }
        p.put("done", getDoneUrl());
        return p;
    }

    @Override
    public boolean shouldFinishOnStart() {
        return false;
    }

    @Override
    String getScreenName() {
        return "asdk_prog_reg_screen";
    }

    @Override
    protected boolean shouldBypassCache() {
        return true;
    }
}
