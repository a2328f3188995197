/*
 * Holds the GqlError entries that Gson reads from the JSON key Error.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

class GqlErrorList constructor(
    @SerializedName(value = "Error") val errors: List<GqlError>? = null
)
