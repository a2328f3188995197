@file:JvmName("StoActivityResultControllerKt")

package com.yahoo.mobile.client.android.ecstore.controller

import androidx.fragment.app.FragmentActivity

/**
 * Finds the activity result controller of this activity if it is a [StoController].
 */
fun FragmentActivity.findActivityResultController(): StoActivityResultController? =
    (this as? StoController)?.activityResultController

/**
 * The same, called with the activity as argument.
 */
@JvmName("findActivityResultControllerOf")
fun findActivityResultController(activity: FragmentActivity): StoActivityResultController? =
    activity.findActivityResultController()
