/*
 * Holds an order's display data for a message, and isValid accepts it only when status, id, price
 * and creation time are present.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.TDSLog

data class TDSOrderMessageExtra(
    val statusIconRes: Int? = null,
    val status: String? = "",
    val id: String? = "",
    val createTimestamp: Long? = null,
    val price: String? = "",
    val listingImage: List<String>? = null
) {
    /**
     * statusIconRes and listingImage may be missing. An empty string fails just like null, and a
     * failure is logged before false is returned.
     */
    internal fun isValid() : Boolean {
        val isValid =
             !status.isNullOrEmpty()
                    && !id.isNullOrEmpty()
                    && createTimestamp != null
                    && !price.isNullOrEmpty()

        if (!isValid) {
            TDSLog.e(TAG, "isValid(): $isValid")
        }

        return isValid
    }

    companion object {
        private val TAG = TDSOrderMessageExtra::class.java.simpleName
    }

}
