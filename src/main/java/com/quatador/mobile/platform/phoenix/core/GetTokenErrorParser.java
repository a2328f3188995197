package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The event params of a failed token call: its error code (p_e_code) and, from the server's
 * OAuth error body when there is one, the error and its description (p_e_msg).
 */
class GetTokenErrorParser {
    private GetTokenErrorParser() {
    }

    @NonNull
    static Map<String, Object> getErrorMetadata(@Nullable String errorBody, int errorCode) {
        final Map<String, Object> params = new HashMap<>();
        params.put(EventLogger.PARAM_ERROR_CODE, errorCode);
        if (!TextUtils.isEmpty(errorBody)) {
            try {
                final JSONObject json = new JSONObject(errorBody);
                final String error = json.optString("error");
                final String description = json.optString("error_description");
                params.put(EventLogger.PARAM_ERROR_MESSAGE, TextUtils.isEmpty(description) ? error : error + ": " + description);
            } catch (JSONException e) {
                params.put(EventLogger.PARAM_ERROR_MESSAGE, errorBody);
            }
        }
        return params;
    }
}
