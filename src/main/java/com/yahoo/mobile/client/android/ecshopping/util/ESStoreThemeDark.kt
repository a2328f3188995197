package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context
import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle

/**
 * Store theme that puts white text on the theme color, with style 0.
 */
class ESStoreThemeDark(context: Context, @ColorInt themeColor: Int) : ESStoreTheme(context, themeColor, 0) {

    /**
     * The selected-tab text uses the primary text color resource at night and the theme color
     * itself by day.
     */
    @ColorInt
    override val textOnColor: Int

    override fun getCustomCategoryBarStyle(context: Context): MNCCustomCategoryStyle {
        // The gradient starts and ends on the theme color, so the category bar is a single flat
        // color with white text.
        return MNCCustomCategoryStyle.Builder().run {
            setGradientColorStart(themeColor)
            setGradientColorEnd(themeColor)
            setTextColor(Color.WHITE)

            build()
        }
    }

    /**
     * textOnColor has no initializer, so it must be assigned here. The base constructor has
     * already set context by this point.
     */
    init {
        textOnColor = if (SystemUiUtils.isNightModeActive(context))
            ContextCompat.getColor(context, R.color.shp_text_primary)
        else
            themeColor
    }

    /**
     * The same toolbar title color is used by day and at night.
     */
    override fun setToolbar(toolbar: Toolbar) {
        setToolbar(toolbar, ESStoreThemeUtils.TOOLBAR_TITLE)
    }

    override fun setViewPager(viewPager: ECViewPager) {
        viewPager.setIndicatorColor(themeColor, 0)
    }

    /**
     * Unselected tabs use textOffColor. Selected tabs use the mode-dependent textOnColor.
     */
    override fun setTabLayout(tabLayout: TabLayout) {
        tabLayout.setTabTextColors(textOffColor, textOnColor)
        tabLayout.setSelectedTabIndicatorColor(themeColor)
    }

    /**
     * By day the scrim is the theme color and the collapsed title is white.
     */
    override fun setCollapsingToolbarLayout(collapsingToolbarLayout: CollapsingToolbarLayout) {
        if (SystemUiUtils.isNightModeActive(context)) {
            setCollapsingToolbarNightMode(collapsingToolbarLayout)
        } else {
            collapsingToolbarLayout.setContentScrimColor(themeColor)
            collapsingToolbarLayout.setStatusBarScrimColor(themeColor)
            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
        }
    }
}
