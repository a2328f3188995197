@file:JvmName("StoHeartAnimationControllerKt")

package com.yahoo.mobile.client.android.ecstore.controller

import androidx.fragment.app.FragmentActivity

/**
 * Finds the heart animation controller of this activity if it is a [StoController].
 */
fun FragmentActivity.findHeartAnimationController(): StoHeartAnimationController? =
    (this as? StoController)?.heartAnimationController
