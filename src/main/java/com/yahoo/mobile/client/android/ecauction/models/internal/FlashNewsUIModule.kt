/*
 * Wraps a list of FlashNews as a UIModule whose id is the view type id it was built with,
 * regardless of the news items.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.FlashNews
import com.yahoo.mobile.client.android.ecauction.models.UIModule

class FlashNewsUIModule(
    viewTypeId: Int,
    dataModel: List<FlashNews>
) : UIModule<List<FlashNews>>(
    viewTypeId,
    dataModel
) {
    private val id = viewTypeId

    override fun getId(): Int {
        return id
    }
}
