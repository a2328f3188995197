/*
 * Turns the server reply to an app-instance request into a new AppInstanceAccount that holds only
 * the reply's guid. The body is parsed as JSON. A transport error, a JSON error, or a missing or
 * empty guid each reach listener.onFailure with 5000, and only a non-empty guid reaches onSuccess.
 * The context and listener fields must be set before a callback runs.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthHelper$6 implements AccountNetworkAPI.AsyncCallback {
    Context context;
    GetAppInstanceAccountResponseListener listener;

    @Override
    public void onFailure(int statusCode, HttpConnectionException exp) {
        listener.onFailure(5000, exp.getMessage());
    }

    @Override
    public void onSuccess(final String respBody) {
        try {
            final JSONObject getAppInstanceResponse = new JSONObject(respBody);
            final String guid = getAppInstanceResponse.optString("guid", "");
            if (TextUtils.isEmpty(guid)) {
                listener.onFailure(5000,
                        "Unable to parse response from server");
                return;
            }
            final AppInstanceAccount appInstanceAccount = new AppInstanceAccount(context);
            appInstanceAccount.setGuid(guid);
            listener.onSuccess(appInstanceAccount);
        } catch (JSONException e) {
            listener.onFailure(5000, e.getMessage());
        }
    }
}
