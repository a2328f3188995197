package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Mbox category, identified by application ID and type.
 *
 * @param appId     Application ID
 * @param type      Type of the category
 */
@Parcelize
data class MboxCategory(val appId: String, val type: String)
    : Parcelable {

    /**
     * Converts the MBox Category list to a query string: each category as
     * "appId!type", separated by commas.
     *
     * @return MBox Categories for a search query as String
     */
    internal companion object {
        /**
         * Example: categories ("a","b") and ("c","d") give "a!b,c!d"; an empty list gives "".
         */
        internal fun List<MboxCategory>.toQueryString(): String {
            return joinToString( separator = ",") { "${ it.appId }!${ it.type }" }
        }
    }
}
