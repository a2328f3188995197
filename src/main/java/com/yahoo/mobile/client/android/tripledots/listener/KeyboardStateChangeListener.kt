package com.yahoo.mobile.client.android.tripledots.listener

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

internal class KeyboardStateChangeListener constructor(
    private val rootView: View,
    private var listener: OnKeyboardStateChangeListener?
) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private const val KEYPAD_RATIO = 0.15F
    }

    var isOpen = false
        private set


    /**
     * After this call isOpen is still updated, but no callbacks are made.
     */
    fun destroy() {
        this.listener = null
    }


    override fun onGlobalLayout() {
        // the keyboard counts as open when it covers more than KEYPAD_RATIO of the root view height
        val visibleRect = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleRect)

        val displayRectHeight = rootView.rootView.height
        // For example, a root height of 2000 with a visible bottom of 1400 gives 600. That is more
        // than 300 (0.15 × 2000), so the keyboard counts as open.
        val keyboardHeight = displayRectHeight - visibleRect.bottom // differance of rootview will tell us if the keyboard is open or close.

        val stateChanged = this.isOpen != (keyboardHeight > displayRectHeight * KEYPAD_RATIO)
        // The listener fires only on open/closed transitions, not on every layout pass.
        if (stateChanged) {
            this.isOpen = keyboardHeight > displayRectHeight * KEYPAD_RATIO
            this.listener?.onKeyboardVisibilityChange(isOpen)
        }
    }
}
