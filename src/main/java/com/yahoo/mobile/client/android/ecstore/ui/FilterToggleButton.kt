/*
 * Renders one IFilter as a rounded card showing the filter's name, styled as checked or unchecked.
 * Assigning the filter property is the only way in: it stores the item, copies its name into the
 * bound label and passes its checked flag to setIsChecked, which switches the background, text
 * colour and leading icon together. The corner radius and content padding are fixed once at
 * construction.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFilterToggleButtonBinding
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class FilterToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private val binding = StoFilterToggleButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Readable from outside but set only through setIsChecked, so it mirrors the IFilter's flag as
     * of the last filter assignment; a later change to that IFilter shows only after it is
     * assigned again.
     */
    var isChecked: Boolean = false
        private set
    /**
     * Has no value until filter is first assigned; reading filter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentFilter: IFilter

    init {
        radius = getDp(14)
        setContentPadding(
            getDpInt(12),
            getDpInt(6),
            getDpInt(12),
            getDpInt(6)
        )
    }

    /**
     * Both branches set the background, the text colour and all compound drawables, so a switch
     * from checked to unchecked leaves no icon or colour from the other state.
     */
    private fun setIsChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        if (isChecked) {
            setCardBackgroundColor(color(R.color.sto_blue))
            with<TextView, Unit>(binding.filterName) {
                setTextColor(color(R.color.sto_white))
                setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.sto_icon_selected.drawable(),
                    null,
                    null,
                    null
                )
                compoundDrawablePadding = getDpInt(4)
            }
        } else {
            setCardBackgroundColor(color(R.color.sto_white))
            with<TextView, Unit>(binding.filterName) {
                setTextColor(color(R.color.sto_text_black))
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

    var filter: IFilter
        get() = currentFilter
        set(item) {
            currentFilter = item
            binding.filterName.text = item.name
            setIsChecked(item.isChecked)
        }
}
