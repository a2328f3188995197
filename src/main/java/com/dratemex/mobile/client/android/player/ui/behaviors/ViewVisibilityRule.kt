package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.annotation.FloatRange
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView

/**
 * Lets the player play only while at least half of its view is visible (as the scrolling host
 * reports it): the player is paused when the view scrolls below that and played when it is back.
 */
class ViewVisibilityRule(private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls) :
    AutoManagedPlayerViewBehavior.Rule {

    private var visiblePercent = 1f

    override fun bind(player: VDMSPlayer?) {}

    override fun videoCanPlay() = visiblePercent >= MIN_VISIBLE_PERCENT

    fun updateRule(@FloatRange(from = 0.0, to = 1.0) newPercent: Float) {
        val couldPlay = videoCanPlay()
        visiblePercent = newPercent
        if (couldPlay && !videoCanPlay()) {
            autoPlayControls.pause()
        } else if (!couldPlay && videoCanPlay()) {
            autoPlayControls.play()
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {}

    override fun onViewDetachedFromWindow(playerView: PlayerView) {}

    companion object {
        const val MIN_VISIBLE_PERCENT = 0.5f
    }
}
