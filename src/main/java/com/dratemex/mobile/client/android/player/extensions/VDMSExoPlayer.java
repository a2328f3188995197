/*
 * Player that gives separate surfaces to several video renderers and reports playback details the
 * base player does not expose. setVideoSurface sends everything through setVideoSurfaces, which
 * sends one surface message to each video renderer in renderer order. Position and period queries
 * read the renderers and the current timeline.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.LoadControl;
import com.yahoo.android.exoplayer2.Renderer;
import com.yahoo.android.exoplayer2.RenderersFactory;
import com.yahoo.android.exoplayer2.SimpleExoPlayer;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.trackselection.TrackSelector;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;

public class VDMSExoPlayer extends SimpleExoPlayer {

    public VDMSExoPlayer(Context context,
                         RenderersFactory renderersFactory,
                         TrackSelector trackSelector,
                         LoadControl loadControl,
                         BandwidthMeter bandwidthMeter,
                         @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                         Looper applicationLooper) {
        super(context, renderersFactory, trackSelector, loadControl, bandwidthMeter, drmSessionManager, applicationLooper);
    }

    /**
     * Takes the position from the first VDMSMediaCodecVideoRenderer found; -1 means no such
     * renderer exists.
     */
    public long getLastRenderedPositionUs() {
        for (Renderer r : renderers) {
            if (r instanceof VDMSMediaCodecVideoRenderer) {
                return ((VDMSMediaCodecVideoRenderer) r).getProcessedOutputBufferPositionUs();
            }
        }
        // doesnt have video renderer
        return -1;
    }

    /**
     * Despite its name, windowIndex holds a period index. Example: the current period is 5 and its
     * window starts at period 3, so the result is 2.
     */
    public int getRelativePeriodIndex() {
        int windowIndex = getCurrentPeriodIndex();
        if (windowIndex != C.INDEX_UNSET) {
            Timeline timeline = getCurrentTimeline();
            Timeline.Period period = new Timeline.Period();
            timeline.getPeriod(windowIndex, period);
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(period.windowIndex, window);
            return windowIndex - window.firstPeriodIndex;
        }
        return C.INDEX_UNSET;
    }

    @Override
    public void setVideoSurface(Surface surface) {
        // Routes a single surface through the multi-surface path, so each video renderer still
        // gets a message.
        setVideoSurfaces(new Surface[] {surface});
    }

    public void setVideoSurfaces(Surface[] surfaces) {
        // The base player keeps only the first surface, or null when the array is null or empty.
        super.setVideoSurface(surfaces != null && surfaces.length != 0 ? surfaces[0] : null);

        int videoSurfaceCount = 0;
        for (Renderer renderer : renderers) {
            if (renderer.getTrackType() != C.TRACK_TYPE_VIDEO) {
                continue;
            }

            // VDMS renderers get their own message type, which they translate or ignore depending
            // on their surfaceMessageOnly setting.
            int messageType = renderer instanceof VDMSMediaCodecVideoRenderer ?
                    VDMSMediaCodecVideoRenderer.SET_SURFACE_MSG : C.MSG_SET_SURFACE;

            // Surfaces go to video renderers in order, and renderers beyond the array get null.
            // Example: one surface and two video renderers give the surface to the first and null
            // to the second.
            if (surfaces != null && videoSurfaceCount < surfaces.length) {
                createMessage(renderer)
                        .setType(messageType)
                        .setPayload(surfaces[videoSurfaceCount++])
                        .send();
            } else {
                createMessage(renderer)
                        .setType(messageType)
                        .setPayload(null)
                        .send();
            }
        }
    }
}
