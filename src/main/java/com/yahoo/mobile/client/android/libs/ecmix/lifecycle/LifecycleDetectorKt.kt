@file:JvmName("LifecycleDetectorKt")

package com.yahoo.mobile.client.android.libs.ecmix.lifecycle

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

/**
 * Return the [LifecycleDetector] of this activity, or `null` if it has none.
 */
fun FragmentActivity.findLifecycleDetector(): LifecycleDetector? = (this as? ECSuperController)?.lifecycleDetector

@JvmName("findLifecycleDetectorOf")
fun findLifecycleDetector(activity: FragmentActivity): LifecycleDetector? = activity.findLifecycleDetector()

/**
 * True once the activity has saved its state, when fragment transactions may no longer run.
 */
val FragmentActivity.isSavedInstanceState: Boolean
    get() = findLifecycleDetector()?.isSavedInstanceState ?: supportFragmentManager.isStateSaved
