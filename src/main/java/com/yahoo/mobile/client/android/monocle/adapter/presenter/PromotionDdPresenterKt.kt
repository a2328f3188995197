/*
 * Extension helpers that derive the description text shown for a promotion.
 */
@file:JvmName("PromotionDdPresenterKt")

package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

internal fun MNCPromotion.getCrossPromotionDescription(): String {
    return "${string(R.string.ymnc_promotion_cross_promotion)}\n${getShortDescriptionWithoutDollar()}"
}

/**
 * Prefers the activity rules' short description over the promotion's own, and null gives an empty
 * result. Every literal $ is removed, so "Save $100" becomes "Save 100".
 */
internal fun MNCPromotion.getShortDescriptionWithoutDollar(): String {
    return (activityRules?.shortDescription ?: shortDescription).orEmpty().replace("\\$".toRegex(), "")
}
