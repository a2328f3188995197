/*
 * Turns one MediaItem into playable child sources, fetching it lazily when needed.
 * prepareMediaItem and update call requestMediaItem, which either treats the item as already
 * resolved or asks the item's delegate asynchronously. onMediaItemsResolved then builds the
 * children: none plus an unresolved event for an empty or sourceless result, one
 * ContentAwareMediaSource around an AdMediaItemMediaSource for a single item, or one nested
 * resolver per item for a list, preparing only the first of them. getAllLeafMediaSources flattens
 * the resulting tree and tryPersist prunes it. mediaItemRequest holds the pending delegate request
 * and is cancelled on release.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VideoAdsTelemetry;
import com.yahoo.android.exoplayer2.ExoPlayer;
import com.yahoo.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaItemResolverMediaSource extends LazyMediaSource implements MediaItemResponseCallback {

    private static final String logTag = "MediaItemResolverMediaSource";
    /**
     * Passed on unchanged to every AdMediaItemMediaSource and nested resolver this source creates.
     */
    private final MediaSourceProvider mediaSourceProvider;

    /**
     * Told the outcome of resolution; the unresolved case carries a weak reference to this source,
     * through which the listener can reach error, skip or update without keeping the source
     * reachable.
     */
    interface EventListener {
        void onMediaItemResolved(MediaItem mediaItem);

        void onMediaItemUnresolved(MediaItem mediaItem, WeakReference<MediaItemResponseCallback>
                mediaItemResponseCallback);
    }

    private final VideoAPITelemetryListener telemetryListener;
    private final EventListener eventListener;
    private final MediaItem mediaItem;
    private final MediaSource.SourceInfoRefreshListener sourceInfoRefreshListener;
    private final VideoAdsTelemetry videoAdsTelemetry;
    /**
     * When false the delegate is bypassed and the item itself is treated as the resolved result;
     * nested children built for a list always get true.
     */
    private final boolean resolveViaDelegate;

    /**
     * Non-null while a delegate request is pending; prepareMediaItem and requestMediaItem both
     * refuse to start another one while it is set.
     */
    private MediaItemRequest mediaItemRequest;

    public MediaItemResolverMediaSource(final MediaSourceProvider mediaSourceProvider,
                                        VideoAPITelemetryListener telemetryListener,
                                        EventListener eventListener,
                                        final MediaItem mediaItem,
                                        MediaSource.SourceInfoRefreshListener sourceInfoRefreshListener,
                                        final ExoPlayer exoPlayer,
                                        final VideoAdsTelemetry videoAdsTelemetry,
                                        final boolean resolveViaDelegate) {
        super(exoPlayer, false
        );
        this.mediaSourceProvider = mediaSourceProvider;

        this.telemetryListener = telemetryListener;
        this.eventListener = eventListener;
        this.mediaItem = mediaItem;
        this.sourceInfoRefreshListener = sourceInfoRefreshListener;
        this.videoAdsTelemetry = videoAdsTelemetry;
        this.resolveViaDelegate = resolveViaDelegate;
    }

    /**
     * Recurses through nested resolvers and collects everything else as a leaf; a resolver with no
     * children counts as a leaf itself. Example: children [R with no children, C] give [R, C].
     */
    public List<MediaSource> getAllLeafMediaSources() {
        List<MediaSource> mediaSources = new ArrayList<>();
        if (getSize() == 0) {
            mediaSources.add(this);
        } else {
            for (int i = 0; i < getSize(); i++) {
                MediaSource source = getMediaSource(i);
                if (source instanceof MediaItemResolverMediaSource) {
                    MediaItemResolverMediaSource lazyMediaSource = (MediaItemResolverMediaSource) source;
                    mediaSources.addAll(lazyMediaSource.getAllLeafMediaSources());
                } else {
                    mediaSources.add(source);
                }
            }
        }
        return mediaSources;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /**
     * Can be called repeatedly; it starts resolution only when no delegate request is pending.
     */
    public void prepareMediaItem() {
        if (mediaItemRequest == null) {
            update(mediaItem);
        }
    }

    @Override
    public synchronized void releaseSource(MediaSource.SourceInfoRefreshListener sourceInfoRefreshListener) {
        // Cancelling first keeps a late delegate response from being acted on through this
        // source's request after release begins.
        if (mediaItemRequest != null) {
            mediaItemRequest.cancel();
        }
        super.releaseSource(sourceInfoRefreshListener);
        exoPlayer = null;
    }

    private void requestMediaItem(final MediaItem mediaItem) {
        // Resolves synchronously with a one-element list, so onMediaItemsResolved takes its
        // single-item branch, or the unresolved branch if that item has no source.
        if (!resolveViaDelegate) {
            List<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(mediaItem);
            onMediaItemsResolved(mediaItem, mediaItems);
            return;
        }
        // Requests only when no children exist yet, none is pending and the item has a delegate;
        // otherwise the call does nothing and no event is fired.
        if (getMediaSources().isEmpty() &&
            mediaItemRequest == null &&
        mediaItem.getMediaItemDelegate() != null) {
            Log.d(logTag, "Requesting media item");
            mediaItemRequest = mediaItem.getMediaItemDelegate().getMediaItem(telemetryListener, mediaItem, new MediaItemResponseListener<MediaItem>() {
                @Override
                public void onMediaItemsAvailable(@NonNull List<MediaItem> mediaItems) {
                    onMediaItemsResolved(mediaItem, mediaItems);
                    // Cleared after the children are built so the guard above can stop a second
                    // request through the non-empty child list rather than through this field.
                    mediaItemRequest = null;
                }
            });
        }
    }

    /**
     * Synchronized because the delegate callback may arrive on another thread; the list is copied
     * before it is inspected.
     */
    private synchronized void onMediaItemsResolved(MediaItem originalMediaItem,
                                                   @NonNull List<MediaItem> mediaItems) {
        List<MediaItem> resolvedItems = new ArrayList<>(mediaItems);
        if (resolvedItems.isEmpty()) {
            Log.d(logTag, "Media Item returned empty");
            eventListener.onMediaItemUnresolved(originalMediaItem, new WeakReference<MediaItemResponseCallback>(this));
        } else if (resolvedItems.size() == 1) {
            MediaItem resolvedItem = resolvedItems.get(0);
            // A single result without a source counts as unresolved, and no child is added.
            if (resolvedItem.getSource() == null) {
                eventListener.onMediaItemUnresolved(originalMediaItem, new WeakReference<MediaItemResponseCallback>(this));
                return;
            }
            Log.d(logTag, "onSuccess resolved media item ");
            eventListener.onMediaItemResolved(resolvedItem);
            MediaSource mediaSource = new AdMediaItemMediaSource(this.mediaSourceProvider,
                    resolvedItem,
                    this.sourceInfoRefreshListener,
                    this.exoPlayer,
                    videoAdsTelemetry);
            addMediaSource(new ContentAwareMediaSource(mediaSource, resolvedItem, exoPlayer));
        } else {
            Log.d(logTag, "onSuccess list of media items");
            // Each item becomes a nested resolver that goes through its own delegate. Example:
            // three items add three children, but only the first starts resolving now; the others
            // wait for prepareMediaItem.
            for (int i = 0; i < resolvedItems.size(); i++) {
                MediaItem item = resolvedItems.get(i);
                MediaSource source = new MediaItemResolverMediaSource(
                        mediaSourceProvider,
                        telemetryListener,
                        eventListener,
                        item,
                        sourceInfoRefreshListener,
                        exoPlayer,
                        videoAdsTelemetry,
                        true);
                addMediaSource(source);
            }
            ((MediaItemResolverMediaSource) getMediaSources().get(0)).prepareMediaItem();
        }
    }

    @Override
    public void error(RuntimeException ex) {
        // The failure becomes a child that carries an IOException holding this item and the
        // original exception as its cause.
        addMediaSource(new EmptyMediaSource(new MediaItemIOException(mediaItem, ex)));
    }

    @Override
    public void skip() {
        Log.d(logTag, "Skipping Invalid Media Item");
        setEmptySource();
    }

    @Override
    public synchronized void update(MediaItem mediaItem) {
        // Resolves the given item, which need not be the one stored in the field.
        requestMediaItem(mediaItem);
    }

    // unloads child sources that don't hold the given item; nested resolver sources are handled recursively
    public void tryPersist(MediaItem removedItem) {
        // Indexes are gathered during the scan and handed to unloadEmptyIndexes together once it
        // ends.
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < getSize(); i++) {
            final MediaSource source = getMediaSource(i);
            if (source instanceof MediaItemResolverMediaSource) {
                MediaItemResolverMediaSource lazyMediaSource = (MediaItemResolverMediaSource) source;
                // A nested resolver that is still empty and was built for a different item is
                // unloaded; any other resolver is searched recursively. Items are compared by
                // identity.
                if (lazyMediaSource.getSize() == 0 && lazyMediaSource.getMediaItem() != removedItem) {
                    indexes.add(i);
                } else {
                    ((MediaItemResolverMediaSource) source).tryPersist(removedItem);
                }
            } else if (!(source instanceof ContentAwareMediaSource)
                    || ((ContentAwareMediaSource) source).getMediaItem() != removedItem) {
                indexes.add(i);
            }
        }
        unloadEmptyIndexes(indexes);
    }

    /**
     * Carries the failed item along with the cause; the field is transient, so it is left out when
     * the exception is serialized.
     */
    private static class MediaItemIOException extends IOException {

        private final transient MediaItem mediaItem;

        public MediaItemIOException(MediaItem mediaItem, Throwable cause) {
            super(cause);
            this.mediaItem = mediaItem;
        }

        public MediaItem getMediaItem() {
            return mediaItem;
        }
    }
}
