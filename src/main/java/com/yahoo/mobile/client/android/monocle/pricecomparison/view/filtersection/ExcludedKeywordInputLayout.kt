/*
 * Inflates a vertical layout holding the excluded-keyword EditText and keeps an
 * MNCPartnerUiFilterSet's excluded-keyword filter in step with what the user types. setFilterSet
 * and setOnExcludedKeywordChangeListener must both be called before the first edit, because the
 * fields they fill are lateinit. After that, every text change and every submit action rebuilds
 * the filter from the trimmed text. The rebuilt filter is stored in the set and reported to the
 * listener.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view.filtersection

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils

/**
 * Responsible for inflating and handling user input from an excluded keyword filter.
 */
class ExcludedKeywordInputLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup happens after init has inflated the layout into this view.
     */
    private val editText: EditText by lazy { findViewById<EditText>(R.id.ymnc_filter_excluded_keyword) }
    private lateinit var filterSet: MNCPartnerUiFilterSet
    private lateinit var excludedKeywords: MNCUiFilter
    /**
     * Accessing this before setOnExcludedKeywordChangeListener throws
     * UninitializedPropertyAccessException, which is what happens if text changes first.
     */
    private lateinit var onExcludedKeywordChangeListener: OnExcludedKeywordChangeListener

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

        // Fires on every edit, including programmatic setText, so each keystroke replaces the
        // stored filter.
        override fun afterTextChanged(editableText: Editable?) {
            editableText.toString().let { excludedKeywords ->
                updateExcludedKeywords(excludedKeywords)
            }
        }
    }

    /**
     * Submit repeats the update the watcher already made, and returning true consumes the action
     * so the IME does not handle it further.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (InputMethodUtils.isSubmitAction(actionId)) {
            updateExcludedKeywords(v.text.toString())
            true
        } else {
            false
        }
    }

    init {
        inflate(context, R.layout.ymnc_filter_excluded_keyword, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.TOP
    }

    fun setFilterSet(filterSet: MNCPartnerUiFilterSet) {
        this.filterSet = filterSet
        // When the set has no excluded-keyword filter, an empty one is created and stored, so the
        // set always holds one afterwards.
        this.excludedKeywords = filterSet.excludeKeywords ?: MNCUiFilter.buildUiFilter(R.id.ymnc_filter_excluded_keyword) {
                value = ""
            }.also {
                filterSet.updateFilter(it)
            }
        // Only a non-empty stored value is written to the field, and this runs before the watcher
        // is attached, so no change is reported.
        if (excludedKeywords.value.length > 0) {
            editText.setText(excludedKeywords.value)
        }
        editText.addTextChangedListener(textWatcher)
        editText.setOnEditorActionListener(editorActionListener)
    }

    fun resetDefaultSetting() {
        // Setting null leaves the field empty, and the watcher then reports an empty keyword
        // filter.
        editText.text = null
    }

    private fun updateExcludedKeywords(inputText: String) {
        // A new filter object is built on each update rather than changing the old one, for
        // example input "  a,b " stores the value "a,b".
        excludedKeywords = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_excluded_keyword) {
            name = string(R.string.ymnc_filter_excluded_keyword)
            value = inputText.trim() // remove leading and trailing white spaces.
        }
        filterSet.updateFilter(excludedKeywords)
        onExcludedKeywordChangeListener.onExcludedKeywordChanged(excludedKeywords)
    }

    fun setOnExcludedKeywordChangeListener(listener: OnExcludedKeywordChangeListener) {
        onExcludedKeywordChangeListener = listener
    }

    fun hideKeyboardAndLeaveFocus() {
        // The keyboard is hidden only when this field holds focus.
        if (editText.isFocused) {
            InputMethodUtils.hideIme(editText)
        }
    }

    /**
     * Alert other components about excluded keyword changing.
     */
    interface OnExcludedKeywordChangeListener {
        /**
         * Called after the filter set already holds the given filter.
         */
        fun onExcludedKeywordChanged(filter: MNCUiFilter)
    }
}
