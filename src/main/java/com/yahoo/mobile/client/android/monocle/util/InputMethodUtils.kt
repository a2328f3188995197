/*
 * Shows and hides the soft keyboard for a view and sorts editor action codes into submit or not.
 * Both hiding and showing act only while the view has focus, and hiding also clears that focus.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context.INPUT_METHOD_SERVICE
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

object InputMethodUtils {
    /**
     * Posting runs the hide later on the view's message queue, and focus is checked both now and
     * when it runs.
     */
    fun hideIme(focusedView: View) {
        if (!focusedView.isFocused) return
        focusedView.post {
            hideImeImmediate(focusedView)
        }
    }

    fun hideImeImmediate(focusedView: View) {
        if (!focusedView.isFocused) return
        val imm = focusedView.context.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focusedView.windowToken, 0)
        focusedView.clearFocus()
    }

    fun showIme(focusedView: View) {
        focusedView.post {
            val imm = focusedView.context.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            if (imm != null && focusedView.isFocused) {
                imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * IME_NULL counts as a submit, which covers the Enter key of a hardware keyboard.
     */
    fun isSubmitAction(actionId: Int) =
            actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND
}
