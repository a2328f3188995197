/*
 * Finds the SwitchIntentController of an activity implementing ECSuperController, returning null
 * for a null activity or any other activity; the JvmName-tagged function gives Java callers a
 * static form.
 */
@file:JvmName("SwitchIntentControllerKt")

package com.yahoo.mobile.client.android.libs.ecmix.intent

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

fun FragmentActivity.findSwitchIntentController(): SwitchIntentController? =
    (this as? ECSuperController)?.switchIntentController

@JvmName("findSwitchIntentControllerOf")
fun findSwitchIntentController(activity: FragmentActivity?): SwitchIntentController? = activity?.findSwitchIntentController()
