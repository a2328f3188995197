/*
 * Drives an AppCompatActivity's Toolbar by adding its own handling of the background drawable, the
 * home icon, a separate title TextView and a stand-alone home-button view, while every other call
 * goes to a DefaultActionBarController built on the same activity and toolbar. resetActionBar puts
 * the bar into its default state by calling the delegated setters in turn. One background drawable
 * is created lazily and kept for the controller's lifetime. Both resetActionBar and
 * setActionBarAlpha install that same instance, so an alpha change made through one is seen by the
 * other.
 */
package com.yahoo.mobile.client.android.ecauction.controller

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarStyleAttributes
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.DefaultActionBarController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

/**
 * Title alpha and title color are applied straight to toolbarTitleTv, and home-button visibility
 * to fakeToolbarView. None of these go through the delegate.
 */
class AucActionBarController(
        private val activity: AppCompatActivity,
        private val toolbar: Toolbar,
        private val toolbarTitleTv: TextView,
        private val fakeToolbarView: View
) : ActionBarController {

    /**
     * Holds the icon that resetActionBar last resolved.
     */
    private var actionBarIconDrawable: Drawable? = null

    private val delegate = DefaultActionBarController(activity, toolbar)

    /**
     * Built on first use and then reused. Alpha starts at 255, fully opaque on the Drawable scale
     * of 0 to 255, and only setActionBarAlpha changes it afterwards.
     */
    private val actionBarBackgroundDrawable: Drawable by lazy {
        createDefaultActionBarDrawable(activity).apply { alpha = 255 }
    }

    /**
     * Resolved once, on first access. The home icon is the post icon when chat is enabled and the
     * hamburger icon otherwise, so a later change to that feature flag is not picked up. The text
     * color comes from the theme's aucTextPrimary attribute.
     */
    private val actionBarStyleAttrs: ActionBarStyleAttributes by lazy {
        ActionBarStyleAttributes(
                R.drawable.auc_background,
                if (FeatureControlUtils.isEnableChat()) R.drawable.auc_vt_ic_toolbar_post else R.drawable.auc_vt_ic_hamburger,
                R.drawable.auc_vt_ic_close,
                R.drawable.auc_actionbar_cross_gray,
                R.drawable.auc_vt_ic_sidebar_preferences,
                R.color.auc_palette_main_dark,
                activity.getStyledAttrs().getColorRes(R.attr.aucTextPrimary)
        )
    }

    /**
     * Reads auc_theme_actionbar_bg from the theme. If reading throws, the exception is printed and
     * the result becomes null. A null result, whether from that catch or from getDrawable
     * returning nothing, falls back to auc_background.
     */
    private fun createDefaultActionBarDrawable(context: Context): Drawable =
            context.obtainStyledAttributes(intArrayOf(R.attr.auc_theme_actionbar_bg)).let {
                try {
                    // return@let leaves the let block with the drawable, but the finally block
                    // still recycles the TypedArray first. This holds on every path.
                    return@let it.getDrawable(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    it.recycle()
                }
                null
            } ?: drawable(R.drawable.auc_background, context)

    override val actionBarStyleAttributes: ActionBarStyleAttributes
        get() = actionBarStyleAttrs

    /**
     * Each call resolves the icon again from actionBarStyleAttrs, then turns off the title, turns
     * on the home button, sets the icon as the up indicator and shows it, and restores the
     * background and elevation.
     */
    override fun resetActionBar() {
        val iconDrawable = drawable(actionBarStyleAttrs.iconHamburgerRes, activity)
        actionBarIconDrawable = iconDrawable
        setDisplayShowTitleEnabled(false)
        setHomeButtonEnabled(true)
        setHomeAsUpIndicator(iconDrawable)
        setDisplayHomeAsUpEnabled(true)
        // Reuses the shared background without resetting its alpha. If setActionBarAlpha(0) ran
        // earlier, the bar stays transparent after a reset.
        setBackgroundDrawable(actionBarBackgroundDrawable)
        setActionBarElevation(true)
    }

    /**
     * Alpha uses the Drawable range of 0 to 255, so 128 is about half transparent. The drawable is
     * set on the bar again so the bar shows the new value.
     */
    override fun setActionBarAlpha(alpha: Int) {
        actionBarBackgroundDrawable.alpha = alpha
        setBackgroundDrawable(actionBarBackgroundDrawable)
    }

    /**
     * View alpha is a float from 0 to 1. The title view is redrawn at once.
     */
    override fun setActionbarTitleAlpha(alpha: Float) {
        toolbarTitleTv.alpha = alpha
        toolbarTitleTv.invalidate()
    }

    /**
     * Takes a color resource id, which is resolved here. setToolbarTitleTextColor instead takes a
     * resolved color int and goes to the delegate.
     */
    override fun setActionbarTitleColor(@ColorRes colorResId: Int) {
        toolbarTitleTv.setTextColor(color(colorResId))
    }

    /**
     * GONE takes fakeToolbarView out of the layout. The toolbar's own home-as-up setting is left
     * as it is.
     */
    override fun setHomeButtonVisible(isVisible: Boolean) {
        fakeToolbarView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // region delegation

    override fun getActionbarOwnerFragment(): Fragment? = delegate.getActionbarOwnerFragment()

    /**
     * From here on, every member forwards to delegate unchanged, as getActionbarOwnerFragment
     * above does.
     */
    override var toolbarElevation: Float
        get() = delegate.toolbarElevation
        set(elevation) {
            delegate.toolbarElevation = elevation
        }

    override var isActionbarLocked: Boolean
        get() = delegate.isActionbarLocked
        set(isLocked) {
            delegate.isActionbarLocked = isLocked
        }

    override fun isActionbarOwner(actor: Fragment?) = delegate.isActionbarOwner(actor)

    override fun setActionBarElevation(elevation: Float) {
        delegate.setActionBarElevation(elevation)
    }

    override fun setActionBarElevation(isVisible: Boolean) {
        delegate.setActionBarElevation(isVisible)
    }

    override fun setActionbarIcon(@DrawableRes resId: Int) {
        delegate.setActionbarIcon(resId)
    }

    override fun setActionbarIcon(drawable: Drawable?) {
        delegate.setActionbarIcon(drawable)
    }

    override fun setActionbarIconAlpha(alpha: Int) {
        delegate.setActionbarIconAlpha(alpha)
    }

    override fun setActionbarOwnerFragment(fragment: Fragment) {
        delegate.setActionbarOwnerFragment(fragment)
    }

    override fun setBackgroundDrawable(drawable: Drawable) {
        delegate.setBackgroundDrawable(drawable)
    }

    override fun setDisplayHomeAsUpEnabled(isEnabled: Boolean) {
        delegate.setDisplayHomeAsUpEnabled(isEnabled)
    }

    override fun setDisplayShowCustomEnabled(isEnabled: Boolean) {
        delegate.setDisplayShowCustomEnabled(isEnabled)
    }

    override fun setDisplayShowTitleEnabled(isEnabled: Boolean) {
        delegate.setDisplayShowTitleEnabled(isEnabled)
    }

    override fun setHomeAsUpIndicator(indicator: Drawable?) {
        delegate.setHomeAsUpIndicator(indicator)
    }

    override fun setHomeButtonEnabled(isEnabled: Boolean) {
        delegate.setHomeButtonEnabled(isEnabled)
    }

    override fun setStatusBarColor(@ColorInt color: Int) {
        delegate.setStatusBarColor(color)
    }

    override fun setToolbarTitleTextColor(@ColorInt color: Int) {
        delegate.setToolbarTitleTextColor(color)
    }

    // endregion
}
