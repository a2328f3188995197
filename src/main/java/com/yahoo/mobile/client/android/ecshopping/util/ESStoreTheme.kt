/*
 * Base for store color themes, applied to the app bar, toolbar, tabs, view pager, collapsing
 * toolbar and category bar. Subclasses pass a theme color and a style number (0 for dark, 1 for
 * light) and implement the view-specific setters. The app bar, night-mode scrim and toolbar
 * tinting helpers here are shared. Night mode is checked again on each call, not stored.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle

sealed class ESStoreTheme(protected val context: Context, @ColorInt val themeColor: Int, val style: Int) {

    /**
     * Both subclasses override this and assign their own value in init, so reads return the
     * subclass value.
     */
    @ColorInt
    open val textOnColor: Int = context.styledAttrs.getColor(R.attr.shpTextPrimary)

    @ColorInt
    open val textOffColor: Int = context.styledAttrs.getColor(R.attr.shpTabTextOffState)

    /**
     * At night the app bar takes the shared toolbar background instead of the theme color.
     */
    fun setAppBarLayout(appBarLayout: AppBarLayout) {
        if (SystemUiUtils.isNightModeActive(context)) {
            appBarLayout.setBackgroundColor(ESStoreThemeUtils.TOOLBAR_BACKGROUND)
        } else {
            appBarLayout.setBackgroundColor(themeColor)
        }
    }

    /**
     * Used by both subclasses when night mode is active.
     */
    fun setCollapsingToolbarNightMode(collapsingToolbarLayout: CollapsingToolbarLayout) {
        collapsingToolbarLayout.setContentScrimColor(ESStoreThemeUtils.TOOLBAR_BACKGROUND)
        collapsingToolbarLayout.setStatusBarScrimColor(ESStoreThemeUtils.TOOLBAR_BACKGROUND)
        collapsingToolbarLayout.setCollapsedTitleTextColor(ESStoreThemeUtils.TOOLBAR_TITLE)
    }

    abstract fun setToolbar(toolbar: Toolbar)

    /**
     * Subclasses call this overload with the color chosen for their mode.
     */
    fun setToolbar(toolbar: Toolbar, @ColorInt color: Int) {
        toolbar.setTitleTextColor(color)

        DrawableUtils.tintWithColor(toolbar.navigationIcon, color)

        // Items without an icon are skipped. mutate() is called first so that tinting does not
        // carry over to other users of the same drawable.
        val size = toolbar.menu.size()
        for (i in 0 until size) {
            val item = toolbar.menu.getItem(i)
            item.icon?.run {
                val drawable = this.mutate()
                DrawableUtils.tintWithColor(drawable, color)
                item.icon = drawable
            }
        }
    }

    abstract fun setViewPager(viewPager: ECViewPager)

    abstract fun setTabLayout(tabLayout: TabLayout)

    abstract fun setCollapsingToolbarLayout(collapsingToolbarLayout: CollapsingToolbarLayout)

    abstract fun getCustomCategoryBarStyle(context: Context): MNCCustomCategoryStyle
}
