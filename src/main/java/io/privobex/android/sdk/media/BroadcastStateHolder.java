/*
 * Turns a live event's status and figures into four LiveData values. updateFromEvent seeds them
 * from the fetched event, call() applies each pushed JSON object as a socket listener, and reset()
 * clears them. Every change goes through postValue, so any thread may call these methods, and
 * observers get the values on the main thread; several posts made before the main thread runs
 * deliver only the last one.
 */
package io.privobex.android.sdk.media;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.privobex.android.sdk.media.api.CmsServiceEndPoint;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * A live event's broadcast state, start time, concurrent users and hit count: first from the event, then from the
 * status socket's "data" and "stat" pushes (JSON objects with the event's field names; a push sets what it holds).
 */
class BroadcastStateHolder implements Emitter.Listener {
    private final MutableLiveData<Integer> broadcastState = new MutableLiveData<>();
    private final MutableLiveData<Long> broadcastStartTime = new MutableLiveData<>();
    private final MutableLiveData<Integer> ccu = new MutableLiveData<>();
    private final MutableLiveData<Integer> hitCount = new MutableLiveData<>();

    /**
     * Maps the server's status text to a broadcast state; null and unknown text both give UNKNOWN,
     * so "ended" gives ENDED and "paused" gives UNKNOWN.
     */
    static int toBroadcastState(String status) {
        if (status == null) {
            return LiveEventListener.BROADCAST_STATE_UNKNOWN;
        }
        switch (status) {
            case "started":
                return LiveEventListener.BROADCAST_STATE_STARTED;
            case "stopped":
                return LiveEventListener.BROADCAST_STATE_STOPPED;
            case "waiting_for_stream":
                return LiveEventListener.BROADCAST_STATE_WAITING_FOR_STREAM;
            case "ended":
                return LiveEventListener.BROADCAST_STATE_ENDED;
            case "dvr_playback_available":
                return LiveEventListener.BROADCAST_STATE_DVR_PLAYBACK_AVAILABLE;
            default:
                return LiveEventListener.BROADCAST_STATE_UNKNOWN;
        }
    }

    void updateFromEvent(CmsServiceEndPoint.LiveEventInfo info) {
        broadcastState.postValue(toBroadcastState(info.status));
        // A null figure leaves the previous value in place, while the state is always posted and
        // becomes UNKNOWN when the status is missing.
        if (info.started_at != null) broadcastStartTime.postValue(info.started_at);
        if (info.ccu != null) ccu.postValue(info.ccu);
        if (info.hit_count != null) hitCount.postValue(info.hit_count);
    }

    @Override
    public void call(Object... args) {
        // Ignores pushes whose first argument is not a JSON object, including calls with no
        // arguments.
        if (args == null || args.length == 0 || !(args[0] instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) args[0];
        // has() posts only the keys present, so a push holding just "ccu" changes only ccu; optInt
        // and optLong turn numeric strings into numbers and fall back to 0 for anything else.
        if (data.has("status")) broadcastState.postValue(toBroadcastState(data.optString("status")));
        if (data.has("started_at")) broadcastStartTime.postValue(data.optLong("started_at"));
        if (data.has("ccu")) ccu.postValue(data.optInt("ccu"));
        if (data.has("hit_count")) hitCount.postValue(data.optInt("hit_count"));
    }

    /**
     * Figures go to null rather than 0, so observers can tell that there is no value from a zero
     * count.
     */
    void reset() {
        broadcastState.postValue(LiveEventListener.BROADCAST_STATE_UNKNOWN);
        broadcastStartTime.postValue(null);
        ccu.postValue(null);
        hitCount.postValue(null);
    }

    /**
     * Exposed as read-only LiveData, so only this holder can post values.
     */
    LiveData<Integer> getBroadcastState() {
        return broadcastState;
    }

    LiveData<Long> getBroadcastStartTime() {
        return broadcastStartTime;
    }

    LiveData<Integer> getCcu() {
        return ccu;
    }

    LiveData<Integer> getHitCount() {
        return hitCount;
    }
}
