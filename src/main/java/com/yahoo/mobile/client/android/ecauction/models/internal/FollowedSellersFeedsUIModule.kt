/*
 * A UIModule with no data (Unit) whose constructor id serves as both view type id and module id.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.UIModule

class FollowedSellersFeedsUIModule(
    private val id: Int,
    dataModel: Unit
) : UIModule<Unit>(
    id,
    dataModel
) {

    override fun getId(): Int {
        return id
    }
}
