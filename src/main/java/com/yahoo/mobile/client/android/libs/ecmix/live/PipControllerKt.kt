/*
 * Looks up an activity's picture-in-picture controller through its ECSuperController.
 */
@file:JvmName("PipControllerKt")

package com.yahoo.mobile.client.android.libs.ecmix.live

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

/**
 * Returns null when the activity does not implement ECSuperController.
 */
fun FragmentActivity.findPipController(): PipController? = (this as? ECSuperController)?.pipController

/**
 * Renamed because both functions compile to the same static signature in PipControllerKt.
 */
@JvmName("findPipControllerOf")
fun findPipController(activity: FragmentActivity): PipController? = activity.findPipController()
