/*
 * Plays a YouTube video given as a URL extra, either in an embedded player or by handing the URL
 * to a viewing app. onCreate checks the URL and uses its last path segment as the video id. It
 * then starts the player with the API key, and the player reports back through the listener
 * methods here. onInitializationSuccess loads the video. A failed initialization, any of the
 * listed player errors, or a URL with no path segment goes to youtubeVideoDefaultAction instead,
 * which always finishes the activity.
 */
package com.yahoo.mobile.client.android.ecauction.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayer.ErrorReason
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityEcyoutubeBinding
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log

class ECYoutubeActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener,
    View.OnClickListener,
    YouTubePlayer.PlayerStateChangeListener {

    /**
     * The last path segment of the URL; for example, youtu.be/abc gives "abc".
     */
    private var videoId: String? = null
    private var videoUrl: String? = null
    private lateinit var binding: AucActivityEcyoutubeBinding

    /**
     * Fallback that opens the URL with ACTION_VIEW. If no app handles the intent, it logs the
     * problem.
     */
    private fun youtubeVideoDefaultAction(videoUrl: String?) {
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(videoUrl)
        )
        // The fullscreen extra is added only when IntentUtils reports that the YouTube package was
        // set on the intent.
        if (IntentUtils.addPackageNameToIntent("com.google.android.youtube", intent)) {
            intent.putExtra("force_fullscreen", true)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG,
                    "Could not found appropriate application to handle the intent: $intent")
        } finally {
            // In finally, so the activity closes whether or not the launch succeeded.
            finish()
        }
    }

    /**
     * Only the cancel layout closes the screen; other clicks are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.layout_cancel) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AucActivityEcyoutubeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowBackgroundUtils.setDark(window, 0, R.color.auc_transparent_70_black)
        val extras = intent.extras
        if (extras != null) {
            val extras1 = extras.getString(INTENT_ARG_YOUTUBE_VIDEO_URL)
            // A missing or empty URL closes the activity at once, and the return skips the setup
            // below.
            if (extras1 == null || extras1.isEmpty()) {
                finish()
                return
            }
            videoUrl = extras.getString(INTENT_ARG_YOUTUBE_VIDEO_URL)
            val uri = Uri.parse(videoUrl)
            videoId = uri.lastPathSegment
            // With no last path segment there is no id to load, so the URL goes straight to the
            // fallback.
            if (videoId == null || videoId!!.isEmpty()) {
                youtubeVideoDefaultAction(videoUrl)
            } else {
                // The result arrives later in onInitializationSuccess or onInitializationFailure
                // on this activity.
                binding.youtubePlayer.initialize(ECSuperEnvironment.getYoutubeApiKey(), this)
            }
            binding.layoutCancel.setOnClickListener(this)
        } else {
            // With no extras at all there is nothing to play.
            finish()
        }
    }

    override fun onError(error: ErrorReason) {
        when (error) {
            // Each listed reason hands the URL to the fallback; any other reason leaves the player
            // as it is.
            ErrorReason.EMBEDDING_DISABLED, ErrorReason.BLOCKED_FOR_APP, ErrorReason.NOT_PLAYABLE, ErrorReason.UNAUTHORIZED_OVERLAY, ErrorReason.PLAYER_VIEW_TOO_SMALL, ErrorReason.EMPTY_PLAYLIST, ErrorReason.AUTOPLAY_DISABLED, ErrorReason.USER_DECLINED_RESTRICTED_CONTENT, ErrorReason.USER_DECLINED_HIGH_BANDWIDTH, ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION, ErrorReason.INTERNAL_ERROR, ErrorReason.UNKNOWN -> youtubeVideoDefaultAction(
                videoUrl)
            else -> {}
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
        youtubeVideoDefaultAction(videoUrl)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer,
                                         wasRestored: Boolean) {
        player.addFullscreenControlFlag(4)
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION)
        player.setPlayerStateChangeListener(this)
        // A restored player keeps its own state, so the video is loaded only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(videoId)
        }
    }

    /**
     * The state callbacks do nothing here; only onError acts on player problems.
     */
    override fun onAdStarted() { }

    override fun onLoaded(arg0: String) { }

    override fun onLoading() { }

    override fun onVideoEnded() { }

    override fun onVideoStarted() { }

    companion object {
        const val INTENT_ARG_YOUTUBE_VIDEO_URL = "intent_arg_youtube_video_url"
        private const val TAG = "ECYoutubeActivity"
    }
}
