package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

/**
 * One type carrying the data, view and action callbacks, plus componentProvider, which points back
 * at the channel's own components and actions.
 */
interface TDSChannelDelegate : TDSChannelDataDelegate,
    TDSChannelViewDelegate,
    TDSChannelActionDelegate {

    /*---------------------------- START Delegation specific ---------------------------------------*/

    /**
     * Gives access to the channel's components and actions,
     * i.e. `delegate.getComponentProvider().sendMessage()`
     */
    var componentProvider: ComponentProvider?

    interface ComponentProvider {
        // fragment is always present, while channel, peerUserId and every view below are nullable,
        // so callers must null-check them before use.
        val fragment: Fragment
        val channel: TDSChannel?
        val peerUserId: String?
        val headerTitleTextView: TextView?
        val headerStatusTextView: TextView?
        val inputPanelView: View?
        val backgroundView: ViewGroup?
        val coverForegroundView: ViewGroup?

        @Deprecated("No users are using this. Users already know what functions they have.")
        val inputPanelFunctions: List<TDSInputPanelFunction>


        /**
         * Removes the attached message from the input panel.
         * This method is usually invoked when the user clicked the X button on the bottom of the
         * input panel.
         */
        fun removeAttachedMessage(message: TDSMessage)

        /**
         * Trigger refresh that triggers:
         * - redownloading the messages
         * - and do reported message filtering
         */
        fun refresh()

        /**
         * Avoid using this sendMessage(). This sendMessage() does not update the unread item count
         * on the message list. Consider using sendMessages() instead.
         */
        fun sendMessage(message: TDSMessage, validationCallback: TDSValidationCallback)

        /**
         * First message of the messages will be shown as new items on the message list
         */
        fun sendMessages(messages: List<TDSMessage>, callback: TDSCallback<Unit>? = null)

        /**
         * Avoid using this sendScheduleMessage(). Consider using sendScheduleMessages() instead.
         */
        @Deprecated("use sendScheduleMessages() instead")
        fun sendScheduleMessage(
            message: TDSMessage,
            timeToSend: Long,
            validationCallback: TDSValidationCallback,
            resultCallback: TDSCallback<Unit>? = null,
        )

        /**
         * If the time to send is in the past, the messages will be visually shown as the newest items on the message list.
         * If the time to send is in the future, the messages will be visually shown on the bottom part of the list.
         * This does not also persist the scheduled message to the database
         */
        fun sendScheduleMessages(
            messages: List<TDSMessage>,
            timeToSend: Long,
            validationCallback: TDSValidationCallback,
            resultCallback: TDSCallback<Unit>? = null,
        )

        // Takes a file path string, unlike the video senders, which take a Uri.
        fun sendImage(imagePath: String)

        @Deprecated(
            "do not put notification now. get notification from TDSChannelDataDelegate.getVideoUploadNotification()"
        )
        // Older overload that takes the upload notification from the caller. The other overload
        // reads it from videoUploadNotification instead (getVideoUploadNotification() from Java).
        fun sendVideoMessage(videoUri: Uri, notification: Notification, listener: TDSCallback<Uri>)

        /**
         * Send a video message. While uploading the video, a notification will be shown.
         * The notification is retrieved from TDSChannelDelegate.getVideoUploadNotification()
         */
        fun sendVideoMessage(videoUri: Uri, listener: TDSCallback<Uri>)

        // Takes an ordered List that replaces the current functions.
        fun replaceInputPanelFunction(replacedFunctions: List<TDSInputPanelFunction>)

        // Takes a Set, so duplicates collapse and no order is carried, unlike
        // replaceInputPanelFunction.
        fun updateInputPanelFunction(updatedFunction: Set<TDSInputPanelFunction>)

        /**
         * Re-display any part of the message if its property changed
         * It only rebinds to existing message.
         * It does NOT add/update the item on the list when it's called
         */
        fun rebindMessage(message: TDSMessage)

        /**
         * Replaces the input panel with the given view.
         * To restore the input panel with the default view, pass null.
         *
         * This function can be used if you want to block user from clicking a component on the input panel.
         */
        fun setInputPanelBlockView(blockView: View?)

        fun openGroupBubbleEditor()

        fun dismiss()
    }

    /*----------------------------  END Delegation specific  ---------------------------------------*/
}
