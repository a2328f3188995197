package com.dratemex.mobile.client.android.player.listeners;

import com.yahoo.android.exoplayer2.Format;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Told before each video frame is rendered.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface VideoFrameMetadataListener {

    default void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format) {
    }

    class Base implements VideoFrameMetadataListener {
        private final CopyOnWriteArraySet<VideoFrameMetadataListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(VideoFrameMetadataListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(VideoFrameMetadataListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format) {
            for (VideoFrameMetadataListener listener : listeners) {
                listener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format);
            }
        }
    }
}
