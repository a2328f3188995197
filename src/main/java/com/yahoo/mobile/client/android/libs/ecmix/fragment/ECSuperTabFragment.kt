package com.yahoo.mobile.client.android.libs.ecmix.fragment

import android.content.Context
import android.content.Intent
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.shouldFinishActivityOnBackPressed
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.getSpecifiedPushMode
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

/**
 * This content fragment should be used for the top fragment in every tab.
 */
open class ECSuperTabFragment : ECSuperFragment(), FragmentManager.OnBackStackChangedListener {

    /**
     * Container that pushed children go into. It must be set before pushFragment is called.
     */
    @IdRes
    protected var containerId = 0

    /**
     * Number of back stack entries that back navigation and clearBackStackImmediate never remove.
     */
    protected open val minChildCount: Int
        get() = 0

    override fun canPopContent() =
        // The top child fragment is not this fragment and responds positively to canPopContent()
        topFragment.let {
            it != this && it.canPopContent()
        }


    /**
     * Returns true when the back stack size is greater than [minChildCount].
     *
     * @return true if there are fragments to pop back, false otherwise.
     */
    fun canPopFragment(): Boolean {
        // Popping after the state is saved throws IllegalStateException, so a saved state counts
        // as nothing to pop. Entries at or below minChildCount are never popped.
        return isAdded && !isDetached && !childFragmentManager.isStateSaved
                && childFragmentManager.backStackEntryCount > minChildCount
    }

    /**
     * Clear the back stack immediately, stopping at [minChildCount].
     */
    fun clearBackStackImmediate() {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            if (childFragmentManager.isStateSaved) {
                return
            }
            if (canPopFragment()) {
                // POP_BACK_STACK_INCLUSIVE pops this entry and everything above it, leaving
                // exactly minChildCount entries. For example, with minChildCount 1 and 4 entries,
                // the entries at indices 1 to 3 are popped.
                val firstEntry = childFragmentManager.getBackStackEntryAt(minChildCount)
                // pop it immediately because we don't want to fire animation
                childFragmentManager.popBackStackImmediate(firstEntry.id,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            val top = topFragment
            activity.findActionBarController()?.setActionbarOwnerFragment(top)
            top.adjustActionBarStyle()
            activity.title = top.toolbarTitle
        }
    }

    override val actionbarStyle: ActionbarStyle
        get() = ActionbarStyle.HOME_DEFAULT

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // should forward to all fragment when we already have child fragments
        if (!childFragmentManager.isStateSaved) {
            // Every attached child receives the result, not only the top fragment.
            childFragmentManager.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onAdjustActionBarStyle() {
        val activity = requireActivity()
        ActionBarUtils.showHome(activity, actionbarStyle, this)
        activity.findSearchViewController()?.apply {
            setSearchCondition(searchConditionData)
            enableSearchMenu(isSearchMenuEnabled)
            forceSearchViewExpand(isSearchViewNeedExpand)
            setSearchBoxVisible(isSearchBoxVisible)
            setNotificationCenterMenuItemVisible(isNotificationCenterVisible)
        }
        activity.findActionBarController()?.setHomeButtonVisible(false)
        ActionBarUtils.showActionBar(this, isShowActionBar)
        activity.findActionBarController()?.setActionBarElevation(isActionBarElevationVisible)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the removal in onDetach, so the listener is registered only while attached.
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onBackPressed(): Boolean {
        val shouldPopFragment = canPopFragment()

        // allow content fragment to have first attempt over the close
        if (shouldPopFragment || canPopContent()) {
            // The top fragment gets the first chance to consume the back press, even when only its
            // content can pop.
            if (topFragment.onBackPressed()) {
                return true
            }
        } else {
            return false
        }
        // The child declined, and this fragment has no entry of its own to pop.
        if (!shouldPopFragment) {
            return false
        }

        // if the host activity still specify to finish activity on back press, honor the request
        // never keep fragment for this special case
        if (!childFragmentManager.isStateSaved &&
            childFragmentManager.backStackEntryCount == minChildCount + 1 &&
            activity?.intent?.shouldFinishActivityOnBackPressed() == true
        ) {
            requireActivity().finish()

            // Intercept back press not to pop fragment stack
            return true
        }

        // if the content fragment does not handle the close request, then close it ourself
        popFragment()
        return true
    }

    @CallSuper
    override fun onBackStackChanged() {
        updateActivityTitle()
        val activity: FragmentActivity? = activity
        if (activity != null) {
            val controller = activity.findActionBarController()
            // With no entries, this fragment owns the action bar again and onNoChildFragment is
            // called.
            if (0 < childFragmentManager.backStackEntryCount) {
                val resultFragment = topFragment
                controller?.setActionbarOwnerFragment(resultFragment)
                resultFragment.adjustActionBarStyle()
            } else {
                controller?.setActionbarOwnerFragment(this)
                adjustActionBarStyle()
                onNoChildFragment()
            }
        }
    }

    override fun onDetach() {
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDetach()
    }

    @CallSuper
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateActivityTitle()
        }
        val activity = activity ?: return
        if (activity.isFinishing || childFragmentManager.isStateSaved) {
            return
        }
        activity.findActionBarController()?.isActionbarLocked = false
        if (!hidden) {
            if (0 < childFragmentManager.backStackEntryCount) {
                val resultFragment = topFragment
                activity.findActionBarController()?.setActionbarOwnerFragment(resultFragment)
                resultFragment.adjustActionBarStyle()
            } else {
                activity.findActionBarController()?.setActionbarOwnerFragment(this)
                adjustActionBarStyle()
                activity.findTabBarController()?.showTabBar()
            }
        }
        val resultFragment = topFragment
        for (fragment in childFragmentManager.fragments) {
            // Fragment can be currently removing (in the ending state) so null check is needed.
            if (fragment != null && fragment != resultFragment) {
                fragment.onHiddenChanged(hidden)
            }
        }
        // With no child, topFragment is this fragment, so calling it here would recurse without
        // end. The top child is notified last, after the others.
        if (resultFragment != this) {
            resultFragment.onHiddenChanged(hidden)
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        // If this is not the current tab fragment, do not adjust the action bar style.
        if ((activity?.findNavigationController()?.getCurrentTabFragment() == this)
                && (!(activity?.findSearchViewController()?.isPerformingVoiceSearch() ?: false))) {
            topFragment.adjustActionBarStyle()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isHidden) {
            updateActivityTitle()
        }
    }

    /**
     * Pop the last fragment.
     */
    fun popFragment() {
        val activity: FragmentActivity? = activity
        if (activity == null || activity.isFinishing || childFragmentManager.isStateSaved) {
            // If the activity is finishing or the state is saved, skip popBackStack to avoid crash
            return
        }
        try {
            if (canPopFragment()) {
                activity.findActionBarController()?.isActionbarLocked = false
                // Asynchronous. The back stack shrinks, and onBackStackChanged fires, when the
                // transaction executes.
                childFragmentManager.popBackStack()
            }
        } catch (e: IllegalStateException) {
            Log.e(javaClass.name, "IllegalStateException for popFragment()")
            YCrashManager.logHandledException(e)
        }
    }

    /**
     * push a new fragment into back stack which replace top of the stack
     *
     * @param fragment        the fragment to be push
     * @param enterAnimId     animation to show push fragment
     * @param exitAnimId      animation to hide lower fragment
     * @param popEnterAnimId  animation to show lower fragment
     * @param popExitAnimId   animation to hide top fragment
     * @param tag             the tag, default value is the fragment's hash code
     * @param pushMode        replace or add the fragment
     * @param allowStateLoss  when true, allow to not check state before push the fragment.
     */
    fun pushFragment(
        fragment: Fragment,
        @AnimRes @AnimatorRes enterAnimId: Int = R.anim.ecsuper_enter,
        @AnimRes @AnimatorRes exitAnimId: Int = R.anim.ecsuper_exit,
        @AnimRes @AnimatorRes popEnterAnimId: Int = R.anim.ecsuper_pop_enter,
        @AnimRes @AnimatorRes popExitAnimId: Int = R.anim.ecsuper_pop_exit,
        tag: String? = fragment.hashCode().toString(),
        pushMode: FragmentPushMode = FragmentPushMode.Replace,
        allowStateLoss: Boolean = false
    ) {
        val activity: FragmentActivity? = activity
        if (activity == null || activity.isFinishing) {
            return
        }
        if (!allowStateLoss && childFragmentManager.isStateSaved) {
            return
        }

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Defer the push until the lifecycle reaches STARTED
            lifecycleScope.launchWhenStarted {
                // Re-entered with allowStateLoss forced to false, so the deferred push checks the
                // saved state again once STARTED is reached.
                pushFragment(fragment, enterAnimId, exitAnimId, popEnterAnimId, popExitAnimId,
                        tag, pushMode, allowStateLoss = false)
            }
            return
        }

        try {
            val controller = activity.findActionBarController()
            controller?.isActionbarLocked = false
            // Ownership moves to the new fragment before the transaction is committed.
            controller?.setActionbarOwnerFragment(fragment)
            val trans = childFragmentManager.beginTransaction()
            // Custom animations are applied only when both enter and exit are non-zero. Passing 0
            // for either one pushes with no animation.
            if (enterAnimId != 0 && exitAnimId != 0) {
                trans.setCustomAnimations(enterAnimId, exitAnimId, popEnterAnimId, popExitAnimId)
            }
            // A push mode set on the fragment itself overrides the pushMode argument.
            if ((fragment.getSpecifiedPushMode() ?: pushMode) == FragmentPushMode.Add) {
                trans.add(containerId, fragment, tag)
            } else {
                trans.replace(containerId, fragment, tag)
            }
            trans.addToBackStack(tag)
            if (allowStateLoss) {
                trans.commitAllowingStateLoss()
            } else {
                trans.commit()
            }
            // Runs the commit synchronously, so that topFragment and the back stack reflect the
            // new fragment as soon as this returns.
            childFragmentManager.executePendingTransactions()
        } catch (ex: IllegalStateException) {
            Log.e(javaClass.simpleName, "IllegalStateException occurred when pushFragment() to push "
                    + fragment.javaClass.simpleName + " fragment, reason: [" + ex + "]")
        }
    }

    protected open fun onNoChildFragment() {}

    private fun updateActivityTitle() {
        // While the state is saved, the title comes from topFragment, which is this fragment when
        // nothing can be found.
        if (!childFragmentManager.isStateSaved && childFragmentManager.backStackEntryCount == 0) {
            activity?.title = toolbarTitle
        } else {
            activity?.title = topFragment.toolbarTitle
        }
    }

    /**
     * Finds the child by the name of the top back stack entry. This works because pushFragment
     * uses the same tag for the transaction and for addToBackStack. With no entries, or no
     * fragment under that tag, it falls back to this fragment. The cast throws if the tagged child
     * is not an ECSuperFragment.
     */
    val topFragment: ECSuperFragment
        get() {
            // Post-asserts, Should not return null!.
            var resultFragment: Fragment? = null
            if (isAdded) {
                val entryCount = childFragmentManager.backStackEntryCount
                if (entryCount > 0) {
                    val backStackEntry = childFragmentManager.getBackStackEntryAt(entryCount - 1)
                    resultFragment = childFragmentManager.findFragmentByTag(backStackEntry.name)
                }
            }

            // Fall back to this fragment when no child fragment is found
            var result = resultFragment
            if (null == result) {
                Log.e(TAG, "Weird!! The resultFragment should not be null")
                result = this
            }
            return result as ECSuperFragment
        }

    companion object {
        private const val TAG = "ECSuperTabFragment"
    }
}
