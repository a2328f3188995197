/*
 * Wraps another PlaybackEventListener and forwards every callback to it, changing two of them.
 * onContentChanged is passed on only for a non-null media item, and only when the media item or
 * the break item differs by reference from the last pair forwarded, so repeated reports of the
 * same content reach the delegate once. onPlayIncomplete also calls the delegate's two-argument
 * onPlayIncomplete with the last forwarded pair, then clears that pair. After the clear, the next
 * onContentChanged is forwarded even if it repeats the old content.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.data.StreamSyncData;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;

public class PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher implements PlaybackEventListener {
    private final PlaybackEventListener delegate;
    /**
     * Holds the last pair forwarded by onContentChanged. Both values are null at the start and
     * again after each onPlayIncomplete.
     */
    private MediaItem lastMediaItem = null;
    private BreakItem lastBreakItem = null;

    public PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher(@NonNull PlaybackEventListener delegate) {
        this.delegate = delegate;
    }



    @Override
    public void onAudioChanged(long id, float volume, float bitrate) {
        delegate.onAudioChanged(id, volume, bitrate);
    }

    @Override
    public void onCachedPlaylistAvailable(boolean deleted) {
            delegate.onCachedPlaylistAvailable(deleted);
    }

    @Override
    public void onContentChanged(int index, MediaItem mediaItem, BreakItem breakItem) {
        // Items are compared by reference, not equals(), so an equal but distinct MediaItem counts
        // as a change. For example, (A, null) then (A, B1) forwards both calls, but a second (A,
        // B1) is dropped. A null mediaItem is dropped and leaves the stored pair unchanged.
        if(mediaItem != null && (mediaItem != lastMediaItem || breakItem != lastBreakItem)) {
            // The pair is stored before forwarding, so if the delegate reports the same pair back
            // to this wrapper, that call is treated as a duplicate.
            lastBreakItem = breakItem;
            lastMediaItem = mediaItem;
            delegate.onContentChanged(index, mediaItem, breakItem);
        }
    }

    @Override
    public void onContentSkipped(MediaItem fromMediaItem, MediaItem toMediaItem) {
            delegate.onContentSkipped(fromMediaItem, toMediaItem);
    }

    @Override
    public void onFatalErrorRetry() {
            delegate.onFatalErrorRetry();
    }

    @Override
    public void onFrame() {
            delegate.onFrame();
    }

    @Override
    public void onIdle() {
            delegate.onIdle();
    }

    @Override
    public void onInitialized() {
            delegate.onInitialized();
    }

    @Override
    public void onInitializing() {
            delegate.onInitializing();
    }

    @Override
    public void onLightRayEnabled(boolean enabled) {
            delegate.onLightRayEnabled(enabled);
    }

    @Override
    public void onLightRayError(String errorMessage) {
            delegate.onLightRayError(errorMessage);
    }

    @Override
    public void onPaused() {
            delegate.onPaused();
    }

    @Override
    public void onPlayComplete() {
            delegate.onPlayComplete();
    }

    @Override
    public void onPlayIncomplete() {
        // The delegate receives the pair last forwarded. Both values are null if no content change
        // has been forwarded since the start or since the previous onPlayIncomplete.
        delegate.onPlayIncomplete(lastMediaItem, lastBreakItem);
        delegate.onPlayIncomplete();
        // The pair is cleared only after both delegate calls have run, so the two-argument form
        // still sees it.
        lastMediaItem = null;
        lastBreakItem = null;
    }

    @Override
    public void onPlayInterrupted() {
        delegate.onPlayInterrupted();
    }

    @Override
    public void onPlayRequest() {
        delegate.onPlayRequest();
    }

    @Override
    public void onPlaybackBegun() {
        delegate.onPlaybackBegun();
    }

    @Override
    public void onPlaybackFatalErrorEncountered(String fatalError, String fullErrorJson) {
        delegate.onPlaybackFatalErrorEncountered(fatalError, fullErrorJson);
    }

    @Override
    public void onPlaybackNonFatalErrorEncountered(String nonFatalError, String fullErrorJson) {
        delegate.onPlaybackNonFatalErrorEncountered(nonFatalError, fullErrorJson);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        delegate.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlayerErrorEncountered(VDMSPlayerError playerError) {
        delegate.onPlayerErrorEncountered(playerError);
    }

    @Override
    public void onPlayerSizeAvailable(long width, long height) {
        delegate.onPlayerSizeAvailable(width, height);
    }

    @Override
    public void onPlaying() {
        delegate.onPlaying();
    }

    @Override
    public void onPrepared() {
        delegate.onPrepared();
    }

    @Override
    public void onPreparing() {
        delegate.onPreparing();
    }

    @Override
    public void onRenderedFirstFrame() {
        delegate.onRenderedFirstFrame();
    }

    @Override
    public void onSizeAvailable(long width, long height) {
        delegate.onSizeAvailable(width, height);
    }

    @Override
    public void onStreamSyncDataLoaded(StreamSyncData streamSyncData) {
        delegate.onStreamSyncDataLoaded(streamSyncData);
    }

    @Override
    public void onStreamSyncDataRendered(StreamSyncData streamSyncData) {
        delegate.onStreamSyncDataRendered(streamSyncData);
    }
}
