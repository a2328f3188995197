/*
 * Defines the tab-and-stack navigation API and finds the controller that serves a given activity
 * or fragment. Most members have no-op or null defaults, so an implementation overrides only what
 * it supports, while pushChildFragment and popFragment must be implemented. Lookup from a fragment
 * checks the fragment itself, then each ancestor fragment, then its activity, and takes the first
 * that implements ECSuperController. The Compat variants wrap that result in
 * NavigationControllerCompat.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

interface NavigationController {

    fun switchTabFragment(id: String, tabFragment: Fragment) {
    }

    fun removeTabFragment(tabId: String) {
    }

    fun getCurrentTabFragment(): Fragment? {
        return null
    }

    fun getCurrentTabFragmentController(): TabFragmentController? {
        return null
    }

    fun setCurrentTabFragment(tabFragment: Fragment?) {
    }

    fun removeAllFragments() {
    }

    fun getTabFragmentById(id: String): Fragment? {
        return null
    }

    fun getTabFragmentControllerById(id: String): TabFragmentController? {
        return null
    }

    fun getTopFragment(): Fragment? {
        return null
    }

    fun getTopFragmentController(): FragmentController? {
        return null
    }

    /**
     * The defaults use the library's ecsuper animations, a tag taken from the child's hashCode,
     * Replace mode and no state loss.
     */
    fun pushChildFragment(
        childFragment: Fragment,
        @AnimRes enterAnimId: Int = R.anim.ecsuper_enter,
        @AnimRes exitAnimId: Int = R.anim.ecsuper_exit,
        @AnimRes popEnterAnimId: Int = R.anim.ecsuper_pop_enter,
        @AnimRes popExitAnimId: Int = R.anim.ecsuper_pop_exit,
        tag: String = childFragment.hashCode().toString(),
        pushMode: FragmentPushMode = FragmentPushMode.Replace,
        allowStateLoss: Boolean = false
    )

    fun popFragment()

}

/**
 * Returns null for any activity that does not implement ECSuperController.
 */
fun FragmentActivity.findNavigationController(): NavigationController? {
    return when (this) {
        // activity which needs to host fragment should implement ECSuperController interface
        is ECSuperController -> navigationController
        else -> null
    }
}

@Deprecated(
        "Convert to Kotlin and use findNavigationController() instead",
        ReplaceWith("this.findNavigationController()")
)
/**
 * Each call wraps the controller in a new NavigationControllerCompat, and returns null when none
 * is found.
 */
fun FragmentActivity.findNavigationControllerCompat(): NavigationControllerCompat? {
    return findNavigationController()?.let {
        NavigationControllerCompat(it)
    }
}

fun Fragment.findNavigationController(): NavigationController? {
    // fragment which needs to host other fragment should implement ECSuperController interface
    if (this is ECSuperController) {
        return navigationController
    }

    // Look up parent fragment, which implements ECSuperController interface
    //     Activity <- ECSuperController's fragment <- Current fragment
    var fragment = parentFragment
    // The nearest ancestor wins: with Activity <- A <- B <- this, where both A and B implement
    // ECSuperController, B's controller is returned. If no ancestor matches and the fragment is
    // detached, the result is null.
    while (fragment != null) {
        if (fragment is ECSuperController) {
            return fragment.navigationController
        }
        fragment = fragment.parentFragment
    }

    // Fallback to activity
    return activity?.findNavigationController()
}

/**
 * The call form that Kotlin callers write for the finders above: findNavigationController(activity)
 * and findNavigationController(fragment).
 */
@JvmName("findNavigationControllerOf")
fun findNavigationController(activity: FragmentActivity?): NavigationController? = activity?.findNavigationController()

/**
 * Both overloads share one JVM name, and their parameter types keep the two signatures distinct.
 */
@JvmName("findNavigationControllerOf")
fun findNavigationController(fragment: Fragment): NavigationController? = fragment.findNavigationController()

@Deprecated(
        "Convert to Kotlin and use findNavigationController() instead",
        ReplaceWith("this.findNavigationController()")
)
/**
 * Returns a new wrapper on each call, or null when the lookup above finds nothing.
 */
fun Fragment.findNavigationControllerCompat(): NavigationControllerCompat? {
    return findNavigationController()?.let {
        NavigationControllerCompat(it)
    }
}
