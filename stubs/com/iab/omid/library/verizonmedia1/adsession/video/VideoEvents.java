// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession.video;

import com.iab.omid.library.verizonmedia1.adsession.AdSession;

public final class VideoEvents {
    private final AdSession session;

    private VideoEvents(AdSession session) {
        this.session = session;
    }

    public static VideoEvents createVideoEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is required");
        return new VideoEvents(session);
    }

    public void loaded(VastProperties properties) {
        if (properties == null) throw new IllegalArgumentException("VastProperties is required");
    }

    public void start(float duration, float volume) {
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void bufferStart() {
    }

    public void bufferFinish() {
    }

    public void skipped() {
    }

    public void volumeChange(float volume) {
    }

    public void playerStateChange(PlayerState state) {
        if (state == null) throw new IllegalArgumentException("PlayerState is required");
    }

    public void adUserInteraction(InteractionType type) {
        if (type == null) throw new IllegalArgumentException("InteractionType is required");
    }
}
