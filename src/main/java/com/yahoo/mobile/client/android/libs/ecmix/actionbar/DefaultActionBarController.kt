/*
 * Adapts an AppCompatActivity's support action bar and a Toolbar to ActionBarController,
 * forwarding most calls to supportActionBar (doing nothing when it is null) or straight to the
 * toolbar. It holds three pieces of state: the last icon drawable set, a weak reference to the
 * owning fragment, and a lock flag. Icon alpha only reaches a drawable set earlier through
 * setActionbarIcon. Reading actionBarStyleAttributes always throws.
 */
package com.yahoo.mobile.client.android.libs.ecmix.actionbar

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import java.lang.ref.WeakReference

/**
 * A controller class for [AppCompatActivity] that hosts the
 * [androidx.appcompat.app.ActionBar]
 *
 * @param activity the [AppCompatActivity] object that hosts the [androidx.appcompat.app.ActionBar].
 * @param toolbar the [Toolbar] object for setting up the [androidx.appcompat.app.ActionBar]
 */
class DefaultActionBarController(private val activity: AppCompatActivity, private val toolbar: Toolbar):
        ActionBarController {

    // The cached drawable object for setting actionbar
    private var actionBarIconDrawable: Drawable? = null

    /**
     * Held weakly so a removed fragment is not kept alive; once it is collected, the owner reads
     * as null and isActionbarOwner returns false.
     */
    private var actionbarOwnerFragmentRef: WeakReference<Fragment>? = null

    private var locked = false

    override fun getActionbarOwnerFragment(): Fragment? = actionbarOwnerFragmentRef?.get()

    /**
     * Always throws IllegalStateException, so any caller reading style attributes from this
     * controller fails.
     */
    override val actionBarStyleAttributes: ActionBarStyleAttributes
        get() = throw IllegalStateException("Unsupported")

    override var isActionbarLocked: Boolean
        get() = locked
        set(isLocked) {
            locked = isLocked
        }

    override var toolbarElevation: Float
        get() = toolbar.elevation
        set(elevation) {
            toolbar.elevation = elevation
        }

    override fun isActionbarOwner(actor: Fragment?): Boolean {
        val ownerFragment = actionbarOwnerFragmentRef?.get()
        // Two nulls never count as a match, so a null actor is never the owner.
        return ownerFragment != null && actor != null && ownerFragment == actor
    }

    override fun setActionBarElevation(elevation: Float) {
        activity.supportActionBar?.elevation = elevation
    }

    override fun setActionbarIcon(drawable: Drawable?) {
        // Cached so that setActionbarIconAlpha later changes this same drawable.
        actionBarIconDrawable = drawable
        setHomeAsUpIndicator(drawable)
        // A null drawable clears the indicator and also turns off the up button.
        setDisplayHomeAsUpEnabled(drawable != null)
    }

    override fun setActionbarIcon(resId: Int) {
        // Routes through the Drawable overload so the cached icon stays in step with the shown
        // one.
        setActionbarIcon(drawable(resId, activity))
    }

    override fun setActionbarIconAlpha(alpha: Int) {
        // Does nothing when no icon is cached, including after setActionbarIcon(null).
        actionBarIconDrawable?.run {
            setAlpha(alpha)
            invalidateSelf()
        }
    }

    override fun setActionbarOwnerFragment(fragment: Fragment) {
        // Replaces any earlier owner.
        actionbarOwnerFragmentRef = WeakReference(fragment)
    }

    override fun setBackgroundDrawable(drawable: Drawable) {
        activity.supportActionBar?.setBackgroundDrawable(drawable)
    }

    override fun setDisplayHomeAsUpEnabled(isEnabled: Boolean) {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
    }

    override fun setDisplayShowCustomEnabled(isEnabled: Boolean) {
        activity.supportActionBar?.setDisplayShowCustomEnabled(isEnabled)
    }

    override fun setDisplayShowTitleEnabled(isEnabled: Boolean) {
        activity.supportActionBar?.setDisplayShowTitleEnabled(isEnabled)
    }

    override fun setHomeAsUpIndicator(indicator: Drawable?) {
        activity.supportActionBar?.setHomeAsUpIndicator(indicator)
    }

    override fun setHomeButtonEnabled(isEnabled: Boolean) {
        activity.supportActionBar?.setHomeButtonEnabled(isEnabled)
    }

    override fun setStatusBarColor(color: Int) {
        activity.window.statusBarColor = color
    }

    override fun setToolbarTitleTextColor(color: Int) {
        toolbar.setTitleTextColor(color)
    }

    override fun setActionBarElevation(isVisible: Boolean) {
        activity.run {
            // true uses the ecsuper_action_bar_elevation dimension and false uses 0; the Float
            // overload then applies it.
            val elevation = if (isVisible) {
                resources.getDimension(R.dimen.ecsuper_action_bar_elevation)
            } else {
                0f
            }
            setActionBarElevation(elevation)
        }
    }
}
