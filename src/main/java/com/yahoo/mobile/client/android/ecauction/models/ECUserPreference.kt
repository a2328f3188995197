/*
 * Carries shipping descriptions and an error list, both null by default.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

@Keep
data class ECUserPreference(
    var shippingDescription: ArrayList<ECShippingDescription>? = null,
    var error: List<ECError>? = null
) : ECDataModel()
