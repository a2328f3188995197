/*
 * Extends the AppCompat autocomplete field so that a parent view can react to its keyboard and
 * popup events. While the field is attached, its grandparent view serves as the
 * OnKeyPreImeListener. Releasing back while the popup shows hides the soft keyboard and notifies
 * that listener. Delete keys arriving through the input connection reach it through a weak
 * reference. Filtering runs at any text length, dropdown failures are only logged, and click
 * listeners are passed on to a SearchSuggestionAdapter.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.adapter.SearchSuggestionAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistActionViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSectionHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils
import com.yahoo.mobile.client.share.logging.Log

import java.lang.ref.WeakReference

class AutoCompleteTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    interface OnKeyPreImeListener {
        /**
         * Receives key-down delete events sent through the input connection; each event still goes
         * on to the editor afterwards, so the deletion is not blocked.
         */
        fun onImeKeyPressed(event: KeyEvent)

        fun onAutoCompleteBackPressed()
    }

    /**
     * Forwards delete key presses to the listener, holding it only weakly.
     */
    private class WeakInputConnection(target: InputConnection,
                                      shouldWrap: Boolean,
                                      keyListener: OnKeyPreImeListener?
                                      ) : InputConnectionWrapper(target, shouldWrap) {
        /**
         * Stays null when no listener was given, so delete keys then pass through without any
         * callback.
         */
        private var keyListener: WeakReference<OnKeyPreImeListener>? = null

        init {
            if (keyListener != null) {
                this.keyListener = WeakReference(keyListener)
            }
        }

        override fun sendKeyEvent(keyPressEvent: KeyEvent): Boolean {
            if (keyPressEvent.action == KeyEvent.ACTION_DOWN) {
                // Handle items for key pre-ime events
                when (keyPressEvent.keyCode) {
                    KeyEvent.KEYCODE_DEL -> keyListener?.get()?.onImeKeyPressed(keyPressEvent)
                }
            }
            return super.sendKeyEvent(keyPressEvent)
        }
    }

    private var keyPreImeListener: OnKeyPreImeListener? = null

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val ic = super.onCreateInputConnection(outAttrs)
        // The wrapper captures whichever listener is set at this moment; assigning
        // keyPreImeListener later does not reach a connection that already exists.
        return WeakInputConnection(ic, true, keyPreImeListener)
    }

    override fun enoughToFilter(): Boolean {
        // Returning true lets filtering, and so the dropdown, run even on empty text.
        return true
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            // Acting only on the up event means one back press notifies once; the event is still
            // passed to super without being consumed here.
            if (event.action == KeyEvent.ACTION_UP) {
                handleBackPressed()
            }
        }

        return super.onKeyPreIme(keyCode, event)
    }

    fun handleBackPressed() {
        if (isPopupShowing) {
            InputMethodUtils.hideIme(this)
            keyPreImeListener?.onAutoCompleteBackPressed()
        }
    }

    /**
     * Each of these setters does nothing unless the current adapter is a SearchSuggestionAdapter,
     * so it has to be called after the adapter is set.
     */
    fun setAssistActionClickListener(listener: AssistActionViewHolder.OnAssistActionClickListener?) {
        (adapter as? SearchSuggestionAdapter)?.assistActionClickListener = listener
    }

    fun setSectionHeaderListener(listener: AssistSectionHeaderViewHolder.OnSectionHeaderClickListener?) {
        (adapter as? SearchSuggestionAdapter)?.sectionHeaderListener = listener
    }

    fun setSuggestionItemListener(listener: OnSuggestionItemClickListener?) {
        (adapter as? SearchSuggestionAdapter)?.suggestionItemListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The grandparent view must implement OnKeyPreImeListener, since this cast throws
        // otherwise.
        keyPreImeListener = parent.parent as OnKeyPreImeListener
    }

    override fun showDropDown() {
        // Exceptions from opening the popup are logged and swallowed, so the caller carries on.
        try {
            super.showDropDown()
        } catch (e: Exception) {
            Log.d("MNCAutoCompleteTextView", "Unable to open dropdown, [Exception]:$e")
        }
    }

    override fun onDetachedFromWindow() {
        keyPreImeListener = null
        super.onDetachedFromWindow()
    }

    init {
        try {
            // The method is looked up reflectively; where it is absent or fails, the default
            // dropdown visibility is kept.
            val m = javaClass.getMethod("setDropDownAlwaysVisible", Boolean::class.java)
            m.invoke(this, true)
        } catch (t: Throwable) {
            //Ignore
        }
    }

}
