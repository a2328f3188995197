/*
 * A web-view screen for sign-in and registration pages. It opens the URL from the launching
 * intent, or from saved state, with "webview=1" and an optional device token added. Requests to
 * three endpoints are served natively: the OTP request from an SMS retriever, the account request
 * from the siwg handler, and the phone-number request from the phone-registration handler. Results
 * from activities those handlers start come back through onActivityResult by request code. When
 * the page navigates to the configured redirect URI, the screen finishes with that URI as its
 * result. The URL, regType and whether the siwg request ran are saved so the screen survives being
 * recreated.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class AuthWebViewActivity extends BaseWebViewActivity {
    String url;
    String regType;
    AccountSmsRetriever smsRetriever;
    PhoneRegXHRRequestHandler phoneRegRequestHandler;
    @VisibleForTesting
    SignInWithGoogleXHRRequestHandler siwgRequestHandler;
    boolean isSiwgXhrTriggered = false;

    @VisibleForTesting
    AccountSmsRetriever createSmsRetriever() {
        return new AccountSmsRetriever();
    }

    @VisibleForTesting
    VerizonAuthManager createVerizonAuthManager() {
        return new VerizonAuthManager(getApplication());
    }

    void startSmsRetriever(Context context){
        smsRetriever = createSmsRetriever();
        smsRetriever.start(context);
    }

    boolean isPhoneRegType(){
        return "usernameregpst".equals(regType) ||
                "phonereg".equals(regType) ||
                "phoneregwithnodata".equals(regType);
    }

    /**
     * A non-null phone handler means the page has already requested a phone number. From then on,
     * Back closes the screen and does not step back through web history.
     */
    boolean isRegistrationFlow() {
        return "usernameregpst".equals(regType)
                || (phoneRegRequestHandler != null);
    }

    @Override
    Map<String, Object> getExtraParams() {
        // Returns null, not an empty map, when no regType was given.
        Map<String, Object> queryMap = null;
        if (!TextUtils.isEmpty(regType)) {
            queryMap = new HashMap<>();
            queryMap.put("regType", regType);
        }
        return queryMap;
    }

    @Override
    protected Map<String, String> getAdditionalHeaders() {
        // These headers are added only for the three phone-related registration types. Other flows
        // use the base class headers.
        if (isPhoneRegType()) {
            Map<String, String> queryMap = new HashMap<>();
            AuthManager am = (AuthManager) AuthManager.getInstance(this);
            String deviceId = GlobalUtils.DeviceInfoUtils.getDeviceId(getApplicationContext());
            queryMap.put("sdk-device-id", GlobalUtils.encode(deviceId));
            queryMap.put("sdk-device-secret", am.getAccountDisplayName());
            return queryMap;
        } else {
            return super.getAdditionalHeaders();
        }
    }

    @Override
    String getUrl() {
        // A null URL is passed on as null. onCreate finishes the screen in that case.
        if (url == null) {
            return null;
        }
          Uri.Builder builder = Uri.parse(url).buildUpon()
                                .appendQueryParameter("webview", "1");
            VerizonAuthManager verizonAuthManager = createVerizonAuthManager();
            String token = verizonAuthManager.queryVerizonIdentityDirect();
            // The token parameter is added only when the lookup returns one, so the plain URL with
            // "webview=1" remains valid without it.
            if (token != null) {
                builder.appendQueryParameter("vzAppToken", token);
            }
          return builder.build().toString();
    }

    protected WebResourceResponse getXhrResponse() {
        // The retriever must already exist. onWebResourceRequest starts it before calling this
        // method. The state is refreshed before it is read so the response reflects any SMS
        // received so far.
        smsRetriever.updateState();
        AccountSmsRetriever.State state = smsRetriever.state;
        String result = smsRetriever.buildResponse(state.getStatus(), state.getMessage());
        return XHRRequestBaseHandler.getXHRResponseFromJsonString(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The two request codes match the siwg and phone-registration handlers. The base class
        // still receives every result after routing.
        if (requestCode == 4778 && data != null) {
            if (siwgRequestHandler != null) {
                siwgRequestHandler.handleActivityResult(requestCode, resultCode, data, this);
            } else {
                EventLogger.getInstance().logErrorEvent("xhr_request_handler_is_null", "SIWG handler is null");
            }
        }else if(requestCode == 2777) {
            if (phoneRegRequestHandler != null) {
                phoneRegRequestHandler.handleActivityResult(requestCode, resultCode, data, this);
            } else {
                EventLogger.getInstance().logErrorEvent("xhr_request_handler_is_null", "Phone reg handler is null");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(isRegistrationFlow()) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state takes priority over the intent. If the siwg request had run before
        // recreation, a new handler is made so that a later 4778 result still has a receiver.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("saved_url");
            regType = savedInstanceState.getString("saved_regType");
            isSiwgXhrTriggered = savedInstanceState.getBoolean("saved_is_siwg_XHR_triggered", false);
            if (isSiwgXhrTriggered && siwgRequestHandler == null) {
                siwgRequestHandler = new SignInWithGoogleXHRRequestHandler(this, false);
            }
        } else {
            url = getIntent().getStringExtra("url");
            regType = getIntent().getStringExtra("regType");
        }
        // super.onCreate runs before finish in both cases, as the activity lifecycle requires.
        if (url == null){
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_url", url);
        outState.putString("saved_regType", regType);
        outState.putBoolean("saved_is_siwg_XHR_triggered", isSiwgXhrTriggered);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // The retriever exists only once the OTP endpoint has been requested.
        if (smsRetriever != null) {
            smsRetriever.stop(this);
        }
        super.onStop();
    }

    @Override
    String getScreenName() {
        return "auth_webview";
    }

    /** The page's redirect to the app's redirect URI ends it: AuthActivity gets the redirect as this screen's result. */
    @Override
    boolean handleUrl(String url) {
        // A new AuthConfig is built on each call to compare the URL prefix with the current
        // redirect URI. Non-matching URLs go to the base handling.
        if (!url.startsWith(new AuthConfig(this).getRedirectUri().toString())) {
            return super.handleUrl(url);
        }
        setResult(RESULT_OK, new Intent().setData(Uri.parse(url)));
        finish();
        return true;
    }

    @Override
    protected WebResourceResponse onWebResourceRequest(String url) {
        if (url.startsWith("https://" + AuthConfig.buildLoginHost(this) + "/phoenix/v1/getOTP")) {
            if (smsRetriever == null) {
                startSmsRetriever(this);
            }
            return getXhrResponse();
        } else if (url.startsWith(XHRRequestBaseHandler.getXHRRequestUrl(this, "/phoenix/getgoogleaccount"))) {
            // The handler is made once and the flag is set, so onSaveInstanceState records that
            // the siwg request has run.
            if (siwgRequestHandler == null) {
                siwgRequestHandler = new SignInWithGoogleXHRRequestHandler(this, true);
                isSiwgXhrTriggered = true;
            }
            return siwgRequestHandler.handleXHRRequestAndReturnResponse(this, url);
        } else if (url.startsWith(XHRRequestBaseHandler.getXHRRequestUrl(this,
                "/phoenix/v1/getphonenumber"))) {
            if (phoneRegRequestHandler == null) {
                // The phone hint comes from the launching intent and is read only when the handler
                // is first created.
                String phone = getIntent().
                        getStringExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint");
                phoneRegRequestHandler = new PhoneRegXHRRequestHandler(phone);
                isSiwgXhrTriggered = false;
            }
            return phoneRegRequestHandler.handleXHRRequestAndReturnResponse(this, url);
        }

        return super.onWebResourceRequest(url);
    }
}
