package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec

/**
 * Holds at most one panel, built by InputPanelInflater. Each method acts on the child at index 0
 * only when it is the matching panel type, and otherwise does nothing or returns a fallback.
 */
class InputPanel : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A single listener covers all three panel types, so the inflater can pass it to whichever
     * panel it builds.
     */
    interface EventListener : KeyboardPanel.EventListener, FunctionPanel.EventListener, TwoButtonsPanel.EventListener

    fun addPermanentMenu(permanentMenuConfig: TDSPermanentMenuConfig) {
        (getChildAt(0) as? KeyboardPanel)?.initPermanentMenu(permanentMenuConfig)
    }

    fun displayLotteryFeatureCue() {
        (getChildAt(0) as? KeyboardPanel)?.displayLotteryFeatureCue()
    }

    /**
     * A TwoButtonsPanel, or no panel at all, yields an empty list.
     */
    fun getPanelFunctions() : List<TDSInputPanelFunction> {
        return when(val firstChild = getChildAt(0)) {
            is FunctionPanel -> firstChild.functions
            is KeyboardPanel -> firstChild.functions
            else -> emptyList()
        }
    }

    /**
     * Null unless the current panel is a KeyboardPanel.
     */
    fun getText() = (getChildAt(0) as? KeyboardPanel)?.text

    fun hideReplyMessageView() {
        (getChildAt(0) as? KeyboardPanel)?.hideReplyMessageView()
    }


    fun initialize(
        config: TDSInputPanelConfig,
        channelType: TDSChannelType,
        channel: TDSChannel,
        listener: EventListener
    ) {
        // Removing first keeps the new panel at index 0, which every other method reads. If
        // building fails, the old panel is already gone, so later calls fall through to their
        // no-op or fallback branch.
        try {
            removeAllViews()
            addView(InputPanelInflater(
                config,
                channelType,
                channel,
                listener
            ).inflate(context))
        } catch (t : Throwable) {
            t.printStackTrace()
        }
    }

    fun replaceFunctions(functions : List<TDSInputPanelFunction>) {
        when(val child = getChildAt(0)) {
            is FunctionPanel -> child.replaceFunctions(functions)
            is KeyboardPanel -> {
                child.replaceFunctions(functions)
            }
        }
    }

    fun setHint(hint : String) {
        (getChildAt(0) as? KeyboardPanel)?.setHint(hint)
    }

    /**
     * False when there is no KeyboardPanel to report a status.
     */
    fun setInitStatus(): Boolean = (getChildAt(0) as? KeyboardPanel)?.setInitStatus() ?: false

    fun setSearchResult(searchPosition: Int, totalResultSize: Int) {
        (getChildAt(0) as? KeyboardPanel)?.notifySearchPositionChanged(searchPosition, totalResultSize)
    }

    fun setSecondaryButtonText(text : String) {
        (getChildAt(0) as? TwoButtonsPanel)?.setSecondaryButtonText(text)
    }


    fun setStickers(stickers: List<StickerSet.StickerSuites>) {
        (getChildAt(0) as? KeyboardPanel)?.setStickers(stickers)
    }

    var text: String
        get() = (getChildAt(0) as? KeyboardPanel)?.text.orEmpty()
        set(text) {
            (getChildAt(0) as? KeyboardPanel)?.text = text
        }

    fun showReplyMessageView(replyMessageViewUiSpec : ReplyMessageViewUiSpec) {
        (getChildAt(0) as? KeyboardPanel)?.showReplyMessageView(replyMessageViewUiSpec)
    }

    fun updateStatus(status: KeyboardPanel.Status) {
        (getChildAt(0) as? KeyboardPanel)?.updateStatus(status)
    }

}
