/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: it tells Flurry's push messages from others by their data ("fl.title", "fl.body" and the app's own entries), carries them in intents, and logs their notification events to Flurry analytics; it connects to no marketing service. */
package com.flurry.android.marketing.messaging;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.FlurryAgent;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The push messages that Flurry sends: a message is Flurry's when its data has a Flurry title or
 * body; every other entry of its data is the app's own.
 */
public final class FlurryMessaging {
    private static final String KEY_PREFIX = "fl.";
    private static final String KEY_TITLE = KEY_PREFIX + "title";
    private static final String KEY_BODY = KEY_PREFIX + "body";
    private static final String EXTRA_FLURRY_MESSAGE = "com.flurry.android.marketing.messaging.FLURRY_MESSAGE";

    private FlurryMessaging() {
    }

    public static boolean isFlurryMessage(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        return data.containsKey(KEY_TITLE) || data.containsKey(KEY_BODY);
    }

    @NonNull
    public static FlurryMessage convertFcmMessageToFlurryMessage(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        HashMap<String, String> appData = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (!entry.getKey().startsWith(KEY_PREFIX)) {
                appData.put(entry.getKey(), entry.getValue());
            }
        }
        return new FlurryMessage(data.get(KEY_TITLE), data.get(KEY_BODY), appData);
    }

    public static void addFlurryMessageToIntentExtras(@NonNull Intent intent, @NonNull FlurryMessage message) {
        intent.putExtra(EXTRA_FLURRY_MESSAGE, message);
    }

    @Nullable
    public static FlurryMessage getFlurryMessageFromIntent(@Nullable Intent intent) {
        return intent == null ? null : (FlurryMessage) intent.getParcelableExtra(EXTRA_FLURRY_MESSAGE);
    }

    public static void logNotificationReceived(@NonNull FlurryMessage message) {
        log("push_notification_received", message);
    }

    public static void logNotificationClicked(@NonNull FlurryMessage message) {
        log("push_notification_clicked", message);
    }

    public static void logNotificationCancelled(@NonNull FlurryMessage message) {
        log("push_notification_cancelled", message);
    }

    private static void log(@NonNull String event, @NonNull FlurryMessage message) {
        String title = message.getTitle();
        FlurryAgent.logEvent(event, title == null ? Collections.<String, String>emptyMap() : Collections.singletonMap("title", title));
    }
}
