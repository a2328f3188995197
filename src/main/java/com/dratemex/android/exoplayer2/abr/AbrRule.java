package com.dratemex.android.exoplayer2.abr;

/**
 * A rule of adaptive bitrate selection, fed by an {@link AbrInput}.
 */
public interface AbrRule {

    /**
     * The bandwidth estimate before any sample has been taken.
     */
    float NO_ESTIMATE = -1f;
}
