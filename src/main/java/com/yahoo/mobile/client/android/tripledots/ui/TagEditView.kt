/*
 * Provides a single-line tag input with an icon, an underline and a clear button, limited to
 * MAX_INPUT_LENGTH characters. setup must run first: it stores the toast presenter and client
 * listener, fills in the default text and only then attaches tagWatcher, so the default text never
 * reaches the listener. updateUI replaces the text later and detaches the watcher around the
 * change unless the caller asks for the callback. Focus drives the underline's activated state and
 * the clear button's visibility, while the watcher drives the underline's selected state when the
 * text overflows.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes

class TagEditView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val inputView: EditText
    private val underlineView: View
    private val clearView: View
    private val iconView: ImageView
    // Set only by setup; updateUI checks it so that it never runs before the presenter and
    // listener are assigned.
    private var isInitialized = false

    private lateinit var inputTextChangedListener: InputTextChangedListener
    private lateinit var toastPresenter: TDSToastPresenter

    init {
        inflate(context, R.layout.tds_item_user_attr, this)
        inputView = findViewById(R.id.tds_item_user_attr_input)
        underlineView = findViewById(R.id.tds_item_user_attr__underline)
        clearView = findViewById(R.id.tds_item_user_attr_clear)
        iconView = findViewById(R.id.tds_item_user_attr_icon)

        clearView.setOnClickListener {
            inputView.setText("")
        }

        inputView.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            underlineView.isActivated = hasFocus
            clearView.visibility = if (hasFocus) View.VISIBLE else GONE
        }
        // The filter allows one character past the limit so that onTextChanged can see an
        // overflow. Typing an 11th character gives a length of 11, which is greater than 10, so
        // the error toast is shown, and afterTextChanged then restores the earlier text.
        inputView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_INPUT_LENGTH + 1))
    }

    fun setup(
        toastPresenter: TDSToastPresenter,
        @DrawableRes iconResId: Int,
        defaultText: String,
        listener: InputTextChangedListener
    ) {
        isInitialized = true
        iconView.setImageResource(iconResId)
        this.toastPresenter = toastPresenter
        this.inputTextChangedListener = listener
        inputView.setText(defaultText)
        inputView.addTextChangedListener(tagWatcher)
    }

    fun updateUI(attr: TDSUserAttributes, triggerTextChanged: Boolean = false) {
        if (!isInitialized) throw IllegalStateException("should call TagEditView.setup() at first")
        if (!triggerTextChanged) {
            // remove watcher to prevent from fake triggering onTextChanged callback
            inputView.removeTextChangedListener(tagWatcher)
        }
        inputView.setText(attr.subject)
        if (!triggerTextChanged) {
            inputView.addTextChangedListener(tagWatcher)
        }
    }

    private val tagWatcher = object : TextWatcher {

        // Snapshot of the text before each edit, used by afterTextChanged to roll back an edit
        // that is too long.
        private var currentText: String = ""
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            currentText = s.toString()
        }

        // Text over the limit is never passed to the client listener; the underline is marked
        // selected as an error state until a valid edit clears it.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length > MAX_INPUT_LENGTH) {
                toastPresenter.showToast(TDSToastType.ERROR, string(R.string.tds_user_attr_tag_limit))
                underlineView.isSelected = true
            } else {
                inputTextChangedListener.onTextChanged(s, start, before, count)
                underlineView.isSelected = false
            }
        }

        override fun afterTextChanged(s: Editable) {
            if (s.length > MAX_INPUT_LENGTH) {
                // The watcher removes itself while restoring so that the setText call does not
                // re-enter these callbacks, and the cursor is then moved to the end of the
                // restored text.
                inputView.removeTextChangedListener(this)
                inputView.setText(currentText, TextView.BufferType.EDITABLE)
                inputView.setSelection(currentText.length)
                inputView.addTextChangedListener(this)
            }
        }
    }

    interface InputTextChangedListener {
        /**
         * this interface is used for client add some actions when input text changed
         */
        fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
    }

    companion object {
        private const val MAX_INPUT_LENGTH = 10
    }
}
