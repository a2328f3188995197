/*
 * Both methods reach the input method manager through the view's context.
 */
package com.yahoo.mobile.client.android.ecauction.base.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for an input view.
 */
object KeyboardUtils {

    @JvmStatic
    fun showSoftInput(view: View) {
        // The keyboard is shown for a focused view, so focus is asked for first.
        view.requestFocus()
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        // Flags 0 hide the keyboard however it was shown.
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
