/*
 * Builds the JSON body that acknowledges an account key notification from delivery Stats that the
 * caller fills through the setters. The outcome of sending it is logged through onSuccess or
 * onFailure.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The acknowledgement of an account key notification: how and when it arrived on the device
 * (network, screen state, channel importance, whether it had expired).
 */
class AuthNotificationAck {
    /** What the acknowledgement tells about the delivery. */
    static class Stats {
        boolean expired;
        String networkType;
        String deviceState;
        long timestamp;
        /**
         * -1 means unknown; getRequestBody leaves the field out while it is negative.
         */
        int channelImportance = -1;

        void setExpired(boolean expired) {
            this.expired = expired;
        }

        void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        void setDeviceState(String deviceState) {
            this.deviceState = deviceState;
        }

        void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        void setChannelImportance(int channelImportance) {
            this.channelImportance = channelImportance;
        }
    }

    private final String guid;
    private final Stats stats;

    AuthNotificationAck(Context context, String guid, Stats stats) {
        this.guid = guid;
        this.stats = stats;
    }

    /**
     * Example: expired false with importance -1 gives four keys; setting importance 3 adds a
     * fifth. A null networkType or deviceState is left out, because JSONObject.put with a null
     * value removes the key.
     */
    String getRequestBody() {
        try {
            final JSONObject body = new JSONObject()
                    .put("expired", stats.expired)
                    .put("networkType", stats.networkType)
                    .put("deviceState", stats.deviceState)
                    .put("timestamp", stats.timestamp);
            if (stats.channelImportance >= 0) {
                body.put("channelImportance", stats.channelImportance);
            }
            return body.toString();
        } catch (JSONException e) {
            // Turned into an unchecked exception so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> eventParams() {
        final Map<String, Object> params = new HashMap<>();
        // Only whether a guid exists is logged, never the guid itself.
        params.put("p_guid_present", guid != null);
        params.put("p_expired", stats.expired);
        return params;
    }

    void onSuccess() {
        EventLogger.getInstance().logEvent("phnx_account_key_ack_success", eventParams());
    }

    void onFailure(HttpConnectionException e) {
        // Failure logs the response code and message, not the guid or expiry parameters.
        EventLogger.getInstance().logErrorEvent("phnx_account_key_ack_failure", e.getRespCode(), e.getMessage());
    }
}
