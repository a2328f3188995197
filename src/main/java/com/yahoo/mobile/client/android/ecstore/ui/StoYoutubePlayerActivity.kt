/*
 * Full-screen host for the YouTube Android Player API that plays one video, whose id arrives as an
 * intent extra through the companion startActivity. onCreate finishes at once if the id is
 * missing. Otherwise it starts player initialization with the app's API key, and the success
 * callback loads the video only when the player was not restored. Initialization failure, a
 * playback error or the cancel button all close the activity.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityYoutubePlayerBinding
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle

class StoYoutubePlayerActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener,
    YouTubePlayer.PlayerStateChangeListener {

    /**
     * Non-null accessor, valid only after onCreate has inflated the binding.
     */
    private val binding get() = _binding!!
    private var _binding: StoActivityYoutubePlayerBinding? = null

    /**
     * Assigned in onCreate before initialize is called, so it is set by the time
     * onInitializationSuccess reads it.
     */
    private lateinit var videoId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = StoActivityYoutubePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This local shadows the property and is copied into it only when it is non-null.
        val videoId = intent?.extras?.getString(ARG_YOUTUBE_VIDEO_ID)
        if (videoId != null) {
            this.videoId = videoId
        } else {
            finish()
            return
        }

        binding.cancelButton.throttle.setOnClickListener {
            finish()
        }
        binding.youtubeView.initialize(ECSuperEnvironment.youtubeApiKey, this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youtubePlayer: YouTubePlayer?, wasRestored: Boolean) {
        youtubePlayer?.apply {
            // In landscape the player always goes full screen, and the player controls the screen
            // orientation.
            addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE)
            addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION)
            setPlayerStateChangeListener(this@StoYoutubePlayerActivity)
            // A restored player already holds its video, so loading happens only on a fresh start.
            if (!wasRestored) {
                this.loadVideo(videoId)
            }
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        finish()
    }

    /**
     * Only errors matter here; the other state changes are ignored.
     */
    override fun onLoading() {}
    override fun onLoaded(videoId: String?) {}
    override fun onVideoStarted() {}
    override fun onVideoEnded() {}
    override fun onAdStarted() {}
    override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
        finish()
    }

    companion object {

        const val ARG_YOUTUBE_VIDEO_ID = "arg_youtube_video_id"

        /**
         * Builds an explicit intent carrying the id under ARG_YOUTUBE_VIDEO_ID, which onCreate
         * reads back.
         */
        fun startActivity(activity: Activity, videoId: String) {
            activity.startActivity(
                Intent().apply {
                    setClass(activity, StoYoutubePlayerActivity::class.java)
                    putExtra(ARG_YOUTUBE_VIDEO_ID, videoId)
                }
            )
        }
    }
}
