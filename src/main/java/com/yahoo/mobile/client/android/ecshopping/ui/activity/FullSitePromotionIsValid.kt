/*
 * Wraps FullSitePromotion.isValid as a Kotlin property reference, which can be called like a
 * function from promotion to value.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotion
import kotlin.jvm.internal.PropertyReference1Impl

internal object FullSitePromotionIsValid : PropertyReference1Impl(
    FullSitePromotion::class.java,
    "isValid",
    "isValid()Z",
    0
) {
    public override fun get(receiver: Any?): Any? {
        // A receiver that is not a FullSitePromotion makes this cast throw.
        return (receiver as FullSitePromotion).isValid()
    }
}
