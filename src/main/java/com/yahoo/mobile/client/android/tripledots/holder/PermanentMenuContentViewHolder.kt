/*
 * Renders one action row of a permanent menu, made of an optional icon inside a CardView and a
 * text label. The container's size and its first visibility are set once in init from iconSize.
 * After that, bindData chooses for each item between a tinted local drawable, a loaded image with
 * a styled corner radius, or no icon, and then colours the label. The whole row is registered for
 * clicks through the event hub when the holder is built.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.setTint

/**
 * @param iconSize The icon size in dp unit. Value > 0 will show the round-corner icon. Otherwise, icon view will be hidden
 */
class PermanentMenuContentViewHolder(
    parent: ViewGroup,
    @Dimension(unit = Dimension.DP) private val iconSize: Int = 0
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_listitem_permanent_menu_content)
) {

    private val roundContainerIcon: CardView
    private val imageViewIcon: ImageView
    private val textViewAction: TextView
    private val defaultTintColor: Int

    init {
        roundContainerIcon = itemView.findViewById(R.id.tds_vg_permanent_menu_icon_container)
        imageViewIcon = itemView.findViewById(R.id.tds_iv_permanent_menu_icon)
        textViewAction = itemView.findViewById(R.id.tds_tv_permanent_menu_action)
        // This is resolved once from the theme and reused as the fallback for both the icon tint
        // and the label colour on every bind.
        defaultTintColor = itemView.context.getStyledAttrs().getColor(R.attr.tdsColorOnSurface)

        // A positive iconSize sets the container's width and height to that value as given and
        // shows it, while zero or a negative value hides it.
        iconSize.let {
            if (it > 0) {
                roundContainerIcon.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = it
                    height = it
                }
                roundContainerIcon.isVisible = true
            } else {
                roundContainerIcon.isVisible = false
            }
        }

        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindData(menuItem: TDSPermanentMenuItem) {
        textViewAction.text = menuItem.text
        val imageResId = menuItem.imageResId
        val imageUrl = menuItem.imageUrl
        val style = menuItem.style
        // The order decides the icon: a resource id wins over a URL, so an item that has both
        // shows the local drawable. Each branch sets visibility again, which replaces the choice
        // made in init.
        when {
            imageResId != null -> {
                val tint = style.imageTintColor ?: defaultTintColor
                imageViewIcon.setImageResource(imageResId)
                imageViewIcon.setTint(tint)
                // Local icons get square corners, so a radius left from an earlier URL item does
                // not carry over.
                roundContainerIcon.radius = 0f
                roundContainerIcon.isVisible = true
            }

            !imageUrl.isNullOrBlank() -> {
                // This clears any tint left by an earlier resource-icon bind, so the loaded image
                // shows in its own colours.
                imageViewIcon.imageTintList = null
                imageViewIcon.loadImage(imageUrl)
                // The style's imageRadius is run through getDp before it becomes the card's corner
                // radius.
                roundContainerIcon.radius = style.imageRadius.getDp()
                roundContainerIcon.isVisible = true
            }

            else -> {
                // A null id together with a null or blank URL, such as "", leaves no icon at all.
                roundContainerIcon.isVisible = false
            }
        }
        // Set on every bind, so a recycled row never keeps a previous item's custom colour.
        textViewAction.setTextColor(style.textColor ?: defaultTintColor)
    }

}
