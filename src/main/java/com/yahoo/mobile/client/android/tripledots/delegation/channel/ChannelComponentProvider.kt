/*
 * Gives the host app access to a channel screen's views and actions through
 * TDSChannelDelegate.ComponentProvider. Each view getter and action call is forwarded to a
 * ChannelFragment held through a WeakReference, so this provider does not keep the fragment alive.
 * When the fragment is gone, view getters return null and actions do nothing, except `fragment`,
 * which throws. Input-panel functions skip the fragment and go to InputPanelFunctionRepository
 * under channelId, so they can be read or changed with no live fragment.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.fragment.repository.InputPanelFunctionRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import java.lang.ref.WeakReference

/**
 * channelId keys the repository calls below, and fragmentRef is the target of every other member.
 */
internal class ChannelComponentProvider(
    private val channelId: String,
    private val fragmentRef: WeakReference<ChannelFragment>
) : TDSChannelDelegate.ComponentProvider {

    /**
     * Re-reads the reference on each access, so every member sees the fragment's current state
     * rather than a cached one.
     */
    private val fragmentOrNull get() = fragmentRef.get()

    override val headerTitleTextView: TextView?
        get() = fragmentOrNull?.headerTitleView

    override val headerStatusTextView: TextView?
        get() = fragmentOrNull?.headerStatusView

    override val coverForegroundView: ViewGroup?
        get() = fragmentOrNull?.coverForegroundView

    override val backgroundView: ViewGroup?
        get() = fragmentOrNull?.backgroundView

    override val inputPanelView: View?
        get() = fragmentOrNull?.inputPanelView

    override fun setInputPanelBlockView(blockView: View?) {
        fragmentOrNull?.setInputPanelBlockView(blockView)
    }

    override fun dismiss() {
        // Closes the screen through the fragment's closeBehavior, and does nothing if either the
        // fragment or its closeBehavior is null.
        @Suppress("DEPRECATION")
        fragmentOrNull?.closeBehavior?.onDismissFromApp()
    }

    /**
     * Unlike the other members, this one has a non-null type, so a missing fragment is reported by
     * throwing IllegalStateException instead of returning null.
     */
    override val fragment: Fragment
        get() = fragmentOrNull ?: throw IllegalStateException("fragment is not yet created".toString())

    override fun refresh() {
        fragmentOrNull?.refreshChannel()
    }

    override val channel: TDSChannel?
        get() = fragmentOrNull?.channel

    override val peerUserId: String?
        get() = fragmentOrNull?.peerUserId

    override fun rebindMessage(message: TDSMessage) {
        fragmentOrNull?.rebindMessage(message)
    }

    override fun removeAttachedMessage(message: TDSMessage) {
        fragmentOrNull?.removeAttachedMessage(message)
    }

    override fun sendMessage(message: TDSMessage, validationCallback: TDSValidationCallback) {
        fragmentOrNull?.sendMessage(message, validationCallback)
    }

    override fun sendMessages(messages: List<TDSMessage>, callback: TDSCallback<Unit>?
    ) {
        fragmentOrNull?.sendMessages(messages, callback)
    }

    override fun sendImage(imagePath: String) {
        fragmentOrNull?.sendImage(imagePath)
    }

    override fun sendVideoMessage(videoUri:Uri, listener: TDSCallback<Uri>){
        fragmentOrNull?.sendVideoMessage(videoUri,listener)
    }

    override fun openGroupBubbleEditor() {
        fragmentOrNull?.openGroupBubbleEditor()
    }

    /**
     * Wraps the single message in a one-element list so that single and batch scheduling share the
     * fragment's one list-based method.
     */
    override fun sendScheduleMessage(message: TDSMessage, timeToSend: Long, validationCallback: TDSValidationCallback, resultCallback: TDSCallback<Unit>?) {
        fragmentOrNull?.sendScheduleMessage(listOf(message),timeToSend,validationCallback,resultCallback)
    }

    /**
     * timeToSend is passed to the fragment unchanged, and this class does not check it.
     */
    override fun sendScheduleMessages(messages: List<TDSMessage>, timeToSend: Long, validationCallback: TDSValidationCallback, resultCallback: TDSCallback<Unit>?) {
        fragmentOrNull?.sendScheduleMessage(messages,timeToSend,validationCallback,resultCallback)
    }

    override fun sendVideoMessage(videoUri: Uri, notification: Notification, listener: TDSCallback<Uri>) {
        fragmentOrNull?.sendVideoMessage(videoUri,listener)
    }

    /**
     * Reads the repository's list for this channelId on every access.
     */
    @Deprecated("No users are using this. Users already know what functions they have.")
    override val inputPanelFunctions: List<TDSInputPanelFunction>
        get() = InputPanelFunctionRepository.getFunctions(channelId)

    /**
     * Takes a Set, so a function passed twice counts once, and the channelId decides which entry
     * the repository changes.
     */
    override fun updateInputPanelFunction(updatedFunction: Set<TDSInputPanelFunction>) {
        InputPanelFunctionRepository.updateFunctions(channelId,updatedFunction)
    }

    /**
     * Takes an ordered List and passes it with channelId. Unlike the Set in
     * updateInputPanelFunction, this list can hold duplicates.
     */
    override fun replaceInputPanelFunction(replacedFunctions: List<TDSInputPanelFunction>) {
        InputPanelFunctionRepository.replaceFunctions(channelId,replacedFunctions)
    }
}
