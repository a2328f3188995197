package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.util.fromJson

/**
 * Base class of the store's models.
 */
open class ECDataModel {
    companion object {
        /**
         * Reads a model that was handed over as JSON (an intent extra or a fragment argument). Null
         * for empty or malformed JSON.
         */
        @JvmStatic
        fun <T : ECDataModel> parseArgument(json: String?, clazz: Class<T>): T? = fromJson(clazz, json)
    }
}
