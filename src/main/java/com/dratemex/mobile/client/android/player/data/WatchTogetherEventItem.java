/*
 * Holds one watch-together event's id, duration and raw message bytes, and turns those bytes into
 * a WatchTogetherEventData on a new thread each time startParsingDataInBackground is called. A
 * successful parse is posted to the main looper, where whichever listener is set when that posted
 * task runs receives it. A failed parse is only logged, and no listener hears of it. The listener
 * may therefore be set or cleared after parsing starts, as long as that happens before the posted
 * task runs.
 */
package com.dratemex.mobile.client.android.player.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A watch-together event of a DASH period ("urn:uplynk:content-data:watchtogether"), whose message
 * data (a JSON object with programDataTime, segmentTs and extra) is parsed off the main thread;
 * the listener gets the data on the main thread.
 */
public class WatchTogetherEventItem {

    public interface WatchTogetherParseListener {
        void onParse(WatchTogetherEventData watchTogetherEventData);
    }

    private static final String TAG = "WatchTogetherEventItem";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final long id;
    private final long durationMs;
    private final byte[] messageData;
    /**
     * Volatile because it may be written from any thread while the main-thread task reads it.
     */
    @Nullable
    private volatile WatchTogetherParseListener parseListener;

    public WatchTogetherEventItem(long id, long durationMs, byte[] messageData) {
        this.id = id;
        this.durationMs = durationMs;
        this.messageData = messageData;
    }

    public long getId() {
        return id;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setWatchTogetherParseListener(@Nullable WatchTogetherParseListener listener) {
        this.parseListener = listener;
    }

    public void startParsingDataInBackground() {
        // Every call starts its own thread, so calling twice parses twice and can deliver the data
        // twice.
        new Thread(() -> {
            final WatchTogetherEventData data = parse(messageData);
            if (data != null) {
                mainHandler.post(() -> {
                    WatchTogetherParseListener listener = parseListener;
                    if (listener != null) {
                        listener.onParse(data);
                    }
                });
            }
        }, TAG).start();
    }

    @Nullable
    static WatchTogetherEventData parse(byte[] messageData) {
        try {
            JSONObject json = new JSONObject(new String(messageData, StandardCharsets.UTF_8));
            // programDataTime and segmentTs are required, and getDouble throws JSONException when
            // they are missing or not numeric. extra falls back to 0, so
            // {"programDataTime":10,"segmentTs":2} yields extra 0.
            return new WatchTogetherEventData(json.getDouble("programDataTime"), json.getDouble("segmentTs"),
                    json.optDouble("extra", 0));
        } catch (JSONException e) {
            Log.w(TAG, "cannot parse watch-together data", e);
            return null;
        }
    }
}
