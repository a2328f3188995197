/*
 * Holds an update's errors and message; both start null.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

@Keep
data class ECUserUpdateResult(
    var error: ArrayList<ECError>? = null,
    var message: String? = null
) : ECDataModel()
