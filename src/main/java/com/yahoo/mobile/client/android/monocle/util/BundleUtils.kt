package com.yahoo.mobile.client.android.monocle.util

import android.os.Bundle

/**
 * Helper functions for manipulation of Bundle objects
 */

object BundleUtils {

    /**
     * Convert a [HashMap] to a [Bundle].
     */
    @JvmStatic
    fun toBundle(hashMap: HashMap<String, String>?): Bundle {
        val bundle = Bundle()
        // A null map yields an empty bundle, never null.
        if (hashMap == null) {
            return bundle
        }
        for (key in hashMap.keys) {
            bundle.putString(key, hashMap[key])
        }
        return bundle
    }

    /**
     * Convert a [Bundle] to a [HashMap]. Any null value will be dropped.
     */
    @JvmStatic
    fun toHashMap(bundle: Bundle?): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        if (bundle == null) {
            return hashMap
        }
        for (key in bundle.keySet()) {
            // Non-string values are kept through toString(), so an Int 5 becomes "5".
            if (bundle[key] != null) {
                hashMap[key] = bundle[key].toString()
            }
        }
        return hashMap
    }
}
