package com.yahoo.mobile.client.android.libs.ecmix.actionbar

import android.content.Context
import android.util.TypedValue
import androidx.annotation.FloatRange
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentController

/**
 * Helpers that apply an ActionbarStyle through the activity's ActionBarController. Each public
 * method does nothing when the controller is locked for the given actor.
 */
object ActionBarUtils {

    @JvmStatic
    fun getActionbarHeight(ctx: Context?): Int {
        // A null context reports a height of 0.
        if (ctx == null) {
            return 0
        }

        var height = 0

        val tv = TypedValue()
        // If the theme does not resolve actionBarSize, the height stays 0. A resolved dimension is
        // converted to pixels with the current display metrics.
        if (ctx.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, ctx.resources.displayMetrics)
        }

        return height
    }

    /**
     * A null actor checks only the global lock. A non-null actor is also blocked when it is not
     * the registered owner.
     */
    private fun ActionBarController.isActionBarLocked(actor: Fragment?) =
        this.isActionbarLocked || (actor != null && !this.isActionbarOwner(actor))

    /**
     * Shows/hides the action bar with animation
     *
     * @param activity the activity list the action bar belongs to
     * @param show     true for displaying the action bar, false for hiding.
     * @param actor    the current active fragment
     */
    @JvmStatic
    fun showActionBar(activity: AppCompatActivity, show: Boolean, actor: Fragment?) {
        val actionBarController = activity.findActionBarController()
        if (actionBarController != null) {
            // A locked bar is neither shown nor hidden.
            if (actionBarController.isActionBarLocked(actor)) {
                return
            }

            if (show) {
                activity.supportActionBar?.show()
            } else {
                // Try to disable the show/hide animation before hiding
                try {
                    // Any lookup or invoke failure is swallowed, so the bar is still hidden below.
                    val setShowHideAnimationEnabledMethod = activity.supportActionBar!!.javaClass.getMethod(
                        "setShowHideAnimationEnabled", Boolean::class.javaPrimitiveType
                    )
                    val setShowHideAnimationEnabledFlag = false
                    setShowHideAnimationEnabledMethod.invoke(activity.supportActionBar, setShowHideAnimationEnabledFlag)
                } catch (e: Exception) {
                    // do nothing since setShowHideAnimationEnabled isn't available
                }

                activity.supportActionBar?.hide()
            }
        }
    }

    /**
     * Show the cross icon when the current fragment can be dismissed.
     *
     * @param activity      the activity list with the action bar in top-left corner
     * @param style         the style current cross used. For `ActionbarStyle.CROSS_GRADIENT`, it's a cross in
     * transparent mode.
     * @param actor         the current active fragment
     * @param showGrayCross true or false to reveal the gray Cross icon
     */
    @JvmStatic
    fun showCross(activity: FragmentActivity, style: ActionbarStyle, actor: Fragment?, showGrayCross: Boolean) {
        val actionBarController = activity.findActionBarController()
        // Returns early when there is no controller or it has no style attributes.
        val actionBarStyleAttributes = actionBarController?.actionBarStyleAttributes ?: return
        val c = activity.findActionBarController()

        if (c != null) {
            if (c.isActionBarLocked(actor)) {
                return
            }

            if (style == ActionbarStyle.CROSS_GRADIENT) {
                showNavigationIconWithTransparentMode(activity, style, actor)
                // A missing close icon keeps the icon set by the transparent-mode call.
                actionBarStyleAttributes.iconCloseRes?.let { c.setActionbarIcon(it) }
            }
            if (showGrayCross) {
                // Runs after the gradient branch, so the gray cross replaces the close icon when
                // both apply. A missing cross icon leaves the earlier icon.
                c.setActionbarIcon(actionBarStyleAttributes.iconCrossRes ?: return)
            }
        }
    }

    /**
     * Show the cross icon with the title when the fragment can be dismissed.
     *
     * @param activity the activity list with the action bar in top-left corner
     * @param style    styles of the normal solid cross with title
     * @param actor    the current active fragment
     */
    @JvmStatic
    fun showCrossWithTitle(activity: FragmentActivity, style: ActionbarStyle, actor: Fragment?) {
        val actionBarController = activity.findActionBarController()
        val actionBarStyleAttributes = actionBarController?.actionBarStyleAttributes ?: return
        val c = activity.findActionBarController()

        if (c != null) {
            if (c.isActionBarLocked(actor)) {
                return
            }
            // Only the navigation styles change anything here. The cross then replaces the back
            // arrow while the alpha values that call set are kept.
            showNavigationIcon(activity, style, actor)
            c.setActionbarIcon(actionBarStyleAttributes.iconCrossRes ?: return)
        }
    }

    /**
     * Show the home (hamburger) icon.
     *
     * @param activity the activity list with the action bar in top-left corner
     * @param style    the style current icon used. For `ActionbarStyle.HOME_DEFAULT`, it's a solid icon.
     * For `ActionbarStyle.HOME_GRADIENT`, it's a icon in transparent mode. For `ActionbarStyle.NO_INDICATOR`,
     * no icon is shown.
     * @param actor    the current active fragment
     */
    @JvmStatic
    fun showHome(activity: FragmentActivity, style: ActionbarStyle, actor: Fragment?) {
        val actionBarController = activity.findActionBarController()
        val actionBarStyleAttributes = actionBarController?.actionBarStyleAttributes ?: return
        val c = activity.findActionBarController()

        if (c != null) {
            if (c.isActionBarLocked(actor)) {
                return
            }

            // Styles not listed here leave the bar unchanged.
            when (style) {
                ActionbarStyle.HOME_DEFAULT -> {
                    // 0xff is fully opaque for the background and icon. The title alpha uses 1f on
                    // a 0..1 scale.
                    c.setActionBarAlpha(0xff)
                    c.setActionbarIcon(actionBarStyleAttributes.iconHamburgerRes)
                    c.setActionbarIconAlpha(0xff)
                    c.setActionbarTitleColor(actionBarStyleAttributes.titleColorRes)
                    c.setActionbarTitleAlpha(1f)
                }

                ActionbarStyle.HOME_GRADIENT -> {
                    // Applies the transparent background and title first, then sets the icon.
                    showNavigationIconWithTransparentMode(activity, style, actor)
                    c.setActionbarIcon(actionBarStyleAttributes.iconHamburgerRes)
                }

                ActionbarStyle.NO_INDICATOR -> {
                    // A null icon means no indicator. DefaultActionBarController also turns off
                    // home-as-up for null.
                    c.setActionbarIcon(null)
                    c.setActionBarAlpha(0xff)
                    c.setActionbarTitleAlpha(1f)
                }

                else -> {}
            }
        }
    }

    /**
     * Only show the back navigation icon
     *
     * @param activity the activity list with the action bar in top-left corner
     * @param style    whether the icon is transparent or not
     * @param actor    the current active fragment
     */
    @JvmStatic
    fun showNavigationIcon(activity: FragmentActivity, style: ActionbarStyle, actor: Fragment?) {
        val actionBarController = activity.findActionBarController()
        // Returns early without style attributes, even though this method does not read them.
        actionBarController?.actionBarStyleAttributes ?: return
        val c = activity.findActionBarController()

        if (c != null) {
            if (c.isActionBarLocked(actor)) {
                return
            }

            // Only NAVIGATION_DEFAULT and NAVIGATION_GRADIENT have an effect.
            when (style) {
                ActionbarStyle.NAVIGATION_DEFAULT -> {
                    c.setActionBarAlpha(0xff)
                    c.setActionbarIcon(R.drawable.ecsuper_ic_back)
                    c.setActionbarIconAlpha(0xff)
                    c.setActionbarTitleAlpha(1f)
                }

                ActionbarStyle.NAVIGATION_GRADIENT -> {
                    showNavigationIconWithTransparentMode(activity, style, actor)
                    c.setActionbarIcon(R.drawable.ecsuper_ic_back)
                }

                else -> {}
            }
        }
    }

    /**
     * Show the icon with transparent mode: the icon stays opaque while the title and the
     * action bar background become fully transparent.
     *
     * @param activity the activity list with the action bar in top-left corner
     * @param style    whether the icon is transparent or not
     * @param actor    the current active fragment
     */
    @JvmStatic
    fun showNavigationIconWithTransparentMode(activity: FragmentActivity, style: ActionbarStyle, actor: Fragment?) {
        val actionBarController = activity.findActionBarController()
        val actionBarStyleAttributes = actionBarController?.actionBarStyleAttributes ?: return
        val c = activity.findActionBarController()

        if (c != null) {
            if (c.isActionBarLocked(actor)) {
                return
            }

            when (style) {
                ActionbarStyle.NAVIGATION_GRADIENT -> c.setActionbarIcon(R.drawable.ecsuper_ic_back)
                ActionbarStyle.HOME_GRADIENT -> c.setActionbarIcon(actionBarStyleAttributes.iconHamburgerRes)
                ActionbarStyle.CROSS_GRADIENT -> actionBarStyleAttributes.iconCloseRes?.let { c.setActionbarIcon(it) }
                else -> {}
            }

            // The alpha is set after the icon because DefaultActionBarController applies icon
            // alpha only to the drawable it currently holds.
            c.setActionbarIconAlpha(0xff)
            c.setActionbarTitleAlpha(0f)
            c.setActionBarAlpha(0x00)
        }
    }

    /**
     * Show the tinted settings icon. This is used for the settings gradient style.
     *
     * @param activity the activity where contains the action bar
     * @param actor    the current active fragment
     */
    private fun showSettings(activity: FragmentActivity, actor: Fragment?) {
        val actionBarController = activity.findActionBarController()
        val actionBarStyleAttributes = actionBarController?.actionBarStyleAttributes ?: return
        val c = activity.findActionBarController()

        if (c != null) {
            if (c.isActionBarLocked(actor)) {
                return
            }

            // Without a settings icon or a tint colour, the bar is left unchanged.
            val settingsDrawable = actionBarStyleAttributes.iconSettingRes ?: return
            val tintColor = actionBarStyleAttributes.iconSettingTintColorRes ?: return
            // create returns null when the resource cannot be loaded. Null is then passed on,
            // which clears the icon.
            val vectorDrawableCompat = VectorDrawableCompat.create(activity.resources, settingsDrawable, null)
            if (vectorDrawableCompat != null) {
                // mutate keeps the tint from spreading to other drawables that share the same
                // constant state.
                var drawableCompat = DrawableCompat.wrap(vectorDrawableCompat.mutate())
                DrawableCompat.setTint(drawableCompat, ContextCompat.getColor(activity, tintColor))
            }
            c.setActionbarIcon(vectorDrawableCompat)
        }
    }

    /**
     * Show the icon of the given style and fade the action bar and its title by the given alpha
     *
     * @param activity    the activity list with the action bar in top-left corner
     * @param targetAlpha the alpha of the action bar background
     * @param style       style followed in the current fragment
     * @param actor       the current active fragment
     */
    @JvmStatic
    fun updateActionBarStyleWithRatio(
            activity: FragmentActivity,
            @FloatRange(from = 0.0, to = 1.0) targetAlpha: Float,
            style: ActionbarStyle,
            actor: Fragment?
    ) {
        val actionBarController = activity.findActionBarController()
        val actionBarStyleAttributes = actionBarController?.actionBarStyleAttributes ?: return
        val c = activity.findActionBarController()

        if (c != null) {
            if (c.isActionBarLocked(actor)) {
                return
            }

            // Negative values become 0. The upper bound relies on the @FloatRange contract.
            val actionBarAlpha = Math.max(0f, targetAlpha)
            // The alpha is scaled to 0..255 and truncated. For example, 0.5 gives 127 and 1.0
            // gives 255.
            val opaqueFactor = (255 * actionBarAlpha).toInt()
            when (style) {
                ActionbarStyle.HOME_GRADIENT -> c.setActionbarIcon(actionBarStyleAttributes.iconHamburgerRes)
                ActionbarStyle.NAVIGATION_GRADIENT -> c.setActionbarIcon(R.drawable.ecsuper_ic_back)
                ActionbarStyle.CROSS_GRADIENT -> actionBarStyleAttributes.iconCloseRes?.let { c.setActionbarIcon(it) }
                // showSettings checks the lock and the attributes again on its own.
                ActionbarStyle.SETTINGS_GRADIENT -> showSettings(activity, actor)
                else -> {}
            }

            // The icon stays opaque while the background and title fade. This runs after the icon
            // is set, so the alpha lands on the new drawable.
            c.setActionbarIconAlpha(0xff)
            // The title appears only in the last fifth of the range. Alpha 0.8 or below gives 0,
            // 0.9 gives 0.5, and 1.0 gives 1.
            c.setActionbarTitleAlpha((5 * actionBarAlpha - 4).coerceIn(0f, 1f))
            c.setActionBarAlpha(opaqueFactor)
        }
    }

    /**
     * Switches the gradient style of the fragment controller to its default style.
     *
     * @param activity           the activity where contains the action bar
     * @param fragmentController the controller providing the current style
     * @param fragment           the current active fragment
     */
    fun toLockStyle(activity: FragmentActivity, fragmentController: FragmentController, fragment: Fragment) {
        // Only the home and navigation gradient styles are switched. Every other style is left
        // unchanged.
        val controllerActionBarStyle = fragmentController.actionbarStyle
        when (controllerActionBarStyle) {
            ActionbarStyle.HOME_GRADIENT -> ActionBarUtils.showHome(activity, ActionbarStyle.HOME_DEFAULT, fragment)
            ActionbarStyle.NAVIGATION_GRADIENT -> ActionBarUtils.showNavigationIcon(activity, ActionbarStyle.NAVIGATION_DEFAULT, fragment)
            else -> {}
        }
    }

    /**
     * Shows/hides the action bar of the fragment's parent activity.
     *
     * @param fragment the fragment we need current parent activity
     * @param show     true for displaying the action bar, false for hiding.
     * @see .showActionBar
     */
    fun showActionBar(fragment: Fragment, show: Boolean) {
        // Nothing happens when the fragment is detached or its activity is not an
        // AppCompatActivity.
        val activity = fragment.activity as? AppCompatActivity

        if (activity != null) {
            showActionBar(activity, show, fragment)
        }
    }
}
