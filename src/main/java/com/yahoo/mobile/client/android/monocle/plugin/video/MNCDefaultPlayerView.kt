/*
 * An Android view that inflates a layout containing an ExoPlayer PlayerView and shows an
 * IMNCPlayer in it.
 */
package com.yahoo.mobile.client.android.monocle.plugin.video

import android.content.Context
import android.util.AttributeSet

import com.google.android.exoplayer2.ui.PlayerView
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayer
import com.yahoo.mobile.client.android.monocle.video.MNCPlayerView

/**
 * This implements the View to display exoplayer
 */
class MNCDefaultPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MNCPlayerView(context, attrs, defStyleAttr) {

    private val playerView: PlayerView
    private var player: IMNCPlayer? = null

    init {
        inflate(context, R.layout.ymnc_default_player_view, this)
        playerView = findViewById(R.id.tds_player_view)
    }

    override fun getPlayer(): IMNCPlayer? = player

    override fun setEnableController(isEnabled: Boolean) {
        playerView.useController = isEnabled
    }

    override fun setPlayer(player: IMNCPlayer?) {
        this.player = player
        // Only an MNCDefaultPlayer exposes an ExoPlayer. For any other player, or null, the inner
        // PlayerView is left with no player, while getPlayer still returns whatever was passed in.
        playerView.player = (player as? MNCDefaultPlayer)?.exoPlayer
    }
}
