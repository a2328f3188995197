package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Map;

/**
 * ShadowfaxNetworkHandler
 */

class ShadowfaxNetworkHandler {
    private ShadowfaxNetworkHandler(){

    }

    /**
     * Shadowfax Network error handler.
     * @param eventName Shadowfax Event
     * @param networkErrorEventName Network event
     * @param errorParams Error parameters
     * @param networkException Network error
     * @param appContext Application context
     * @param insightsURI Insights URI
     * @return Error logging response
     */
    static ErrorLoggingResponse handleNetworkError(@NonNull String eventName, @NonNull String networkErrorEventName,
                                                   @NonNull Map<String, String> errorParams,
                                                   @NonNull HttpConnectionException networkException,
                                                   @NonNull Context appContext, @NonNull Uri insightsURI ) {
        // eventName is replaced only in the transport-error branch.
        ErrorLoggingResponse response = new ErrorLoggingResponse();
        response.params = errorParams;
        response.eventName = eventName;
        // for all the network errors we set error msg to be the network error message (except the scenarios below).
        response.params.put("s_e_msg", networkException.getMessage());

        // Codes 1–4 come from ShadowfaxNetworkAPI: transport failure, no network, SSL handshake,
        // and timeout (including HTTP 408 and 504). All are reported under networkErrorEventName
        // with s_e_code 1.
        if (networkException.getResponseCode() == 1 ||
                networkException.getResponseCode() == 2 ||
                networkException.getResponseCode() == 3 ||
                networkException.getResponseCode() == 4) {
            response.requestErrorCode = 1;
            response.errorMsg = networkException.getMessage();
            response.eventName = networkErrorEventName; // instead of sending send_error we send the network exception name
            response.params.put("s_e_code", String.valueOf(1));

        } else if (networkException.getResponseCode() == 400) {
            // A 400 with code 400001 implies the device registration ID is invalid.
            if (ShadowfaxUtil.errorCodeFromMessage(networkException.getMessage()) ==
                    400001) {
                // Only the registration id stored for this insightsURI is cleared.
                ShadowfaxCache.clearRegistrationId(appContext, insightsURI); // Clear the registration Id.
                response.requestErrorCode = 8;
                response.params.put("s_e_code", String.valueOf(8));
            } else {
                response.requestErrorCode = 3;
                response.params.put("s_e_code", String.valueOf(3));
            }
            response.errorMsg = networkException.getMessage();

        } else if (networkException.getResponseCode() == 403) {
            if (ShadowfaxUtil.errorCodeFromMessage(networkException.getMessage()) ==
                    403001) {
                response.requestErrorCode = 9;
                response.errorMsg = networkException.getMessage();
                response.params.put("s_e_code", String.valueOf(9));
            } else if (ShadowfaxUtil.errorCodeFromMessage(networkException.getMessage()) ==
                    403002) {
                response.requestErrorCode = 10;
                response.errorMsg = networkException.getMessage();
                response.params.put("s_e_code", String.valueOf(10));
            } else {
                response.requestErrorCode = 6;
                // For example, a body of "x" gives "x code: 403, message:x", because message and
                // body are the same text for 403.
                response.errorMsg = String.format(Locale.US, "%s"
                                + " code: %d, message:%s", networkException.getMessage(),
                        networkException.getResponseCode(), networkException.getResponseBody());
                response.params.put("s_e_code", String.valueOf(6));
            }

        } else if (networkException.getResponseCode() >= 500 && networkException.getResponseCode() < 600) {
            // 5xx server errors
            response.requestErrorCode = 2;
            response.errorMsg = String.format(Locale.US, "%s"
                            + " code: %d, message:%s", networkException.getMessage(),
                    networkException.getResponseCode(), networkException.getResponseBody());
            response.params.put("s_e_code", String.valueOf(2));

        } else {
            // unknown http error code, report the response body as the error message
            response.requestErrorCode = 6;
            response.errorMsg = String.format(Locale.US, "%s"
                            + " code: %d, message:%s", networkException.getMessage(),
                    networkException.getResponseCode(), networkException.getResponseBody());
            response.params.put("s_e_msg", networkException.getResponseBody());
            response.params.put("s_e_code", String.valueOf(6));
        }

        return response;
    }
}
