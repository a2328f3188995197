/*
 * A title UIModule for a Prism stream with no data, keyed by view type id, whose stream details
 * are assigned after construction.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.UIModule

class PrismStreamTitleUIModule(
    viewTypeId: Int,
    dataModel: Unit?
) : UIModule<Unit?>(viewTypeId, dataModel) {
    /**
     * Starts at 0, and the fields below start at null, until a caller assigns them.
     */
    var streamItemCounts: Int = 0
    var streamCcode: String? = null
    var streamRequestId: String? = null
    var streamAdvertisementRequestId: String? = null
    private val id = viewTypeId

    override fun getId(): Int {
        return id
    }
}
