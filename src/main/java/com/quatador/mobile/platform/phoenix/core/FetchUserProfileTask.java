/*
 * Runs on the AsyncTask worker thread and takes the account by user name. It builds an HTTPS URL
 * from the configured authority, the user info path and the common query parameters. It then sends
 * a GET that carries the account's token as a Bearer header. The JSON answer becomes a UserProfile
 * for onSuccess, and each listener call happens on the background thread.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import okhttp3.Headers;

/**
 * Reads the profile of an account (name, e-mail, picture, verified e-mails and phone numbers) from
 * the sign-in server's user info endpoint. Arguments: context, user name, account type.
 */
@SuppressWarnings("deprecation")
class FetchUserProfileTask extends AsyncTask<Object, Void, Void> {
    static final String USER_INFO_PATH = "openid/v1/userinfo";

    interface IFetchUserProfileListener {
        void onSuccess(@NonNull UserProfile userProfile);

        void onError(int error, String reason);
    }

    private final IFetchUserProfileListener listener;

    FetchUserProfileTask(@NonNull IFetchUserProfileListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Object... params) {
        final Context context = (Context) params[0];
        final Account account = (Account) AuthManager.getInstance(context).getAccount((String) params[1]);
        if (account == null) {
            // -21 tells the listener that no account has this user name, and nothing is sent.
            listener.onError(-21, "no account");
            return null;
        }
        final String url = new BaseUri(new Uri.Builder().scheme("https")
                .authority(AuthConfig.buildAuthority(context)).appendEncodedPath(USER_INFO_PATH))
                .appendQueryParameters(context).build().toString();
        try {
            final String response = AccountNetworkAPI.getInstance(context).getWithHeaders(context, url,
                    Headers.of("Authorization", "Bearer " + account.getToken()));
            listener.onSuccess(UserProfile.fromJson(response));
        } catch (HttpConnectionException e) {
            // The listener gets the HTTP status, or a 2xxx code when the call failed before any
            // answer.
            listener.onError(e.getRespCode(), e.getMessage());
        } catch (org.json.JSONException e) {
            // Error 1 means UserProfile.fromJson could not parse the body.
            listener.onError(1, e.getMessage());
        }
        return null;
    }
}
