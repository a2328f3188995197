package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import java.security.InvalidParameterException
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * toJson and fromJson both use the shared GraphQLApi Gson instance, so they use the same field
 * names.
 */
data class AppVersions(
        @JvmField val androidMinVersion: String? = null,
        @JvmField val androidLatestVersion: String? = null,
        @JvmField val androidMinSdkVersion: Int? = null,
        @JvmField val androidUpdateDesc: String? = null
) {
    fun toJson(): String =
            GraphQLApi.gson.toJson(this)

    companion object {
        // Compares versions one dot-separated segment at a time; only the sign matters. For
        // example, "1.10.0" against "1.2.0" gives 10 - 2 = 8.
        @JvmStatic
        @Throws(InvalidParameterException::class)
        fun compare(version1: String, version2: String): Int {
            val vals1 = version1.split("\\.".toRegex())
            val vals2 = version2.split("\\.".toRegex())
            // Segment counts must match: "1.2" against "1.2.0" throws instead of treating the
            // missing segment as zero.
            if (vals1.size != vals2.size) {
                throw InvalidParameterException(
                        "${vals1.joinToString()} version length is not equal to ${vals2.joinToString()}")
            }
            // A non-numeric or empty segment, as in "" or "1.a", surfaces as
            // InvalidParameterException.
            try {
                for (i in vals1.indices) {
                    val diff = vals1[i].toInt() - vals2[i].toInt()
                    if (diff != 0) {
                        return diff
                    }
                }
                return 0
            } catch (ex: NumberFormatException) {
                throw InvalidParameterException()
            }
        }


        @JvmStatic
        fun fromJson(string: String?): AppVersions? {
            // Null or empty input returns null without calling Gson.
            if (string == null || string.isEmpty()) {
                return null
            }
            return try {
                GraphQLApi.gson.fromJson(string, AppVersions::class.java)
            } catch (ex: JsonSyntaxException) {
                null
            }
        }
    }
}
