/*
 * Extension helpers that apply common Sto action bar looks to any ActionBarController. The shadow
 * counts as shown exactly when the toolbar elevation is above zero.
 */
@file:JvmName("StoActionBarControllerKt")

package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.content.Context

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

internal fun ActionBarController.displayActionBarBack() {
    setHomeAsUpIndicator(null)
}

internal fun ActionBarController.displayActionBarInReviewAndRatingStyle(context: Context) {
    setBackgroundDrawable(drawable(R.drawable.sto_blue_gradient_bg, context))
    setHomeAsUpIndicator(drawable(R.drawable.ecsuper_ic_back, context))
    setToolbarTitleTextColor(color(R.color.sto_white))

}

internal fun ActionBarController.displayActionBarWithShadow() {
    // The dimension is read as whole pixels and then widened to the Float that toolbarElevation
    // expects.
    toolbarElevation = pixelOffset(R.dimen.sto_action_bar_elevation).toFloat()
}

internal fun ActionBarController.displayActionBarWithoutShadow() {
    // Zero elevation makes isActionShadowVisible return false, so resetActionBar restores the
    // shadow afterwards.
    toolbarElevation = 0f
}

internal fun ActionBarController.isActionShadowVisible(): Boolean {
    return toolbarElevation > 0f
}
