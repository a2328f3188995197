@file:JvmName("LifecycleUtilsKt")

package com.yahoo.mobile.client.android.libs.ecmix.lifecycle

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * An activity is valid until it finishes or is destroyed.
 */
fun Activity?.isValid(): Boolean = this != null && !isFinishing && !isDestroyed

/**
 * A fragment is valid while it is added, has its view and its activity is valid, so that late
 * callbacks may touch its views.
 */
fun Fragment?.isValid(): Boolean = this != null && isAdded && !isRemoving && view != null && activity.isValid()

@JvmName("isValidFragment")
fun isValid(fragment: Fragment?): Boolean = fragment.isValid()

@JvmName("isValidActivity")
fun isValid(activity: Activity?): Boolean = activity.isValid()

val Fragment?.isValid: Boolean
    @JvmName("getIsValid") get() = isValid()

val LifecycleOwner.isAtLeastStarted: Boolean
    get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

/** The call form (store's account page). */
@JvmName("isAtLeastStartedOf")
fun LifecycleOwner.isAtLeastStarted(): Boolean = isAtLeastStarted
