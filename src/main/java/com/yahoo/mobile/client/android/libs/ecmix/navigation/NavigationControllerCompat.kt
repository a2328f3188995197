/*
 * Wraps a NavigationController and forwards every member of that interface to it through Kotlin
 * class delegation. It also declares five explicit pushChildFragment overloads, taking one to
 * seven arguments. Each overload passes its arguments unchanged and in the same order to the
 * wrapped controller. The class adds no state or logic of its own.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.Fragment

// NavigationController for Java clients
class NavigationControllerCompat(
    private val navigationController: NavigationController
) : NavigationController by navigationController {
    /**
     * Passes only the fragment, leaving animation ids, tag and push mode to the wrapped
     * controller's one-argument call.
     */
    fun pushChildFragment(childFragment: Fragment) {
        navigationController.pushChildFragment(childFragment)
    }

    fun pushChildFragment(childFragment: Fragment, enterAnimId: Int, exitAnimId: Int) {
        navigationController.pushChildFragment(childFragment, enterAnimId, exitAnimId)
    }

    fun pushChildFragment(childFragment: Fragment,
                          enterAnimId: Int,
                          exitAnimId: Int,
                          popEnterAnimId: Int,
                          popExitAnimId: Int) {
        navigationController.pushChildFragment(childFragment, enterAnimId, exitAnimId, popEnterAnimId,
                                               popExitAnimId)
    }

    fun pushChildFragment(childFragment: Fragment,
                          enterAnimId: Int,
                          exitAnimId: Int,
                          popEnterAnimId: Int,
                          popExitAnimId: Int,
                          tag: String) {
        navigationController.pushChildFragment(childFragment, enterAnimId, exitAnimId, popEnterAnimId,
                                               popExitAnimId, tag)
    }

    /**
     * Only this overload lets a caller choose the FragmentPushMode; the shorter ones leave it to
     * the wrapped controller.
     */
    fun pushChildFragment(childFragment: Fragment,
                          enterAnimId: Int,
                          exitAnimId: Int,
                          popEnterAnimId: Int,
                          popExitAnimId: Int,
                          tag: String,
                          pushMode: FragmentPushMode) {
        navigationController.pushChildFragment(childFragment, enterAnimId, exitAnimId, popEnterAnimId,
                                               popExitAnimId, tag, pushMode)
    }
}
