/*
 * Finds an activity's action bar controller. The activity itself is checked first, then the
 * controller exposed by an ECSuperController, and null is returned otherwise.
 */
@file:JvmName("ActionBarControllerKt")

package com.yahoo.mobile.client.android.libs.ecmix.actionbar

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

/**
 * Find the relevant action bar controller.
 */
fun FragmentActivity.findActionBarController(): ActionBarController? {
    return when (this) {
        is ActionBarController -> this
        is ECSuperController -> this.actionBarController
        else -> null
    }
}

/**
 * Plain-argument form, named findActionBarControllerOf on the JVM; a null activity gives null.
 */
@JvmName("findActionBarControllerOf")
fun findActionBarController(activity: FragmentActivity?): ActionBarController? = activity?.findActionBarController()
