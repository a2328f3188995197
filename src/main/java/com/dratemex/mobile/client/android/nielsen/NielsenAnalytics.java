package com.dratemex.mobile.client.android.nielsen;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Nielsen measurement of the content a player plays: while enabled and given a media item, the
 * player's start, pause and end become Nielsen event maps (event, asset id, title, length in seconds
 * and the app's Nielsen ids), handed to the event listener. The Nielsen SDK itself is not served by
 * any registry: the maps are what this class measures.
 */
public class NielsenAnalytics implements TelemetryListener {

    /** Receives every Nielsen event map. */
    public interface EventListener {
        void onEvent(Map<String, String> map);
    }

    private final NielsenParams params;
    private final EventListener eventListener;
    private boolean disabled;
    @Nullable
    private MediaItem mediaItem;

    public NielsenAnalytics(Context context, NielsenParams params, EventListener eventListener) {
        this.params = params;
        this.eventListener = eventListener;
    }

    /** Stops (true) or resumes (false) measuring. */
    public void disable(boolean disabled) {
        this.disabled = disabled;
    }

    /** The content being measured; null stops measuring until another item is set. */
    public void setMediaItem(@Nullable MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public void onEvent(TelemetryEvent event) {
        TelemetryEventType type = TelemetryEventType.fromString(event.type());
        if (disabled || mediaItem == null || type == null) {
            return;
        }
        switch (type) {
            case VIDEO_STARTED:
            case PLAYING:
                send("play");
                break;
            case PAUSE_REQUESTED:
                send("stop");
                break;
            case VIDEO_COMPLETED:
                send("end");
                break;
            default:
                break;
        }
    }

    private void send(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("event", name);
        map.put("assetid", mediaItem.getId());
        map.put("title", mediaItem.getTitle());
        map.put("length", mediaItem.getMetaData() == null ? "0" : String.valueOf((long) mediaItem.getMetaData().getDuration()));
        map.put("appid", params.getAppId());
        map.put("appname", params.getAppName());
        map.put("appversion", params.getAppVersion());
        eventListener.onEvent(map);
    }
}
