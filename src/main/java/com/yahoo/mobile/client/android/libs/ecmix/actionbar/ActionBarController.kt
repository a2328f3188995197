/*
 * Describes something that drives a host's action bar or toolbar: which fragment owns it, a lock
 * flag, icon, title, home button, background, elevation, alpha, status bar colour and style
 * attributes. Many members have no-op defaults, so implementers need only override what they
 * support. The home button, display flags, background, elevation, status bar, title colour and
 * style attributes must always be implemented.
 */
package com.yahoo.mobile.client.android.libs.ecmix.actionbar

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

interface ActionBarController {

    fun setActionbarOwnerFragment(fragment: Fragment) {}

    fun getActionbarOwnerFragment(): Fragment? = null

    fun isActionbarOwner(actor: Fragment?) = false

    /**
     * The default getter returns false and the setter discards its value, so locking only works
     * where both are overridden.
     */
    var isActionbarLocked: Boolean
        get() = false
        set(isLocked) = Unit

    fun setActionbarIcon(@DrawableRes resId: Int) {}

    fun setActionbarIcon(drawable: Drawable?) {}

    fun setActionbarIconAlpha(alpha: Int) {}

    fun setActionbarTitleAlpha(alpha: Float) {}

    fun setActionbarTitleColor(@ColorRes colorResId: Int) {}

    fun setHomeButtonEnabled(isEnabled: Boolean)

    fun setHomeButtonVisible(isVisible: Boolean) {}

    fun setHomeAsUpIndicator(indicator: Drawable?)

    fun setDisplayShowTitleEnabled(isEnabled: Boolean)

    fun setDisplayHomeAsUpEnabled(isEnabled: Boolean)

    fun setDisplayShowCustomEnabled(isEnabled: Boolean)

    fun setBackgroundDrawable(drawable: Drawable)

    var toolbarElevation: Float

    fun setActionBarElevation(elevation: Float)

    fun setActionBarElevation(isVisible: Boolean) {}

    fun setActionBarAlpha(alpha: Int) {}

    fun setStatusBarColor(@ColorInt color: Int)

    fun setToolbarTitleTextColor(@ColorInt color: Int)

    val actionBarStyleAttributes: ActionBarStyleAttributes

    fun resetActionBar() {}

}
