package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.tripledots.R
import kotlinx.parcelize.Parcelize

/**
 * The permanent menu that a channel shows over its input panel: its items, the icons of its
 * toggle, and whether it opens by itself.
 */
@Parcelize
data class TDSPermanentMenuConfig(
    val menuItemList: List<TDSPermanentMenuItem> = emptyList(),
    val menuStyle: MenuStyle = MenuStyle(),
    val autoExpand: Boolean = false
) : Parcelable {

    @Parcelize
    data class MenuStyle(
        @DrawableRes val selectedToggleIconId: Int = R.drawable.tds_vt_ic_im_fill,
        @DrawableRes val unSelectedToggleIconId: Int = R.drawable.tds_ic_input_panel_function_im
    ) : Parcelable
}
