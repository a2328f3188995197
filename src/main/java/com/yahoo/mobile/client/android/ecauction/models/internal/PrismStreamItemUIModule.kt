/*
 * Wraps one MNCProduct as a UIModule identified by the product rather than by the view type.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.UIModule
import com.yahoo.mobile.client.android.ecauction.util.extension.toECSeller
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class PrismStreamItemUIModule(
    viewTypeId: Int,
    dataModel: MNCProduct
) : UIModule<MNCProduct>(
    viewTypeId,
    dataModel
) {
    override fun getId(): Int {
        // Equal product ids give equal module ids, whatever the view type.
        return dataModel.id.hashCode()
    }

    /**
     * Read once at construction; null if toECSeller() returns null.
     */
    val sellerId = dataModel.toECSeller()?.id
}
