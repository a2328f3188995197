/*
 * Holds one node of a category tree read from JSON, where children nest the same type, and builds
 * a shopping link from its id when postProcess is called.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.gson.typeadapter.PostProcessable

data class EgsTaxonomyCategory(
        @SerializedName("cat_id")
        val categoryId: String?,
        val name: String?,
        @SerializedName("cust_data")
        val customData: EgsTaxonomyCustomData?,
        val children: List<EgsTaxonomyCategory>?) : PostProcessable {

    /**
     * Stays empty until postProcess runs, and only this class can set it.
     */
    var link = ""
        private set
    override fun postProcess() {
        link = "${WebConstants.URL_SHOPPING_BASE}category/$categoryId"
    }

}
