/*
 * Wraps a list of CmsCouponItem as a UIModule keyed by its view type id.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.CmsCouponItem
import com.yahoo.mobile.client.android.ecauction.models.UIModule

class CmsCouponConfigUIModule(
    viewTypeId: Int,
    dataModel: List<CmsCouponItem>
) : UIModule<List<CmsCouponItem>>(
    viewTypeId,
    dataModel
) {
    private val id = viewTypeId

    /**
     * Instances that share a view type id report equal ids, whatever coupons they hold.
     */
    override fun getId(): Int {
        return id
    }
}
