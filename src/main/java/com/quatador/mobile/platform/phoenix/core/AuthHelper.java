/*
 * Runs the OAuth authorization-code sign-in and the token calls that follow it. An instance holds
 * one AuthorizationRequest, either built from AuthConfig and caller options or restored from a
 * Bundle. After initAuthorizationService, handleAuthResponse parses the redirect and
 * exchangeAuthorizationCode trades the code through AppAuth. A second exchange, using the returned
 * refresh token and device secret, then completes the account before the ResponseListener gets -1
 * or 9001. The static token and revoke calls post forms, optionally with DCR client-assertion
 * fields, and most token replies go to a handle*Response parser. HTTP failures are mapped to
 * negative codes by handleHttpError and handleOAuthErrorResponse.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.util.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.browser.BrowserDenyList;
import net.openid.appauth.browser.VersionRange;
import net.openid.appauth.browser.VersionedBrowserMatcher;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class help with auth flow
 */

class AuthHelper {

    /**
     * Null until initAuthorizationService runs. exchangeAuthorizationCode calls
     * performTokenRequest on it, so initialization must come before any code exchange. dispose
     * releases it again.
     */
    AuthorizationService authorizationService;
    /**
     * The request this instance started, either built by the Map constructor or deserialized by
     * the Bundle constructor. handleAuthResponse parses the redirect against it, and
     * saveInstanceState writes it back, so both must see the same request for the flow to survive
     * the host being recreated.
     */
    AuthorizationRequest authorizationRequest;
    /**
     * Assigned only on the Map constructor path, inside buildAuthorizationRequest. After the
     * Bundle constructor it stays null, so getAuthRequestBuilder then returns null.
     */
    private AuthorizationRequest.Builder requestBuilder;

    /**
     * buildAuthorizationRequest removes prompt and login_hint from the passed map. The caller's
     * map is therefore changed in place, and only the remaining entries become additional request
     * parameters.
     */
    AuthHelper(@NonNull Context context, @NonNull Map<String, String> authRequestOptionsMap) {
        authorizationRequest = buildAuthorizationRequest(context, authRequestOptionsMap);
    }

    /**
     * Reads back exactly what saveInstanceState stored under the same key. A stored string that is
     * not valid request JSON throws JSONException to the caller. Only the request is restored, and
     * requestBuilder stays null.
     */
    AuthHelper(@NonNull Bundle bundle) throws JSONException {
        authorizationRequest = AuthorizationRequest.jsonDeserialize(bundle.getString(
                "SAVED_AUTH_REQUEST_KEY"));
    }

    /**
     * Returns null when no DCR client id has been stored. getClientAssertionParams treats a null
     * or empty id as "no assertion" and returns an empty map, so the configured client id stays in
     * use.
     */
    private static String getDcrClientId(final Context context) {
        return Utils.SharedPreferenceUtils.getSharedPreferences(context).
                getString("dcr_client_id", null);
    }

    /**
     * Returns the map's value for key and deletes that entry. It returns defaultValue when the map
     * is null or lacks the key. A key that is present with a null value returns null, not the
     * default. For example, {prompt=none} yields "none" and leaves the map empty, while an empty
     * map yields the "login" default.
     */
    private String extractAndRemoveParam(
            final Map<String, String> authRequestOptionsMap,
            String defaultValue, String key) {
        if (authRequestOptionsMap != null && authRequestOptionsMap.containsKey(key)) {
            defaultValue = authRequestOptionsMap.get(key);
            authRequestOptionsMap.remove(key);
        }
        return defaultValue;
    }

    /**
     * Overwrites any device_id, device_name or device_type already in the map. Callers run it
     * after merging assertion parameters, so these three keys win over same-named entries added
     * earlier.
     */
    private static void addDeviceInfoParams(@NonNull Context context,
                               @NonNull Map<String, String> formDataParams) {
        formDataParams.put("device_id", GlobalUtils.DeviceInfoUtils.getDeviceId(context));
        formDataParams.put("device_name", GlobalUtils.DeviceInfoUtils.getDeviceName(context));
        formDataParams.put("device_type", GlobalUtils.DeviceInfoUtils.getDeviceType());
    }

    /**
     * Copies only entries whose key and value are both non-empty according to Util.isEmpty, and
     * overwrites keys already in map. Rejected entries are not copied but reported through
     * logEmptyCustomParam. A null map on either side makes this do nothing.
     */
    private void copyNonEmptyParams(final Map<String, String> authRequestOptionsMap,
                                    final Map<String, String> map) {
        if (authRequestOptionsMap == null || map == null) {
            return;
        }

        for (Map.Entry<String, String> pair : authRequestOptionsMap.entrySet()) {
            if (Util.isEmpty(pair.getKey())
                    || Util.isEmpty(pair.getValue())) {
                logEmptyCustomParam(pair);
            } else {
                map.put(pair.getKey(), pair.getValue());
            }
        }
    }

    /**
     * prompt falls back to "login" and loginHint to null when the caller gives neither. Both are
     * pulled out of the options first so they reach AppAuth through its own setters rather than as
     * raw additional parameters.
     */
    private AuthorizationRequest buildAuthorizationRequest(@NonNull Context context,
                                                           Map<String, String> authRequestOptionsMap) {
        String prompt = extractAndRemoveParam(authRequestOptionsMap,
                "login", "prompt");
        String loginHint = extractAndRemoveParam(authRequestOptionsMap, null,
                "login_hint");
        // Must come after the two extractions, because createAuthorizationRequestBuilder copies
        // whatever remains in the map into the additional parameters. Reordering would send prompt
        // and login_hint twice.
        requestBuilder = createAuthorizationRequestBuilder(context, authRequestOptionsMap);
        if (!TextUtils.isEmpty(loginHint)) {
            requestBuilder.setLoginHint(loginHint);
        }

        // setPrompt is called even when the caller put prompt with a null value, because
        // extractAndRemoveParam then returns that null instead of "login".
        requestBuilder.setPrompt(prompt);
        return requestBuilder.build();
    }

    /**
     * Assembles the AppAuth code-flow builder from AuthConfig's authorize URI, token URI, redirect
     * URI, client id and scopes. It also attaches a nonce and merges the assertion fields and
     * caller options into one additional-parameter map.
     */
    @NonNull
    private AuthorizationRequest.Builder createAuthorizationRequestBuilder(
            @NonNull Context context,
            Map<String, String> authRequestOptionsMap) {
        AuthConfig authConfig = new AuthConfig(context);
        // The third argument, the registration endpoint, is null, so this configuration has no
        // dynamic registration endpoint.
        AuthorizationServiceConfiguration serviceConfiguration =
                new AuthorizationServiceConfiguration(
                        authConfig.buildAuthorizeUri(context), /* authorization endpoint */
                        authConfig.getTokenUri(),
                        null);
        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();
        // DCR assertion is attempted only when the remote feature flag is on and the device runs
        // API 23 or later. Here a missing stored id reads as "", which getClientAssertionParams
        // turns into an empty map.
        if (isDcrClientAssertionEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String dcrClientId = Utils.SharedPreferenceUtils.getSharedPreferences(context)
                    .getString("dcr_client_id", "");
            clientAssertionParams = getClientAssertionParams(context, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                // The DCR id replaces the configured client id only when assertion parameters were
                // actually produced. An empty map, from no stored id or a reflection failure,
                // keeps authConfig's client id, so client_id and the assertion never disagree.
                clientId = dcrClientId;
            }
        }
        AuthorizationRequest.Builder builder =
                new AuthorizationRequest.Builder(serviceConfiguration,
                        clientId,
                        ResponseTypeValues.CODE,
                        authConfig.getRedirectUri());
        // The scopes are copied into a new list, so adding openid and device_sso does not touch
        // the list AuthConfig returned.
        List<String> scopes = new ArrayList<>(authConfig.getScopes());
        scopes.add("openid");
        scopes.add("device_sso");
        builder.setScopes(scopes);
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Map<String, String> additionalParameters = new HashMap<>();
        // The request's own nonce, which AppAuth sends once and checks in the id token, as addAccount does.
        builder.setNonce(authManager.generateRandomNonce());
        additionalParameters.putAll(clientAssertionParams);
        // Caller options are copied after the assertion parameters, so a caller key with
        // the same name replaces the generated value.
        if (authRequestOptionsMap != null && !authRequestOptionsMap.isEmpty()) {
            copyNonEmptyParams(authRequestOptionsMap, additionalParameters);
        }

        // Holds the assertion fields plus the caller's non-empty options, and AppAuth sends these
        // with the authorization request.
        builder.setAdditionalParameters(additionalParameters);
        return builder;
    }

    /**
     * Returns null unless cached cookie data holds both cookies. Otherwise the header is the
     * bCookie as name=value, prefixed by the aoCookie and a semicolon only when isValidCookieValue
     * accepts the aoCookie. For example, aoCookie A=1 and bCookie B=2 give "A=1;B=2", while an
     * aoCookie value containing a carriage return gives just "B=2".
     */
    private static String getCookieHeaderValue(BCookieProvider bCookieProvider) {
        String headerValue = null;
        CookieData bCookieData = bCookieProvider.getCachedCookieData();

        if (bCookieData != null && bCookieData.bCookie != null && bCookieData.aoCookie != null) {
            String aoCookieValue = bCookieData.aoCookie.getName() + "="
                    + bCookieData.aoCookie.getValue();
            headerValue = bCookieData.bCookie.getName() + "=" + bCookieData.bCookie.getValue();
            if (isValidCookieValue(bCookieData.aoCookie.getName(),
                    bCookieData.aoCookie.getValue())) {
                headerValue = aoCookieValue + ";" + headerValue;
            }
        }

        return headerValue;
    }

    /**
     * This function helps check auth response and get authorizationCode
     *
     * @param context  app context
     * @param uri     uri redirect from auth site
     * @param listener  ResponseListener
     */

    void handleAuthResponse(@NonNull Context context, Uri uri,
                                   @NonNull final ResponseListener listener) {
        // Handles three cases in order. A null Uri reports 9001 with SignInException code 12 and a
        // last argument of false. A redirect with an error parameter reports 9001 with the AppAuth
        // error code and description and a last argument of true. Any other redirect is parsed and
        // goes on to the code exchange.
        if (uri == null) {
            GlobalUtils.Log.error("AuthHelper", "AuthHelper handleAuthResponse error: Uri is null");
            listener.onResult(9001,
                    null,
                    new SignInException(12,
                            "AuthHelper handleAuthResponse error: Uri is null", false));
        } else if (uri.getQueryParameterNames().contains("error")) {
            // byString maps the OAuth error string to AppAuth's matching template. The code placed
            // in the SignInException therefore comes from AppAuth's error table, not from a value
            // chosen here.
            String errorMessage = uri.getQueryParameter("error");
            AuthorizationException
                    authorizationException = AuthorizationException.fromOAuthTemplate(
                            AuthorizationException.AuthorizationRequestErrors.byString(errorMessage),
                    errorMessage, uri.getQueryParameter("error_description"),
                    this.parseUri(uri.getQueryParameter("error_uri")));

            GlobalUtils.Log.error("AuthHelper", "handleAuthResponse: Error code: " +
                    authorizationException.code + " Error message: " +
                    authorizationException.errorDescription);
            listener.onResult(9001,
                    null, new SignInException(authorizationException.code,
                            authorizationException.errorDescription, true));
        } else {
            // fromUri reads the redirect parameters against authorizationRequest. A host recreated
            // mid-flow must therefore have restored the request through the Bundle constructor
            // before calling this.
            AuthorizationResponse
                    authorizationResponse = new AuthorizationResponse.Builder(authorizationRequest)
                    .fromUri(uri).build();
            exchangeAuthorizationCode(context, authorizationResponse, listener);
        }

    }

    /**
     * This function helps init AuthorizationService
     *
     * @param appContext  app context
     */

    void initAuthorizationService(@NonNull Context appContext) {
        // Configures AppAuth to refuse one browser, matched by package name and signature hash for
        // any version, and to open connections with DefaultConnectionBuilder. This must run before
        // exchangeAuthorizationCode, which uses the service it creates.
        AppAuthConfiguration appAuthConfiguration = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(
                        new BrowserDenyList(
                                new VersionedBrowserMatcher(
                                        "com.UCMobile.intl",
                                        "qKZyscMGGsrgs9NlOC9kvsNrYysxJc0i1qIiYZ76uORW67l3sJmKzidQD_fR3VUDhPqMc9pbgDsZEw6lLNdJiA==",
                                        false,
                                        VersionRange.ANY_VERSION)))
                .setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)
                .build();

        authorizationService = new AuthorizationService(appContext, appAuthConfiguration);

    }

    /**
     * Returns null for a null string, so the optional error_uri parameter can be passed straight
     * through.
     */
    Uri parseUri(@Nullable String uriStr) {
        return uriStr == null ? null : Uri.parse(uriStr);
    }

    /**
     * This function helps save state during adding account auth flow
     *
     * @param outState  bundle for saving current status
     */

    void saveInstanceState(final Bundle outState) {
        // Pairs with the Bundle constructor, which reads the same key. Calling this after the
        // Bundle constructor writes back the restored request unchanged.
        outState.putString("SAVED_AUTH_REQUEST_KEY", authorizationRequest.jsonSerializeString());
    }

    /**
     * Does nothing if initAuthorizationService was never called.
     */
    void dispose() {
        if (authorizationService != null) {
            authorizationService.dispose();
        }
    }

    /**
     * In this class, -1 comes with an Intent carrying the username (and possibly expn) and a null
     * exception. 9001 comes with a null Intent and a SignInException whose code says where the
     * flow stopped.
     */
    interface ResponseListener {
        void onResult(int statusCode,
                             Intent intent, SignInException signInException);
    }

    /**
     * An AppAuth exception takes precedence over any token response. With a response, its refresh
     * token and its device_secret additional parameter feed a second exchange. A response without
     * device_secret passes null, so exchangeTokenWithDeviceSecret fails at once with -21 and the
     * user sees SignInException 10. If both arguments are null, the result is SignInException 11.
     */
    private void onPerformTokenRequestResult(ResponseListener listener,
                                             Context appContext,
                                             TokenResponse tokenResponse,
                                             AuthorizationException authException) {
        if (authException != null) {
            GlobalUtils.Log.error("AuthHelper", "performTokenRequest: Error code: " +
                    authException.code + " Error message: " + authException.errorDescription);
            listener.onResult(9001,
                    null, new SignInException(authException.code,
                            authException.errorDescription, true));
        } else if (tokenResponse != null) {
            exchangeTokenWithDeviceSecret(appContext,
                    tokenResponse.refreshToken, tokenResponse.additionalParameters.get(
                            "device_secret"),
                    new AuthConfig(appContext), createExchangeIdentityCredentialsListener(appContext, tokenResponse,
                            listener));
        } else {
            GlobalUtils.Log.error("AuthHelper",
                    "performTokenRequest error: AuthorizationException and TokenResponse are null");
            listener.onResult(9001,
                    null, new SignInException(
                            11,
                            "performTokenRequest error: AuthorizationException and TokenResponse are null",
                            false));
        }
    }

    /**
     * The exchange's failure code is discarded. Every failure reaching this listener surfaces to
     * the caller as 9001 with SignInException code 10.
     */
    private GetTokenAPIResponseListener createExchangeIdentityCredentialsListener(Context appContext,
                                                                                  TokenResponse tokenResponse,
                                                                                  ResponseListener listener) {
        return new GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull GetTokenAPIResponse getTokenAPIResponse) {
                onExchangeIdentityCredentialsSuccess(appContext, tokenResponse, getTokenAPIResponse, listener);
            }

            @Override
            public void onFailure(int errorMessage) {
                GlobalUtils.Log.error("AuthHelper",
                        "exchangeIdentityCredentials error: Cannot get identity credentials");
                SignInException signInException = new SignInException(10,
                        "exchangeIdentityCredentials error: Cannot get identity credentials", false);
                listener.onResult(9001, null, signInException);
            }
        };
    }

    /**
     * The order is: add the account from the first token response, apply the exchange response,
     * mark the session valid and enabled, announce the account, store the device secret,
     * optionally move to ASDK storage, build the intent, broadcast, and report -1. A null from
     * addAccountFromTokenResponse reports SignInException 13 instead.
     */
    private void onExchangeIdentityCredentialsSuccess(Context appContext,
                                                      TokenResponse tokenResponse,
                                                      GetTokenAPIResponse getTokenAPIResponse,
                                                      ResponseListener listener) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(appContext);
        Account account = (Account) authManager.addAccountFromTokenResponse(tokenResponse);
        if (account != null) {
            account.applyExchangeResponse(getTokenAPIResponse);
            account.setDeviceSessionValid(true);
            account.setEnabled(true);
            // Only logs an event when no push token is known, and sign-in continues either way.
            if (TextUtils.isEmpty(authManager.getPushToken())) {
                EventLogger.getInstance().logEventWithMessage(
                        "phnx_push_token_get_with_null_or_empty_AuthHelper_createExchangeIdentityCredentialsResponseListener_onSuccess",
                        authManager.getPushToken());
            }
            authManager.onAccountAdded(account, true);
            // setDeviceSecret runs after onAccountAdded and only when the exchange returned a
            // non-empty secret. Otherwise the account keeps whatever secret it already had.
            if (!TextUtils.isEmpty(getTokenAPIResponse.deviceSecret)) {
                authManager.setDeviceSecret(account, getTokenAPIResponse.deviceSecret);
            }
            // Runs only for shared account types whose account has no pwToken yet. The callback
            // only logs errors, so the transfer's outcome does not change what the listener
            // receives below.
            if (authManager.isSharedAccountType() && TextUtils.isEmpty(account.getPwToken())) {
                account.transferToAsdkSso(appContext, new OnRefreshTokenResponse() {
                    @Override
                    public void onError(int errorCode) {
                        GlobalUtils.Log.error("AuthHelper",
                                "ssoFromPhoenixToASDK: PWToken could not be added to ASDK storage");
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
            // expn carries the id token's iaf claim. If parsing fails, the failure is logged and
            // the intent is sent without that extra.
            Intent intent = createAccountIntent(account);
            try {
                if (!TextUtils.isEmpty(account.getIdToken())) {
                    intent.putExtra("expn", IdToken.parse(account.getIdToken()).getIafClaim());
                }
            } catch (JSONException | IllegalArgumentException e) {
                Log.e("AuthHelper", "failed to decode IDToken for logging issuer auth flow type");
            }
            // The broadcast happens before the listener is told of success.
            authManager.getAppLifecycleObserver().ssoManager.sendAccountChangedBroadcast(account, appContext);
            listener.onResult(-1, intent, null);
        } else {
            GlobalUtils.Log.error("AuthHelper", "exchangeIdentityCredentials error: Account could not be added");
            listener.onResult(9001, null,
                    new SignInException(13, "exchangeIdentityCredentials error: Account could not be added", false));
        }
    }

    /**
     * This function helps exchange authorization code during adding account auth flow
     *
     * @param appContext  app context
     * @param authorizationResponse  contains authorization code which can be used for exchange
     * @param listener  response listener for sending response and error to caller
     */

    void exchangeAuthorizationCode(@NonNull Context appContext,
                                   @NonNull AuthorizationResponse authorizationResponse,
                                   @NonNull final ResponseListener listener) {
        final Context context = appContext;
        // A response without a code throws instead of reporting through the listener, so callers
        // must pass a response that handleAuthResponse built from a successful redirect.
        if (authorizationResponse.authorizationCode == null) {
            throw new IllegalStateException("authorizationCode not available for exchange request");
        }

        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Map<String, String> additionalParameters1 = new HashMap<>();
        // Assertion fields are added only when the original request used the stored DCR client id,
        // so the token call authenticates as the same client that started the flow. If no DCR id
        // is stored, getDcrClientId returns null and the equals check fails, so no assertion is
        // added.
        if (isDcrClientAssertionEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(context);
            if (authorizationResponse.request.clientId.equals(dcrClientId)) {
                AuthConfig authConfig = new AuthConfig(context);
                additionalParameters1.putAll(getClientAssertionParams(context, authConfig, dcrClientId));
            }
        }
        additionalParameters1.put("requested_token_type",
                "urn:ietf:params:oauth:token-type:oath-tokens");
        final String deviceSecret = authManager.getAccountDisplayName();
        additionalParameters1.put("device_secret", deviceSecret);
        // addCommonParams and addDeviceInfoParams run after the fixed entries, so any key either
        // of them writes replaces the earlier value.
        BaseUri.addCommonParams(context, additionalParameters1);
        addDeviceInfoParams(context, additionalParameters1);
        // AppAuth builds the authorization_code grant from the response and its stored request,
        // then adds these extra fields to it.
        TokenRequest te = authorizationResponse.createTokenExchangeRequest(additionalParameters1);
        AuthorizationService.TokenResponseCallback callback = (tokenResponse, authException) ->
                onPerformTokenRequestResult(listener,
                        context, tokenResponse, authException);

        // ClientBCookie supplies the Cookie header and the client_id form field that AppAuth
        // attaches to this token request.
        ClientBCookie clientBCookie = new ClientBCookie(appContext);
        authorizationService.performTokenRequest(te, clientBCookie, callback);

    }
    /**
     * An AppAuth ClientAuthentication that sends cookies instead of a client secret. The provider
     * is fetched once at construction, but the header value is read from its cache on each
     * request.
     */
    static class ClientBCookie implements ClientAuthentication {
        private BCookieProvider bCookieProvider;
        ClientBCookie(@NonNull Context appContext) {
            bCookieProvider = BCookieProviderFactory.getDefault(appContext);
        }

        @Override
        public final Map<String, String> getRequestHeaders(@NonNull String s) {
            // Returns null rather than an empty map when no cookie header can be built, so no
            // Cookie header is sent.
            Map<String, String> headerMap = null;
            String headerValue = getCookieHeaderValue(bCookieProvider);
            if (headerValue != null) {
                headerMap = Collections.singletonMap(
                        "Cookie", headerValue);
            }
            return headerMap;
        }

        @Override
        public final Map<String, String> getRequestParameters(@NonNull String clientId) {
            // Sends client_id as a form parameter, using whatever id AppAuth passes in, which is
            // the request's client id.
            return Collections.singletonMap(
                    "client_id", clientId);
        }
    }

    /**
     * Requires a non-null, non-empty key and a non-null value, and an empty value is accepted. For
     * example, "a\tb" passes because tab is 9, "a\rb" fails at 13, and "é" fails at 233.
     */
    private static boolean isValidCookieValue(String key, String value) {
        // Rejects control characters other than tab and any character from 127 up.
        if (key == null) {
            return false;
        }
        if (key.isEmpty()) {
            return false;
        }
        if (value == null) {
            return false;
        }
        int length = value.length();
        for (int i = 0; i < length; i++){
            char c = value.charAt(i);
            if ((c <= 31 && c != 9) || c >= 127) {
                return false;
            }
        }
        return true;
    }
    /**
     * One entry can log both events when its key and value are both empty. The value event
     * includes the key text, which may itself be empty or null.
     */
    private void logEmptyCustomParam(Map.Entry<String, String> pair) {
        if (Util.isEmpty(pair.getKey())) {
            EventLogger.getInstance().logEventWithMessage("phnx_sign_in_empty_custom_param_key_error",
                    "Empty key in key value pair");
        }
        if (Util.isEmpty(pair.getValue())) {
            EventLogger.getInstance().logEventWithMessage("phnx_sign_in_empty_custom_param_value_error",
                    "Empty value for key: " + pair.getKey());
        }
    }

    /**
     * This function helps refresh access token , result will be notified to listener
     *
     * @param appContext  app context
     * @param accountInfoProvider  provides information about account
     * @param authConfig  provides authentication information needed to create requests
     * @param listener  response listener for sending response and error to caller
     */
    static void refreshTokens(@NonNull Context appContext,
                                     @NonNull IAuthHelperInfo accountInfoProvider,
                                     @NonNull AuthConfig authConfig,
                                     GetTokenAPIResponseListener listener) {
        // An empty refresh token fails at once with -21 and no request is sent.
        String refreshToken = accountInfoProvider.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        final String clientId = authConfig.getClientId();


        // A plain refresh_token grant with the configured client id. This request carries no
        // client-assertion or device fields.
        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type", "refresh_token");
        formDataParams.put("refresh_token", refreshToken);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        // handleRefreshAccessTokenResponse accepts the reply only if it contains a
                        // refresh token, and otherwise reports -21.
                        handleRefreshAccessTokenResponse(respBody, listener);
                    }
                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }

    /**
     * This function helps refresh access token with device secret,
     * result will be notified to listener
     *
     * @param appContext  app context
     * @param accountInfoProvider  provides information about account
     * @param authConfig  provides authentication information needed to create requests
     * @param deviceSecret  deviceSecret for account
     * @param listener  response listener for sending response and error to caller
     */
    static void refreshTokensWithDeviceSecret(@NonNull Context appContext,
                                              @NonNull IAuthHelperInfo accountInfoProvider,
                                              @NonNull AuthConfig authConfig,
                                              String deviceSecret,
                                              GetTokenAPIResponseListener listener) {
        // An empty refresh token fails at once with -21 before any headers or assertion fields are
        // built.
        String refreshToken = accountInfoProvider.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();
        // Follows the same DCR rule as the authorization request. The DCR id replaces the
        // configured one only when the assertion map is non-empty.
        if (isDcrClientAssertionEnabled(appContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String dcrClientId = Utils.SharedPreferenceUtils.getSharedPreferences(appContext).
                    getString("dcr_client_id", "");
            clientAssertionParams = getClientAssertionParams(appContext, authConfig,
                    dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }
        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type", "refresh_token");
        formDataParams.put("requested_token_type",
                "urn:ietf:params:oauth:token-type:oath-tokens");
        formDataParams.put("refresh_token", refreshToken);
        formDataParams.put("device_secret", deviceSecret);
        // Assertion fields are merged after the fixed fields, so a same-named assertion key
        // replaces them. The device fields come last and replace both.
        formDataParams.putAll(clientAssertionParams);
        addDeviceInfoParams(appContext, formDataParams);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        // handleRefreshTokenResponse logs a missing access token or cookies but
                        // still passes the response to onSuccess2.
                        handleRefreshTokenResponse(respBody, listener);
                    }
                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }

    /**
     * This function helps request migration tokens,
     * result will be notified to listener
     *
     * @param appContext  app context
     * @param accountInfoProvider  provides information about account
     * @param authConfig  provides authentication information needed to create requests
     * @param deviceSecret  deviceSecret for account
     * @param listener  response listener for sending response and error to caller
     */
    static void requestMigrationToken(@NonNull Context appContext,
                                        @NonNull IAuthHelperInfo accountInfoProvider,
                                        @NonNull AuthConfig authConfig,
                                        String deviceSecret,
                                        GetTokenAPIResponseListener listener) {
        // Only the refresh token is checked. A null deviceSecret is still placed in the form as
        // actor_token.
        String refreshToken = accountInfoProvider.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        final String clientId = authConfig.getClientId();

        // The audience is the https scheme plus the authority from AuthConfig, with no path.
        String authority = AuthConfig.buildAuthority(appContext);
        Uri.Builder uriBuilder = new Uri.Builder().
                scheme("https").
                authority(authority);
        String audience = uriBuilder.build().toString();

        // A token exchange with the refresh token as subject and the device secret as actor,
        // requesting migration tokens. No assertion or device fields are added, and the configured
        // client id is used.
        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type",
                "urn:ietf:params:oauth:grant-type:token-exchange");
        formDataParams.put("requested_token_type",
                "urn:ietf:params:oauth:token-type:migration-tokens");
        formDataParams.put("audience", audience);
        formDataParams.put("subject_token_type",
                "urn:ietf:params:oauth:token-type:refresh_token");
        formDataParams.put("subject_token", refreshToken);
        formDataParams.put("actor_token_type",
                "urn:x-oath:params:oauth:token-type:device_secret");
        formDataParams.put("actor_token", deviceSecret);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        // handlePhnxV1ToPhnxSsoResponse logs missing fields but still reports
                        // success unless the body fails to parse.
                        handlePhnxV1ToPhnxSsoResponse(respBody, listener);
                    }
                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }

    /**
     * This function helps revoke access token,
     * result will be notified to listener
     *
     * @param revokeContext  app context
     * @param authConfig  provides authentication information needed to create requests
     * @param revokeToken  token to revoke
     * @param listener  response listener for sending response and error to caller
     * @param forceRevoke  boolean for deciding if this should be a forced revoke
     */
    static void revokeToken(@NonNull Context revokeContext,
                            @NonNull AuthConfig authConfig,
                            @NonNull String revokeToken, @Nullable String deviceSecret,
                            @NonNull RevokeTokenResponseListener listener, @NonNull Boolean forceRevoke) {
        // Starts with retries allowed, so at most one extra attempt is made after an HTTP 503.
        revokeTokenInternal(revokeContext, authConfig, revokeToken, deviceSecret, listener, forceRevoke, Boolean.TRUE);
    }

    private static void revokeTokenInternal(@NonNull Context revokeContext,
                                    @NonNull AuthConfig authConfig,
                                    @NonNull String revokeToken,
                                    @Nullable String deviceSecret,
                                    @NonNull RevokeTokenResponseListener listener,
                                    @NonNull Boolean forceRevoke, @NonNull Boolean retryOnUnavailable) {
        // Posts to the revoke endpoint, not the token endpoint, and passes no request headers.
        final String requestUrl = authConfig.getRevokeUri().toString();
        Map<String, String> params = new HashMap<>();

        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(revokeContext) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(revokeContext);
            clientAssertionParams = getClientAssertionParams(
                    revokeContext, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }
        params.put("token", revokeToken);
        params.put("token_type_hint", "urn:ietf:params:oauth:token-type:refresh_token");
        params.put("client_id", clientId);
        // The actor fields are sent whenever deviceSecret is non-null, even if it is an empty
        // string.
        if (deviceSecret != null){
            params.put("actor_token", deviceSecret);
            params.put(
                    "actor_token_type",
                    "urn:x-oath:params:oauth:token-type:device_secret");
        }

        // forceRevoke is sent as the text "true" or "false".
        params.put("forceRevoke", forceRevoke.toString());
        params.putAll(clientAssertionParams);

        String requestBody = BaseUri.buildRequestBody(revokeContext, params);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        // The checks run in order. Error code -24 gives NETWORK_ERROR, HTTP 428
                        // gives PRECONDITION_REQUIRED, and HTTP 503 with retries allowed repeats
                        // the request once with retries off, while anything else gives
                        // GENERAL_ERROR. For example, 503 twice gives one retry and then
                        // GENERAL_ERROR. The retry branch calls no listener itself, because the
                        // repeated request's callback reports instead.
                        if (errorCode == -24) {
                            listener.onError2(
                                    RevokeTokenResponseListener.RevokeTokenError.NETWORK_ERROR);
                        } else if (exp != null &&
                                exp.getRespCode() == 428) {
                            listener.onError2(RevokeTokenResponseListener.RevokeTokenError.PRECONDITION_REQUIRED);
                        } else if (exp != null &&
                                exp.getRespCode() == 503
                                && retryOnUnavailable ) {
                            revokeTokenInternal(revokeContext, authConfig, revokeToken, deviceSecret, listener, forceRevoke, Boolean.FALSE);
                        }
                        else {
                            listener.onError2(RevokeTokenResponseListener.RevokeTokenError.GENERAL_ERROR);
                        }
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        listener.onSuccess();
                    }
                };
        AccountNetworkAPI.getInstance(revokeContext).postFormAsync(revokeContext,
                requestUrl, null, requestBody, callback);
    }

     /**
      * Builds a fresh AuthConfig and delegates. An empty refresh token or device secret fails
      * there with -21.
      */
     static void exchangeRefreshToken(@NonNull Context appContext,
                                    @NonNull IAuthHelperInfo accountInfoProvider,
                                    String deviceSecret,
                                    GetTokenAPIResponseListener listener) {
        String refreshToken = accountInfoProvider.getRefreshToken();
        AuthConfig authConfig = new AuthConfig(appContext);
        exchangeTokenWithDeviceSecret(appContext, refreshToken, deviceSecret, authConfig, listener);
    }

    /**
     * This function helps exchange token with device secret with given refresh token,
     * result will be notified to listener
     *
     * @param appContext  app context
     * @param refreshToken  refresh token for exchange
     * @param deviceSecret  deviceSecret for account
     * @param authConfig  authConfig
     * @param listener  response listener for sending response and error to caller
     */
    @VisibleForTesting
    private static void exchangeTokenWithDeviceSecret(@NonNull Context appContext, String refreshToken,
                                                     String deviceSecret,
                                                     @NonNull AuthConfig authConfig,
                                                     GetTokenAPIResponseListener listener) {
        // Both the refresh token and the device secret are required, and a missing one gives -21
        // with no request sent. This is also the second step of sign-in, where
        // onPerformTokenRequestResult passes the first exchange's values.
        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(deviceSecret)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(appContext)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(appContext);
            clientAssertionParams = getClientAssertionParams(appContext, authConfig,
                    dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        // A token exchange with the refresh token as subject and the device secret as actor, and
        // with no requested_token_type. The reply goes to
        // handleExchangeIdentityCredentialsResponse.
        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type",
                "urn:ietf:params:oauth:grant-type:token-exchange");
        formDataParams.put("actor_token_type",
                "urn:x-oath:params:oauth:token-type:device_secret");
        formDataParams.put("actor_token", deviceSecret);
        formDataParams.put("subject_token_type",
                "urn:ietf:params:oauth:token-type:refresh_token");
        formDataParams.put("subject_token", refreshToken);
        // Assertion fields are merged after the exchange fields and before the device fields,
        // which are added last.
        formDataParams.putAll(clientAssertionParams);
        addDeviceInfoParams(appContext, formDataParams);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        handleExchangeIdentityCredentialsResponse(respBody, listener);
                    }
                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }

    /**
     * This function helps exchange token for ASDK token,
     * result will be notified to listener
     *
     * @param appContext  app context
     * @param accountInfoProvider  provides information about account
     * @param authConfig  authConfig
     * @param deviceSecret  deviceSecret for account
     * @param listener  response listener for sending response and error to caller
     */
    static void exchangeIdTokenForAsdkToken(@NonNull Context appContext,
                                            @NonNull IAuthHelperInfo accountInfoProvider,
                                            @NonNull AuthConfig authConfig,
                                            String deviceSecret,
                                            GetTokenAPIResponseListener listener) {
        String idToken = accountInfoProvider.getIdToken();
        // Fails with -20 here, while the other precondition checks in this class use -21.
        if (TextUtils.isEmpty(deviceSecret)
                ||TextUtils.isEmpty(idToken)) {
            listener.onFailure(-20);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(appContext) && Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(appContext);
            clientAssertionParams = getClientAssertionParams(appContext, authConfig,
                    dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        // A token exchange with the id token as subject and the device secret as actor, requesting
        // an asdk_token for the fixed audience androidasdk.
        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type",
                "urn:ietf:params:oauth:grant-type:token-exchange");
        formDataParams.put("requested_token_type",
                "urn:x-oath:params:oauth:token-type:asdk_token");
        formDataParams.put("audience",
                "androidasdk");
        formDataParams.put("actor_token_type",
                "urn:x-oath:params:oauth:token-type:device_secret");
        formDataParams.put("actor_token", deviceSecret);
        formDataParams.put("subject_token_type",
                "urn:ietf:params:oauth:token-type:id_token");
        formDataParams.put("subject_token", idToken);
        formDataParams.putAll(clientAssertionParams);
        addDeviceInfoParams(appContext, formDataParams);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        handlePhoenixToAsdkSsoResponse(respBody, listener);
                    }
                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);

    }

    /**
     * Loads the class named by getClientAssertionClassName, constructs it with the context and DCR
     * id, and calls getClientAssertionQueryParamsMap with the token URI. An empty id, or any of
     * the caught reflection exceptions, yields an empty map. Every caller treats an empty map as
     * "keep the configured client id".
     */
    private static Map<String, String> getClientAssertionParams(@NonNull final Context context,
                                                                @NonNull final AuthConfig authConfig,
                                                                final String dcrClientId) {
        Map<String, String> clientAssertionParams = new HashMap<>();
        if (TextUtils.isEmpty(dcrClientId)) {
            return clientAssertionParams;
        }

        try {
            Class<?> cls = Class.forName(getClientAssertionClassName());
            Constructor<?> cons = cls.getConstructor(Context.class, String.class);
            Object clientAssertionObj = cons.newInstance(context, dcrClientId);
            Method clientAssertionParamsMethod = cls.getMethod(
                    "getClientAssertionQueryParamsMap", Uri.class);
            // The invoked method's result is cast unchecked to a map of strings.
            clientAssertionParams = (Map<String, String>) clientAssertionParamsMethod
                    .invoke(clientAssertionObj, authConfig.getTokenUri());
        } catch (ClassNotFoundException
                | IllegalStateException
                | NoSuchMethodException
                | InvocationTargetException
                | InstantiationException
                | IllegalAccessException e) {
            // Failures are only logged at info level, and the empty map created above is returned.
            Log.i("AuthHelper", "Exception while fetching client assertion parameters"
                    + e.getMessage());
        }
        return clientAssertionParams;
    }

    /**
     * The fully qualified name that getClientAssertionParams loads. If no such class is present,
     * the lookup throws ClassNotFoundException and no assertion fields are sent.
     */
    @VisibleForTesting
    static String getClientAssertionClassName() {
        return  "com.quatador.mobile.platform.phoenix.core.ClientAssertion";
    }

    /**
     * This function helps exchange IdToken for IdTokenHint, result will be notified to listener
     *
     * @param appContext   app context
     * @param accountInfoProvider   provides information about account
     * @param authConfig   provides authentication information needed to create requests
     * @param audience   audience for the requested token
     * @param listener   response listener for sending response and or error to caller.
     */
    static void exchangeIdTokenForIdTokenHint(@NonNull Context appContext,
                                       @NonNull IAuthHelperInfo accountInfoProvider,
                                       @NonNull AuthConfig authConfig,
                                       String audience,
                                       GetTokenAPIResponseListener listener) {
        // Only the refresh token is checked. The id token is sent as the subject even if it is
        // empty or null.
        String refreshToken = accountInfoProvider.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();
        if (isDcrClientAssertionEnabled(appContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String dcrClientId = Utils.SharedPreferenceUtils.getSharedPreferences(appContext).getString("dcr_client_id", "");
            clientAssertionParams = getClientAssertionParams(appContext, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }
        // Unlike the other exchanges here, the refresh token is the actor and the id token the
        // subject, and the caller supplies the audience.
        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        formDataParams.put("audience", audience);
        formDataParams.put("requested_token_type", "urn:ietf:params:oauth:token-type:id_token_hint");
        formDataParams.put("response_token_type", "urn:ietf:params:oauth:token-type:id_token");
        formDataParams.put("actor_token_type", "urn:ietf:params:oauth:token-type:refresh_token");
        formDataParams.put("actor_token", refreshToken);
        formDataParams.put("subject_token_type", "urn:ietf:params:oauth:token-type:id_token");
        formDataParams.put("subject_token", accountInfoProvider.getIdToken());
        formDataParams.putAll(clientAssertionParams);
        addDeviceInfoParams(appContext, formDataParams);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        // The reply is parsed without checking any field. A parse error gives -26,
                        // and HTTP failures go through handleHttpError.
                        try {
                            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);
                            listener.onSuccess2(getTokenAPIResponse);
                        } catch (JSONException e) {
                            listener.onFailure(-26);
                        }
                    }

                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }

    /**
     * This function helps exchange pwToken for oath tokens,
     * result will be notified to listener
     *
     * @param appContext  app context
     * @param accountInfoProvider  provides information about account
     * @param authConfig  authConfig
     * @param deviceSecret  deviceSecret for account
     * @param fsCookie fscookie
     * @param listener  response listener for sending response and error to caller
     */
    static void exchangePwTokenForOathTokens(@NonNull Context appContext,
                                            @NonNull IAuthHelperInfo accountInfoProvider,
                                            @NonNull AuthConfig authConfig,
                                            String deviceSecret,
                                            String fsCookie,
                                            GetTokenAPIResponseListener listener) {
        // Requires only the pwToken. No assertion fields are added, so the configured client id is
        // used.
        String pwToken = accountInfoProvider.getPwToken();
        if (TextUtils.isEmpty(pwToken)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        String clientId = authConfig.getClientId();

        String authority = AuthConfig.buildAuthority(appContext);
        Uri.Builder uriBuilder = new Uri.Builder().
                scheme("https").
                authority(authority);
        String audience = uriBuilder.build().toString();

        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type",
                "urn:ietf:params:oauth:grant-type:token-exchange");
        formDataParams.put("audience", audience);
        formDataParams.put("requested_token_type",
                "urn:ietf:params:oauth:token-type:oath-tokens");
        // The device secret is the actor when it is non-empty. Otherwise the fs cookie is sent as
        // the actor, even if that is empty or null.
        if (!TextUtils.isEmpty(deviceSecret)) {
            formDataParams.put("actor_token_type",
                    "urn:x-oath:params:oauth:token-type:device_secret");
            formDataParams.put("actor_token", deviceSecret);
        }
        else {
            formDataParams.put("actor_token_type",
                    "urn:x-oath:params:oauth:token-type:fscookie");
            formDataParams.put("actor_token", fsCookie);
        }
        formDataParams.put("subject_token_type",
                "urn:x-oath:params:oauth:token-type:asdk_token");
        formDataParams.put("subject_token", pwToken);
        addDeviceInfoParams(appContext, formDataParams);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        // handleAsdkToPhoenixSsoResponse fails the call with -21 when any expected
                        // field is missing.
                        handleAsdkToPhoenixSsoResponse(respBody, listener);
                    }
                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }

    /**
     * This function helps exchange IdToken for Oauth Tokens, result will be notified to listener
     *
     * @param appContext   app context
     * @param accountInfoProvider   provides information about account
     * @param authConfig   provides authentication information needed to create requests
     * @param deviceSecret   deviceSecret for account
     * @param listener   response listener for sending response and or error to caller.
     */
    static void exchangeIdTokenForOathTokens(@NonNull Context appContext,
                                            @NonNull IAuthHelperInfo accountInfoProvider,
                                            @NonNull AuthConfig authConfig,
                                            String deviceSecret,
                                            GetTokenAPIResponseListener listener) {
        // Both the device secret and the id token must be non-empty, or the call fails with -21.
        String idToken = accountInfoProvider.getIdToken();
        if (TextUtils.isEmpty(deviceSecret)
                ||TextUtils.isEmpty(idToken)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();
        if (isDcrClientAssertionEnabled(appContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(appContext);
            clientAssertionParams = getClientAssertionParams(appContext, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        // Uses the same https-plus-authority audience as requestMigrationToken.
        String authority = AuthConfig.buildAuthority(appContext);
        Uri.Builder uriBuilder = new Uri.Builder().
                scheme("https").
                authority(authority);
        String audience = uriBuilder.build().toString();

        // Requests oath tokens with the id token as subject and the device secret as actor.
        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type",
                "urn:ietf:params:oauth:grant-type:token-exchange");
        formDataParams.put("requested_token_type",
                "urn:ietf:params:oauth:token-type:oath-tokens");
        formDataParams.put("audience", audience);
        formDataParams.put("actor_token_type",
                "urn:x-oath:params:oauth:token-type:device_secret");
        formDataParams.put("actor_token", deviceSecret);
        formDataParams.put("subject_token_type",
                "urn:ietf:params:oauth:token-type:id_token");
        formDataParams.put("subject_token", idToken);
        formDataParams.putAll(clientAssertionParams);
        addDeviceInfoParams(appContext, formDataParams);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        // handlePhoenixToPhoenixSsoResponse logs missing fields but still passes
                        // the response on.
                        handlePhoenixToPhoenixSsoResponse(respBody, listener);
                    }

                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }

    /**
     * This function helps exchange IdToken for IdToken, result will be notified to listener
     *
     * @param appContext   app context
     * @param accountInfoProvider   provides information about account
     * @param authConfig   provides authentication information needed to create requests
     * @param deviceSecret   deviceSecret for account
     * @param listener   response listener for sending response and or error to caller.
     */
    static void exchangeIdTokenForIdToken(@NonNull Context appContext,
                                            @NonNull IAuthHelperInfo accountInfoProvider,
                                            @NonNull AuthConfig authConfig,
                                            String deviceSecret,
                                            GetTokenAPIResponseListener listener) {
        // Same preconditions as exchangeIdTokenForOathTokens, with -21 when either value is empty.
        String idToken = accountInfoProvider.getIdToken();
        if (TextUtils.isEmpty(deviceSecret)
                ||TextUtils.isEmpty(idToken)) {
            listener.onFailure(-21);
            return;
        }

        final Map<String, String> headers = buildRequestHeaders(appContext);
        String clientId = authConfig.getClientId();
        Map<String, String> clientAssertionParams = new HashMap<>();
        if (isDcrClientAssertionEnabled(appContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(appContext);
            clientAssertionParams = getClientAssertionParams(appContext, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        String authority = AuthConfig.buildAuthority(appContext);
        Uri.Builder uriBuilder = new Uri.Builder().
                scheme("https").
                authority(authority);
        String audience = uriBuilder.build().toString();

        final Map<String, String> formDataParams = new HashMap<>();
        formDataParams.put("client_id", clientId);
        formDataParams.put("grant_type",
                "urn:ietf:params:oauth:grant-type:token-exchange");
        // Both the requested type and the subject type are id_token, so the reply is expected to
        // carry a new id token for the same subject.
        formDataParams.put("requested_token_type",
                "urn:ietf:params:oauth:token-type:id_token");
        formDataParams.put("audience", audience);
        formDataParams.put("actor_token_type",
                "urn:x-oath:params:oauth:token-type:device_secret");
        formDataParams.put("actor_token", deviceSecret);
        formDataParams.put("subject_token_type",
                "urn:ietf:params:oauth:token-type:id_token");
        formDataParams.put("subject_token", idToken);
        formDataParams.putAll(clientAssertionParams);
        addDeviceInfoParams(appContext, formDataParams);

        String requestBody = BaseUri.buildRequestBody(appContext, formDataParams);
        AccountNetworkAPI.FormPostAsyncCallback callback =
                new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exp) {
                        AuthHelper.handleHttpError(errorCode, exp, listener);
                    }

                    @Override
                    public void onSuccess(String respBody) {
                        // handleRefreshRevokedCredentialResponse also checks for an id token, but
                        // still reports success when fields are missing.
                        handleRefreshRevokedCredentialResponse(respBody, listener);
                    }

                };

        AccountNetworkAPI.getInstance(appContext).postFormAsync(appContext,
                authConfig.getTokenUri().toString(), headers, requestBody, callback);
    }


    /**
     * This function helps fetch Tpa Crumb,
     * result will be notified to listener
     *
     * @param appContext  app context
     * @param guid       guid for the account
     * @param authConfig  authConfig
     * @param listener  response listener for sending response and or error to caller
     */
    static void fetchTpaCrumb(@NonNull Context appContext,
                              @NonNull String guid,
                              @NonNull AuthConfig authConfig,
                              FetchTpaCrumbResponseListener listener) {
        // Looks the account up by guid and needs both its identity access token and its device
        // secret. If either is empty, the call fails with -21 and sends no request.
        Account account = (Account)AuthManager.getInstance(appContext).getAccount(guid);
        if (TextUtils.isEmpty(account.getIdentityAccessToken())
                || TextUtils.isEmpty(account.getDeviceSecret())) {
            listener.onFailure(-21);
            return;
        }

        Map<String, String> query = new HashMap<>();
        // The query carries type=tpacrumb, and buildUrl joins it onto the tpa/crumb path.
        query.put("type", "tpacrumb");

        AccountNetworkRequest.NetworkRequestResponseCallback callback =
                new AccountNetworkRequest.NetworkRequestResponseCallback() {
                    @Override
                    public void onFailure(int error, @Nullable HttpConnectionException exp) {
                        // With an HTTP exception the listener gets the HTTP status, for example
                        // 401. Otherwise it gets the request's own error code.
                        if (exp != null) {
                            listener.onFailure(exp.getRespCode());
                        } else {
                            listener.onFailure(error);
                        }
                    }

                    @Override
                    public void onSuccess(@Nullable String respBody) {
                        try {
                            final JSONObject request = new JSONObject(respBody);
                            // A reply without crumb yields "", which is still reported through
                            // onSuccess.
                            final String crumb = request.optString("crumb", "");
                            listener.onSuccess(crumb);
                        } catch (JSONException e) {
                            listener.onFailure(-26);
                        }
                    }
                };
        Map<String, String> headers = new HashMap<>();
        // The device secret goes in a request header here, not in a form body as in the token
        // calls.
        headers.put("sdk-device-secret", account.getDeviceSecret());
        AccountNetworkRequest.requestWithTokenRetry(
                appContext,
                guid,
                AccountNetworkRequest.buildUrl(appContext,
                        authConfig, "tpa/crumb", query),
                headers, callback, false);
    }

    /**
     * This function helps get AuthRequest Builder during adding account authRequest flow
     *
     */
    AuthorizationRequest.Builder getAuthRequestBuilder() {
        // Non-null only after the Map constructor, because the Bundle constructor never sets it.
        return requestBuilder;
    }

    interface FetchTpaCrumbResponseListener {
        void onSuccess(@NonNull String crumb);
        void onFailure(int errorMessage);
    }

    /**
     * In this class, onFailure receives negative codes such as -20, -21, -22, -23, -25, -26 or
     * -50, or whatever non-(-40) code handleHttpError passes through unchanged.
     */
    interface GetTokenAPIResponseListener {
        void onSuccess2(@NonNull GetTokenAPIResponse getTokenAPIResponse);
        void onFailure(int errorMessage);
    }

    interface RevokeTokenResponseListener {
        void onSuccess();
        void onError2(RevokeTokenError revokeTokenError);

        /**
         * NETWORK_ERROR comes from error code -24 and PRECONDITION_REQUIRED from HTTP 428.
         * GENERAL_ERROR covers everything else, including a second 503.
         */
        enum RevokeTokenError {
            NETWORK_ERROR,
            GENERAL_ERROR,
            PRECONDITION_REQUIRED
        }
    }

    /**
     * Each missing field adds its own weight to error_code: access token 1, device secret 100,
     * cookies 1000 and tcrumb 100000. For example, a missing device secret and tcrumb log 100100
     * with message " & device_secret & t_crumb". The response is passed to onSuccess2 even when
     * fields are missing, and only a JSON parse error fails, with -21.
     */
    @VisibleForTesting
    static void handleExchangeIdentityCredentialsResponse(final String respBody,
                                                          final GetTokenAPIResponseListener listener) {
        final EventLogger eventLogger = EventLogger.getInstance();
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);
            final boolean missingAccessToken = TextUtils.isEmpty(getTokenAPIResponse.accessToken);
            final boolean missingDeviceSecret = TextUtils.isEmpty(getTokenAPIResponse.deviceSecret);
            final boolean missingCookies = TextUtils.isEmpty(getTokenAPIResponse.cookies);
            final boolean missingTCrumb = TextUtils.isEmpty(getTokenAPIResponse.tcrumb);

            if (missingAccessToken || missingDeviceSecret || missingCookies || missingTCrumb) {
                long errorCode = 0;
                String errorMsg = "";
                if (missingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (missingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                if (missingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }
                if (missingTCrumb) {
                    errorCode += 100000;
                    errorMsg += " & t_crumb";
                }
                final Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("error_code", String.valueOf(errorCode));
                errorParams.put("p_e_msg", errorMsg);
                eventLogger.logEvent("phnx_exchange_identity_credentials_server_error", errorParams);
            }

            listener.onSuccess2(getTokenAPIResponse);
        } catch (JSONException e) {
            eventLogger.logErrorEvent("phnx_exchange_identity_credentials_server_error", 2, "response_parse_failure: " + e.getMessage());
            listener.onFailure(-21);
        }
    }

    @VisibleForTesting
    static void handlePhoenixToAsdkSsoResponse(final String respBody,
                                                          final GetTokenAPIResponseListener listener) {
        // Checks only the access token (weight 1) and cookies (weight 1000), so a reply missing
        // both logs 1001. Success is still reported, and a parse failure gives -26.
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);
            final boolean missingAccessToken = TextUtils.isEmpty(getTokenAPIResponse.accessToken);
            final boolean missingCookies = TextUtils.isEmpty(getTokenAPIResponse.cookies);
            if (missingAccessToken || missingCookies) {
                long errorCode = 0;
                String errorMsg = "";
                if (missingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }

                if (missingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }

                final Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("error_code", String.valueOf(errorCode));
                errorParams.put("p_e_msg", errorMsg);
                EventLogger.getInstance().logEvent("phnx_to_asdk_sso_server_response_error", errorParams);
            }
            listener.onSuccess2(getTokenAPIResponse);
        } catch (JSONException e) {
            EventLogger.getInstance().logErrorEvent("phnx_to_asdk_sso_server_response_error",
                    2,
                    "response_parse_failure: " + e.getMessage());
            listener.onFailure(-26);
        }
    }

    /**
     * Unlike most handlers here, this one fails the call on any missing field among the access,
     * refresh and id tokens, the device secret and cookies. It logs and then reports -21. For
     * example, a missing refresh token and cookies log 1010 with message " & refresh_token &
     * cookies".
     */
    @VisibleForTesting
    static void handleAsdkToPhoenixSsoResponse(final String respBody,
                                               final GetTokenAPIResponseListener listener) {
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);
            final boolean missingAccessToken = TextUtils.isEmpty(getTokenAPIResponse.accessToken);
            final boolean missingCookies = TextUtils.isEmpty(getTokenAPIResponse.cookies);
            final boolean missingRefreshToken = TextUtils.isEmpty(getTokenAPIResponse.refreshToken);
            final boolean missingDeviceSecret = TextUtils.isEmpty(getTokenAPIResponse.deviceSecret);
            final boolean missingIdToken = TextUtils.isEmpty(getTokenAPIResponse.idToken);
            if (missingAccessToken || missingCookies || missingRefreshToken
                    || missingDeviceSecret || missingIdToken) {
                long errorCode = 0;
                String errorMsg = "";
                if (missingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (missingRefreshToken) {
                    errorCode += 10;
                    errorMsg += " & refresh_token";
                }
                if (missingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                if (missingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }
                final Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("error_code", String.valueOf(errorCode));
                errorParams.put("p_e_msg", errorMsg);
                EventLogger.getInstance().logEvent("asdk_to_phnx_sso_server_response_error", errorParams);

                listener.onFailure(-21);
            } else {
                listener.onSuccess2(getTokenAPIResponse);
            }
        } catch (JSONException e) {
            EventLogger.getInstance().logErrorEvent("asdk_to_phnx_sso_server_response_error",
                    2,
                    "response_parse_failure: " + e.getMessage());
            listener.onFailure(-21);
        }
    }

    /**
     * Checks the same five fields as handleAsdkToPhoenixSsoResponse, but it only logs when they
     * are missing and still passes the response to onSuccess2. A JSON error gives -21.
     */
    @VisibleForTesting
    static void handlePhnxV1ToPhnxSsoResponse(final String respBody,
                                                          final GetTokenAPIResponseListener listener) {
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);
            final boolean missingAccessToken = TextUtils.isEmpty(getTokenAPIResponse.accessToken);
            final boolean missingCookies = TextUtils.isEmpty(getTokenAPIResponse.cookies);
            final boolean missingRefreshToken = TextUtils.isEmpty(getTokenAPIResponse.refreshToken);
            final boolean missingDeviceSecret = TextUtils.isEmpty(getTokenAPIResponse.deviceSecret);
            final boolean missingIdToken = TextUtils.isEmpty(getTokenAPIResponse.idToken);
            if (missingAccessToken || missingCookies || missingRefreshToken
                    || missingDeviceSecret || missingIdToken) {
                long errorCode = 0;
                String errorMsg = "";
                if (missingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (missingRefreshToken) {
                    errorCode += 10;
                    errorMsg += " & refresh_token";
                }
                if (missingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                if (missingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }
                final Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("error_code", String.valueOf(errorCode));
                errorParams.put("p_e_msg", errorMsg);
                EventLogger.getInstance().logEvent("phnxV1_to_phnx_sso_server_response_error", errorParams);
            }
            listener.onSuccess2(getTokenAPIResponse);
        } catch (JSONException e) {
            EventLogger.getInstance().logErrorEvent("phnxV1_to_phnx_sso_server_response_error",
                    2,
                    "response_parse_failure: " + e.getMessage());
            listener.onFailure(-21);
        }
    }

    /**
     * Checks the access and refresh tokens, the device secret and cookies, but not the id token.
     * Missing fields are only logged, for example 1100 for a missing device secret and cookies.
     */
    @VisibleForTesting
    static void handlePhoenixToPhoenixSsoResponse(final String respBody,
                                               final GetTokenAPIResponseListener listener) {
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);

            final boolean missingAccessToken = TextUtils.isEmpty(getTokenAPIResponse.accessToken);
            final boolean missingCookies = TextUtils.isEmpty(getTokenAPIResponse.cookies);
            final boolean missingRefreshToken = TextUtils.isEmpty(getTokenAPIResponse.refreshToken);
            final boolean missingDeviceSecret = TextUtils.isEmpty(getTokenAPIResponse.deviceSecret);
            if (missingAccessToken || missingCookies || missingRefreshToken
                    || missingDeviceSecret) {
                long errorCode = 0;
                String errorMsg = "";
                if (missingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (missingRefreshToken) {
                    errorCode += 10;
                    errorMsg += " & refresh_token";
                }
                if (missingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                if (missingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }
                final Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("error_code", String.valueOf(errorCode));
                errorParams.put("p_e_msg", errorMsg);
                EventLogger.getInstance().logEvent("phnx_to_phnx_sso_server_response_error", errorParams);
            }
            listener.onSuccess2(getTokenAPIResponse);
        } catch (JSONException e) {
            EventLogger.getInstance().logErrorEvent("phnx_to_phnx_sso_server_response_error",
                    2,
                    "response_parse_failure: " + e.getMessage());
            listener.onFailure(-21);
        }
    }

    /**
     * The id token adds 10000, so a missing id token and cookies log 11000 with message " &
     * id_token & cookies". Success is still reported, and a parse failure gives -21.
     */
    @VisibleForTesting
    static void handleRefreshRevokedCredentialResponse(final String respBody,
                                                   final GetTokenAPIResponseListener listener) {
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);

            final boolean missingAccessToken = TextUtils.isEmpty(getTokenAPIResponse.accessToken);
            final boolean missingRefreshToken = TextUtils.isEmpty(getTokenAPIResponse.refreshToken);
            final boolean missingDeviceSecret = TextUtils.isEmpty(getTokenAPIResponse.deviceSecret);
            final boolean missingIdToken = TextUtils.isEmpty(getTokenAPIResponse.idToken);
            final boolean missingCookies = TextUtils.isEmpty(getTokenAPIResponse.cookies);
            if (missingAccessToken || missingRefreshToken
                    || missingDeviceSecret || missingIdToken || missingCookies) {

                long errorCode = 0;
                String errorMsg = "";

                if (missingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (missingRefreshToken) {
                    errorCode += 10;
                    errorMsg += " & refresh_token";
                }
                if (missingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                if (missingIdToken) {
                    errorCode += 10000;
                    errorMsg += " & id_token";
                }
                if (missingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }

                final Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("error_code", String.valueOf(errorCode));
                errorParams.put("p_e_msg", errorMsg);
                EventLogger.getInstance().logEvent("phnx_refresh_revoked_credential_server_response_error", errorParams);
            }

            listener.onSuccess2(getTokenAPIResponse);
        } catch (JSONException e) {
            EventLogger.getInstance().logErrorEvent("phnx_refresh_revoked_credential_server_response_error",
                    2, "response_parse_failure: " + e.getMessage());
            listener.onFailure(-21);
        }
    }

    /**
     * Logs nothing. A reply with no refresh token, or one that fails to parse, reports -21, and
     * any other reply reaches onSuccess2.
     */
    @VisibleForTesting
    static void handleRefreshAccessTokenResponse(final String respBody,
                                                 final GetTokenAPIResponseListener listener) {
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);
            if (TextUtils.isEmpty(getTokenAPIResponse.refreshToken)) {
                listener.onFailure(-21);
            } else {
                listener.onSuccess2(getTokenAPIResponse);
            }
        } catch (JSONException e) {
            listener.onFailure(-21);
        }
    }

    /**
     * Logs a missing access token (1) or missing cookies (1000), for example 1000 with message
     * "cookies" when only cookies are absent. The response is still passed on, and a parse failure
     * gives -21.
     */
    @VisibleForTesting
    static void handleRefreshTokenResponse(final String respBody,
                                                 final GetTokenAPIResponseListener listener) {
        final EventLogger eventLogger = EventLogger.getInstance();
        try {
            final GetTokenAPIResponse getTokenAPIResponse = GetTokenAPIResponse.fromJson(respBody);
            final boolean missingAccessToken = TextUtils.isEmpty(getTokenAPIResponse.accessToken);
            final boolean missingCookies = TextUtils.isEmpty(getTokenAPIResponse.cookies);

            if (missingAccessToken || missingCookies) {
                long errorCode = 0;
                String errorMsg = "";
                if (missingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (missingCookies) {
                    errorCode += 1000;
                    errorMsg += "cookies";
                }
                final Map<String, Object> errorParams = new HashMap<>();
                errorParams.put("error_code", String.valueOf(errorCode));
                errorParams.put("p_e_msg", errorMsg);
                eventLogger.logEvent("phnx_refresh_token_server_error", errorParams);
            }

            listener.onSuccess2(getTokenAPIResponse);
        } catch (JSONException e) {
            eventLogger.logErrorEvent("phnx_refresh_token_server_error", 2, "response_parse_failure: " + e.getMessage());
            listener.onFailure(-21);
        }
    }

    /**
     * Only error code -40 is examined further, and every other code goes straight to the listener.
     * Under -40, a null exception gives -50, HTTP 400 is parsed as an OAuth error, 500 to 599
     * gives -25, and any other status gives -50. For example, -40 with a 503 gives -25.
     */
    @VisibleForTesting
    static void handleHttpError(int errorCode, HttpConnectionException exp,
                                final GetTokenAPIResponseListener listener) {
        final EventLogger eventLogger = EventLogger.getInstance();
        if (-40 != errorCode) {
            listener.onFailure(errorCode);
            return;
        } else {
            if (exp == null) {
                eventLogger.logErrorEvent("phnx_refresh_token_client_error",
                        4,
                        "An error from the server was encountered but no exception information was captured");
                listener.onFailure(-50);
                return;
            } else {
                String respBody = exp.getRespBody();
                if (respBody != null) {
                    // The body is cut to at most 1000 characters before it is placed in log
                    // messages.
                    int max = 1000;
                    respBody = respBody.substring(0, Math.min(respBody.length(), max));
                }
                if (exp.getRespCode() == 400) { // http 400
                    handleOAuthErrorResponse(respBody, exp, listener);
                } else if (exp.getRespCode() >= 500
                        && exp.getRespCode() < 600) {
                    // retry later encountered
                    eventLogger.logErrorEvent(
                            "phnx_refresh_token_server_error",
                            11,
                            "Http 5xx code (retry later) encountered."
                                    +" Http status: " + exp.getRespCode()
                                    + " Response Body: " + respBody);
                    listener.onFailure(-25);
                } else {
                    eventLogger.logErrorEvent(
                            "phnx_refresh_token_server_error",
                            6,
                            "Unrecognized http status code."
                                    +" Http status: " + exp.getRespCode()
                                    + " Response Body: " + respBody);
                    listener.onFailure(-50);
                }
            }

        }
    }

    /**
     * Parses the full body from exp, and uses respBody only in log text. The case-sensitive
     * mapping is: invalid_request -20, invalid_client -50, invalid_grant -21, unauthorized_client
     * -22, unsupported_grant_type -50, invalid_scope -23, INVALID_DEVICE_SECRET -21, and any other
     * value -21. A body that is not JSON, or has no error field, gives -50.
     */
    @VisibleForTesting
    static void handleOAuthErrorResponse(String respBody,
                                             HttpConnectionException exp,
                                             final GetTokenAPIResponseListener listener) {
        final EventLogger eventLogger = EventLogger.getInstance();
        try {
            JSONObject response = new JSONObject(exp.getRespBody());
            final String errorMsg = response.getString("error");
            if ("invalid_request".equals(errorMsg)) {
                eventLogger.logErrorEvent("phnx_refresh_token_server_error",
                        7, "Invalid request error");
                listener.
                        onFailure(-20);
            } else if ("invalid_client".equals(errorMsg)) {
                eventLogger.logErrorEvent("phnx_refresh_token_client_error",
                        5, "Invalid client error");
                listener.
                        onFailure(-50);
            } else if ("invalid_grant".equals(errorMsg)) {
                eventLogger.logErrorEvent("phnx_refresh_token_server_error",
                        8, "Invalid grant error");
                listener.
                        onFailure(-21);
            } else if ("unauthorized_client".equals(errorMsg)) {
                eventLogger.logErrorEvent("phnx_refresh_token_server_error",
                        9, "Unauthorized client error");
                listener.
                        onFailure(-22);
            } else if ("unsupported_grant_type".equals(errorMsg)) {
                eventLogger.logErrorEvent("phnx_refresh_token_client_error",
                        6,
                        "Unsupported grant type error");
                listener.
                        onFailure(-50);
            } else if ("invalid_scope".equals(errorMsg)) {
                eventLogger.logErrorEvent("phnx_refresh_token_server_error",
                        10,
                        "Invalid scope error");
                listener.
                        onFailure(-23);
            } else if ("INVALID_DEVICE_SECRET".equals(errorMsg)) {
                eventLogger.logErrorEvent(
                        "phnx_refresh_token_server_error",
                        12,
                        "Invalid device secret");
                listener.
                        onFailure(-21);
            } else {
                eventLogger.logErrorEvent(
                        "phnx_refresh_token_server_error",
                        4,
                        "Unrecognized error."
                                + " Http status: " + exp.getRespCode()
                                + " Response Body: " + respBody);
                listener.
                        onFailure(-21);
            }
        } catch (JSONException e1) {
            eventLogger.logErrorEvent("phnx_refresh_token_server_error",
                    5,
                    "No error field."
                            + " Http status: " + exp.getRespCode()
                            + " Response Body: " + respBody);
            listener.
                    onFailure(-50);
        }
    }

    /**
     * Carries only the username extra. onExchangeIdentityCredentialsSuccess may add expn
     * afterwards.
     */
    static Intent createAccountIntent(IAccount account) {
        Intent result = new Intent();
        String userName = account.getUserName();
        result.putExtra("username", userName);
        return result;
    }

    /**
     * Reads the remote feature flag on every call, so a change takes effect on the next request.
     * Each caller also requires API 23 or later.
     */
    private static boolean isDcrClientAssertionEnabled(@NonNull Context context) {
        PhoenixRemoteConfigManager manager = PhoenixRemoteConfigManager.getInstance(context);
        return manager.isFeatureEnabled(PhoenixRemoteConfigManager.Feature.DCR_CLIENT_ASSERTION);
    }

    /**
     * Every token call uses these headers: Accept JSON and a form-encoded body. Cookie is set only
     * when getCookieHeaderValue returns a value.
     */
    private static Map<String, String> buildRequestHeaders(Context appContext) {
        Map<String, String> h = new HashMap<>();
        h.put("Accept",
                "application/json");
        h.put("Content-Type",
                "application/x-www-form-urlencoded");

        //Add cookie headers to all outbound requests
        String headerValue = getCookieHeaderValue(BCookieProviderFactory.getDefault(appContext));
        if (headerValue != null) {
            h.put("Cookie", headerValue);
        }
        return h;
    }

}
