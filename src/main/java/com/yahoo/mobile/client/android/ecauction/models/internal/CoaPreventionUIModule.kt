/*
 * Carries one image URL string as the data of a UIModule, reusing the view type id as its id.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.UIModule

class CoaPreventionUIModule(
    viewTypeId: Int,
    imageUrl: String
) : UIModule<String>(viewTypeId, imageUrl) {
    private val id = viewTypeId

    override fun getId(): Int {
        return id
    }
}
