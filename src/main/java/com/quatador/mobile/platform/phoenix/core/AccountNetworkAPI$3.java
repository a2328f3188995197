/*
 * Turns the outcome of an asynchronous OkHttp call into an AsyncCallback result. A transport
 * failure, a 204 response and a non-JSON content type are each handled before the body is read.
 * Any other body is read through networkApi.readResponseBody and passed on as success for 2xx or
 * as BACKEND_ERROR otherwise.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback which handles the JSON response of an asynchronous request.
 */
class AccountNetworkAPI$3 implements Callback {
    /**
     * These three fields are read when the response arrives and must be non-null by then.
     */
    AccountNetworkAPI.AsyncCallback callback;
    Context context;
    AccountNetworkAPI networkApi;

    @Override
    public void onFailure(Call call, IOException e) {
        // -11 is the value of AsyncErrorCodes.NETWORK_UNAVAILABLE, and no exception is passed.
        callback.onFailure(-11, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final int httpCode = response.code();

        if (httpCode == HttpURLConnection.HTTP_NO_CONTENT) {
            // A 204 carries no body, so it is closed and reported as success with a null string.
            response.close();
            callback.onSuccess(null);
            return;
        }

        final String responseContentType = "Content-Type";
        final String jsonContentType = "application/json";
        String contentType = (response.header(responseContentType) != null) ? response.header(responseContentType).toLowerCase() : null;
        // if content-type is empty or not JSON, report a transport error.
        if (Util.isEmpty(contentType) || !contentType.split(";")[0].trim().equals(jsonContentType)) {
            response.close();
            callback.onFailure(AccountNetworkAPI.AsyncErrorCodes.EMPTY_RESPONSE_BODY,
                    new HttpConnectionException(2200, context.getString(R.string.phoenix_login_transport_error)));
            return;
        }

        // all other response code should be read as response body.
        String responseBodyString = networkApi.readResponseBody(response);
        // Statuses 200 through 299 succeed; 201 succeeds and 404 fails.
        if (httpCode >= HttpURLConnection.HTTP_OK && httpCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            callback.onSuccess(responseBodyString);
        } else {
            callback.onFailure(AccountNetworkAPI.AsyncErrorCodes.BACKEND_ERROR,
                    new HttpConnectionException(httpCode, "Non 2xx response from server", responseBodyString));
        }
    }
}
