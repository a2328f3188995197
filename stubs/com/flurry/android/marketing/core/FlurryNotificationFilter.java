/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it routes the push messages and tokens that the app hands it to the registered filters and listeners; it connects to no marketing service. */
package com.flurry.android.marketing.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Matches a push message by a path into its data (the first name is a data key; a value that is a
 * JSON object text is entered by the next names) and the value found there.
 */
public class FlurryNotificationFilter<T> {
    /** How a message's data is read. */
    public interface DataProvider<T> {
        @Nullable
        Map<String, String> getData(@NonNull T message);
    }

    final List<String> path;
    @Nullable
    final String equalValue;
    final FlurryNotificationFilterListener<T> listener;
    final DataProvider<T> dataProvider;

    FlurryNotificationFilter(Builder<T> builder) {
        path = new ArrayList<>(builder.path);
        equalValue = builder.equalValue;
        listener = builder.listener;
        dataProvider = builder.dataProvider;
    }

    /** Whether the message's value at the path is there (and equals the value, when one is set). */
    public FlurryNotificationFilterListener<T> getListener() {
        return listener;
    }

    public boolean matches(@NonNull T message) {
        final Map<String, String> data = dataProvider.getData(message);
        if (data == null || path.isEmpty()) {
            return false;
        }
        Object value = data.get(path.get(0));
        for (int i = 1; i < path.size() && value != null; i++) {
            try {
                final JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
                value = object.opt(path.get(i));
            } catch (JSONException e) {
                return false;
            }
        }
        return value != null && (equalValue == null || equalValue.equals(value.toString()));
    }

    public static class Builder<T> {
        final List<String> path = new ArrayList<>();
        String equalValue;
        FlurryNotificationFilterListener<T> listener;
        final DataProvider<T> dataProvider;

        public Builder(@NonNull DataProvider<T> dataProvider) {
            this.dataProvider = dataProvider;
        }

        public Builder<T> withNextPath(@NonNull String name) {
            path.add(name);
            return this;
        }

        public Builder<T> withEqual(@NonNull String value) {
            equalValue = value;
            return this;
        }

        public Builder<T> withListener(@NonNull FlurryNotificationFilterListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public FlurryNotificationFilter<T> build() {
            return new FlurryNotificationFilter<>(this);
        }
    }
}
