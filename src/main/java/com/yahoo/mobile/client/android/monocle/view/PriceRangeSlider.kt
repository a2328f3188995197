/*
 * A price-range filter widget that keeps a two-thumb integer seek bar and min and max text fields
 * in step with one shared MNCUiFilter. setFilterSet must run before the user interacts, because it
 * sets the lateinit filter state, sets the bar's bounds and attaches every listener;
 * setOnPriceChangedListener must also be set before any value is committed. Dragging, an IME
 * submit or leaving a field clamps the value, writes it into priceRange, pushes that into the
 * filter set and notifies the listener. The text watchers only copy typed values into priceRange
 * and recolor fields that show the default.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.theme.appProperty
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.getPriceRange
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlin.math.max
import kotlin.math.min

/**
 * This dedicatedly built view: Price range seek bar; provides a range slider widget
 * in a View that integrates the at-widget price hint view and price setter views.
 */
class PriceRangeSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Listener to notify when the price range has changed.
     */
    interface OnPriceChangedListener {
        /**
         * Receives this view's own priceRange instance, which the view keeps changing in place
         * after the call.
         */
        fun onPriceChanged(filter: MNCUiFilter)
    }

    /*
     * View Reference
     */
    private val priceSeekBar by lazy {
        // Lazy lookups resolve on first use, after init has inflated the layout that contains
        // these ids.
        findViewById<RangeSeekBarInt>(R.id.ymnc_filter_pricerange_seekbar)
    }
    private val minPriceEditText: EditText by lazy { findViewById<EditText>(R.id.ymnc_filter_pricerange_min_price) }
    private val maxPriceEditText: EditText by lazy { findViewById<EditText>(R.id.ymnc_filter_pricerange_max_price) }

    /*
     * Color
     */
    private val priceColor: Int =
            context.getStyledAttrs().getColor(R.attr.ymncTextPrimary)
    /**
     * Resolved once at construction; hintColor marks a field whose value equals its default bound,
     * and priceColor is used for any other value.
     */
    private val hintColor: Int =
            context.getStyledAttrs().getColor(R.attr.ymncTextTertiary)

    /**
     * Notified when the price range has changed.
     */
    private lateinit var onPriceChangedListener: OnPriceChangedListener

    /**
     * The data set that refers to the result set represented by the filtered result.
     */
    private lateinit var filterSet: IMNCUiFilterSet

    /**
     * Filter data object that reflects UI state of the slider widget bound to filterSet.
     */
    private lateinit var priceRange: MNCUiFilter

    /*
     * Data interface
     */
    private val maxDefaultPrice: Int
    /**
     * Read from the dialog initializer in init; they are both the seek bar's absolute bounds and
     * the values treated as "default".
     */
    private val minDefaultPrice: Int

    /*
     * Listeners
     */
    private val rangeSeekBarChangeListener =
            object : RangeSeekBar.OnRangeSeekBarChangeListener<Int> {
                // Also fires during a drag, because setFilterSet enables isNotifyWhileDragging;
                // the fields and filter follow every move.
                override fun onRangeSeekBarValuesChanged(
                        bar: RangeSeekBar<*>, minValue: Int, maxValue: Int) {
                    // setText also runs the text watchers, which parse the text back into
                    // priceRange; the assignments below run afterwards so the bar's exact integers
                    // win.
                    minPriceEditText.setText(formatMinPrice(minValue))
                    maxPriceEditText.setText(formatMaxPrice(maxValue))

                    // Hide keyboard
                    InputMethodUtils.hideIme(minPriceEditText)
                    InputMethodUtils.hideIme(maxPriceEditText)

                    // Update Filter
                    priceRange.minPrice = minValue
                    priceRange.maxPrice = maxValue
                    updateFilter(filterSet, priceRange)

                    // execute search
                    if (!priceSeekBar.isDragging) {
                        executePriceChanged()
                    }
                }
            }

    // Listen to Submit to trigger search
    private val minPriceEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only IME_ACTION_DONE commits here, while the max field accepts whatever
            // InputMethodUtils.isSubmitAction allows.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false
            }

            val value = StringUtils.parseInputPrice(v.text.toString())

            // Clamped into [absolute min, selected max]; with bounds 0 and 5000, typing 8000 gives
            // max(0, min(8000, 5000)) = 5000, and typing 300 gives 300.
            val minValue = max(
                priceSeekBar.absoluteMinValue.toInt(),
                min(value, priceSeekBar.selectedMaxValue.toInt())
            )
            priceRange.minPrice = minValue
            updateFilter(filterSet, priceRange)

            // The listener is notified before the bar thumb and the field text are updated to the
            // clamped value.
            executePriceChanged()
            priceSeekBar.selectedMinValue = minValue
            // Replaces the raw input with the formatted text, which runs minPriceTextWatcher
            // again.
            v.text = formatMinPrice(minValue)
            InputMethodUtils.hideIme(v)

            return true
        }
    }

    private val maxPriceEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (!InputMethodUtils.isSubmitAction(actionId)) {
                return false
            }

            val value = StringUtils.parseInputPrice(v.text.toString())

            // Clamped into [selected min, absolute max]; with a selected min of 1000 and an
            // absolute max of 20000, typing 500 gives max(1000, min(500, 20000)) = 1000.
            val maxValue = max(
                priceSeekBar.selectedMinValue.toInt(),
                min(value, priceSeekBar.absoluteMaxValue.toInt())
            )
            priceRange.maxPrice = maxValue
            updateFilter(filterSet, priceRange)

            executePriceChanged()
            priceSeekBar.selectedMaxValue = maxValue
            v.text = formatMaxPrice(maxValue)
            InputMethodUtils.hideIme(v)

            return true
        }
    }

    private val minPriceOnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (v !is EditText) {
                return
            }

            if (!hasFocus) {
                // Leaving the field counts as a submit, so a typed value is applied even if the
                // action key was never pressed.
                minPriceEditorActionListener.onEditorAction(v, EditorInfo.IME_ACTION_DONE, null)
            } else {
                // When the filter set's stored minimum is the default, the field is cleared for
                // fresh input; otherwise it shows the raw number, not the formatted text, with the
                // cursor at the end.
                if (isDefaultMinPrice) {
                    v.setText("")
                } else {
                    val value = priceRange.minPrice.toString()
                    v.setText(value)
                    v.setSelection(value.length)
                }
            }
        }
    }

    private val maxPriceOnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (v !is EditText) {
                return
            }
            if (!hasFocus) {
                // As with the min field, the value is committed only if
                // InputMethodUtils.isSubmitAction accepts IME_ACTION_DONE.
                maxPriceEditorActionListener.onEditorAction(v, EditorInfo.IME_ACTION_DONE, null)
            } else {
                if (isDefaultMaxPrice) {
                    v.setText("")
                } else {
                    val value = priceRange.maxPrice.toString()
                    v.setText(value)
                    v.setSelection(value.length)
                }
            }
        }
    }

    private val minPriceTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Do nothing.
        }

        // Runs on every change, including programmatic setText calls; it updates only priceRange
        // and the color, not the filter set or the listener.
        override fun afterTextChanged(s: Editable) {
            val value = StringUtils.parseInputPrice(s.toString())
            priceRange.minPrice = value
            updatePriceColor(minPriceEditText, value == minDefaultPrice)
        }
    }

    private val maxPriceTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Do nothing.
        }

        override fun afterTextChanged(s: Editable) {
            val value = StringUtils.parseInputPrice(s.toString())
            priceRange.maxPrice = value
            // The default-color check compares against maxDefaultPrice, the bar's upper bound.
            updatePriceColor(maxPriceEditText, value == maxDefaultPrice)
        }
    }

    init {
        // Inflates the layout into this view; the lazy view properties depend on these children
        // being present.
        inflate(context, R.layout.ymnc_filter_price_range, this)

        orientation = VERTICAL
        gravity = Gravity.TOP

        // Default bounds come from the theme's app property, so every slider under the same theme
        // shares them.
        val dialogInitializer = context.getStyledAttrs().appProperty.filterManager.dialogInitializer
        // Default prices
        maxDefaultPrice = dialogInitializer.defaultMaxPrice
        minDefaultPrice = dialogInitializer.defaultMinPrice
    }

    private fun executePriceChanged() {
        onPriceChangedListener.onPriceChanged(priceRange)
    }


    /**
     * getFilterPriceStart is used only when the max equals maxDefaultPrice; every other max, and
     * every min, uses getFilterPrice.
     */
    private fun formatMaxPrice(price: Int): String? {
        return when (price) {
            maxDefaultPrice -> StringUtils.getFilterPriceStart(context, price)
            else -> StringUtils.getFilterPrice(context, price)
        }
    }

    private fun formatMinPrice(price: Int): String? {
        return StringUtils.getFilterPrice(context, price)
    }

    /*
     * Return whether the filter set's price range bound equals the default one.
     */
    private val isDefaultMaxPrice: Boolean
        get() {
            // Reads the filter stored in the filter set, not this.priceRange, and is false while
            // that filter is null.
            val range = filterSet.priceRange
            return range != null && range.maxPrice == maxDefaultPrice
        }

    private val isDefaultMinPrice: Boolean
        get() {
            val range = filterSet.priceRange
            return range != null && range.minPrice == minDefaultPrice
        }

    private fun updateFilter(filterSet: IMNCUiFilterSet, filter: MNCUiFilter) {
        // Only these two concrete types receive the update; any other IMNCUiFilterSet is left
        // unchanged.
        when (filterSet) {
            is MNCUiFilterSet -> filterSet.updateFilter(filter)
            is MNCPartnerUiFilterSet -> filterSet.updateFilter(filter)
        }
    }

    private fun updatePriceColor(editText: EditText, isDefaultPrice: Boolean) {
        editText.setTextColor(if (isDefaultPrice) hintColor else priceColor)
    }

    /**
     * Hides the keyboard for whichever field is focused, checking the min field first.
     */
    fun hideKeyboardAndLeaveFocus() {
        if (minPriceEditText.isFocused) {
            InputMethodUtils.hideIme(minPriceEditText)
        } else if (maxPriceEditText.isFocused) {
            InputMethodUtils.hideIme(maxPriceEditText)
        }
    }

    /**
     * Restores the bar, the fields and priceRange to the defaults, but neither pushes the result
     * into the filter set nor notifies the listener.
     */
    fun resetDefaultSetting() {
        priceSeekBar.selectedMaxValue = maxDefaultPrice
        priceSeekBar.selectedMinValue = minDefaultPrice
        minPriceEditText.setText(formatMinPrice(minDefaultPrice))
        maxPriceEditText.setText(formatMaxPrice(maxDefaultPrice))

        // Assigned after setText, so values parsed by the text watchers are overwritten with the
        // exact defaults.
        priceRange.maxPrice = maxDefaultPrice
        priceRange.minPrice = minDefaultPrice
    }

    /**
     * Set filter data set and initialize listeners on this view.
     */
    fun setFilterSet(filterSet: IMNCUiFilterSet) {
        this.filterSet = filterSet

        // initialize or restore the filter
        var priceRange = filterSet.priceRange
        // A filter set without a price filter gets one spanning the full default range, which is
        // stored right away so later isDefault checks see a non-null range.
        if (priceRange == null) {
            priceRange = MNCUiFilter.buildUiFilter {
                priceRange(
                    minPrice = minDefaultPrice,
                    maxPrice = maxDefaultPrice
                )
            }

            // update filter because it is currently null in filter set
            updateFilter(filterSet, priceRange)
        }
        this.priceRange = priceRange

        // The bar's absolute range is always the default range, whatever the stored filter holds.
        priceSeekBar.setRange(minDefaultPrice, maxDefaultPrice)
        priceSeekBar.isNotifyWhileDragging = true
        priceSeekBar.onRangeSeekBarChangeListener = rangeSeekBarChangeListener
        minPriceEditText.setOnEditorActionListener(minPriceEditorActionListener)
        minPriceEditText.onFocusChangeListener = minPriceOnFocusChangeListener
        maxPriceEditText.setOnEditorActionListener(maxPriceEditorActionListener)
        maxPriceEditText.onFocusChangeListener = maxPriceOnFocusChangeListener

        // The stored filter's bounds are copied onto the bar and the fields, so a previously
        // chosen range is restored.
        priceSeekBar.selectedMinValue = this.priceRange.minPrice
        priceSeekBar.selectedMaxValue = this.priceRange.maxPrice
        minPriceEditText.setText(formatMinPrice(this.priceRange.minPrice))
        maxPriceEditText.setText(formatMaxPrice(this.priceRange.maxPrice))

        // The watchers are attached after the initial setText calls, so that formatting does not
        // get parsed back into priceRange.
        minPriceEditText.addTextChangedListener(minPriceTextWatcher)
        maxPriceEditText.addTextChangedListener(maxPriceTextWatcher)
        updatePriceColor(minPriceEditText, isDefaultMinPrice)
        updatePriceColor(maxPriceEditText, isDefaultMaxPrice)
    }

    /**
     * Must be set before any drag, submit or blur commits a value, because executePriceChanged
     * reads this lateinit property.
     */
    fun setOnPriceChangedListener(onPriceChangedListener: OnPriceChangedListener) {
        this.onPriceChangedListener = onPriceChangedListener
    }
}
