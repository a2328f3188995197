/*
 * A do-nothing base implementation of TDSChannelDelegate that a caller can extend, overriding only
 * the hooks it needs. Every click, timer and lifecycle hook is empty, each Boolean intercept
 * returns false, and the view and rule getters return null. Of the methods that take a callback,
 * loadSuggestions, getChannelHeaderConfig and createStyleableContent call onSuccess synchronously
 * before returning their request, so the caller's callback has already run when it receives the
 * request. getTopBanner and getPermanentMenuConfig never call their callbacks.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import android.view.View
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.utils.TDSVideoNotification
import kotlinx.coroutines.Job

open class TDSSimpleChannelDelegate : TDSChannelDelegate {

    /**
     * Only stored here and never set by this class, so it stays null until the owner assigns a
     * provider.
     */
    override var componentProvider: TDSChannelDelegate.ComponentProvider? = null

    override fun loadSuggestions(
            keywords: List<String>,
            callback: TDSCallback<TDSLoadSuggestionResult>
    ): TDSCancellableRequest {
        // The keywords are ignored, and an empty suggestion map is reported as success at once;
        // the returned request wraps a fresh Job that has no work attached.
        callback.onSuccess(TDSLoadSuggestionResult.Succeed(mapOf()))
        return TDSCoroutineCancellableRequest(Job())
    }

    /**
     * The callback is invoked neither with a factory nor with null, so any code waiting on it
     * receives no answer.
     */
    override fun getTopBanner(callback: TDSCallback<TDSChannelTopBannerFactory?>) { }

    /**
     * Null means there is no random profile picker background.
     */
    override fun getRandomProfilePickerBackground(): View? {
        return null
    }

    /**
     * Same result as the interface default, so overriding this here changes nothing for subclasses
     * that skip it.
     */
    override fun getCustomMessageViewDelegate(): TDSCustomMessageViewDelegate? {
        return null
    }

    override fun getChannelHeaderConfig(callback: TDSCallback<TDSChannelHeaderDelegateConfig>): TDSCancellableRequest {
        // A default-constructed header config is delivered synchronously on every call, and a new
        // instance is built each time.
        val config = TDSChannelHeaderDelegateConfig()
        callback.onSuccess(config)
        return TDSCoroutineCancellableRequest(Job())
    }

    /**
     * The callback is never invoked, not even with null.
     */
    override fun getPermanentMenuConfig(
        channel: TDSChannel,
        callback: TDSCallback<TDSPermanentMenuConfig?>
    ) { }

    override fun onCollectionMessageBlockClicked(
        block: TDSMessageContentCollection.Block,
        message: TDSMessage,
    ) { }

    /**
     * The custom getter builds a new Notification from the application context held by
     * ContextRegistry on every read; per the provider's docs, this is the notification that
     * sendVideoMessage uses while uploading.
     */
    override val videoUploadNotification: Notification
        get() = TDSVideoNotification.Builder(ContextRegistry.applicationContext).build()

    override fun onStickerToggleClicked() { }

    override fun onInputPanelFunctionClicked(function: TDSInputPanelFunction) { }

    override fun onFunctionToggleClicked() { }

    override fun onInputPanelPermanentMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int) { }

    override fun onChannelDataReady() { }

    override fun onProductMessageAddToCartClicked(message: TDSMessage) { }

    override fun onProductMessageClicked(message: TDSMessage) { }

    override fun onAnalyticsPanelClicked(message: TDSMessage) { }

    override fun onMinimizeClicked() { }

    override fun showSingleTypeChannel(
        peerUserId: String,
        attachedMessage: TDSMessage?,
    ) {
    }

    override fun onChannelHeaderTitleClicked() { }

    override fun onChannelAboutMeClicked() { }

    /**
     * Returns false for every URL.
     */
    override fun onUrlClicked(url: String): Boolean {
        return false
    }

    /**
     * No regulation rule is supplied for any channel.
     */
    override fun getRegulationRule(): TDSChannelRegulationPosition? {
        return null
    }

    override fun onMessageReceived() {
    }

    /**
     * The text is never intercepted, whatever it contains.
     */
    override fun onInterceptSendingMessage(text: String): Boolean {
        return false
    }

    override fun onTimerUpdate(remainingSeconds: Long) {
    }

    override fun onTimerStopped() {
    }

    @Deprecated(
        message = "Creating lottery will be handled in SDK",
        replaceWith = ReplaceWith("TDSBubbleEditorFragmentFactory"),
        level = DeprecationLevel.ERROR)
    /**
     * DeprecationLevel.ERROR makes any Kotlin call to this a compile error, the interface's default
     * included, so the body is empty as that default is.
     */
    override fun onLotteryCreated(lottery: TDSLottery) {
    }

    @Deprecated(
        message = "Creating lottery will be handled in SDK",
        replaceWith = ReplaceWith("TDSBubbleEditorFragmentFactory"),
        level = DeprecationLevel.ERROR)
    override fun onLotteryRequestClose(fragment: Fragment) {
    }

    override fun createStyleableContent(
        content: TDSMessageContentText,
        callback: TDSCallback<TDSMessageContentText?>
    ): TDSCancellableRequest {
        // The content object is passed back unchanged as the styled result.
        callback.onSuccess(content)
        // The request only reports success, so cancelling does nothing.
        return TDSCancellableRequest { true }
    }

    override fun onVideoDownloadClicked(videoUrl: String) {
    }

    override fun onCampaignMessageClicked(message: TDSMessage) {
    }

    /**
     * No button is intercepted; false is returned for each one.
     */
    override fun onInterceptButtonClicked(button: TDSInterceptableButton): Boolean {
        return false
    }

    override fun onLeaveChannelClicked() {
    }

    override fun onImageDownloadClicked(imageUrl: String) {
    }

    override fun onMessageAvatarClicked(message: TDSMessage) {
    }

    override fun onPermanentMenuToggleClicked() {
    }

    override fun onOrderMessageClicked(message: TDSMessage) {
    }
}
