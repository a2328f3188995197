/*
 * Renders one icon tab, styling it as selected or unselected from values the caller supplies, and
 * choosing bundled drawables or a remote icon based on storeId. The binding constructor stores the
 * binding and registers the itemView as clickable through eventHub; the parent constructor only
 * inflates.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoIconTabBinding
import com.yahoo.mobile.client.android.ecstore.models.StoIconTab
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * ViewHolder for Optional Store List Sub Tab
 */
class IconTabViewHolder : RecyclerView.ViewHolder {

    private val binding: StoIconTabBinding

    constructor(parent: ViewGroup) : this(
        StoIconTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    constructor(binding: StoIconTabBinding) : super(binding.root) {
        this.binding = binding
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(tab: StoIconTab, isSelected: Boolean, circleBorderWidth: Int, tabSelectedTextColor: Int, tabTextColor: Int, unselectedIconAlpha: Float) {
        binding.tabName.text = tab.tabName

        // Each branch sets the border, typeface, text color and alpha, so a recycled view keeps
        // none of its earlier selection styling.
        if (isSelected) {
            binding.tabIcon.setBorderThickness(circleBorderWidth)
            binding.tabName.typeface = Typeface.DEFAULT_BOLD
            binding.tabName.setTextColor(tabSelectedTextColor)
            itemView.alpha = 1f
        } else {
            binding.tabIcon.setBorderThickness(0)
            binding.tabName.typeface = Typeface.DEFAULT
            binding.tabName.setTextColor(tabTextColor)
            // Alpha applies to the whole item, so an unselectedIconAlpha of 0.5 draws both the
            // icon and the name at half opacity.
            itemView.alpha = unselectedIconAlpha
        }

        // Only the exact storeId "#null" uses the local drawables; every other value, including
        // null, loads tabIconUrl.
        if ("#null" == tab.storeId) {
            val id = if (isSelected) R.drawable.sto_icon_fav_tab else R.drawable.sto_icon_fav_tab_disabled
            binding.tabIcon.setImageResource(id)
            binding.tabIcon.setDefaultPlaceholder(R.drawable.sto_icon_fav_tab_disabled)
        } else {
            binding.tabIcon.load(tab.tabIconUrl)
        }
    }
}
