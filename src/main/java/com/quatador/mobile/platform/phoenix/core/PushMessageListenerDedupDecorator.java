/*
 * Wraps another push listener and forwards a message only the first time its meta payload is seen.
 * Each payload is checked against and added to the push message cache obtained from
 * PushMessageCache.getInstance.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PushMessageListenerDedupDecorator implements ShadowfaxFCMNotificationFilter.INotificationListener {
    private ShadowfaxFCMNotificationFilter.INotificationListener impl;
    private PushMessageCache pushMessageCache;

    PushMessageListenerDedupDecorator(@NonNull ShadowfaxFCMNotificationFilter.INotificationListener impl, @NonNull Context context) {
        this.impl = impl;
        pushMessageCache = PushMessageCache.getInstance(context);
    }

    @VisibleForTesting
    JSONObject buildMetaJson(RemoteMessage remoteMessage) {
        JSONObject metaJSON = null;
        Map<String, String> dataPayload = remoteMessage.getData();
        // Only a data payload with a "meta" value produces a result; the parsed value is nested
        // under a "meta" key, so every cache entry has the same shape.
        if (dataPayload != null && !dataPayload.isEmpty() && dataPayload.get("meta") != null) {
            try {
                metaJSON = new JSONObject();
                metaJSON.put("meta", new JSONObject(remoteMessage.getData().get("meta")));
            } catch (JSONException e) {
                return null;
            }
        }
        return metaJSON;
    }

    @Override
    public void onNotificationReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }

        JSONObject metaJSON = buildMetaJson(remoteMessage);
        // A null result, from a missing or unparseable meta, means the message is not forwarded.
        // The entry is cached before the wrapped listener is called.
        if (metaJSON != null && !pushMessageCache.contains(metaJSON)) {
            pushMessageCache.add(metaJSON);
            impl.onNotificationReceived(remoteMessage);
        }
    }
}
