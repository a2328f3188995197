package com.yahoo.mobile.client.android.tripledots.ui

import android.view.KeyEvent

/**
 * What happens on the search bar: its text, its clear and close buttons, the IME closing and the keys.
 */
interface SearchBarViewListener {
    fun onTextChanged(keyword: CharSequence)
    fun onCleatTextClicked()
    fun onCloseClicked()
    fun onImeClosed(): Boolean
    fun onKeyClicked(keyCode: Int, event: KeyEvent): Boolean
}
