/*
 * Quantity stepper with a decrease button, a number and an increase button. Callers attach click
 * listeners and write value. The setter clamps the value into 0..maxValue, shows it, and restyles
 * both buttons and the text based on where the value sits in that range. Changing maxValue alone
 * neither reclamps nor restyles anything; only the next write to value does.
 */
package com.yahoo.mobile.client.android.ecshopping.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

class QuantityPickerUnfold @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val decreaseButton: View
    val increaseButton: View
    private val valueView: TextView

    /**
     * Upper bound for value. The default leaves it effectively unbounded.
     */
    var maxValue: Int = Integer.MAX_VALUE

    /**
     * SELECTED and ENABLE differ only in isSelected, and both keep the view enabled.
     */
    private enum class ViewStyle {
        SELECTED, ENABLE, DISABLED
    }

    init {
        inflate(context, R.layout.shp_view_quantity_picker_unfold, this)

        valueView = findViewById<TextView>(R.id.quantity_picker_value)
        decreaseButton = findViewById<View>(R.id.quantity_picker_decrease_button)
        increaseButton = findViewById<View>(R.id.quantity_picker_increase_button)
    }

    private fun setButtonStyle(view: View, state: ViewStyle) {
        when (state) {
            ViewStyle.SELECTED -> {
                view.isEnabled = true
                view.isSelected = true
            }
            ViewStyle.ENABLE -> {
                view.isEnabled = true
                view.isSelected = false
            }
            ViewStyle.DISABLED -> {
                view.isEnabled = false
                view.isSelected = false
            }
        }
    }

    /**
     * Only ENABLE enables the number; SELECTED and DISABLED both grey it out.
     */
    private fun setTextStyle(state: ViewStyle) {
        when (state) {
            ViewStyle.ENABLE -> {
                valueView.isEnabled = true
            }
            else -> {
                valueView.isEnabled = false
            }
        }
    }

    fun setClickOnDecreaseButtonListener(listener: OnClickListener) {
        decreaseButton.setOnClickListener(listener)
    }

    fun setClickOnIncreaseButtonListener(listener: OnClickListener) {
        increaseButton.setOnClickListener(listener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each button's touch area grows by 10dp converted to pixels. This runs on every attach.
        ViewUtils.expandTouchArea(increaseButton, ViewUtils.dpToPx(context, 10f))
        ViewUtils.expandTouchArea(decreaseButton, ViewUtils.dpToPx(context, 10f))
    }

    var value: Int = 0
        set(newValue) {
            // Example: with maxValue 5, writing 8 stores 5 and writing -3 stores 0.
            field = minOf(maxOf(0, newValue), maxValue)
            valueView.text = field.toString()

            // update button style
            when (field) {
                // This case is checked before maxValue, so it also disables the increase button
                // when maxValue is 0.
                0 -> {
                    setButtonStyle(decreaseButton, ViewStyle.DISABLED)
                    setButtonStyle(increaseButton, if (maxValue == 0) ViewStyle.DISABLED else ViewStyle.ENABLE)
                    setTextStyle(ViewStyle.DISABLED)
                }
                // Reached only when maxValue is above 0. Decrease stays usable while increase is
                // blocked at the limit.
                maxValue -> {
                    setButtonStyle(decreaseButton, ViewStyle.SELECTED)
                    setButtonStyle(increaseButton, ViewStyle.DISABLED)
                    setTextStyle(ViewStyle.ENABLE)
                }
                else -> {
                    // Strictly between 0 and maxValue, both directions are allowed.
                    setButtonStyle(decreaseButton, ViewStyle.SELECTED)
                    setButtonStyle(increaseButton, ViewStyle.SELECTED)
                    setTextStyle(ViewStyle.ENABLE)
                }
            }
        }
}
