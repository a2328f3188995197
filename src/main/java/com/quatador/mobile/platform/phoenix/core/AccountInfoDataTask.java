/*
 * Fetches the account's nav groups on a background thread and passes the parsed list, or an error
 * code, to the listener given at construction. doInBackground reads a context, an account name and
 * an optional provider id from its params, then starts fetchAccountInfo as a first attempt. A
 * first attempt refreshes credentials, builds the groups URL and bearer header, and performs the
 * request synchronously. A 401 or 403 sends control to refreshAndFetch, which exchanges
 * credentials and calls fetchAccountInfo again as a non-first attempt, so auth failures are
 * retried at most once.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import java.util.List;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoDataTask extends AsyncTask<Object, Void, Void> {
    /**
     * Receives every outcome; after a retry it is called from the credential exchange callback
     * rather than from doInBackground.
     */
    private OnAccountInfoResponseListener listener;

    AccountInfoDataTask(OnAccountInfoResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Gives https plus the authority from AuthConfig.buildAuthority, the fixed account/nav/groups
     * path, and whatever query parameters BaseUri adds.
     */
    private String getGroupsUrl(Context context, AuthConfig authConfig) {
        // Build the URL for the nav/groups call
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https")
                .authority(AuthConfig.buildAuthority(context))
                .appendEncodedPath("account/nav/groups");
        BaseUri baseUri = new BaseUri(uriBuilder);
        return baseUri.appendQueryParameters(context).toString();
    }

    private Headers buildAuthHeaders(String authToken) {
        // Set the headers for the call
        Headers.Builder headersBuilder = new Headers.Builder();
        // A token abc becomes the header value "Bearer abc".
        headersBuilder.add("authorization", "Bearer " + authToken);
        return headersBuilder.build();
    }

    @Override
    protected Void doInBackground(Object... params) {
        // params must hold at least three entries; a third entry that is not a String, including
        // null, leaves providerId empty for obtainAccountProvider.
        String providerId = "";
        if (params[2] instanceof String) {
            providerId = (String) params[2];
        }

        // true marks the first attempt, which enables the pre-request refresh and the single retry
        // on 401 or 403.
        fetchAccountInfo((Context) params[0], (String) params[1], true, providerId);

        return null;
    }

    /**
     * The retry passes false, so a second 401 or 403 reaches the listener instead of starting
     * another exchange; a failed exchange reports its own code.
     */
    @VisibleForTesting
    void refreshAndFetch(final Context context, final String account, final String providerId) {
        ((com.quatador.mobile.platform.phoenix.core.Account) AuthManager.getInstance(context).getAccount(account)).exchangeCredentials(context, new OnRefreshTokenResponse() {
            @Override
            public void onError(int responseCode) {
                listener.onError(responseCode);
            }

            @Override
            public void onSuccess() {
                fetchAccountInfo(context, account, false, providerId);
            }
        });
    }

    @VisibleForTesting
    void fetchAccountInfo(final Context context, final String account, boolean isFromFetch, String providerId) {

        AuthConfig authConfig = AccountConnectors.INSTANCE.obtainAccountProvider(context, providerId);
        com.quatador.mobile.platform.phoenix.core.Account activeAccount = (com.quatador.mobile.platform.phoenix.core.Account) AuthManager.getInstance(context).getAccount(account);
        // Only the first attempt refreshes here; on the retry path refreshAndFetch has just
        // exchanged credentials.
        if (isFromFetch) {
            activeAccount.refreshCredentialsBlocking(context, 0);
        }
        // Read after any refresh so the header carries the current token.
        String identityToken = activeAccount.getIdentityAccessToken();
        AccountNetworkAPI accountNetworkAPI = AccountNetworkAPI.getInstance(context);
        try {
            String jsonString = accountNetworkAPI.getWithHeaders(context, getGroupsUrl(context, authConfig), buildAuthHeaders(identityToken));
            JSONObject jsonObject = new JSONObject(jsonString);
            List<AccountInfo> groups = AccountInfo.parseList(jsonObject);
            listener.onSuccess(groups);
        } catch (HttpConnectionException e) {
            int responseCode = e.getRespCode();

            //On a 401 or 403 on the first attempt,
            //we'll refresh and recall the endpoint
            if (isFromFetch &&
                    (403 == responseCode
                            || 401 == responseCode)) {

                refreshAndFetch(context, account, providerId);
            } else {
                listener.onError(responseCode);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is reported as code 1.
            listener.onError(1);
        }
    }
}
