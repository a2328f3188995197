/*
 * Collects user, device and session fields beside three fixed values, and toString renders the
 * whole object as JSON through a shared Gson.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.yahoo.mobile.client.android.ecshopping.gson.ECGsonCreator

class YDHTData {
    val properties = "Shopping"
    val channel = "Mobile App"
    val platform = "Android"

    @JvmField
    var yuid: String? = null
    @JvmField
    var deviceBrand: String? = null
    @JvmField
    var deviceModel: String? = null
    @JvmField
    var osVersion: String? = null
    @JvmField
    var identifer: String? = null
    /**
     * Stays zero until a caller sets it.
     */
    @JvmField
    var sessionStartDate: Long = 0
    @JvmField
    var affiliate: String? = null

    companion object {
        /**
         * Built once and shared by every instance.
         */
        private val gson = ECGsonCreator.createGson()
    }

    override fun toString(): String {
        return gson.toJson(this)
    }
}
