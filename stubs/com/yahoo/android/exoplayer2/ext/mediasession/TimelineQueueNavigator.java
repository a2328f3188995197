// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import com.yahoo.android.exoplayer2.Player;
import java.util.ArrayList;
import java.util.List;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Publishes the player's timeline as the session's queue, one item per window.
 */
public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {
    private final MediaSessionCompat mediaSession;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public abstract MediaDescriptionCompat getMediaDescription(Player player, int windowIndex);

    @Override
    public void onTimelineChanged(Player player) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        int windowCount = player.getCurrentTimeline().getWindowCount();
        for (int i = 0; i < windowCount; i++) {
            queue.add(new MediaSessionCompat.QueueItem(getMediaDescription(player, i), i));
        }
        mediaSession.setQueue(queue);
    }
}
