// Stand-in for Flurry's OathAgent (the Oath edition of the Flurry SDK, which no registry serves; the served
// com.flurry.android:analytics lacks it): starts the Flurry session and hands the Flurry GUID to its listeners.
package com.flurry.android.oath;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class OathAgent {
    private static final List<GUIDFetchListener> sListeners = new ArrayList<>();
    private static String sGuid;

    public interface GUIDFetchListener {
        void onGUIDFetched(String guid);
    }

    /** Starts Flurry (if not started) with the key, then tells the listeners the session id as the GUID. */
    public static void startSessionImmediately(Context context, String apiKey) {
        if (!FlurryAgent.isSessionActive()) new FlurryAgent.Builder().build(context, apiKey);
        String guid = FlurryAgent.getSessionId();
        List<GUIDFetchListener> listeners;
        synchronized (sListeners) {
            sGuid = guid;
            listeners = new ArrayList<>(sListeners);
        }
        for (GUIDFetchListener l : listeners) l.onGUIDFetched(guid);
    }

    /** The listener hears the GUID now if it is known, and again whenever a session starts. */
    public static void registerGUIDFetchListener(GUIDFetchListener listener) {
        String guid;
        synchronized (sListeners) {
            sListeners.add(listener);
            guid = sGuid;
        }
        if (guid != null) listener.onGUIDFetched(guid);
    }
}
