/*
 * Maps an ongoing promotion to its id as text, turning a null id into an empty string.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails

private object OngoingPromotionIdTransform : (ECProductDetails.OngoingPromotion) -> CharSequence {

    override fun invoke(ongoingPromotion: ECProductDetails.OngoingPromotion): CharSequence {
        return ongoingPromotion.id ?: ""
    }
}
