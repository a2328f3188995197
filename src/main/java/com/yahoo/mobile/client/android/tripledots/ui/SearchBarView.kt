/*
 * Wraps an inflated search layout into one compound view: a text input with clear and close icons,
 * plus an optional search icon or category label chosen by displayMode. Key presses, pre-IME keys,
 * text changes and icon clicks all go to a single SearchBarViewListener, whose return value
 * decides whether a key is consumed. Focus, click and text setters are redirected to the inner
 * input, so callers can treat the whole bar as that field.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Category also replaces the input hint, while Default and Icon leave whatever hint is
     * currently set.
     */
    sealed class DisplayMode {
        object Default : DisplayMode()
        object Icon : DisplayMode()
        class Category(
            val categoryName: String,
            val hint: String,
            val tab: SearchResultTab
        ) : DisplayMode()
    }

    var displayMode: DisplayMode = DisplayMode.Default
        set(value) {
            field = value
            updateDisplayMode()
        }
    private var listener: SearchBarViewListener? = null
    /**
     * These are resolved lazily because the views exist only after init inflates the layout, so
     * reading one before inflate would fail.
     */
    private val searchInput: EditTextCompact by lazy {
        findViewById(R.id.tds_search_input)
    }

    private val clearIv: ImageView by lazy { findViewById(R.id.tds_search_clear) }
    private val closeIv: ImageView by lazy { findViewById(R.id.tds_search_close) }
    private val searchIconIv: ImageView by lazy { findViewById(R.id.tds_search_icon) }
    private val searchCategoryTv: TextView by lazy { findViewById(R.id.tds_search_category) }

    init {
        inflate(context, R.layout.tds_view_search, this)

        searchInput.setOnKeyListener(object : OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // With no listener the key is reported as unhandled, so the field processes it
                // normally.
                return listener?.onKeyClicked(keyCode, event) ?: false
            }
        })

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // INVISIBLE rather than GONE keeps the icon's space, so the bar doesn't shift as
                // the user types. Whitespace-only text counts as empty.
                clearIv.visibility = if (s?.isNotBlank() == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                s?.also { listener?.onTextChanged(it) }
            }
        })

        clearIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing non-empty text runs the TextWatcher first, so the icon hides and
                // onTextChanged receives the empty text before onCleatTextClicked runs.
                searchInput.text?.clear()
                listener?.onCleatTextClicked()
            }
        })

        closeIv.getThrottle().setOnClickListener {
            listener?.onCloseClicked()
        }

        searchInput.setOnKeyPreImeListener(object : EditTextCompact.OnKeyPreImeListener {
            override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
                // Every pre-IME key is passed on, not only back, and returning true keeps it from
                // the IME.
                return listener?.onImeClosed() ?: false
            }
        })
        // The displayMode initializer bypasses its setter, so the starting mode has to be applied
        // here, after the views exist.
        updateDisplayMode()
    }

    private fun updateDisplayMode() {
        when (val mode = displayMode) {
            DisplayMode.Default -> {
                searchIconIv.isVisible = false
                searchCategoryTv.isVisible = false
            }
            DisplayMode.Icon -> {
                searchIconIv.isVisible = true
                searchCategoryTv.isVisible = false
            }
            is DisplayMode.Category -> {
                searchIconIv.isVisible = false
                searchCategoryTv.isVisible = true
                searchCategoryTv.text = mode.categoryName
                searchInput.hint = mode.hint
            }
        }
    }

    /**
     * Focus is cleared on the input as well, because the inner field can hold focus the bar itself
     * has dropped.
     */
    override fun clearFocus() {
        super.clearFocus()
        searchInput.clearFocus()
    }

    fun getInputEditText(): EditText {
        return searchInput
    }

    fun getText(): String {
        return searchInput.text.toString()
    }

    fun requestInputFocus(): Boolean {
        return searchInput.requestFocus()
    }

    /**
     * This keeps the input's focusability in step with the bar's, so turning focus off here also
     * stops the field from taking it.
     */
    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        searchInput.isFocusable = focusable
    }

    fun setHint(text: String) {
        searchInput.hint = text
    }

    fun setListener(listener: SearchBarViewListener) {
        this.listener = listener
    }

    /**
     * Clicks are attached to the inner input and not to this layout, so taps on the icons or
     * padding never reach this listener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        searchInput.setOnClickListener(listener)
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener) {
        searchInput.onFocusChangeListener = l
    }

    fun setSelection(index: Int) {
        searchInput.setSelection(index)
    }

    fun setText(text: String) {
        searchInput.setText(text)
    }
}
