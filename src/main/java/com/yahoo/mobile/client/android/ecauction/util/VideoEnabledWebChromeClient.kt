package com.yahoo.mobile.client.android.ecauction.util

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.widget.FrameLayout
import android.widget.VideoView
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView

/**
 * This class serves as a WebChromeClient to be set to a VideoEnabledWebView.
 *
 * @param activityNonVideoView A View in the activity's layout that contains every other view that 
 *     should be hidden when the video goes fullscreen.
 * @param activityVideoView A ViewGroup in the activity's layout that will display the video. 
 *     Typically you would like this to fill the whole layout.
 * @param loadingView A View to be shown while the video is loading (typically you would choose 
 *     a spinner or similar).
 * @param webView Your WebView instance that is a VideoEnabledWebView.
 */
class VideoEnabledWebChromeClient @JvmOverloads constructor(
    private var activityNonVideoView: View?,
    private var activityVideoView: ViewGroup?,
    private var loadingView: View? = null,
    private var webView: ECWebView? = null
) : WebChromeClient(), MediaPlayer.OnPreparedListener, OnCompletionListener, OnErrorListener {

    /**
     * With no views, showing and hiding the custom view only updates state and notifies the
     * fullscreen callback.
     */
    constructor() : this(null, null)

    // Properties
    private var toggledFullscreenCallback: ToggledFullscreenCallback? = null
    /**
     * Non-null only between onShowCustomView with a FrameLayout and the next onHideCustomView.
     */
    private var videoViewContainer: FrameLayout? = null
    private var videoViewCallback: CustomViewCallback? = null

    // Indicates if the video is being displayed using a custom view (typically full-screen)
    var isVideoFullscreen: Boolean = false
        private set

    /**
     * You can use this method to provide the layout of a view that will be displayed in case the video has to load some data
     * before playing.
     *
     * @see android.webkit.WebChromeClient.getVideoLoadingProgressView
     */
    override fun getVideoLoadingProgressView(): View? {
        // Hidden again only by onPrepared, which is registered only when the custom view holds a
        // VideoView.
        if (loadingView != null) {
            loadingView!!.visibility = View.VISIBLE
            return loadingView
        } else {
            return super.getVideoLoadingProgressView()
        }
    }

    /**
     * Returns true when the back press was used to leave fullscreen, so the caller should not
     * handle it further.
     */
    fun onBackPressed(): Boolean {
        if (this.isVideoFullscreen) {
            onHideCustomView()
            return true
        }
        return false
    }

    override fun onCompletion(mp: MediaPlayer) {
        onHideCustomView()
    }

    /**
     * Returning false makes MediaPlayer call onCompletion, so a playback error also leaves
     * fullscreen.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Hide the custom video view.
     */
    override fun onHideCustomView() {
        // This method is also called automatically by the video player when the video is over.
        if (this.isVideoFullscreen) {
            // Does nothing unless fullscreen, so repeated calls (from completion, back press or
            // the web view) are harmless.
            activityVideoView?.visibility = View.INVISIBLE
            activityVideoView?.removeView(videoViewContainer)
            activityNonVideoView?.visibility = View.VISIBLE

            if (videoViewCallback != null) {
                videoViewCallback!!.onCustomViewHidden()
            }

            // State is cleared only after the web view has been told the view is hidden.
            this.isVideoFullscreen = false
            videoViewContainer = null
            videoViewCallback = null

            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback!!.enableFullscreen(false)
            }
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        loadingView?.visibility = View.GONE
    }

    /**
     * Called by the system when the web view wants to show a custom view, typically a full-screen video view.
     *
     * @see android.webkit.WebChromeClient.onShowCustomView
     */
    override fun onShowCustomView(
        view: View,
        callback: CustomViewCallback
    ) {

        // This method is invoked automatically when the website wants to show a full-screen video.
        // As we use a FrameLayout as a container for our video, we need to add a second check to see if the view provided by the web view is a FrameLayout. This assures that we are always
        // working with the correct view.
        if (view is FrameLayout) {
            // Read before the container is moved into activityVideoView.
            val childView: View? = view.focusedChild

            // Save video related variables
            this.isVideoFullscreen = true
            videoViewContainer = view
            videoViewCallback = callback

            // Hide the non-video view, add the video view, and show it
            activityNonVideoView?.visibility = View.INVISIBLE
            // The container fills activityVideoView.
            activityVideoView?.addView(
                videoViewContainer,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            activityVideoView?.visibility = View.VISIBLE

            // Only a VideoView exposes MediaPlayer events. Other views rely on the injected script
            // to report the end of playback.
            if (childView is VideoView) {
                // Handle android.widget.VideoView
                childView.setOnPreparedListener(this)
                childView.setOnCompletionListener(this)
                childView.setOnErrorListener(this)
            } else {
                // Handle other views: listen for the HTML5 video ended event via JavaScript
                if (webView?.settings != null && webView?.settings?.javaScriptEnabled == true) {
                    // The script watches only the first <video> element. It expects a JavaScript
                    // object named _VideoEnabledWebView in the page. Its listener removes itself
                    // after the first "ended" event.
                    webView?.loadUrl(DETECTS_VIDEO_JS.trimMargin())
                }
            }

            // Notify full-screen change
            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback!!.enableFullscreen(true)
            }
        }
    }

    /**
     * Called by the system when the web view wants to show a custom view, typically a full-screen video view.
     *
     * @see android.webkit.WebChromeClient.onShowCustomView
     */
    override fun onShowCustomView(
        view: View,
        requestedOrientation: Int,
        callback: CustomViewCallback
    ) {
        // requestedOrientation is ignored; handled the same as the two-argument form.
        onShowCustomView(view, callback)
    }

    /**
     * Sets a listener that will be called when the VideoEnabledWebView goes fullscreen or returns back to normal.
     *
     * @param callback A ToggledFullscreenCallback instance.
     */
    fun setOnToggledFullscreen(callback: ToggledFullscreenCallback?) {
        this.toggledFullscreenCallback = callback
    }

    interface ToggledFullscreenCallback {
        fun enableFullscreen(enable: Boolean)
    }

    companion object {
        /**
         * The "|" marks let trimMargin() at the call site strip the indentation from each line
         * before the script is loaded.
         */
        private const val DETECTS_VIDEO_JS = ("javascript:_ytrp_html5_video = document.getElementsByTagName('video')[0];\n" +
                "                |if (_ytrp_html5_video !== undefined) {\n" +
                "                    |function _ytrp_html5_video_ended() {\n" +
                "                        |_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);\n" +
                "                        |_VideoEnabledWebView.notifyVideoEnd();\n" +
                "                    |}\n" +
                "                    |_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);\n" +
                "                |}")
    }
}
