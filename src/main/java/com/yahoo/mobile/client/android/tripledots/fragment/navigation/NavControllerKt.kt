/*
 * Finds a fragment's NavController in its nearest NavHost ancestor, and adds a push overload whose
 * transaction config defaults to nothing.
 */
@file:JvmName("NavControllerKt")

package com.yahoo.mobile.client.android.tripledots.fragment.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

fun Fragment.findNavController(): NavController {
    var targetFragment = parentFragment
    while(targetFragment != null) {
        if(targetFragment is NavHost) break
        targetFragment = targetFragment.parentFragment
    }
    // Throws IllegalStateException when no ancestor is a NavHost; the fragment itself is never
    // checked.
    check(targetFragment is NavHost) {
        "$targetFragment can't cast parent to NavHost"
    }
    return targetFragment.navController
}

fun NavController.push(fragment: Fragment, config: FragmentTransaction.() -> Unit = {}) {
    // Member functions win over extensions, so this calls NavController.push and does not recurse.
    push(fragment, config)
}
