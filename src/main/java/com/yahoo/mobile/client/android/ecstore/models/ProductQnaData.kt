/*
 * Gson maps the getStoreProductQnAs JSON field onto the mutable productQna.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class ProductQnaData(
    @SerializedName("getStoreProductQnAs")
    var productQna: ProductQna? = null
)
