/*
 * Pushes fragments into the activity's content_frame and holds back each commit until the activity
 * has been resumed. A push builds the transaction at once and wraps its commit in a Runnable kept
 * in pendingOnPostResumeJob. The ON_PAUSE observer clears isResumed, and onPostResume sets it
 * again and runs any pending job, so a push made while paused commits on the next resume.
 * getTopFragment reads the fragment manager on its own and does not touch this state.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController

/**
 * A [NavigationController] for product item module and it's supervised fragments.
 * This controller is mainly used for handling navigation within product item module.
 */
class StoProductItemNavigationController(private val activity: FragmentActivity) : NavigationController {

    /**
     * Starts false, so every push made before the first onPostResume call stays pending until that
     * call.
     */
    private var isResumed = false
    /**
     * Holds only one job: a second push while paused overwrites the first, whose transaction is
     * then never committed.
     */
    private var pendingOnPostResumeJob: Runnable? = null

    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                isResumed = false
            }
        })
    }

    override fun pushChildFragment(childFragment: Fragment,
                                   enterAnimId: Int,
                                   exitAnimId: Int,
                                   popEnterAnimId: Int,
                                   popExitAnimId: Int,
                                   tag: String,
                                   pushMode: FragmentPushMode,
                                   allowStateLoss: Boolean) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Animations are set only when both enter and exit ids are nonzero; for example,
        // enterAnimId = 0 skips all four ids, including the pop animations.
        if (enterAnimId != 0 && exitAnimId != 0) {
            transaction.setCustomAnimations(enterAnimId, exitAnimId, popEnterAnimId, popExitAnimId)
        }
        transaction.replace(R.id.content_frame, childFragment)
        // The back stack entry is named by the fragment's hash code, not by tag.
        transaction.addToBackStack(childFragment.hashCode().toString())

        val job = Runnable {
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss()
            } else {
                transaction.commit()
            }
        }

        pendingOnPostResumeJob = job

        // If the current activity is resumed,
        // we should execute this pending job right away.
        if (isResumed) {
            pendingOnPostResumeJob!!.run()
            pendingOnPostResumeJob = null
        }
    }

    override fun popFragment() { }

    /**
     * Returns the first visible fragment in the manager's list order that is an instance of
     * fragmentClass. A null fragmentClass matches any visible fragment, and the result is null
     * when nothing matches.
     */
    fun getTopFragment(fragmentClass: Class<*>?): Fragment? {
        val fragments = activity.supportFragmentManager.fragments
        for (fragment: Fragment in fragments) {
            if (fragment.isVisible && (fragmentClass == null || fragmentClass.isInstance(fragment))) {
                return fragment
            }
        }
        return null
    }

    /**
     * Called when the current activity is resumed.
     */
    fun onPostResume() {
        isResumed = true
        pendingOnPostResumeJob?.let {
            it.run()
            pendingOnPostResumeJob = null
        }
    }
}
