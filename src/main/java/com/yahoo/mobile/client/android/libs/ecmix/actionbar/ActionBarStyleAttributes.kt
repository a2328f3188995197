/*
 * Holds action bar resource IDs. Background, hamburger icon and title colour are required; the
 * close, cross and setting icons and the setting tint are nullable.
 */
package com.yahoo.mobile.client.android.libs.ecmix.actionbar

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class ActionBarStyleAttributes(
    @DrawableRes val backgroundRes: Int,
    @DrawableRes val iconHamburgerRes: Int,
    @DrawableRes val iconCloseRes: Int?,
    @DrawableRes val iconCrossRes: Int?,
    @DrawableRes val iconSettingRes: Int?,
    @ColorRes val iconSettingTintColorRes: Int?,
    @ColorRes val titleColorRes: Int
)
