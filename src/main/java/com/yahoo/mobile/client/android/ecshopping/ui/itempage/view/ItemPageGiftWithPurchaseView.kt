/*
 * Lays out a tag view followed by a thumbnail row on one horizontal line, separated by a
 * transparent divider drawable and centred vertically.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable

internal class ItemPageGiftWithPurchaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        orientation = HORIZONTAL
        dividerDrawable = R.drawable.shp_divider_transparent_8dp.drawable()
        showDividers = SHOW_DIVIDER_MIDDLE
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * The thumbnail row is built in a post on the tag view, so it is added after the tag; with
     * MATCH_PARENT width it takes the space left beside the tag, which decides how many thumbnails
     * fit. The theme wrapper supplies the style that the row's obtainStyledAttributes call
     * resolves its attributes from.
     */
    fun setup(
        tagView: TextView,
        images: List<ImageDimens>
    ) {
        addView(tagView)
        tagView.post {
            val contextThemeWrapper = ContextThemeWrapper(
                context,
                R.style.Widget_ECShopping_GiftWithPurchaseThumbnailLayout_ItemPage
            )
            val thumbnailLayout = GiftWithPurchaseThumbnailLayout(contextThemeWrapper).apply {
                setImageList(images)
            }
            addView(thumbnailLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }
}
