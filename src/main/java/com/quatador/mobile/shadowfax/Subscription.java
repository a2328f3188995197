/*
 * One subscribed topic with its optional tag, built by fromJSONArray from the array of a
 * subscriptions response, one Subscription per element, in order.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A topic that the device (or one of its associations) is subscribed to, with its tag. */
public class Subscription {
    @NonNull
    public final String topic;
    @Nullable
    public final String tag;

    Subscription(@NonNull String topic, @Nullable String tag) {
        this.topic = topic;
        this.tag = tag;
    }

    static List<Subscription> fromJSONArray(JSONArray array) throws JSONException {
        final List<Subscription> subscriptions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject item = array.getJSONObject(i);
            // A missing topic becomes "" through optString, while a missing tag stays null because
            // of the explicit null default. An element that is not an object throws JSONException.
            subscriptions.add(new Subscription(item.optString("topic"), item.optString("tag", null)));
        }
        return subscriptions;
    }
}
