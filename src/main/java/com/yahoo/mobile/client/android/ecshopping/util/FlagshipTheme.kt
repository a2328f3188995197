/*
 * Base for store themes that recolor store page widgets from one store color. Each subclass sets
 * the style value and implements the per-widget abstract setters. This class supplies the shared
 * parts: night-mode toolbar colors, swipe-refresh colors and tinting of the toolbar title,
 * navigation icon and menu icons. Tab text colors are read from the context's theme attributes
 * when the object is built.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context
import android.view.MenuItem
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.ecshopping.adapters.HotNewsRecyclerAdapter
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle

/**
 * The root of the store theme styles.
 */
sealed class FlagshipTheme protected constructor(protected val context: Context, @ColorInt val themeColor: Int, val style: Int) {

    /**
     * Read once at construction. Subclasses may override it, and both shown subclasses do.
     */
    @get:ColorInt
    open val textOnColor = context.getStyledAttrs().getColor(R.attr.shpTextPrimary)

    @get:ColorInt
    open val textOffColor = context.getStyledAttrs().getColor(R.attr.shpTabTextOffState)

    abstract val customCategoryBarStyle: MNCCustomCategoryStyle

    /**
     * Uses fixed FlagshipThemeUtils colors rather than themeColor, so the night toolbar looks the
     * same for every store.
     */
    fun setCollapsingToolbarNightMode(collapsingToolbarLayout: CollapsingToolbarLayout) {
        collapsingToolbarLayout.setContentScrimColor(FlagshipThemeUtils.TOOLBAR_BACKGROUND)
        collapsingToolbarLayout.setStatusBarScrimColor(FlagshipThemeUtils.TOOLBAR_BACKGROUND)
        collapsingToolbarLayout.setCollapsedTitleTextColor(FlagshipThemeUtils.TOOLBAR_TITLE)
    }

    fun setSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        // When ECColorUtils.isAlmostWhite reports the store color as near white, the spinner uses
        // TEXT_BLACK. Otherwise it uses the store color itself.
        swipeRefreshLayout.setColorSchemeColors(if (ECColorUtils.isAlmostWhite(themeColor)) FlagshipThemeUtils.TEXT_BLACK else themeColor)
    }

    /**
     * Only menu items present at call time are tinted. Items added afterwards keep their own tint
     * until this is called again.
     */
    fun setToolbar(toolbar: Toolbar, @ColorInt tintColor: Int) {
        // Set tint on the title
        toolbar.setTitleTextColor(tintColor)
        // Set tint on the navigation icon
        DrawableUtils.tintWithColor(toolbar.navigationIcon, tintColor)
        // Set tint on the menu items' icon
        for (i in 0 until toolbar.menu.size()) {
            val item: MenuItem = toolbar.menu.getItem(i)
            item.icon?.let {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other views sharing the same drawable resource.
                val drawable: Drawable = it.mutate()
                DrawableUtils.tintWithColor(drawable, tintColor)
                // The mutated drawable is set back on the item. Items without an icon are skipped.
                toolbar.menu.getItem(i).icon = drawable
            }
        }
    }

    /**
     * Change the collapsing toolbar bg color based on the different store themes.
     */
    abstract fun setCollapsingToolbarLayout(collapsingToolbarLayout: CollapsingToolbarLayout)

    /**
     * Change the promotion info layer's bg color and text color based on the different store themes.
     */
    abstract fun setPromotionViewHolder(viewHolder: HotNewsRecyclerAdapter.PromotionViewHolder)

    abstract fun setRegisterViewHolder(viewHolder: HotNewsRecyclerAdapter.RegisterViewHolder)

    /**
     * Both shown subclasses implement this by passing TOOLBAR_TITLE to the two-argument
     * setToolbar.
     */
    abstract fun setToolbar(toolbar: Toolbar)

    abstract fun setTabLayout(tabLayout: TabLayout)

    abstract fun setViewPager(viewPager: ECViewPager)
}
