/*
 * Maps an ongoing promotion code to its id as text, turning a null id into an empty string.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails

private object OngoingPromotionCodeIdTransform : (ECProductDetails.OngoingPromotionCode) -> CharSequence {

    override fun invoke(ongoingPromotionCode: ECProductDetails.OngoingPromotionCode): CharSequence {
        return ongoingPromotionCode.id ?: ""
    }
}
