/*
 * Holds one display-ready channel entry cell. The factory copies a grid cell's image, title and
 * URL, and the caller supplies the layout and text colour.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import androidx.annotation.LayoutRes
import com.yahoo.mobile.client.android.ecshopping.models.sas.TwentyFu
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class ChannelEntryItemUiModel(
    @LayoutRes layoutResId: Int,
    @JvmField val imageUrl: String,
    @JvmField val title: String,
    @JvmField val textColor: String?,
    @JvmField val linkTypeId: String,
) : UIModel {
    /**
     * The view type is whichever layout resource the caller passed in, not a fixed layout.
     */
    override val viewType: Int = layoutResId

    companion object {
        @JvmStatic
        fun fromDataModel(@LayoutRes layoutResId: Int, twentyFuGrid: TwentyFu.TwentyFuGrid, textColor: String?): ChannelEntryItemUiModel {
            return ChannelEntryItemUiModel(
                layoutResId,
                twentyFuGrid.imgUrl ?: "",
                twentyFuGrid.title ?: "",
                textColor,
                twentyFuGrid.url ?: "",
            )
        }
    }
}
