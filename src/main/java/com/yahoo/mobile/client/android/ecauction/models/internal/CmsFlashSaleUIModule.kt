/*
 * Wraps a list of FlashSale as a UIModule; the view type id goes to the base and is kept as the
 * id.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.FlashSale
import com.yahoo.mobile.client.android.ecauction.models.UIModule

class CmsFlashSaleUIModule(
    viewTypeId: Int,
    dataModel: List<FlashSale>
) : UIModule<List<FlashSale>>(
    viewTypeId,
    dataModel
) {
    private val id = viewTypeId

    /**
     * The list's contents are ignored, so an empty list yields the same id.
     */
    override fun getId(): Int {
        return id
    }
}
