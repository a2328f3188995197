/*
 * Keeps input panel settings in an InputPanelState that outlives any single InputPanel view, and
 * copies each change onto the panel that is currently attached through a weak reference. Setters
 * write to the state first and then to the panel if one is still referenced, so a panel attached
 * later through onAttachInputPanel gets the same values back from restoreState. restoreState needs
 * the channel id, config, type, channel and listener that onChannelTypeUpdated stores. Until those
 * are set, attaching a panel hides it. After onDetachInputPanel the setters only update the state.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.view.View
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.fragment.repository.InputPanelFunctionRepository
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.InputPanelState
import java.lang.ref.WeakReference

/**
 * Stores InputPanel state for different channels. This class also guards
 * against memory leak with weak reference to InputPanel.
 */
internal class InputPanelController(private val state: InputPanelState) {

    /**
     * Null before attach and after detach; get() also turns null once the panel has been garbage
     * collected.
     */
    private var inputPanelRef: WeakReference<InputPanel>? = null

    private fun getInputPanel(): InputPanel? = inputPanelRef?.get()

    /**
     * Returns false without touching the panel when any required field is missing. Callers pass
     * the result to setVisible, so a false both hides the panel and stores isVisible = false.
     */
    private fun restoreState(inputPanel: InputPanel): Boolean {
        val channelId = state.channelId ?: return false
        val config = state.customConfig ?: return false
        val channelType = state.channelType ?: return false
        val channel = state.channel ?: return false
        val listener = state.listener ?: return false
        val replyMessagePreview = state.replyMessagePreview
        // A null text becomes "", and empty text is not pushed below, so the panel keeps whatever
        // text it already has.
        val inputText = state.inputText ?: ""

        inputPanel.initialize(config, channelType, channel, listener)
        state.permanentMenuConfig?.let { inputPanel.addPermanentMenu(it) }
        inputPanel.visibility = if (state.isVisible) View.VISIBLE else View.GONE
        inputPanel.setStickers(state.stickerSuites ?: listOf())
        // Functions come from the repository entry for this channel id, which onChannelTypeUpdated
        // filled, not straight from config.
        inputPanel.replaceFunctions(InputPanelFunctionRepository.getFunctions(channelId))
        inputPanel.updateStatus(state.keyboardStatus ?: KeyboardPanel.Status.INITIAL)
        if (inputText.isNotEmpty()) {
            inputPanel.setText(inputText)
        }
        inputPanel.setSearchResult(state.searchPosition, state.totalSearchResultSize)

        if (replyMessagePreview != null) {
            inputPanel.showReplyMessageView(replyMessagePreview)
        } else {
            inputPanel.hideReplyMessageView()
        }

        // The lottery cue appears only for a broadcast channel the user owns whose full function
        // list contains a lottery function, matched through equality with a new instance.
        if (channelType == TDSChannelType.BROADCAST && channel.isOwner()
            && config.functions.contains(TDSInputPanelFunction.newLotteryInstance())
        ) {
            inputPanel.displayLotteryFeatureCue()
        }
        return true
    }

    val inputPanelView: InputPanel? get() = getInputPanel()

    fun onAttachInputPanel(inputPanel: InputPanel) {
        inputPanelRef = WeakReference(inputPanel)
        // For example, attaching before onChannelTypeUpdated has run makes restoreState return
        // false, so the panel is hidden.
        setVisible(restoreState(inputPanel))
    }

    fun onChannelTypeUpdated(
        channelId: String,
        channel: TDSChannel?,
        channelType: TDSChannelType,
        inputPanelConfig: TDSInputPanelConfig,
        showInputPanelManually: Boolean,
        listener: InputPanelLifecycleEventListener
    ) {
        state.channelId = channelId
        state.customConfig = inputPanelConfig

        // Filter visible functions
        when (channelType) {
            TDSChannelType.BROADCAST -> if (channel != null && channel.isOwner()) {
                inputPanelConfig.functions
            } else {
                inputPanelConfig.broadcastViewerFunctions
            }
            else -> inputPanelConfig.functions
        }.let { functions ->
            InputPanelFunctionRepository.replaceFunctions(channelId, functions)
        }

        state.channelType = channelType
        state.channel = channel
        state.listener = listener
        // Visibility only widens here. If it was false and showInputPanelManually is true, it
        // stays false; if showInputPanelManually is false, it becomes true.
        state.isVisible = state.isVisible || !showInputPanelManually
        // Captures the typed text before restoreState re-initializes the panel, so that
        // restoreState can put it back.
        state.inputText = getInputPanel()?.getText()
        // The panel is shown only when the restore succeeded and the stored flag says visible.
        getInputPanel()?.let { inputPanel -> setVisible(restoreState(inputPanel) && state.isVisible) }
    }

    fun onDetachInputPanel() {
        inputPanelRef = null
    }

    fun setHint(hint: String) {
        getInputPanel()?.setHint(hint)
    }

    /**
     * Returns false when no panel is attached.
     */
    fun setInitStatus() = getInputPanel()?.setInitStatus() ?: false

    fun setKeyboardStatus(status: KeyboardPanel.Status?) {
        state.keyboardStatus = status
        getInputPanel()?.updateStatus(status ?: KeyboardPanel.Status.INITIAL)
    }

    fun setPermanentMenuConfig(config: TDSPermanentMenuConfig) {
        state.permanentMenuConfig = config
        getInputPanel()?.addPermanentMenu(config)
    }

    fun setReplyMessagePreview(spec: ReplyMessageViewUiSpec?) {
        state.replyMessagePreview = spec
        // A non-null spec shows the reply preview and null hides it; with no panel attached only
        // the state changes.
        spec?.let {
            getInputPanel()?.showReplyMessageView(spec)
        } ?: getInputPanel()?.hideReplyMessageView()
    }

    fun setSearchResult(searchPosition: Int, totalResultSize: Int) {
        state.searchPosition = searchPosition
        state.totalSearchResultSize = totalResultSize
        getInputPanel()?.setSearchResult(searchPosition, totalResultSize)
    }

    fun setSecondaryButtonText(text: String) {
        getInputPanel()?.setSecondaryButtonText(text)
    }

    fun setStickerSuites(stickerSuites: List<StickerSet.StickerSuites>) {
        state.stickerSuites = stickerSuites
        getInputPanel()?.setStickers(stickerSuites)
    }

    fun setVisible(isVisible: Boolean) {
        // Stored even without a panel, so restoreState and onChannelTypeUpdated see it later.
        state.isVisible = isVisible
        getInputPanel()?.isVisible = isVisible
    }
}
