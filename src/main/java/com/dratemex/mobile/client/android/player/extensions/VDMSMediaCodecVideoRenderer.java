/*
 * Video renderer that adds a configurable device list to the output-surface workaround check,
 * tracks the last processed output position relative to the stream offset, and filters surface
 * messages by type. handleMessage accepts either the standard surface message or SET_SURFACE_MSG,
 * never both, and converts the custom one before passing it on.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.PlayerConfig;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.yahoo.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.yahoo.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

public class VDMSMediaCodecVideoRenderer extends MediaCodecVideoRenderer {
    /**
     * Custom message type that handleMessage converts into C.MSG_SET_SURFACE before passing it to
     * the base renderer.
     */
    public static final int SET_SURFACE_MSG = 10001;
    /**
     * Device names compared exactly against Build.DEVICE.
     */
    private final List<String> surfaceWorkaroundDevices;

    /**
     * Offset from the latest onStreamChanged, subtracted to turn renderer time into stream time.
     */
    private long streamOffsetUs;
    private final boolean surfaceMessageOnly;
    /**
     * Presentation time of the last processed output buffer, still including the stream offset.
     */
    private long lastProcessedOutputPositionUs;

    public VDMSMediaCodecVideoRenderer(Context context,
                                       MediaCodecSelector mediaCodecSelector,
                                       long allowedJoiningTimeMs,
                                       @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                       boolean playClearSamplesWithoutKeys,
                                       @Nullable Handler eventHandler,
                                       @Nullable VideoRendererEventListener eventListener,
                                       int maxDroppedFrameCountToNotify,
                                       boolean surfaceMessageOnly,
                                       PlayerConfig playerConfig) {
        super(context,
                mediaCodecSelector,
                allowedJoiningTimeMs,
                drmSessionManager,
                playClearSamplesWithoutKeys,
                eventHandler,
                eventListener,
                maxDroppedFrameCountToNotify);
        this.surfaceMessageOnly = surfaceMessageOnly;
        // A missing config or list becomes an empty list, so only the base check applies.
        surfaceWorkaroundDevices = playerConfig != null
                && playerConfig.getSurfaceWorkaroundDeviceList() != null
                ? playerConfig.getSurfaceWorkaroundDeviceList() : new ArrayList<>();
    }

    @Override
    protected boolean codecNeedsSetOutputSurfaceWorkaround(String name) {
        // The base rules are checked first; the device list can only add devices to them, never
        // remove any.
        if (super.codecNeedsSetOutputSurfaceWorkaround(name)) {
            return true;
        }
        for(String surfaceWorkaroundDevice : surfaceWorkaroundDevices) {
            if (Build.DEVICE.equals(surfaceWorkaroundDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: processed time 10,500,000 with offset 10,000,000 gives 500,000. Before any buffer
     * or stream change, both fields are 0.
     */
    public long getProcessedOutputBufferPositionUs() {
        return lastProcessedOutputPositionUs - streamOffsetUs;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // With surfaceMessageOnly true, only SET_SURFACE_MSG can change the surface; with it
        // false, only C.MSG_SET_SURFACE can. All other message types always pass through.
        boolean ignore = messageType == C.MSG_SET_SURFACE && surfaceMessageOnly;
        ignore = ignore || (messageType == SET_SURFACE_MSG && !surfaceMessageOnly);
        if (!ignore) {
            // messageType == SET_SURFACE_MSG should translate to C.MSG_SET_SURFACE
            messageType = messageType == SET_SURFACE_MSG ? C.MSG_SET_SURFACE : messageType;
            super.handleMessage(messageType, message);
        }
    }

    @Override
    protected void onProcessedOutputBuffer(long presentationTimeUs) {
        super.onProcessedOutputBuffer(presentationTimeUs);
        // Recorded after the base handling, so the position reflects the buffer just processed.
        lastProcessedOutputPositionUs = presentationTimeUs;
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        super.onStreamChanged(formats, offsetUs);
        // Recorded after the base call, so later position reads subtract the new stream's offset.
        streamOffsetUs = offsetUs;
    }
}
