/*
 * Finds the HandlerController of an activity implementing ECSuperController, returning null for a
 * null activity or any other activity.
 */
@file:JvmName("HandlerControllerKt")

package com.yahoo.mobile.client.android.libs.ecmix.handler

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

fun FragmentActivity.findHandlerController(): HandlerController? =
    (this as? ECSuperController)?.handlerController

@JvmName("findHandlerControllerOf")
fun findHandlerController(activity: FragmentActivity?): HandlerController? = activity?.findHandlerController()
