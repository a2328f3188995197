package com.yahoo.mobile.client.android.monocle.model

import com.google.gson.Gson

/**
 * Monocle base class for data models.
 */
open class MNCDataModel {
    companion object {
        /**
         * One Gson instance is shared by every model's toString.
         */
        private val sGson = Gson()
    }

    /**
     * Monocle models implement toString() to provide an easy way to debug and log.
     * @return the JSON representation of the object
     */
    override fun toString(): String {
        // Gson serializes the fields of the runtime subclass.
        return sGson.toJson(this)
    }
}
