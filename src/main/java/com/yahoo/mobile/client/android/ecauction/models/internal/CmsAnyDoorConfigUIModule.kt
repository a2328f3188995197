/*
 * Wraps a single CmsAnyDoorConfig in a UIModule; the view type id given to the constructor also
 * serves as the module's id.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.CmsAnyDoorConfig
import com.yahoo.mobile.client.android.ecauction.models.UIModule

class CmsAnyDoorConfigUIModule(
    viewTypeId: Int,
    dataModel: CmsAnyDoorConfig
) : UIModule<CmsAnyDoorConfig>(
    viewTypeId,
    dataModel
) {
    /**
     * Kept because the constructor parameter is not a property and getId needs it later.
     */
    private val id = viewTypeId

    override fun getId(): Int {
        return id
    }
}
