/*
 * Builder callback that sets an MNCCategory's id and level from the values it was constructed
 * with.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCCategory

private class BoothCategoryLambda(val sellerId: String, val categoryId: String?, val categoryLevel: Int, val offset: Int, val count: Int, val customFields: Map<String, Any>) : (MNCCategory.Builder) -> Unit {

    override fun invoke(p1: MNCCategory.Builder) {
        // A null or empty categoryId falls back to the id "0".
        p1.id = if (categoryId?.isNotEmpty() == true) categoryId else "0"
        p1.level = categoryLevel
    }
}
