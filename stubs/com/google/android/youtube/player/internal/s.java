// Stand-in for the YouTube Android Player API (a jar that no registry serves). The player service is not here:
// every initialization reports SERVICE_MISSING, so callers take their own fallback (the YouTube app).
package com.google.android.youtube.player.internal;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;

/** A connected player (the SDK's obfuscated implementation): its state to restore. */
public abstract class s implements YouTubePlayer {
    public abstract Bundle h();
}
