package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quatador.mobile.privacy.PrivacyClient;
import com.quatador.mobile.privacy.PrivacyManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The push SDK's entry point for one push service: it gives the privacy service the device's push
 * identifiers and, each time the app comes to the foreground, has the registrations checked.
 */
public abstract class Shadowfax implements PrivacyClient {
    /** Told each new push token. */
    public interface TokenChangeListener {
        void onTokenChange(String token);
    }

    protected Shadowfax(@NonNull Context context) {
        ShadowfaxNetworkAPI.init(context);
        PrivacyManager.registerClient(this);
    }

    /** The app's remote configuration of the SDK changed. */
    public static void onConfigurationChanged(@Nullable JSONObject configuration) {
        ShadowfaxRemoteConfigManager.setConfiguration(configuration);
    }

    protected void registerProcessLifeCycleEvents(@NonNull final Context context,
                                                  @NonNull final ShadowfaxNotificationManager manager) {
        // The lifecycle takes observers on the main thread only; the SDK may be created on another.
        new Handler(Looper.getMainLooper()).post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onStart() {
                manager.mCheckAndRefreshRegistrationIdTask.execute(context.getApplicationContext(), manager, false);
            }
        }));
    }

    @Override
    public Map<String, String> getIdentifiers() {
        return new HashMap<>();
    }
}
