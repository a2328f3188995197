/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it routes the push messages and tokens that the app hands it to the registered filters and listeners; it connects to no marketing service. */
package com.flurry.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.marketing.core.FlurryNotificationFilter;
import com.flurry.android.marketing.core.FlurryNotificationListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One push service's message router: a message goes to the first filter that matches it, else to
 * every listener as unhandled; every listener hears it as received and hears new tokens.
 */
public class em<T> {
    private final Map<String, FlurryNotificationFilter<T>> filters = new LinkedHashMap<>();
    private final Map<String, FlurryNotificationListener<T>> listeners = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    @Nullable
    private volatile String pushToken;

    public synchronized String addNotificationFilter(@NonNull FlurryNotificationFilter<T> filter) {
        final String id = String.valueOf(nextId.incrementAndGet());
        filters.put(id, filter);
        return id;
    }

    public synchronized void removeNotificationFilter(@NonNull String id) {
        filters.remove(id);
    }

    public synchronized void addNotificationListener(@NonNull String id, @NonNull FlurryNotificationListener<T> listener) {
        listeners.put(id, listener);
    }

    public synchronized void removeNotificationListener(@NonNull String id) {
        listeners.remove(id);
    }

    @Nullable
    public String getPushToken() {
        return pushToken;
    }

    public void tokenRefreshed(@Nullable String token) {
        if (token == null || token.isEmpty() || token.equals(pushToken)) {
            return;
        }
        pushToken = token;
        for (FlurryNotificationListener<T> listener : listenersCopy().values()) {
            listener.onTokenRefresh(token);
        }
    }

    public void notificationReceived(@NonNull T message) {
        FlurryNotificationFilter<T> matched = null;
        synchronized (this) {
            for (FlurryNotificationFilter<T> filter : filters.values()) {
                if (filter.matches(message)) {
                    matched = filter;
                    break;
                }
            }
        }
        for (FlurryNotificationListener<T> listener : listenersCopy().values()) {
            listener.onNotificationReceived(message);
            if (matched == null) {
                listener.onUnhandledNotification(message);
            }
        }
        if (matched != null) {
            matched.getListener().onNotificationReceived(message);
        }
    }

    private synchronized Map<String, FlurryNotificationListener<T>> listenersCopy() {
        return new LinkedHashMap<>(listeners);
    }
}
