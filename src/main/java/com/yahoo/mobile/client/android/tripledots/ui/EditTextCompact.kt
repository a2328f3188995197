/*
 * Gives a listener first say over the soft-keyboard back key release, before the IME consumes it,
 * and falls back to default handling when no listener is set.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

/**
 * EditTextCompact is used for forwarding back press from soft keyboard to OnKeyPreImeListener.
 */
class EditTextCompact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    interface OnKeyPreImeListener {
        fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean
    }

    private var listener: OnKeyPreImeListener? = null

    /**
     * Only BACK with ACTION_UP is forwarded, and the listener's return value becomes the result.
     * Back ACTION_DOWN and every other key go straight to the default handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                return listener?.onKeyPreIme(keyCode, event)
                    ?: super.onKeyPreIme(keyCode, event)
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Replaces any previous listener; a non-null type means it cannot be cleared here.
     */
    fun setOnKeyPreImeListener(l: OnKeyPreImeListener) {
        listener = l
    }
}
