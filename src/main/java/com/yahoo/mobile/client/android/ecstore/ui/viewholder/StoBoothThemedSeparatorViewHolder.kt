/*
 * Adapts ECSuperBoothProductsThemedSeparatorViewHolder as a RecyclerView row. It shares that
 * holder's itemView and passes a themed header item's title, icon and colors straight to its bind.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.libs.ecmix.screen.booth.ECSuperBoothProductsThemedSeparatorViewHolder

internal class StoBoothThemedSeparatorViewHolder(private val wrappedViewHolder: ECSuperBoothProductsThemedSeparatorViewHolder) : RecyclerView.ViewHolder(wrappedViewHolder.itemView) {

    /**
     * The wrapped holder is built from the parent alone, and no state callback is registered for
     * this row.
     */
    constructor(parent: ViewGroup) : this(
            ECSuperBoothProductsThemedSeparatorViewHolder(
                    parent = parent
            )
    )

    fun bindTo(item: StoBoothPromotionItem.ThemeStyledHeader) {
        wrappedViewHolder.bind(
                titleResId = item.titleResId,
                iconResId = item.iconResId,
                themeColor = item.themeColor,
                backgroundColor = item.backgroundColor
        )
    }
}
