package com.dratemex.mobile.client.android.mediaitemprovider.api;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Told of each call to the video API for a media item: its result, or its error.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface VideoAPITelemetryListener<M> {

    default void onVideoApiCalled(M mediaItem, String requestUrl, long networkLatency, int statusCode,
                                  String responseLength, String rawString) {
    }

    default void onVideoApiError(M mediaItem, String errorCode, String errorMsg) {
    }

    class Base<M> implements VideoAPITelemetryListener<M> {
        private final CopyOnWriteArraySet<VideoAPITelemetryListener<M>> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(VideoAPITelemetryListener<M> listener) {
            listeners.add(listener);
        }

        public void unregisterListener(VideoAPITelemetryListener<M> listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onVideoApiCalled(M mediaItem, String requestUrl, long networkLatency, int statusCode,
                                     String responseLength, String rawString) {
            for (VideoAPITelemetryListener<M> listener : listeners) {
                listener.onVideoApiCalled(mediaItem, requestUrl, networkLatency, statusCode, responseLength, rawString);
            }
        }

        @Override
        public void onVideoApiError(M mediaItem, String errorCode, String errorMsg) {
            for (VideoAPITelemetryListener<M> listener : listeners) {
                listener.onVideoApiError(mediaItem, errorCode, errorMsg);
            }
        }
    }
}
