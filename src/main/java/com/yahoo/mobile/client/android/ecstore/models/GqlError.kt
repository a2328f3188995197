/*
 * Carries one error message and integer code; Gson maps them from the JSON keys ErrorMsg and
 * ErrorCode.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

class GqlError constructor(
    @SerializedName(value = "ErrorMsg") val errorMsg: String? = null,
    @SerializedName(value = "ErrorCode") val errorCode: Int? = null
)
