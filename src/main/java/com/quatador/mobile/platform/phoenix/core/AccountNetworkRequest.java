/*
 * Sends authenticated HTTP calls for a named account, with the account's identity access token as
 * a Bearer Authorization header. On a 401 or 403 (and for the form post also a 500) it exchanges
 * credentials and repeats the call once. Each entry point looks up the Account through AuthManager
 * and refreshes its credentials in a blocking call before it hands the request to
 * AccountNetworkAPI. requestWithTokenRetry and refreshAndRetry call each other through callbacks,
 * and the retry flag is off on the second pass; executeRequest and refreshAndRunBlocking do the
 * same synchronously and block on a ConditionVariable. requestGet and postJson send their first
 * call on the calling thread and report results through NetworkRequestResponseCallback.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class AccountNetworkRequest {
    /**
     * Passed as the timeout to refreshCredentialsBlocking in requestWithTokenRetry; the other
     * paths in this class pass 0 instead.
     */
    private static final long TIMEOUT_SECONDS = 60; // 1 minute

    /**
     * Returns a new instance on every call; the class has no instance fields, so callers share no
     * state through it.
     */
    static AccountNetworkRequest getInstance() {
        return new AccountNetworkRequest();
    }

    private AccountNetworkRequest() { }

    public static String buildUrl(Context context, AuthConfig config, @NonNull String url,
                           @NonNull Map<String, String> queryParams) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(config.getHost())
                .appendEncodedPath(url);
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        BaseUri baseUri = new BaseUri(builder);
        return baseUri.appendQueryParameters(context).build().toString();
    }

    /**
     * Make a request using the identity access token, retry if returned http status is 401 or 403 with refresh token
     */
    static void requestWithTokenRetry(@NonNull final Context context, @NonNull final String accountName, final String url, final Map<String, String> headers,
                                      @Nullable final NetworkRequestResponseCallback responseCallback, final boolean shouldRetry) {
        // A missing account is reported as failure code 1 with no exception, and no request is
        // sent.
        IAuthManager authManager = AuthManager.getInstance(context);
        Account account = (Account) authManager.getAccount(accountName);
        if (account == null) {
            if (responseCallback != null) {
                responseCallback.onFailure(1, null);
            }
            return;
        }

        // Credentials are refreshed before the token is read below, so the header carries the
        // token as it stands after the refresh.
        account.refreshCredentialsBlocking(context, TIMEOUT_SECONDS);
        // A caller's headers map is used directly, so the Authorization entry is written into it.
        // On the retry the same map comes back here, and put replaces the old Bearer value with
        // the new token instead of adding a second one.
        final Map<String, String> requestParams = headers != null ? headers : new HashMap<String, String>();
        requestParams.put("Authorization", "Bearer " + account.getIdentityAccessToken());

        AccountNetworkAPI.AsyncCallback networkCallback = new AccountNetworkAPI.AsyncCallback() {
            @Override
            public void onSuccess(String result) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(final int respCode, HttpConnectionException e) {
                // Only an exception carries the HTTP status that the retry decision uses; without
                // one, respCode is passed on to the caller unchanged.
                if (e != null) {
                    final int resCode = e.getRespCode();
                    // shouldRetry is false on the pass started from refreshAndRetry, which limits
                    // each call to one exchange and one repeat.
                    if (shouldRetry && (403 == resCode || 401 == resCode)) {
                        // retry once with updated access token
                        refreshAndRetry(context, accountName, url, requestParams, responseCallback);
                        return;
                    }
                    if (responseCallback != null) {
                        responseCallback.onFailure(respCode, e);
                    }
                    return;
                }
                if (responseCallback != null) {
                    responseCallback.onFailure(respCode, null);
                }
            }
        };

        // The request uses the merged headers, and its outcome reaches the caller only through
        // networkCallback.
        AccountNetworkAPI.getInstance(context).getAsync(context, url, requestParams, networkCallback);
    }

    /**
     * Refresh the access token, then repeat the request once without further retries
     */
    @VisibleForTesting
    static void refreshAndRetry(final Context context, final String accountName, final String url, final Map<String, String> headers,
                                @Nullable final NetworkRequestResponseCallback responseCallback) {
        // The account is looked up again by name rather than passed in from the first attempt.
        Account account = (Account) AuthManager.getInstance(context).getAccount(accountName);
        // After a successful exchange the whole request path runs again with shouldRetry false, so
        // a second 401 or 403 goes to the caller instead of starting another exchange. An exchange
        // error is reported with its own code and no exception.
        account.exchangeCredentials(context, new OnRefreshTokenResponse() {
            @Override
            public void onSuccess() {
                requestWithTokenRetry(context, accountName, url, headers, responseCallback, false);
            }

            @Override
            public void onError(int errorCode) {
                if (responseCallback != null) {
                    responseCallback.onFailure(errorCode, null);
                }
            }
        });
    }


    /************************Synchronous requests**********************/
    /**
     * Attempt to refresh access token then retry network call once
     * Must be run in a non-ui thread because of network request
     * It will block until the refresh and the retry finished
     * @param executeRequest        A lambda for retrying request after refreshing credentials
     * @return                      Returns status code of the sync call after retry
     */
    @VisibleForTesting
    int refreshAndRunBlocking(Context context, Account account, final OnNetworkSyncCallRetryCallback executeRequest) {
        // A one-element array lets the anonymous callback hand its result back to this method;
        // both callbacks overwrite the starting -1 before they open the condition.
        final int[] resultCode = new int[1];
        resultCode[0] = -1;
        // Either callback opens done. If exchangeCredentials calls back on this same thread before
        // it returns, the condition is already open and block returns at once.
        final ConditionVariable done = new ConditionVariable();

        OnRefreshTokenResponse refreshTokenResponse = new OnRefreshTokenResponse() {
            @Override
            public void onSuccess() {
                // The retry runs inside the success callback, on whatever thread delivers it, and
                // its status code becomes this method's return value.
                resultCode[0] = executeRequest.retry();
                done.open();
            }

            @Override
            public void onError(int errorCode) {
                resultCode[0] = errorCode;
                done.open();
            }
        };

        account.exchangeCredentials(context, refreshTokenResponse);
        // Waits with no timeout and returns only after a callback opens done, so this must not run
        // on the UI thread.
        done.block();
        return resultCode[0];
    }

    /**
     * This method will make a network request with auth params and check if it is valid
     * @return Status code for response. If status code is 403 or 401, refresh access token and run request again.
     * If status code is 500, refresh access token and run request again;
     * If throw connection exception, return connection exception status code.
     */
    @WorkerThread
    int executeRequest(Context context, Account account, String url, Map<String, String> params, Map<String, String> headers, boolean shouldRetry) {
        // Because the retry re-enters this method, the refresh also runs again before the second
        // post.
        account.refreshCredentialsBlocking(context, 0);
        try {
            // The try branch reacts only to a returned 500; 401 and 403 are acted on only when
            // they come through HttpConnectionException in the catch block.
            int statusCode = AccountNetworkAPI.getInstance(context).postFormForStatus(context, url, params, headers);
            // A 500 leads to one credential exchange and one repeated post through
            // performRequestOnce, which re-enters this method with shouldRetry false. The retried
            // status is returned, or the exchange error code if the exchange fails; for example, a
            // first post of 500, a good exchange and a second post of 200 returns 200.
            if (shouldRetry && statusCode == 500){
                // something went wrong, retry once
                return refreshAndRunBlocking(context, account,
                        () -> performRequestOnce(context, account, url, params, headers)
                );
            }
            return statusCode;
        } catch (HttpConnectionException e) {
            final int resCode = e.getRespCode();
            // The same single exchange-and-repeat as for 500, but triggered by a 401 or 403
            // carried in the exception.
            if (shouldRetry && (403 == resCode || 401 == resCode)) {
                return refreshAndRunBlocking(context, account,
                    () -> performRequestAfterRefresh(context, account, url, params, headers)
                );
            }
            // Any other failure, and any failure on the retried pass, returns the exception's
            // status code as the result.
            return resCode;
        }
    }

    /**
     * Both helpers re-enter executeRequest with shouldRetry false, which keeps the retry from
     * recursing a second time.
     */
    private int performRequestOnce(Context context, Account account, String url, Map params, Map headers) {
        return executeRequest(context, account, url, params, headers, /*shouldRetry*/ false);
    }

    private int performRequestAfterRefresh(Context context, Account account, String url, Map params, Map headers) {
        return executeRequest(context, account, url, params, headers, /*shouldRetry*/ false);
    }

    /************************Asynchronous requests**********************/
    /**
     * Make a get request using phoenix access token, refresh access token and retry if token expired
     */
    @WorkerThread
    void requestGet(@NonNull final Context context, @NonNull final String accountName, final String url, @Nullable final NetworkRequestResponseCallback responseCallback) {
        IAuthManager authManager = AuthManager.getInstance(context);
        Account account = (Account) authManager.getAccount(accountName);
        // As in the other entry points, a missing account gives failure code 1 with no exception.
        if (account == null) {
            if (responseCallback != null) {
                responseCallback.onFailure(1, null);
            }
            return;
        }

        // The refresh comes first so that getAuthHeaders reads the token as it stands after the
        // refresh.
        account.refreshCredentialsBlocking(context, 0);

        // Headers.of builds OkHttp headers from the single Authorization entry.
        Headers requestHeaders = Headers.of(getAuthHeaders(account));
        try {
            String result = AccountNetworkAPI.getInstance(context).getWithHeaders(context, url, requestHeaders);
            if (responseCallback != null) {
                responseCallback.onSuccess(result);
            }
        } catch (HttpConnectionException e) {
            final int resCode = e.getRespCode();
            // There is no retry flag here: every 401 or 403 leads to exactly one exchange and one
            // repeated GET, and a failure of that GET goes straight to the caller.
            if (403 == resCode || 401 == resCode) {
                // retry once
                account.exchangeCredentials(context, new OnRefreshTokenResponse() {
                    @Override
                    public void onSuccess() {
                        IAuthManager authManager = AuthManager.getInstance(context);
                        // The account is read again after the exchange and the header is rebuilt
                        // from it, so the repeated request carries the new token; a missing
                        // account gives code 1.
                        Account account = (Account) authManager.getAccount(accountName);
                        if (account == null){
                            if (responseCallback != null) {
                                responseCallback.onFailure(1, null);
                            }
                            return;
                        }

                        Headers requestHeaders = Headers.of(getAuthHeaders(account));
                        try {
                            String result = AccountNetworkAPI.getInstance(context).getWithHeaders(context, url, requestHeaders);
                            if (responseCallback != null) {
                                responseCallback.onSuccess(result);
                            }
                        } catch (HttpConnectionException e) {
                            if (responseCallback != null) {
                                responseCallback.onFailure(e.getRespCode(), e);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // report the exchange error code with no exception
                        if (responseCallback != null) {
                            responseCallback.onFailure(errorCode, null);
                        }
                    }
                });
                // The outcome of the retry is delivered from the exchange callbacks, so nothing
                // more is reported here.
                return;
            }
            // Other status codes go straight to the caller with the exception attached.
            if (responseCallback != null) {
                responseCallback.onFailure(e.getRespCode(), e);
            }
        }
    }

    /**
     * Make a post request using phoenix access token,
     * refresh access token and retry if token expired
     */
    @WorkerThread
    void postJson(@NonNull final Context context, @NonNull final String accountName, final String url, final JSONObject json, @Nullable final NetworkRequestResponseCallback responseCallback) {
        IAuthManager authManager = AuthManager.getInstance(context);
        Account account = (Account) authManager.getAccount(accountName);
        if (account == null) {
            if (responseCallback != null) {
                responseCallback.onFailure(1, null);
            }
            return;
        }

        account.refreshCredentialsBlocking(context, 0);

        Map<String, String> headers = getAuthHeaders(account);
        try {
            // The JSON body is serialized with toString on each attempt, so json must not be null.
            String result = AccountNetworkAPI.getInstance(context).postJsonForBody(context, url, headers, json.toString());
            if (responseCallback != null) {
                responseCallback.onSuccess(result);
            }
        } catch (HttpConnectionException e) {
            final int resCode = e.getRespCode();
            // The same single exchange-and-repeat as requestGet; the repeated POST sends the same
            // JSON body with freshly built headers.
            if (403 == resCode || 401 == resCode) {
                // retry once
                account.exchangeCredentials(context, new OnRefreshTokenResponse() {
                    @Override
                    public void onSuccess() {
                        IAuthManager authManager = AuthManager.getInstance(context);
                        Account account = (Account) authManager.getAccount(accountName);
                        if (account == null){
                            if (responseCallback != null) {
                                responseCallback.onFailure(1, null);
                            }
                            return;
                        }

                        Map<String, String> headers = getAuthHeaders(account);
                        try {
                            String result = AccountNetworkAPI.getInstance(context).postJsonForBody(context, url, headers, json.toString());
                            if (responseCallback != null) {
                                responseCallback.onSuccess(result);
                            }
                        } catch (HttpConnectionException e) {
                            if (responseCallback != null) {
                                responseCallback.onFailure(e.getRespCode(), e);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // report the exchange error code with no exception
                        if (responseCallback != null) {
                            responseCallback.onFailure(errorCode, null);
                        }
                    }
                });
                return;
            }
            if (responseCallback != null) {
                responseCallback.onFailure(e.getRespCode(), e);
            }
        }
    }


    @NonNull
    Map<String, String> getAuthHeaders(Account account) {
        Map<String, String> authHeaderList = new HashMap<>();
        authHeaderList.put("Authorization", "Bearer " +
                account.getIdentityAccessToken());
        return authHeaderList;
    }


    /**************************Interfaces**********************/
    // callback for executing functions after refresh access token
    interface OnNetworkSyncCallRetryCallback {
        /**
         * Runs the repeated request and returns its status code, which refreshAndRunBlocking
         * returns as its own result.
         */
        int retry();
    }

    /**
     * onFailure receives an HTTP status together with its exception, or a code with a null
     * exception when none is available, for example for a missing account or a failed credential
     * exchange.
     */
    interface NetworkRequestResponseCallback {
        void onSuccess(@Nullable String result);
        void onFailure(int errorCode, @Nullable HttpConnectionException exception);
    }

}
