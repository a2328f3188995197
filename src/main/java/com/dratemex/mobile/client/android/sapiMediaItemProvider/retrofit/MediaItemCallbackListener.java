/*
 * Receives the Retrofit answer to one media item request and turns it into resolved media items
 * for the response listener. Both onResponse and onFailure end in onMediaItemsResolved, the hook
 * subclasses override to adjust the list before it is handed on. A cancelled call is the only path
 * that hands nothing on. toMediaItem builds each resolved item from one answered entry plus the
 * requesting item's custom info. The telemetry listener is optional.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Turns the video API's answer into media items for the response listener: one per answered video
 * that has an id, with its stream as source. The call is told to the telemetry listener; a failed
 * call or an error status gives the listener no items.
 */
public class MediaItemCallbackListener implements SapiMediaItemRequest.CallbackListener {

    private final SapiMediaItem mediaItem;
    private final MediaItemResponseListener mediaItemResponseListener;
    private final VideoAPITelemetryListener videoAPITelemetryListener;
    private final String url;
    /**
     * Set when the listener is constructed, so the latency reported in onResponse also counts any
     * time before the request was sent.
     */
    private final long startTimeMs = SystemClock.elapsedRealtime();

    public MediaItemCallbackListener(SapiMediaItem mediaItem, MediaItemResponseListener mediaItemResponseListener,
                                     VideoAPITelemetryListener videoAPITelemetryListener, String url) {
        this.mediaItem = mediaItem;
        this.mediaItemResponseListener = mediaItemResponseListener;
        this.videoAPITelemetryListener = videoAPITelemetryListener;
        this.url = url;
    }

    protected SapiMediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public void onResponse(@NonNull Call<SapiMediaItemResponse> call, @NonNull Response<SapiMediaItemResponse> response) {
        List<SapiMediaItem> mediaItems = new ArrayList<>();
        SapiMediaItemResponse body = response.body();
        if (videoAPITelemetryListener != null) {
            // The item count is sent as text and is "0" when there is no body. For an answer with
            // three entries it is "3", even if some entries are later skipped for lacking an id.
            videoAPITelemetryListener.onVideoApiCalled(mediaItem, url, SystemClock.elapsedRealtime() - startTimeMs,
                    response.code(), String.valueOf(body == null ? 0 : body.getItems().size()), response.message());
        }
        // An error status or a missing body still reaches onMediaItemsResolved, with an empty
        // list, after the error goes to telemetry.
        if (response.isSuccessful() && body != null) {
            for (SapiMediaItemResponse.Item item : body.getItems()) {
                // Entries with a null or empty id are dropped, so the list can be shorter than the
                // answer, or empty.
                if (!TextUtils.isEmpty(item.getId())) {
                    mediaItems.add(toMediaItem(item));
                }
            }
        } else if (videoAPITelemetryListener != null) {
            videoAPITelemetryListener.onVideoApiError(mediaItem, String.valueOf(response.code()), response.message());
        }
        onMediaItemsResolved(mediaItems);
    }

    @Override
    public void onFailure(@NonNull Call<SapiMediaItemResponse> call, @NonNull Throwable t) {
        // A cancelled call ends here, with no telemetry and no call to the response listener.
        if (call.isCanceled()) {
            return;
        }
        if (videoAPITelemetryListener != null) {
            videoAPITelemetryListener.onVideoApiError(mediaItem, t.getClass().getSimpleName(), t.getMessage());
        }
        // Any other failure hands on an empty list, so the response listener always hears back.
        onMediaItemsResolved(new ArrayList<>());
    }

    /** Hands the items on to the response listener. */
    protected void onMediaItemsResolved(List<SapiMediaItem> mediaItems) {
        mediaItemResponseListener.onMediaItemsAvailable(mediaItems);
    }

    private SapiMediaItem toMediaItem(SapiMediaItemResponse.Item item) {
        SapiMediaItem resolved = new SapiMediaItem();
        resolved.setId(item.getId());
        resolved.setMediaItemIdentifier(SapiMediaItemIdentifier.builder().id(item.getId()).build());
        resolved.setLiveState(item.getLiveState());
        // Each resolved item gets its own copy of the requesting item's custom info map. Adding
        // keys to it, as the recommendation subclass does, leaves the requesting item's map
        // untouched.
        resolved.setCustomInfo(new HashMap<>(mediaItem.getCustomInfo()));
        SapiMediaItemResponse.Stream stream = item.getStream();
        // A missing stream or an empty stream URL leaves the item without a source rather than
        // with an empty one.
        if (stream != null && !TextUtils.isEmpty(stream.getUrl())) {
            resolved.setSource(new SapiSource(stream.getUrl(), stream.getMimeType()));
        }
        return resolved;
    }
}
