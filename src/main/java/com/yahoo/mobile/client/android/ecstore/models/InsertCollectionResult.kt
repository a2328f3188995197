/*
 * Gson fills the message and error list from the JSON keys "Message" and "ErrorList".
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

class InsertCollectionResult(@SerializedName("Message") val message: String? = null,
                             @SerializedName("ErrorList") val errorList: GqlErrorList? = null) {
}
