/*
 * Static helpers shared across the SDK: one Gson instance, a hash computed by Fnv1aHash.hash64,
 * error-code extraction from error bodies, Cookie header formatting, lookup of the device's
 * bcookie, and debug logging of Firebase messages.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;
import java.util.List;

/** Small helpers of the push SDK. */
public final class ShadowfaxUtil {
    private static final String TAG = "Shadowfax";
    /**
     * Every caller shares this one Gson; Gson instances are thread-safe, so no per-call instance
     * is needed.
     */
    private static final Gson GSON = new Gson();

    private ShadowfaxUtil() {
    }

    static Gson getGson() {
        return GSON;
    }

    static String computeFNV1A(String data) {
        return Fnv1aHash.hash64(data);
    }

    /**
     * The backend's own error code in an error body ({"error": {"code": n}} or {"code": n}), -1
     * when the message holds none.
     */
    static int errorCodeFromMessage(@Nullable String message) {
        if (message == null) {
            return -1;
        }
        try {
            final JSONObject json = new JSONObject(message);
            final JSONObject error = json.optJSONObject("error");
            // A nested error object is preferred, and otherwise code is read at the top level.
            // Examples: {"error":{"code":403}} gives 403 and {"code":7} gives 7. {"error":"x"} is
            // not an object, so the top level is read and gives -1 when it has no code.
            return (error != null ? error : json).optInt("code", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    /** "name=value; name=value" for a Cookie header. */
    static String formatCookieListToString(List<HttpCookie> cookies) {
        final StringBuilder builder = new StringBuilder();
        for (HttpCookie cookie : cookies) {
            // The separator goes in front of every cookie except the first, so there is no
            // trailing "; ", and an empty list gives "".
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return builder.toString();
    }

    @Nullable
    static String getBCookie(Context context) {
        try {
            return BCookieProviderFactory.getDefault(context).getCookieData().bCookie.getValue();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void logRemoteMessage(@Nullable RemoteMessage remoteMessage, String from, boolean verbose) {
        if (remoteMessage == null) {
            return;
        }
        // The message data is appended only when verbose is true; otherwise just the id is logged.
        Log.d(TAG, from + ": message " + remoteMessage.getMessageId()
                + (verbose ? " data " + remoteMessage.getData() : ""));
    }
}
