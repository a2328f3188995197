/*
 * Hosts the sign-in flow. It reads the origin, custom query parameters and phone hint from its
 * launch intent, builds an AuthHelper from them, logs the start event and opens
 * AuthWebViewActivity with the authorization request URL. An OK response intent, arriving through
 * onActivityResult or onNewIntent, is passed to AuthHelper.handleAuthResponse, whose callback
 * onAuthResult logs success, cancel or failure and finishes with a result. On success with a
 * username, it disassociates notifications from the previously stored account and makes the new
 * username current. AuthHelper state and several flags are saved and restored across recreation,
 * and the helper is disposed in onDestroy.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationException;

import org.json.JSONException;

public class AuthActivity extends BasePhoenixActivity {

    /**
     * Request code for the web view sign-in. onActivityResult does not check it and acts only on
     * the result code.
     */
    public static final int AUTH_WEBVIEW_REQUEST_CODE = 3333;
    AuthHelper authHelper;

    /**
     * Set once an auth response intent is handled, and saved and restored with the instance state.
     */
    private boolean redirected;
    private boolean authActivityStopped;
    /**
     * Reset when a redirect is handled, so p_dur in onAuthResult measures the code-for-token
     * exchange rather than time spent in the web view.
     */
    private long startTime;

    private String originData;
    private String flowType;

    @VisibleForTesting
    String regType;

    /**
     * Read from the response intent's extra and copied into every non-null result intent in
     * setResultAndFinish. It is not saved across recreation, so a recreated activity reports false
     * until the next response arrives.
     */
    boolean federatedIdp = false;


    private void handleRedirect(Uri uri) {
        startTime = System.currentTimeMillis();
        Map<String, Object> optionalParams = EventLogger.createEventParams(null, originData);

        if (!TextUtils.isEmpty(flowType)) {
            optionalParams.put("p_flow_type", flowType);
        }
        if (Utils.isAppLinkEnabled(this)) {
            optionalParams.put("pl1", "useAppLink");
        }

        // Log redirection to relying app from AppAuth
        EventLogger.getInstance().logUserEvent("phnx_sign_in_redirect", optionalParams);

        // onAuthResult is the completion callback, so logging and finishing happen once AuthHelper
        // has processed the redirect.
        authHelper.handleAuthResponse(this, uri, this::onAuthResult);

    }

    /**
     * This path does not finish directly. It logs the failure, then shows a dialog whose dismissal
     * finishes with result 9001 and the given intent.
     */
    private void reportSignInFailure(Intent intent, Map<String, Object> optionalParams, SignInException error) {
        if (error != null) {
            int errorCode;
            String errorMsg;

            // AppAuth errors map to logged codes 1 to 9. For example, ACCESS_DENIED becomes 3 with
            // "Access denied", and an unknown code becomes 9 with the raw code and message
            // formatted together. Other errors keep their own code and message.
            if (error.isAppAuthError()) {
                errorCode = 2;

                // Known authorization request errors are mapped to fixed codes
                if (AuthorizationException.AuthorizationRequestErrors.INVALID_REQUEST.code == error.getErrorCode()) {
                    errorCode = 1;
                    errorMsg = "Invalid request";
                } else if (AuthorizationException.AuthorizationRequestErrors.UNAUTHORIZED_CLIENT.code == error.getErrorCode()) {
                    // Unauthorized client keeps the default code 2 set above.
                    errorMsg = "Unauthorized client";
                } else if (AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.code == error.getErrorCode()) {
                    errorCode = 3;
                    errorMsg = "Access denied";
                } else if (AuthorizationException.AuthorizationRequestErrors.UNSUPPORTED_RESPONSE_TYPE.code == error.getErrorCode()) {
                    errorCode = 4;
                    errorMsg = "Unsupported response type";
                } else if (AuthorizationException.AuthorizationRequestErrors.INVALID_SCOPE.code == error.getErrorCode()) {
                    errorCode = 5;
                    errorMsg = "Invalid scope";
                } else if (AuthorizationException.AuthorizationRequestErrors.SERVER_ERROR.code == error.getErrorCode()) {
                    errorCode = 6;
                    errorMsg = "Server error";
                } else if (AuthorizationException.AuthorizationRequestErrors.TEMPORARILY_UNAVAILABLE.code == error.getErrorCode()) {
                    errorCode = 7;
                    errorMsg = "Temporarily unavailable";
                } else if (AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR.code == error.getErrorCode()) {
                    errorCode = 8;
                    errorMsg = "Client error";
                } else {
                    errorCode = 9;
                    errorMsg = String.format("code: %s, desc: %s", error.getErrorCode(), error.getErrorMsg());
                }
            } else {
                errorCode = error.getErrorCode();
                errorMsg = error.getErrorMsg();
            }

            optionalParams.put("error_code", errorCode);
            optionalParams.put("p_e_msg", errorMsg);
        }

        if (Utils.isAppLinkEnabled(this)) {
            optionalParams.put("pl1", "useAppLink");
        }

        EventLogger.getInstance().logUserEvent("phnx_sign_in_failure", optionalParams);
        // Always finishes with 9001 whatever the error, and the error only chooses the dialog
        // text.
        showErrorDialog(error, 9001, intent);
    }

    /**
     * Interface to receive the button click events.
     */
    private interface DialogActionListener {
        void onDismissed();
    }

    private void showErrorDialog(SignInException error, int resultCode, Intent data) {
        DialogActionListener listener = () -> finishWithResult(resultCode, data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A NETWORK_ERROR code shows the no-connection text, and any other or null error
                // shows the generic retry text.
                if (error != null &&
                        error.getErrorCode() == AuthorizationException.GeneralErrors.NETWORK_ERROR.code) {
                    showDialog(getString(R.string.phoenix_no_internet_connection), listener);
                } else {
                    showDialog(getString(R.string.phoenix_try_again_error), listener);
                }
            }
        });
    }

    private void finishWithResult(int resultCode, Intent intent) {
        setResultAndFinish(resultCode, intent);
    }

    private void startSignIn() {
        Intent intent = getIntent();

        String originData = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.OriginData");

        // Expected to be the HashMap that Auth.IntentBuilder.createIntent stores under this key,
        // holding prompt, plus specId and login_hint when they were set.
        HashMap<String, String> customQueryParams =
                (HashMap<String, String>) intent.getSerializableExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams");

        Map<String, Object> optionalParams = EventLogger.createEventParams(null, originData);
        this.originData = originData;

        String id = null;
        HashMap<String, String> params = new HashMap<>();

        if (!Util.isEmpty(customQueryParams)) {
            // The prompt value ("login" from SignIn, "create" from SignUp) becomes the flow type
            // added to the later redirect and result events.
            String flowType = customQueryParams.get("prompt");
            if (!TextUtils.isEmpty(flowType)) {
                this.flowType = flowType;
                optionalParams.put("p_flow_type", flowType);
            }

            id = customQueryParams.get("specId");
            params.putAll(customQueryParams);
        }

        // A non-empty spec_id resource fills in specId only when the caller gave none, so a
        // builder's setSpecId wins. For example, params without specId and a resource value R get
        // specId=R, and regType becomes R.
        if (!TextUtils.isEmpty(getString(R.string.spec_id)) && !params.containsKey("specId")) {
            id = getString(R.string.spec_id);
            params.put("specId", id);
        }

        if (Utils.isAppLinkEnabled(this)) {
            optionalParams.put("pl1", "useAppLink");
        }

        // Log sign-in start
        EventLogger.getInstance().logUserEvent("phnx_sign_in_start", optionalParams);

        // All custom params, including prompt and login_hint, go to AuthHelper, which supplies the
        // authorization request URL passed to the web view below.
        authHelper = new AuthHelper(this, params);

        authHelper.initAuthorizationService(this);

        regType = id;
        String userName = null;
        String phoneNumberHint = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint");
        Intent tempIntent = new Intent(AuthActivity.this, AuthWebViewActivity.class);

        if (!Util.isEmpty(customQueryParams)) {
            userName = customQueryParams.get("login_hint");
        }
        if (!TextUtils.isEmpty(regType)) {
            tempIntent.putExtra("regType", regType);
        }
        if (!TextUtils.isEmpty(userName)) {
            tempIntent.putExtra("userName", userName);
        }

        // Put unconditionally, so the extra may hold null when no hint was set.
        tempIntent.putExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint",phoneNumberHint);
        tempIntent.putExtra("url", authHelper.getAuthRequestBuilder().build().toUri().toString());
        tempIntent.setAction("phoenix_sign_in");
        startActivityForResult(tempIntent, AUTH_WEBVIEW_REQUEST_CODE);
    }

    // A convenience method to show a dialog to notify the user and add some logic in the callback to further deal with the user action
    private void showDialog(String msg, DialogActionListener listener) {
        Dialog dialog = new Dialog(this);
        // The listener runs only from the single OK button, and the dialog is made non-cancelable
        // so that back or an outside tap cannot skip finishing.
        CustomDialogHelper.generateOneButtonDialog(dialog, msg, getString(R.string.phoenix_ok), v -> {
            dialog.dismiss();
            listener.onDismissed();
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A finishing activity skips show(), so the listener never runs and no result is set
        // through it.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void setResultAndFinish(int resultCode, Intent resultData) {
        if (resultData != null) {
            String username = resultData.getStringExtra("username");

            // A non-empty username means a new current account. The old account's notifications
            // are disassociated before CurrentAccount switches, because clearAccountCredentials
            // reads the stored name and it must still be the old one at that point.
            if (!TextUtils.isEmpty(username)) {
                clearAccountCredentials();

                CurrentAccount.set(getApplicationContext(), username);
            }
            resultData.putExtra("federatedIdp", federatedIdp);
        }
        setResult(resultCode, resultData);
        finish();
    }

    void clearAccountCredentials() {
        String storedUsername = getStoredUsername();
        if (!TextUtils.isEmpty(storedUsername)) {
            Account accountToDelete = (Account) AuthManager.getInstance(getApplicationContext()).getAccount(storedUsername);
            if (accountToDelete != null) {
                accountToDelete.disassociateNotification(getApplicationContext(), null);
            }
        }
    }

    @VisibleForTesting
    String getStoredUsername() {
        return CurrentAccount.get(getApplicationContext());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void handleAuthResponse(Intent authIntent) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        redirected = true;

        Uri responseUri = authIntent.getData();
        federatedIdp = authIntent.getBooleanExtra("com.quatador.mobile.platform.phoenix.core.AuthActivity.federatedIdp", false);
        // Without a helper the response cannot be processed, so the flow fails through
        // onAuthResult with SignInException code 14.
        if (authHelper != null) {
            handleRedirect(responseUri);
        } else {
            onAuthResult(9001, null, new SignInException(14, "AuthHelper empty error: AuthHelper is null", false));
        }
    }

    void onAuthResult(int resultCode, Intent resultData, SignInException error) {

        Map<String, Object> optionalParams = EventLogger.createEventParams(null, originData);
        if (Utils.isAppLinkEnabled(this)) {
            optionalParams.put("pl1", "useAppLink");
        }
        if (!TextUtils.isEmpty(this.flowType)) {
            optionalParams.put("p_flow_type", this.flowType);
        }
        if (!TextUtils.isEmpty(regType)) {
            optionalParams.put("regType", regType);
        }

        if (resultCode == RESULT_OK) {
            // resultData must be non-null on RESULT_OK, and expn is logged only when present.
            String expn = resultData.getStringExtra("expn");
            if (!TextUtils.isEmpty(expn)) {
                optionalParams.put("expn", expn);
            }
            EventLogger.getInstance().logUserEvent("phnx_sign_in_success", optionalParams);

            // p_dur is the time since handleRedirect set startTime.
            optionalParams.put("p_dur", System.currentTimeMillis() - startTime);
            EventLogger.getInstance().logEventWithPriority("phnx_exchange_code_for_token_time", optionalParams, 5);

            setResultAndFinish(resultCode, resultData);
        } else if (resultCode == 9001) {
            // 9001 is the failure code used throughout this class. Only it goes through the error
            // dialog, while cancel and other codes finish at once.
            reportSignInFailure(resultData, optionalParams, error);
        } else if (resultCode == RESULT_CANCELED) {
            EventLogger.getInstance().logUserEvent("phnx_sign_in_user_canceled", optionalParams);
            setResultAndFinish(resultCode, resultData);
        } else {
            EventLogger.getInstance().logUserEvent("phnx_sign_in_failure", optionalParams);
            setResultAndFinish(resultCode, resultData);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled. OK with data goes to the response path, cancel is logged as
        // a user cancel, and other results reach only the superclass.
        if (resultCode == RESULT_OK && data != null) {
            handleAuthResponse(data);
        } else if(resultCode == RESULT_CANCELED) {
            onAuthResult(RESULT_CANCELED, null, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auth_activity);
        // A fresh launch starts sign-in, while a recreation restores state instead of opening a
        // second web view.
        if (savedInstanceState == null) {
            startSignIn();
        } else {
            originData = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.OriginData");

            redirected = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected");
            regType = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType");

            authActivityStopped = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped");
            try {
                // A JSONException while rebuilding the helper leaves authHelper null and ends the
                // flow with error 15.
                authHelper = new AuthHelper(savedInstanceState);
                authHelper.initAuthorizationService(this);

             }catch (JSONException je) {
                GlobalUtils.Log.error("AuthActivity", "Exception while parsing auth request as a json string:" + je);
                onAuthResult(9001, null, new SignInException(15, "AuthHelper init failed because of JSON Exception", false));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (authHelper != null) {
            authHelper.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A response delivered as a new intent takes the same path as a web view result.
        handleAuthResponse(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        authActivityStopped = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper writes its own state into the bundle, so the AuthHelper(Bundle) constructor
        // in onCreate can rebuild it.
        if (authHelper != null) {
            authHelper.saveInstanceState(outState);
        }
        outState.putString("com.quatador.mobile.platform.phoenix.core.OriginData", originData);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected", redirected);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped", authActivityStopped);
        outState.putString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType", this.regType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        authActivityStopped = true;
    }
}
