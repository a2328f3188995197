/*
 * Intercepts paste, but not copy, on the panel's input so that pasted symbol tokens become real
 * tokens. On paste it parses every symbol-prefixed token and its range from the whole text. It
 * then strips the symbols and asks the listener for suggestions for all tokens in one request.
 * When the result arrives, each token with exactly one exactly-named suggestion is replaced over
 * its range. The loading flag brackets the request.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.ui.ClipBoardAwareEditText
import com.yahoo.mobile.client.android.tripledots.utils.TDSStyledTokenFormat

internal class KeyboardPanelClipBoardListener(
    private val panel: KeyboardPanel
) : ClipBoardAwareEditText.ClipBoardAwareListener {
    override fun onTextCopy() =
        false

    override fun onTextPaste(): Boolean {
        // With no symbolConfig the symbol is empty, and parsing proceeds with that empty symbol.
        val symbol = panel.symbolConfig?.symbol.orEmpty()
        val inputText = panel.inputEt.text.toString()
        // Pairs each raw token, symbol included, with its character range in the pasted text.
        val tokenAndRangeMap = TDSStyledTokenFormat()
            .parseSymbolRange(inputText, symbol)

        //drop first symbol(e.g. @)
        val inputTokens = tokenAndRangeMap.mapNotNull { (rawToken, _) ->
            TDSStyledTokenFormat().getTokenWithoutSymbol(rawToken, symbol)
        }.toList()

        panel.isSymbolReplacedLoading.value = true
        panel.listener?.onSymbolDetected(inputTokens, object : TDSCallback<TDSLoadSuggestionResult> {
            override fun onFailure(throwable: Throwable) {
                TDSLog.e("KeyboardPanel", throwable.getStackTraceString())
                panel.isSymbolReplacedLoading.value = false
            }

            override fun onSuccess(response: TDSLoadSuggestionResult) {
                val payload = (response as? TDSLoadSuggestionResult.Succeed)?.result
                    ?: run { panel.isSymbolReplacedLoading.value = false; return }
                tokenAndRangeMap.forEach { (rawToken, range) ->
                    //suggestion results are keyed by the token without its symbol
                    val tokenWithoutSymbol = TDSStyledTokenFormat().getTokenWithoutSymbol(rawToken, symbol)
                    // Only suggestions whose name equals the stripped token count. For "@ann" with
                    // suggestions "ann" and "anna", just "ann" survives.
                    val shortcutCandidates = payload[tokenWithoutSymbol]?.filter { it.name == tokenWithoutSymbol }

                    // Replacement needs exactly one exact match, so tokens with none or with
                    // duplicates stay as plain text.
                    if (shortcutCandidates?.size == 1) {
                        panel.replaceInputWithToken(rawToken, range.first, range.last)
                    }
                }
                // Cleared only after every parsed token has been checked.
                panel.isSymbolReplacedLoading.value = false
            }
        })

        return true
    }
}
