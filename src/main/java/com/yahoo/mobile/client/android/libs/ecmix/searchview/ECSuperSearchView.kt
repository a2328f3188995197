/*
 * Provides a search view that also serves as the expand/collapse listener of the menu item hosting
 * it. Expanding locks the action bar into a lock style when the current tab fragment is valid and
 * visible. Collapsing unlocks the bar and lets the owning ECSuperFragment adjust its style again.
 * A force-expand flag, set by the controller, changes both paths: expanding shows no keyboard, and
 * a collapse is refused and passed to the back listener instead.
 */
package com.yahoo.mobile.client.android.libs.ecmix.searchview

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.MenuItem

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

import kotlin.jvm.JvmOverloads

abstract class ECSuperSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : MNCSearchView(context, attrs, defStyleAttr), MenuItem.OnActionExpandListener {

    interface OnBackListener {
        fun onBackPressed()
    }

    private var onBackListener: OnBackListener? = null
    private var isForceExpand: Boolean = false

    abstract fun setupDefaultSearchSuggestionDataSource(lifecycleOwner: LifecycleOwner)

    /**
     * A view can hold a wrapped context, so the chain of base contexts is followed until a
     * FragmentActivity appears. Returns null if none does.
     */
    fun getActivity(): FragmentActivity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    fun isForceExpand(): Boolean {
        return isForceExpand
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        getActivity()?.findNavigationController()?.let { mainNavController ->
            val controller = mainNavController.getCurrentTabFragmentController()
            val fragment = mainNavController.getCurrentTabFragment()
            val topFragmentController = mainNavController.getTopFragmentController()
            val topFragment = mainNavController.getTopFragment()

            // All four must exist, and the tab fragment must be valid and not hidden. Otherwise
            // the action bar is left unlocked.
            if (controller != null &&
                fragment != null && fragment.isValid() && !fragment.isHidden &&
                topFragmentController != null &&
                topFragment != null
            ) {
                getActivity()?.let { activity -> ActionBarUtils.toLockStyle(activity, topFragmentController, topFragment) }
                getActivity()?.findActionBarController()?.apply {
                    isActionbarLocked = true
                }
            }
        }

        if (!isForceExpand) {
            requestInputBoxFocusAndShowKeyboard()
        }
        // Returning true lets the menu item expand.
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        getActivity()?.apply {
            findActionBarController()?.run {
                if (isActionbarLocked) {
                    isActionbarLocked = false
                    getActionbarOwnerFragment()?.run {
                        if (this is ECSuperFragment) {
                            adjustActionBarStyle()
                        }
                    }
                }
            }
        }
        // Returning false vetoes the collapse, so a forced view stays open and the back listener
        // handles the request instead.
        if (!isForceExpand) {
            resetInputBox()
            return true
        } else {
            onBackListener?.run { onBackPressed() }
            return false
        }
    }

    fun setForceExpand(forceExpand: Boolean) {
        isForceExpand = forceExpand
    }

    fun setOnBackListener(onBackListener: OnBackListener?) {
        this.onBackListener = onBackListener
    }
}
