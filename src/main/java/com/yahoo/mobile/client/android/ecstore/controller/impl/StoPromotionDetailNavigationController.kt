/*
 * Adds fragments on top of the promotion detail frame and defers each commit until the activity is
 * resumed. pushChildFragment stores a Runnable in pendingOnPostResumeJob and runs it at once only
 * when isResumed is set. onPostResume sets that flag and drains the job, while the ON_PAUSE
 * observer clears it. Only one job is kept, so the latest push made while paused is the one that
 * runs.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController

class StoPromotionDetailNavigationController(private val activity: FragmentActivity) :
    NavigationController {

    private var isResumed = false
    private var pendingOnPostResumeJob: Runnable? = null

    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                isResumed = false
            }
        })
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
        // Nothing is queued when the activity fails isValid, so any earlier pending job stays in
        // place.
        if (!activity.isValid()) {
            return
        }

        // The transaction is built only when the job runs, with all four animation ids applied. It
        // uses add rather than replace, so earlier fragments stay in the frame, and the back stack
        // entry is named by tag.
        val job = Runnable {
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnimId, exitAnimId, popEnterAnimId, popExitAnimId)
                .add(R.id.promotion_detail_content_frame, childFragment)
                .addToBackStack(tag)
                .commit()
        }

        pendingOnPostResumeJob = job

        // If the current activity is resumed,
        // we should execute this pending job right away.
        if (isResumed) {
            pendingOnPostResumeJob!!.run()
            pendingOnPostResumeJob = null
        }
    }

    override fun popFragment() {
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
