package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The error field of a sign-in server answer ({"error": ...}); empty when the answer has none.
 */
class ErrorResponse {
    private final String error;

    private ErrorResponse(String error) {
        this.error = error;
    }

    /**
     * Null when the answer is empty or not a JSON object.
     */
    @Nullable
    static ErrorResponse fromJson(@Nullable String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new ErrorResponse(new JSONObject(json).optString("error"));
        } catch (JSONException e) {
            return null;
        }
    }

    String getError() {
        return error;
    }
}
