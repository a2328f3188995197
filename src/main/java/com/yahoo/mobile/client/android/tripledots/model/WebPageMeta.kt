/*
 * Holds metadata for a web page as a mutable, parcelable data class and checks whether its
 * required fields are filled.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebPageMeta(var url: String? = null,
                       var title: String? = null,
                       var description: String? = null,
                       var imageUrl: String? = null,
                       var host: String? = null): Parcelable {
    fun isValid(): Boolean {
        // True only when url, title and host are all non-empty; description and imageUrl are never
        // checked, and a false result is logged.
        val validFlag = (!url.isNullOrEmpty()
                && !title.isNullOrEmpty() && !host.isNullOrEmpty())
        if (!validFlag) {
            TDSLog.i(TAG, "isValid(): $validFlag")
        }
        return validFlag
    }

    companion object {
        private val TAG = WebPageMeta::class.java.simpleName
    }
}
