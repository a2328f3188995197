package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle

/**
 * Store theme with style 1 that uses black text by day. It substitutes other colors when the theme
 * color is almost white.
 */
class ESStoreThemeLight(context: Context, @ColorInt color: Int) : ESStoreTheme(context, color, 1) {

    @ColorInt
    override val textOnColor: Int

    /**
     * This is the reverse of the dark theme: the theme color at night, and the primary text
     * attribute by day.
     */
    init {
        textOnColor = if (SystemUiUtils.isNightModeActive(context))
            themeColor
        else
            context.styledAttrs.getColor(R.attr.shpTextPrimary)
    }

    override fun getCustomCategoryBarStyle(context: Context): MNCCustomCategoryStyle {
        return MNCCustomCategoryStyle.Builder().run {
            setGradientColorStart(themeColor)
            setGradientColorEnd(themeColor)
            setTextColor(ESStoreThemeUtils.TEXT_BLACK)

            // An almost-white bar gets a black border 2dp wide, converted to pixels for the
            // builder.
            if (ECColorUtils.isAlmostWhite(themeColor)) {
                setBorderColor(ESStoreThemeUtils.TEXT_BLACK)
                setBorderWidthInPx(ViewUtils.dpToPx(context, 2f))
            }
            build()
        }
    }

    /**
     * Black toolbar content by day. At night it uses the shared title color.
     */
    override fun setToolbar(toolbar: Toolbar) {
        if (SystemUiUtils.isNightModeActive(context)) {
            setToolbar(toolbar, ESStoreThemeUtils.TOOLBAR_TITLE)
        } else {
            setToolbar(toolbar, ESStoreThemeUtils.TEXT_BLACK)
        }
    }

    override fun setViewPager(viewPager: ECViewPager) {
        // For almost-white theme colors, the indicator takes textOnColor instead: primary text by
        // day, the theme color at night.
        if (ECColorUtils.isAlmostWhite(themeColor)) {
            viewPager.setIndicatorColor(textOnColor, 0)
        } else {
            viewPager.setIndicatorColor(themeColor, 0)
        }
    }

    override fun setTabLayout(tabLayout: TabLayout) {
        tabLayout.setTabTextColors(textOffColor, textOnColor)
        // Uses the same near-white substitution as setViewPager, applied to the tab indicator.
        if (ECColorUtils.isAlmostWhite(themeColor)) {
            tabLayout.setSelectedTabIndicatorColor(textOnColor)
        } else {
            tabLayout.setSelectedTabIndicatorColor(themeColor)
        }
    }

    /**
     * By day the collapsed title is black on the theme-colored scrim.
     */
    override fun setCollapsingToolbarLayout(collapsingToolbarLayout: CollapsingToolbarLayout) {
        if (SystemUiUtils.isNightModeActive(context)) {
            setCollapsingToolbarNightMode(collapsingToolbarLayout)
        } else {
            collapsingToolbarLayout.setContentScrimColor(themeColor)
            collapsingToolbarLayout.setStatusBarScrimColor(themeColor)
            collapsingToolbarLayout.setCollapsedTitleTextColor(ESStoreThemeUtils.TEXT_BLACK)
        }
    }
}
