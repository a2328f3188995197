/*
 * Responds to focus and text-selection-change accessibility events on the keyboard panel by
 * working out where the input cursor sits and refreshing the shortcut suggestions to match. In
 * plain text it restores the panel's own shortcut list. While a symbol token is being typed, it
 * sends the text from the symbol up to the cursor to the listener's onSymbolDetected. The reply
 * either replaces the token in place or becomes the shown suggestions. Inside a finished symbol
 * span it hides the suggestion list. The shared isSymbolReplacedLoading flag is set before the
 * request and cleared in each callback branch.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

internal class KeyboardPanelAccessibilityDelegate(
    private val panel: KeyboardPanel,
) : View.AccessibilityDelegate() {

    override fun sendAccessibilityEvent(host: View?, eventType: Int) {
        // The default dispatch runs first, so the extra shortcut handling only adds to normal
        // accessibility behaviour.
        super.sendAccessibilityEvent(host, eventType)

        if (eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED ||
            eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
            // Cursor state is recomputed from the current text on each event, and the symbol is
            // null when the panel has no symbolConfig.
            val cursorInfo = KeyboardPanel.CursorInfo(panel.inputEt, panel.symbolConfig?.symbol)
            val cursorIndex = cursorInfo.cursorIndex
            val nearestSymbol = cursorInfo.nearestSymbolIndex

            when (cursorInfo.state) {
                KeyboardPanel.CursorState.IsNormalText -> {
                    panel.updateShortcuts(panel.shortcutList)
                }
                KeyboardPanel.CursorState.IsMakingSymbol -> {
                    val symbol = nearestSymbol
                    // Takes the text from the nearest symbol index up to the cursor, so the symbol
                    // is included: for "hi @ab" with the symbol at 3 and the cursor at 6, the
                    // token is "@ab". Null text gives an empty token.
                    val newToken = panel.inputEt.text?.subSequence(symbol, cursorIndex)?.toString()
                        .orEmpty()
                    panel.isSymbolReplacedLoading.value = true
                    panel.listener?.onSymbolDetected(
                        listOf(newToken),
                        object : TDSCallback<TDSLoadSuggestionResult> {
                            override fun onFailure(throwable: Throwable) {
                                TDSLog.e("KeyboardPanel", "onSymbolDetected.onFailure(): ${throwable.getStackTraceString()}")
                                panel.isSymbolReplacedLoading.value = false
                            }

                            override fun onSuccess(response: TDSLoadSuggestionResult) {
                                // Any response other than Succeed clears the loading flag and
                                // stops without touching the shortcuts.
                                val payload = (response as? TDSLoadSuggestionResult.Succeed)?.result
                                    ?: run {
                                        panel.isSymbolReplacedLoading.value = false
                                        return
                                    }
                                // Suggestions are looked up by the exact token sent, and a missing
                                // key yields an empty list.
                                val shortcuts = payload[newToken].orEmpty()
                                if (shortcuts.size == 1 && newToken.last().isWhitespace()) {
                                    //only one shortcut and the last input character is whitespace,
                                    //so the token is replaced by that shortcut.
                                    panel.replaceInputWithToken(
                                        shortcuts.first().name, nearestSymbol, cursorIndex
                                    )
                                    panel.isSymbolReplacedLoading.value = false
                                } else {

                                    val inputText = panel.inputEt.text
                                    // The input is read again when the callback runs, so if it is
                                    // blank at that point the list is cleared rather than filled
                                    // with the returned suggestions.
                                    if (inputText.isNullOrBlank()) {
                                        panel.updateShortcuts(emptyList())
                                    } else {
                                        panel.updateShortcuts(shortcuts.map { suggestion ->
                                            TDSShortcut(suggestion.name)
                                        })
                                    }

                                    panel.isSymbolReplacedLoading.value = false
                                }
                            }
                        })
                }
                KeyboardPanel.CursorState.InSymbolSpanRange -> {
                    // The cursor is inside an existing span, so no suggestions are fetched and the
                    // list is simply hidden.
                    panel.shortcutRv.visibility = View.GONE
                }
            }
        }
    }
}
