/*
 * Runs SMS phone verification as queued background work. The static starters build intents, and
 * JobIntentService passes each one to onHandleWork, which dispatches on the action to sendCode or
 * verifyCode. Sending starts an SMS retriever for the number and then posts the number to the
 * send_code endpoint. A successful response's referenceId is stored in shared preferences.
 * Verifying reads that stored referenceId, clearing it, and posts it with the trimmed code to
 * verify_code, so a verify only carries an id if an earlier send succeeded. Results go to event
 * logs and the error log, not back to the caller.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an SMS verification code to a phone number and verifies the code entered by the user.
 */
public class SmsVerificationService extends JobIntentService {

    private static final String API_VERSION = "api/v3";
    private static final String SEND_SMS = "send_code";
    private static final String VERIFY_CODE = "verify_code";

    private static final String CALLER_PACKAGE_PARAM = "appId";
    private static final String REFERENCE_ID = "referenceId";
    private static final String EMAIL_PARAM = "email";
    private static final String PHONE_PARAM = "phoneNumber";
    private static final String CODE_PARAM = "code";
    /**
     * Holds the referenceId from the last successful send until the next verify reads and clears
     * it.
     */
    private static final String PREFS_REFERENCE_ID_KEY =
            "com.quatador.mobile.platform.phoenix.core.referenceId";

    private static final String SERVICE_NAME = "SmsVerificationSvc";
    /**
     * Both starters enqueue under this one job id, so send and verify work share a single
     * JobIntentService queue and run one at a time.
     */
    private static final int JOB_ID = 1001;

    private static final String ACTION_SEND_CODE =
            "com.quatador.mobile.platform.phoenix.core.action.ACTION_SEND_CODE";
    /**
     * Replaced by a new retriever on every sendCode call; only the latest one is kept here.
     */
    AccountSmsRetriever smsRetriever;

    /**
     * Package-visible so createVerifyCodeIntent's callers can read the action and extras it sets.
     */
    static final String ACTION_VERIFY_CODE =
            "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.ACTION_VERIFY_CODE";
    static final String EXTRA_USERNAME =
            "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.userName";
    static final String EXTRA_CODE = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.code";
    static final String EXTRA_TYPE_PROVIDER =
            "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.accountType";

    // /users/@me/{serviceId}/{action}
    private static final String USERS_ME_SERVICES_PATH = "users/@me/services";

    /**
     * Starts this service to perform action send_code with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see JobIntentService
     */
    public static void startActionSendCode(@NonNull final Context context,
                                           @NonNull final String userName,
                                           final String accountProvider) {
        final Intent intent = new Intent(context, SmsVerificationService.class);
        intent.setAction(ACTION_SEND_CODE);
        intent.putExtra(EXTRA_USERNAME, userName);
        // accountProvider may be null; onHandleWork passes the extra through unchanged to the
        // provider lookup.
        intent.putExtra(EXTRA_TYPE_PROVIDER, accountProvider);
        JobIntentService.enqueueWork(context, SmsVerificationService.class, JOB_ID, intent);
    }

    /**
     * Starts this service to perform action verify_code with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see JobIntentService
     */
    public static void startActionVerifyCode(@NonNull final Context context,
                                             @NonNull final String username,
                                             @NonNull final String code,
                                             @Nullable final String accountProvider) {
        final Intent intent = createVerifyCodeIntent(context, username, code, accountProvider);
        JobIntentService.enqueueWork(context, SmsVerificationService.class, JOB_ID, intent);
    }

    /**
     * Builds the verify intent without enqueuing it, so a caller can deliver it some other way;
     * startActionVerifyCode is the path that enqueues it.
     */
    @NonNull
    static Intent createVerifyCodeIntent(@NonNull final Context context,
                                         @NonNull final String username,
                                         @NonNull final String code,
                                         @Nullable final String accountProvider) {
        final Intent intent = new Intent(context, SmsVerificationService.class);
        intent.setAction(ACTION_VERIFY_CODE);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_TYPE_PROVIDER, accountProvider);
        intent.putExtra(EXTRA_CODE, code);

        return intent;
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        // Guards the case despite the @NonNull annotation; a null intent is simply dropped.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // Intents carrying any other action match neither branch and are silently ignored.
        if (ACTION_SEND_CODE.equals(action)) {
            final String username = intent.getStringExtra(EXTRA_USERNAME);

            // Without a username no retriever is started and no request is sent; only the event is
            // logged.
            if (TextUtils.isEmpty(username)) {
                EventLogger.getInstance().logEvent("phnx_sms_action_send_code_no_username", null);
                return;
            }

            String provider = intent.getStringExtra(EXTRA_TYPE_PROVIDER);

            // The username extra is used as the phone number for the whole send flow.
            sendCode(username, provider);
        } else if (ACTION_VERIFY_CODE.equals(action)) {
            final String username = intent.getStringExtra(EXTRA_USERNAME);
            final String code = intent.getStringExtra(EXTRA_CODE);

            // Both the code and the username are required; if either is null or empty, nothing is
            // posted.
            if (TextUtils.isEmpty(code) ||
                    TextUtils.isEmpty(username)) {
                EventLogger.getInstance().logEvent("phnx_sms_action_verify_code_missing_info", null);
                return;
            }

            final String accountProvider = intent.getStringExtra(EXTRA_TYPE_PROVIDER);
            verifyCode(getApplicationContext(), username, accountProvider, code);
        }
    }

    void sendCode(final String phoneNumber, final String accountProvider) {
        smsRetriever = newSmsRetriever(phoneNumber);
        // The retriever is started before the request is posted, so it is already running when the
        // send_code call goes out.
        smsRetriever.start(getApplicationContext());
        requestSendCode(getApplicationContext(), phoneNumber, accountProvider);
    }

    JSONObject buildSendCodeBody(final String phoneNumber) throws JSONException {
        final JSONObject body = new JSONObject();
        // A "+" is always prepended, so the caller passes digits without it, e.g. "15551234567" is
        // sent as "+15551234567".
        body.put(PHONE_PARAM, "+"+phoneNumber);
        body.put(EMAIL_PARAM, "");
        body.put(CALLER_PACKAGE_PARAM, getApplicationContext().getPackageName());
        return body;
    }

    @NonNull
    AccountSmsRetriever newSmsRetriever(final String phoneNumber) {
        return new AccountSmsRetriever(phoneNumber);
    }

    @VisibleForTesting
    JSONObject buildVerifyCodeBody(final String code) throws JSONException {
        final JSONObject body = new JSONObject();
        // Surrounding whitespace is trimmed, e.g. " 123456 " is sent as "123456". Reading the
        // reference id clears it, so building this body a second time sends an empty id.
        body.put(CODE_PARAM, code.trim());
        body.put(REFERENCE_ID, readReferenceId(getApplicationContext()));
        return body;
    }

    void saveReferenceId(@NonNull final Context context, final String referenceId) {
        Utils.SharedPreferenceUtils.putString(context, PREFS_REFERENCE_ID_KEY, referenceId);
    }

    /**
     * Returns "" when nothing is stored. Each stored id can therefore be read only once.
     */
    String readReferenceId(@NonNull final Context context) {
        final String referenceId = Utils.SharedPreferenceUtils.getSharedPreferences(context)
                .getString(PREFS_REFERENCE_ID_KEY, "");

        // Always clear referenceId after reading it once.
        saveReferenceId(context, "");

        return referenceId;
    }

    private String buildSendCodeUrl(@NonNull final Context context,
                                    @NonNull final AuthConfig config) {
        return buildApiUrl(context, config, API_VERSION + "/" + USERS_ME_SERVICES_PATH + "/" + SEND_SMS);
    }

    private String buildVerifyCodeUrl(@NonNull final Context context,
                                      @NonNull final AuthConfig config) {
        return buildApiUrl(context, config, API_VERSION + "/" + USERS_ME_SERVICES_PATH + "/" + VERIFY_CODE);
    }

    private String buildApiUrl(@NonNull final Context context,
                               @NonNull final AuthConfig config,
                               final String action) {

        final Uri.Builder uri = new Uri.Builder();
        uri.scheme("https")
                .authority(config.getHost())
                .appendEncodedPath(Uri.parse(action).getEncodedPath());

        final BaseUri baseUri = new BaseUri(uri);
        return baseUri.appendQueryParameters(context).build().toString();
    }

    @NonNull
    AccountNetworkRequest createNetworkRequest() {
        return AccountNetworkRequest.getInstance();
    }

    void requestSendCode(final Context context, final String phoneNumber, final String accountProvider) {
        // Resolves the AuthConfig whose host the URL uses from the provider string, which may be
        // null.
        final String url = buildSendCodeUrl(context, AccountConnectors.INSTANCE.obtainAccountProvider(getApplicationContext(), accountProvider));
        final JSONObject body;

        try {
            body = buildSendCodeBody(phoneNumber);
        } catch (final JSONException error) {
            // A JSON failure ends the send silently: the retriever is already running but no
            // request or event follows.
            return;
        }

        AccountNetworkRequest.NetworkRequestResponseCallback callback =
                new AccountNetworkRequest.NetworkRequestResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable final String response) {
                        // A null body saves nothing and logs no success event.
                        if (response != null) {
                            try {
                                EventLogger.getInstance().logEvent("phnx_sms_verification_send_code_success", null);
                                final JSONObject obj = new JSONObject(response);
                                // getString throws when the key is absent. The catch then logs the
                                // error and leaves any previously stored id in place, although the
                                // success event has already been logged.
                                final String referenceId = obj.getString(REFERENCE_ID);
                                saveReferenceId(context, referenceId);
                            } catch (JSONException exception) {
                                GlobalUtils.Log.error(SERVICE_NAME,
                                        "Unable to parse the response body for sendCode call " + exception.toString());

                            }
                        }
                    }

                    @Override
                    public void onFailure(final int error, @Nullable final HttpConnectionException exception) {
                        String extractedError = exception != null ? exception.getMessage() : null;
                        EventLogger.getInstance().logErrorEvent("phnx_sms_verification_send_code_failure", error, extractedError);
                    }
                };

        // phoneNumber fills the same argument that verifyCode fills with the username.
        createNetworkRequest().postJson(context, phoneNumber, url, body, callback);
    }

    @VisibleForTesting
    void verifyCode(final Context context, final String username, final String accountProvider, final String code) {
        final AuthConfig config = AccountConnectors.INSTANCE.obtainAccountProvider(getApplicationContext(), accountProvider);

        final JSONObject body;
        try {
            // The body is built before the URL, and building it consumes the stored reference id
            // even if the request later fails.
            body = buildVerifyCodeBody(code);
        } catch (final JSONException error) {
            return;
        }

        final String url = buildVerifyCodeUrl(context, config);
        AccountNetworkRequest.NetworkRequestResponseCallback callback =
                new AccountNetworkRequest.NetworkRequestResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable final String response) {
                        // The response body is ignored; a successful verify is only logged.
                        EventLogger.getInstance().logEvent("phnx_sms_verification_verify_code_success", null);
                    }

                    @Override
                    public void onFailure(final int error, @Nullable final HttpConnectionException exception) {
                        String extractedError = exception != null ? exception.getMessage() : null;
                        EventLogger.getInstance().logErrorEvent("phnx_sms_verification_verify_code_failure",error, extractedError);
                    }
                };
        createNetworkRequest().postJson(context, username, url, body, callback);
    }
}
