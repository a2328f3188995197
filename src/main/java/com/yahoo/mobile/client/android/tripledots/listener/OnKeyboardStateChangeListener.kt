package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Told when the soft keyboard opens or closes.
 */
interface OnKeyboardStateChangeListener {
    fun onKeyboardVisibilityChange(isKeyboardShown: Boolean)
}
