package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.AsyncTask;

import com.quatador.mobile.privacy.PrivacyManager;
import com.quatador.mobile.privacy.PrivacySession;

import org.json.JSONException;

/**
 * Reads where the terms of service and the privacy policy are (the privacy service's legal links,
 * for the account of the given user name, or for the device). Errors: 1 no network, 2 an answer
 * that can't be read, 3 any other failure. Arguments: context, user name (may be null).
 */
@SuppressWarnings("deprecation")
class FetchLegalInfoUrlTask extends AsyncTask<Object, Void, Void> {
    interface OnFetchLegalInfoUrlListener {
        void onSuccess(LegalInfoResponse response);

        void onError(int errorId);
    }

    private final OnFetchLegalInfoUrlListener listener;

    FetchLegalInfoUrlTask(OnFetchLegalInfoUrlListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Object... params) {
        final Context context = ((Context) params[0]).getApplicationContext();
        if (!AccountNetworkAPI.isNetworkAvailable(context)) {
            listener.onError(1);
            return null;
        }
        final PrivacySession.Request.Builder builder = PrivacySession.Request.builder(context)
                .callback(new PrivacySession.Callback() {
                    @Override
                    public void success(PrivacySession.Response response) {
                        listener.onSuccess(new LegalInfoResponse(String.valueOf(response.getTosUri()),
                                String.valueOf(response.getPrivacyUri())));
                    }

                    @Override
                    public void failure(Exception e) {
                        listener.onError(e instanceof JSONException ? 2 : 3);
                    }
                });
        final IAccount account = params[1] == null ? null : AuthManager.getInstance(context).getAccount((String) params[1]);
        if (account != null) {
            builder.privacyAccount(account);
        }
        PrivacyManager.prepareLegalLinks(builder.build());
        return null;
    }
}
