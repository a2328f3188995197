package com.dratemex.mobile.client.android.player.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dratemex.mobile.client.android.player.SimpleVDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Plays a player of the [PlayerRepository] over the whole screen, with a fullscreen toggle that
 * closes it. The player shows on this screen's surface while it is open and goes back to the
 * surface it had when it closes. Opened by a tap, the screen stays in landscape; opened by turning
 * the device, it follows the sensor.
 */
class FullscreenVideoActivity : Activity() {

    private var player: VDMSPlayer? = null
    private var previousSurface: PlaybackSurface? = null
    private lateinit var playerView: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(EXTRA_LOCK_LANDSCAPE, false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        playerView = PlayerView(this)
        val surface = SurfaceViewPlaybackSurface(this)
        playerView.addView(surface.view, FrameLayout.LayoutParams(MATCH, MATCH))
        playerView.addView(FullscreenToggleControlView(this), FrameLayout.LayoutParams(WRAP, WRAP,
                android.view.Gravity.BOTTOM or android.view.Gravity.END))
        setContentView(playerView, ViewGroup.LayoutParams(MATCH, MATCH))

        player = intent.getStringExtra(EXTRA_PLAYER_ID)?.let { PlayerRepository.INSTANCE.getPlayerById(it) }
        player?.let {
            previousSurface = (it as? SimpleVDMSPlayer)?.playbackSurface
            it.setPlaybackSurface(surface)
            playerView.bind(it)
        }
    }

    override fun onDestroy() {
        playerView.bind(null)
        player?.let { p -> previousSurface?.let { p.setPlaybackSurface(it) } }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PLAYER_ID = "FULLSCREEN_PLAYER_ID"
        const val EXTRA_LOCK_LANDSCAPE = "FULLSCREEN_LOCK_LANDSCAPE"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        @JvmStatic
        fun create(context: Context, player: VDMSPlayer?, lockLandscape: Boolean): Intent =
            Intent(context, FullscreenVideoActivity::class.java)
                .putExtra(EXTRA_PLAYER_ID, player?.playerId)
                .putExtra(EXTRA_LOCK_LANDSCAPE, lockLandscape)
    }
}
