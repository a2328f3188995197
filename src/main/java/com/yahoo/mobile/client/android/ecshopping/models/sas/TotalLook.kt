/*
 * Holds an image and a link, with model and isP13n both derived from the private extra block.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class TotalLook(

    @JvmField
    val imgUrl: String? = null,

    @JvmField
    val url: String? = null,

    private val extra: Extra? = null
) {

    val model: String?
        get() = extra?.model

    /**
     * True whenever extra is present, even if its model is null.
     */
    val isP13n: Boolean
        get() = extra != null

    data class Extra(

        val model: String? = null
    )
}
