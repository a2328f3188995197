/*
 * Adds an encoded device id header to the cookie headers of each web request, and collects device
 * signals when the web flow returns a nonce. The device id is computed on first use and cached in
 * the instance, so the header and the signals use the same value. A new DeviceSignals object is
 * built for each non-empty nonce, and the reference is dropped when the screen stops.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.DeviceSignals;
import com.yahoo.mobile.client.share.account.controller.AccountUtils;
import com.yahoo.mobile.client.share.account.controller.DeviceIdProvider;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

/**
 *  Adds the device id header to web requests and collects device signals
 *  for any screen that extends this screen.
 */
public abstract class DeviceSignalsActivity extends BaseWebViewActivity {

    protected DeviceSignals deviceSignals;

    private String deviceId;

    /**
     * Returns the cached device id and creates it through DeviceIdProvider only while the field is
     * still null.
     */
    protected String cancelRefreshTask() {
        if (deviceId == null) {
            DeviceIdProvider did = new DeviceIdProvider(getApplicationContext());
            deviceId = did.getDeviceId();
        }

        return deviceId;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (deviceSignals != null) {
            deviceSignals = null;
        }
    }

    @Override
    protected Map<String, String> buildCookieHeaders(String resolvedUrl, String targetUrl) {
        // The base headers are kept and the encoded id is added under asdk-device-id.
        Map<String, String> headers = super.buildCookieHeaders(resolvedUrl, targetUrl);

        String rawDid = cancelRefreshTask();
        String encodedDid = AccountUtils.encode(rawDid);

        headers.put("asdk-device-id", encodedDid);
        return headers;
    }

    DeviceSignals buildEvent(String nonce) {
        return new DeviceSignals.Builder()
                .setAccountManager((AccountManager) AccountManager.getInstance(this))
                .setNonce(nonce)
                .setDeviceId(cancelRefreshTask())
                .build();
    }

    @Override
    protected void handleResultParams(Map<String, String> params) {
        String nonce = params.get("nonce");
        // A missing or empty nonce starts no collection.
        if (!StringUtils.isEmpty(nonce)) {
            deviceSignals = buildEvent(nonce);
            deviceSignals.collect(this);
        }
    }

}
