/*
 * Maps a container layout change to an OM SDK PlayerState. A video session with a popout yields
 * COLLAPSED without any size check. Otherwise the view size is compared with the display size: a
 * view that fills the display to within a sixth on each axis is FULLSCREEN, and anything else is
 * NORMAL.
 */
package com.dratemex.mobile.client.android.om;

import android.util.Log;

import com.iab.omid.library.verizonmedia1.adsession.video.PlayerState;
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent;

public class PlayerStateClassifier {

    private boolean isFullscreenLayout(ContainerLayoutChangedEvent containerLayoutChangedEvent) {
        Log.d("PlayerStateClassifier", containerLayoutChangedEvent.toString());
        // Limits are a sixth of each display dimension, using integer division; a 1080x1920
        // display allows a 180 px width gap and a 320 px height gap.
        int widthDeltaLimit = containerLayoutChangedEvent.getDisplayMetricsWidthPixels() / 6;
        int heightDeltaLimit = containerLayoutChangedEvent.getDisplayMetricsHeightPixels() / 6;
        int resolveSize = containerLayoutChangedEvent.getViewWidthPixels();
        int widthDifference = containerLayoutChangedEvent.getDisplayMetricsWidthPixels() - resolveSize;
        // Only a view narrower than the display by more than the limit fails here; with a 1080
        // display and an 880 view the gap is 200 > 180, so NORMAL. A view wider than the display
        // gives a negative gap and passes.
        if (!(widthDifference < 0) && widthDifference > 0 && widthDifference > widthDeltaLimit) {
            Log.d("PlayerStateClassifier", "widthDeltaLimit exceeded. widthDifference =" + widthDifference + " widthDeltaLimit=" + widthDeltaLimit);
            return false;
        }
        int height = containerLayoutChangedEvent.getViewHeightPixels();
        int heightDifference = containerLayoutChangedEvent.getDisplayMetricsHeightPixels() - height;
        // Same rule on height: a 1920 display and a 1500 view give 420 > 320, so NORMAL.
        if (!(heightDifference < 0) && heightDifference > heightDeltaLimit) {
            Log.d("PlayerStateClassifier", "heightDeltaLimit exceeded. heightDifference =" + heightDifference + " heightDeltaLimit=" + heightDeltaLimit);
            return false;
        }
        return true;
    }

    public PlayerState classify(ContainerLayoutChangedEvent containerLayoutChangedEvent) {
        Log.d("PlayerStateClassifier", "Classify" + containerLayoutChangedEvent);
        if (containerLayoutChangedEvent.getVideoSession().hasPopout()) {
            Log.d("PlayerStateClassifier", "COLLAPSED");
            return PlayerState.COLLAPSED;
        } else if (isFullscreenLayout(containerLayoutChangedEvent)) {
            Log.d("PlayerStateClassifier", "FULLSCREEN");
            return PlayerState.FULLSCREEN;
        } else {
            Log.d("PlayerStateClassifier", "NORMAL");
            return PlayerState.NORMAL;
        }
    }
}
