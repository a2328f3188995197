/*
 * Blocks autoplay while the seek bar of the bound player is being scrubbed. Start and end
 * callbacks from the shared scrub manager toggle a flag, and videoCanPlay reports its inverse.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.widget.PlayerScrubManager;

/**
 * <p>
 * When a PlayerView seek bar is being scrubbed, that player should not be allowed to autoplay.
 * </p>
 */
public class PlayerScrubRule implements AutoManagedPlayerViewBehavior.Rule, PlayerScrubManager.PlayerScrubListener {

    private boolean scrubbing;
    private PlayerScrubManager scrubManager = PlayerScrubManager.getInstance();
    private VDMSPlayer player;

    /**
     * Moves the scrub listener from the previous player to the new one; bind(null) only removes
     * it.
     */
    @Override
    public void bind(VDMSPlayer player) {
        if (this.player != null)
            this.scrubManager.removeListener(this.player, this);

        this.player = player;
        // Reset so that a scrub still open on the previous player does not block the new one.
        this.scrubbing = false;

        if (this.player != null) {
            this.scrubManager.addListener(this.player, this);
        }
    }

    @Override
    public void onScrubEnd(long currentPos, long totalDuration) {
        this.scrubbing = false;
    }

    @Override
    public void onScrubProgress(long currentPos, long totalDuration) {
        // ignoring progress events
    }

    @Override
    public void onScrubStart(long currentPos, long totalDuration) {
        this.scrubbing = true;
    }

    @Override
    public void onViewAttachedToWindow(PlayerView playerView) {
        // Ignoring
    }

    @Override
    public void onViewDetachedFromWindow(PlayerView playerView) {
        // Ignoring
    }

    /**
     * The AutoPlayControls.play check of all rules is the only thing that reads this, so scrubbing
     * does not pause playback that is already running.
     */
    @Override
    public boolean videoCanPlay() {
        return !this.scrubbing;
    }
}
