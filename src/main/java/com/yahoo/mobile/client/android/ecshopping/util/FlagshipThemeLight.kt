/*
 * Styles a light theme color by drawing black text on it, for the toolbar, collapsing toolbar,
 * tabs, pager indicator, category bar and the promotion and register cards. A near-white theme
 * color gets a black border or a text-colored indicator instead of the theme color, so those parts
 * are not white on white. In night mode, the toolbars and the selected text color switch to night
 * values, and this check is made again on each call, except for textOnColor.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.ecshopping.util.FlagshipThemeUtils.TEXT_BLACK
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipThemeUtils.TEXT_GRAY_DARK
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipThemeUtils.TOOLBAR_TITLE
import android.content.Context

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.ecshopping.adapters.HotNewsRecyclerAdapter
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle

/**
 * an implementation of [FlagshipTheme] that uses the theme color with black text for light theme colors
 */
class FlagshipThemeLight(
    context: Context,
    @ColorInt themeColor: Int
) : FlagshipTheme(context, themeColor, 2) {
    @get:ColorInt
    override val textOnColor: Int = if (SystemUiUtils.isNightModeActive(context)) {
        this.themeColor
    } else {
        ContextCompat.getColor(context, R.color.shp_text_primary)
    }

    /**
     * A new style is built on each read. The gradient start and end are both the theme color,
     * which gives a flat fill with black text. The 2dp black border is added only when the theme
     * color is almost white.
     */
    override val customCategoryBarStyle: MNCCustomCategoryStyle get() {
        val bgColor: Int
        val textColor: Int
        val builder = MNCCustomCategoryStyle.Builder()
        builder.setGradientColorStart(themeColor)
        builder.setGradientColorEnd(themeColor)
        textColor = TEXT_BLACK
        builder.setTextColor(textColor)
        if (ECColorUtils.isAlmostWhite(themeColor)) {
            bgColor = TEXT_BLACK
            builder.setBorderColor(bgColor)
            builder.setBorderWidthInPx(ViewUtils.dpToPx(2f))
        }
        return builder.build()
    }

    override fun setCollapsingToolbarLayout(collapsingToolbarLayout: CollapsingToolbarLayout) {
        // Night mode hands the whole layout to the base night styling, so the theme color scrims
        // below are never applied then.
        if (SystemUiUtils.isNightModeActive(context)) {
            setCollapsingToolbarNightMode(collapsingToolbarLayout)
        } else {
            collapsingToolbarLayout.setContentScrimColor(themeColor)
            collapsingToolbarLayout.setStatusBarScrimColor(themeColor)
            collapsingToolbarLayout.setCollapsedTitleTextColor(TEXT_BLACK)
        }
    }

    override fun setTabLayout(tabLayout: TabLayout) {
        // In TabLayout's (normal, selected) order, unselected tabs get textOffColor and the
        // selected tab gets textOnColor.
        tabLayout.setTabTextColors(textOffColor, textOnColor)
        // An almost white theme color falls back to the text color for the indicator,
        // otherwise the theme color is the indicator color
        if (ECColorUtils.isAlmostWhite(themeColor)) {
            tabLayout.setSelectedTabIndicatorColor(textOnColor)
        } else {
            tabLayout.setSelectedTabIndicatorColor(themeColor)
        }
    }

    override fun setViewPager(viewPager: ECViewPager) {
        // An almost white theme color falls back to the text color for the indicator,
        // otherwise the theme color is the indicator color
        if (ECColorUtils.isAlmostWhite(themeColor)) {
            viewPager.setIndicatorColor(textOnColor, 0)
        } else {
            viewPager.setIndicatorColor(themeColor, 0)
        }
    }

    /**
     * Both rows take the theme color as background. The title is black and the description dark
     * gray, so the two rows are told apart by text shade alone.
     */
    override fun setPromotionViewHolder(
        viewHolder: HotNewsRecyclerAdapter.PromotionViewHolder
    ) {
        viewHolder.title.setBackgroundColor(themeColor)
        viewHolder.title.setTextColor(TEXT_BLACK)
        viewHolder.description.setBackgroundColor(themeColor)
        viewHolder.description.setTextColor(TEXT_GRAY_DARK)
    }

    override fun setRegisterViewHolder(
        viewHolder: HotNewsRecyclerAdapter.RegisterViewHolder
    ) {
        // The 3dp corner radius is converted to pixels first, then widened to Float for the ripple
        // property.
        val radius = ViewUtils.dpToPx(3f)
        val normalColor = TEXT_BLACK
        // The pressed shade is derived from black, so the press feedback stays in black's tone
        // whatever the theme color is.
        val pressColor = ECColorUtils.lightenOrDarken(normalColor)

        val property =
            RippleDrawableCompat.Property.Builder()
                .normalColor(normalColor)
                .pressColor(pressColor)
                .radius(radius.toFloat())
                .build()
        val rippleDrawable = RippleDrawableCompat.create(
            property
        )
        viewHolder.register.background = rippleDrawable
    }

    override fun setToolbar(toolbar: Toolbar) {
        // This calls the base two-argument overload. Only the title color differs: the night
        // toolbar title color in night mode, black otherwise.
        if (SystemUiUtils.isNightModeActive(context)) {
            setToolbar(toolbar, TOOLBAR_TITLE)
        } else {
            setToolbar(toolbar, TEXT_BLACK)
        }
    }
}
