/*
 * Navigates within the rating profile screen through the content_frame container and keeps no
 * pending-job state of its own. Pushes rely on the activity's lifecycleScope to wait for the
 * STARTED state, and the top-fragment methods read back whatever that container currently holds.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.DefaultFragmentController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController

class StoRatingProfileNavigationController(private val activity: FragmentActivity) :
    NavigationController {

    override fun getTopFragment(): Fragment? {
            // Returns the fragment the manager currently has in content_frame, or null if that
            // frame is empty.
            return activity.supportFragmentManager.findFragmentById(R.id.content_frame)
        }

    override fun getTopFragmentController(): FragmentController? {
            val topFragment = getTopFragment()
            // Only ECSuperFragment instances get a controller; any other fragment, or an empty
            // frame, yields null.
            return if (topFragment is ECSuperFragment) {
                DefaultFragmentController(topFragment)
            } else {
                null
            }
        }

    override fun pushChildFragment(
        childFragment: Fragment,
        enterAnimId: Int,
        exitAnimId: Int,
        popEnterAnimId: Int,
        popExitAnimId: Int,
        tag: String,
        pushMode: FragmentPushMode,
        allowStateLoss: Boolean
    ) {
        // launchWhenStarted suspends the block until the activity is at least STARTED and drops it
        // if the activity is destroyed first. Each push launches its own coroutine, so several
        // pushes made while stopped all commit later, each with an unnamed back stack entry.
        activity.lifecycleScope.launchWhenStarted {
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnimId, exitAnimId, popEnterAnimId, popExitAnimId)
                .add(R.id.content_frame, childFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun popFragment() {
    }
}
