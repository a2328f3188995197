/*
 * Lists the callbacks the host app implements to react to user actions and lifecycle events on a
 * channel screen. Most are notifications that return Unit. A few return Boolean so the app can
 * claim an event; onInterceptSendingMessage documents that true stops the normal sending.
 * createStyleableContent instead works through a callback plus a cancellable request, so the
 * caller can cancel a pending styling result. The two lottery hooks are error-level deprecated but
 * keep Unit bodies, so implementers need not override them.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channel

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

interface TDSChannelActionDelegate {

    fun onChannelDataReady()

    fun onChannelHeaderTitleClicked()

    fun onChannelAboutMeClicked()

    fun onMinimizeClicked()

    fun onMessageAvatarClicked(message: TDSMessage)

    fun onMessageReceived()

    /**
     * The Boolean result tells the caller about the click. The code here does not define what true
     * and false mean.
     */
    fun onUrlClicked(url: String): Boolean

    /**
     * return true to intercept sending message process. 
     * return false to continue to send message normally.
     */
    fun onInterceptSendingMessage(text: String): Boolean

    fun onProductMessageClicked(message: TDSMessage)

    fun onOrderMessageClicked(message: TDSMessage)

    fun onProductMessageAddToCartClicked(message: TDSMessage)

    fun onCampaignMessageClicked(message: TDSMessage)

    fun onAnalyticsPanelClicked(message: TDSMessage)

    fun onCollectionMessageBlockClicked(block: TDSMessageContentCollection.Block, message: TDSMessage)

    fun onInputPanelPermanentMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int)

    fun onPermanentMenuToggleClicked()

    fun onStickerToggleClicked()

    fun onFunctionToggleClicked()

    fun onInputPanelFunctionClicked(function: TDSInputPanelFunction)

    fun onLeaveChannelClicked()

    fun onImageDownloadClicked(imageUrl: String)

    @Deprecated(
        message = "Creating lottery will be handled in SDK",
        replaceWith = ReplaceWith("TDSBubbleEditorFragmentFactory"),
        level = DeprecationLevel.ERROR
    )
    /**
     * With DeprecationLevel.ERROR, code that calls this no longer compiles, and the default body
     * means implementers can leave it out.
     */
    fun onLotteryCreated(lottery: TDSLottery) = Unit

    @Deprecated(
        message = "Creating lottery will be handled in SDK",
        replaceWith = ReplaceWith("TDSBubbleEditorFragmentFactory"),
        level = DeprecationLevel.ERROR
    )
    fun onLotteryRequestClose(fragment: Fragment) = Unit

    /**
     * Returns the request at once and delivers the result later through the callback. The result
     * may be null, so callers must handle a null text content.
     */
    fun createStyleableContent(
        content: TDSMessageContentText,
        callback: TDSCallback<TDSMessageContentText?>
    ): TDSCancellableRequest

    /**
     * attachedMessage defaults to null, so callers may open the one-to-one channel without
     * attaching a message.
     */
    fun showSingleTypeChannel(peerUserId: String, attachedMessage: TDSMessage? = null)

    /**
     * remainingSeconds is a count of seconds, given as a Long.
     */
    fun onTimerUpdate(remainingSeconds: Long)

    /**
     * invoked when timer stopped.
     */
    fun onTimerStopped()

    /**
     * Like onInterceptSendingMessage, the Boolean lets the app claim a button press. The caller
     * decides what each value does.
     */
    fun onInterceptButtonClicked(button: TDSInterceptableButton): Boolean

    fun onVideoDownloadClicked(videoUrl: String)
}
