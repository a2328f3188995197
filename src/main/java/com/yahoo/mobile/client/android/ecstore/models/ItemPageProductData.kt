/*
 * Wraps one ItemPageProduct read from the JSON key Result; null when absent.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class ItemPageProductData(

    @JvmField
    @SerializedName("Result")
    val result: ItemPageProduct? = null

)
