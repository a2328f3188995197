// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession.video;

public final class VastProperties {
    private final boolean isSkippable;
    private final boolean isAutoPlay;
    private final Position position;

    private VastProperties(boolean isSkippable, boolean isAutoPlay, Position position) {
        this.isSkippable = isSkippable;
        this.isAutoPlay = isAutoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForNonSkippableVideo(boolean isAutoPlay, Position position) {
        if (position == null) throw new IllegalArgumentException("Position is required");
        return new VastProperties(false, isAutoPlay, position);
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public Position getPosition() {
        return position;
    }
}
