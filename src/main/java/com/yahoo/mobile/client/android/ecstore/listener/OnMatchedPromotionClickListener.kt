package com.yahoo.mobile.client.android.ecstore.listener

import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivity
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECPromotion
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes

/**
 * Every callback takes a nullable argument, so implementations must handle a null item on each
 * click.
 */
interface OnMatchedPromotionClickListener {
    fun onClickMatchedPromotion(promotion: ECPromotion?)
    fun onClickMatchedPromotionCode(promotionCode: ECProductDetails.OngoingPromotionCode?)
    /**
     * Only the coupon callback carries an extra flag; the others pass the clicked item alone.
     */
    fun onClickMatchedCoupon(coupon: Coupon?, isReceived: Boolean)
    fun onClickMatchedPointActivity(pointActivity: ECPointActivity?)
    fun onClickMatchedShipCode(campaign: StorePromotionCodes.Campaign?)
}
