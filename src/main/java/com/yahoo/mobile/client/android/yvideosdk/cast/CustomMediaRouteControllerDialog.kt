/*
 * Replaces the media-control area of the androidx media route controller dialog with a pause
 * button and a play button that drive cast playback through CastManager's custom protocol. When
 * the control view is built, both buttons start disabled, the dialog registers its listener and
 * asks the receiver for its status. Each status message then enables the button that fits the
 * playback state, or disconnects and dismisses the dialog on "ended" or "error". A button press
 * disables that button, sends its command and queries status again, so the controls stay locked
 * until the receiver answers. The listener is removed when the dialog leaves the window.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.mediarouter.app.MediaRouteControllerDialog

import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus.CastStatus

class CustomMediaRouteControllerDialog : MediaRouteControllerDialog, View.OnClickListener {

    val tag = "CustMediaRteCtrlDialog"

    /**
     * Read by the play handler; both enable helpers reset it to false whenever a status message
     * arrives.
     */
    var doesPlayButtonRestartVideo = false

    private lateinit var pauseButton: Button
    private lateinit var playButton: Button
    private lateinit var myOwnerActivity: Activity

    constructor(context: Context?) : super(context)

    constructor(context: Context?, theme: Int) : super(context, theme)


    override fun onCreateMediaControlView(savedInstanceState: Bundle?): View? {
        val v = layoutInflater.inflate(R.layout.custom_media_route_controller_dialog, null)
        pauseButton = v.findViewById<View>(R.id.cast_pause_button) as Button
        pauseButton.setOnClickListener(this)
        playButton = v.findViewById<View>(R.id.cast_play_button) as Button
        playButton.setOnClickListener(this)
        myOwnerActivity = ownerActivity

        // disable both pause and play button in the beginning, will update the button status based on the customProtocol status query result
        pauseButton.isEnabled = false
        playButton.isEnabled = false
        // Registering before the query below lets this dialog's listener receive the reply to it.
        CastManager.getInstance().addCustomProtocolListener(listener)
        CastManager.getInstance().queryStatusWithCustomProtocol()

        return v
    }

    /**
     * Buttons are told apart by view id; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null && id == R.id.cast_pause_button) {
            Log.d(tag, "cast_pause_button pressed")
            // Stays disabled until the next status message re-enables a button, so a second tap
            // can't send the command again.
            pauseButton.isEnabled = false
            CastManager.getInstance().pauseWithCustomProtocol()
            // The status reply is what re-enables the controls through the listener.
            CastManager.getInstance().queryStatusWithCustomProtocol()
        } else if (id != null && id == R.id.cast_play_button) {
            Log.d(tag, "cast playbutton pressed")
            playButton.isEnabled = false

            if (doesPlayButtonRestartVideo) {
                CastManager.getInstance().playWithCustomProtocol()
            } else if (!doesPlayButtonRestartVideo) {
                CastManager.getInstance().playWithCustomProtocol()
            }
            CastManager.getInstance().queryStatusWithCustomProtocol()
        }
    }

    // stop listening to status updates once detached
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the same listener instance added in onCreateMediaControlView.
        CastManager.getInstance().removeCustomProtocolListener(listener)
    }

    /**
     * Maps the reported playback state to the controls. "playing" enables only pause, "paused"
     * enables only play, and "ended" or "error" disconnects and closes the dialog. Any other value
     * is logged and leaves both buttons as they were.
     */
    val listener = object : CastDataHelper.CustomProtocolListener {
        override fun onMessage(castStatus: CastStatus) {
            Log.d(tag, "CastStatus plabackState= {" + castStatus.data.playbackState + "}")
            val playbackState = castStatus.data.playbackState
            if (playbackState == "playing") {
                enablePauseButton()
            } else if (playbackState == "paused") {
                enablePlayButtonForResume()
            } else if (playbackState == "ended") {
                castManagerDisconnect()
            } else if (playbackState == "error") {
                castManagerDisconnect()
            } else {
                Log.w(tag, "Unknown cast playbackState: " + playbackState)
            }
        }

        // Parse failures are only logged, so the buttons keep their current enabled state.
        override fun onMessageParseException(exception: Exception, messageType: CastDataHelper.MessageType) {
            Log.w(tag, "$exception for messageType: $messageType")
        }
    }

    /**
     * Ends the cast session first, then closes this dialog.
     */
    private fun castManagerDisconnect() {
        CastManager.getInstance().disconnect()
        dismiss()
    }

    /**
     * Exactly one of the two buttons is enabled after this call.
     */
    private fun enablePlayButtonForResume() {
        pauseButton.isEnabled = false
        playButton.isEnabled = true
        doesPlayButtonRestartVideo = false
    }

    private fun enablePauseButton() {
        pauseButton.isEnabled = true
        playButton.isEnabled = false
        doesPlayButtonRestartVideo = false
    }

}
