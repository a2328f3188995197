/*
 * Builds a channel entry row from a TwentyFu model. Each grid cell becomes an item that uses the
 * my-account channel entry item layout, and the background image URL is kept for the row.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.TwentyFu
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class ChannelEntryUiModel(
    @JvmField val channelEntryItemUiModels: List<ChannelEntryItemUiModel>,
    @JvmField val backgroundImageUrl: String?,
) : DiffAbleUiModel {
    override val id: String = ChannelEntryUiModel::class.java.name
    override val viewType: Int = R.layout.shp_listitem_deals_channel_entry_page

    companion object {
        @JvmStatic
        fun fromDataModel(twentyFu: TwentyFu): ChannelEntryUiModel {
            val imageUrl: String? = twentyFu.bgImage?.imgUrl
            // The theme colour is applied only when a background image exists. For example, an
            // imgUrl of null or "" gives every item a null textColor.
            val isEmptyImageUrl: Boolean = imageUrl.isNullOrEmpty()
            return ChannelEntryUiModel(
                twentyFu.twentyFuGrid?.map {
                    ChannelEntryItemUiModel.fromDataModel(
                        R.layout.shp_listitem_myaccount_channel_entry_item,
                        it,
                        textColor = if (!isEmptyImageUrl) twentyFu.bgImage?.themeColor else null
                    )
                } ?: emptyList(),
                backgroundImageUrl = imageUrl,
            )
        }
    }
}
