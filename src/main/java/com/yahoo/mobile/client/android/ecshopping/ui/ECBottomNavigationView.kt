/*
 * Extends the Material bottom navigation view with lookup of an item view by menu id, removal of
 * long-press tooltips and showing or hiding badges. Item lookup and tooltip removal walk the same
 * path: the direct children that are BottomNavigationMenuView, then those menu views' own
 * children. The cold-start tracker is notified from onDraw.
 */
package com.yahoo.mobile.client.android.ecshopping.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.children
import com.google.android.material.R
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker

class ECBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.bottomNavigationStyle
) : BottomNavigationView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Lazily yields a menu view's direct children; both mappers perform this same walk.
         */
        private val getItemViewMapper: (BottomNavigationMenuView) -> Sequence<View> = { bottomNavigationMenuView ->
            bottomNavigationMenuView.children.asSequence()
        }

        private val disableTooltipMapper: (BottomNavigationMenuView) -> Sequence<View> = { bottomNavigationMenuView ->
            bottomNavigationMenuView.children.asSequence()
        }
    }

    /**
     * Searches the item views under every BottomNavigationMenuView child and returns the first
     * whose id equals menuItemId, or null when none matches.
     */
    fun getItemView(@IdRes menuItemId: Int): View? {
        return children.filterIsInstance<BottomNavigationMenuView>()
            .flatMap(getItemViewMapper)
            .find { menuItemView ->
                menuItemView.id == menuItemId
            }
    }

    /**
     * Passing null removes the long-press tooltip, and only from item views present when this
     * runs.
     */
    fun disableTooltip() {
        children
            .filterIsInstance<BottomNavigationMenuView>()
            .flatMap(disableTooltipMapper)
            .forEach { menuItemView ->
                TooltipCompat.setTooltipText(menuItemView, null)
            }
    }

    /**
     * getOrCreateBadge adds a badge when none exists; clearNumber leaves it visible without a
     * number.
     */
    fun showBadge(@IdRes menuItemId: Int) {
        val badgeDrawable = getOrCreateBadge(menuItemId)
        badgeDrawable.isVisible = true
        badgeDrawable.clearNumber()
    }

    fun showBadge(@IdRes menuItemId: Int, number: Int) {
        val badgeDrawable = getOrCreateBadge(menuItemId)
        badgeDrawable.isVisible = true
        badgeDrawable.number = number
    }

    /**
     * Creates a badge if the item had none, then hides it.
     */
    fun hideBadge(@IdRes menuItemId: Int) {
        val badgeDrawable = getOrCreateBadge(menuItemId)
        badgeDrawable.isVisible = false
    }

    /**
     * The tracker is called after every draw pass, not only the first.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        ColdStartTracker.logColdStartDisplayTime()
    }
}
