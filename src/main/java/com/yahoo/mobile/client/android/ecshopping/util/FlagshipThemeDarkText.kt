/*
 * Store theme with style 1 that keeps light surfaces and uses the store color mainly for text,
 * accents and the register button. It differs from the dark-background theme only in the promotion
 * layer. That layer gets white backgrounds, a store-colored title and a TEXT_GRAY_DARK
 * description. Night mode swaps the collapsing toolbar to the shared night colors and the selected
 * tab text to shp_text_primary. The values are chosen when the object is built, or on each setter
 * call.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context
import android.graphics.Color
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
 * The store theme which uses the dark text color.
 */
class FlagshipThemeDarkText internal constructor(context: Context, @ColorInt storeThemeColor: Int) :
        FlagshipTheme(context, storeThemeColor, 1) {

    /**
     * Decided once at construction, so switching night mode later needs a new theme object.
     */
    @get:ColorInt
    override val textOnColor = if (SystemUiUtils.isNightModeActive(context)) {// Change the text color if it is night mode
        ContextCompat.getColor(context, R.color.shp_text_primary)

    } else {
        storeThemeColor
    }

    /**
     * A getter, so each read builds a new style. Equal gradient ends give a single flat color
     * behind TOOLBAR_TITLE text.
     */
    override val customCategoryBarStyle
        get() = MNCCustomCategoryStyle.Builder().apply {
            setGradientColorStart(themeColor)
            setGradientColorEnd(themeColor)
            setTextColor(FlagshipThemeUtils.TOOLBAR_TITLE)
        }.build()

    override fun setCollapsingToolbarLayout(collapsingToolbarLayout: CollapsingToolbarLayout) {
        // Night mode is checked again on every call, not cached like textOnColor.
        if (SystemUiUtils.isNightModeActive(context)) {
            setCollapsingToolbarNightMode(collapsingToolbarLayout)
        } else {
            collapsingToolbarLayout.setContentScrimColor(themeColor)
            collapsingToolbarLayout.setStatusBarScrimColor(themeColor)
            collapsingToolbarLayout.setCollapsedTitleTextColor(FlagshipThemeUtils.TOOLBAR_TITLE)
        }
    }

    override fun setPromotionViewHolder(viewHolder: HotNewsRecyclerAdapter.PromotionViewHolder) {
        // White backgrounds carry store-colored title text, so a very light store color gives low
        // title contrast here.
        viewHolder.title.setBackgroundColor(Color.WHITE)
        viewHolder.title.setTextColor(themeColor)
        viewHolder.description.setBackgroundColor(Color.WHITE)
        // The description uses a fixed dark gray, not the store color.
        viewHolder.description.setTextColor(FlagshipThemeUtils.TEXT_GRAY_DARK)
    }

    override fun setRegisterViewHolder(viewHolder: HotNewsRecyclerAdapter.RegisterViewHolder) {
        // A 3dp corner radius converted to pixels for the ripple background.
        val radius: Int = ViewUtils.dpToPx(3F)
        // The normal state is the store color. The pressed state is a shade of it from
        // ECColorUtils.lightenOrDarken.
        val rippleProperty = RippleDrawableCompat.Property.Builder()
                .normalColor(themeColor)
                .pressColor(ECColorUtils.lightenOrDarken(themeColor))
                .radius(radius.toFloat())
                .build()

        viewHolder.register.background = RippleDrawableCompat.create(rippleProperty)
    }

    override fun setTabLayout(tabLayout: TabLayout) {
        // Selected tab text uses textOnColor, which is the store color outside night mode.
        // Unselected tab text uses the theme attribute color.
        tabLayout.setTabTextColors(textOffColor, textOnColor)
        tabLayout.setSelectedTabIndicatorColor(themeColor)
    }

    override fun setToolbar(toolbar: Toolbar) {
        // The tint is fixed to TOOLBAR_TITLE for every store color.
        setToolbar(toolbar, FlagshipThemeUtils.TOOLBAR_TITLE)
    }

    override fun setViewPager(viewPager: ECViewPager) {
        // The indicator takes the store color, with Color.TRANSPARENT as the second color.
        viewPager.setIndicatorColor(themeColor, Color.TRANSPARENT)
    }
}
