/*
 * Builds the headers, first adding a bucket header when a debug bucket override is stored in the
 * default shared preferences.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import okhttp3.Headers

internal class BaseHeaderUtils {

    companion object {

        const val HEADER_KEY_BUCKET = "bucket"

        @JvmStatic
        fun appendBucketHeader(context: Context, builder: Headers.Builder): Headers? {
            val bucketKey = context.getString(R.string.KEY_DEBUG_BUCKET_OVERRIDE)
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            val bucket = pref.getString(bucketKey, "")
            // A missing preference and an empty one both skip the header. Otherwise the stored
            // value is appended with add, without replacing any bucket header already in the
            // builder.
            if (!TextUtils.isEmpty(bucket)) {
                builder.add(HEADER_KEY_BUCKET, bucket)
            }

            return builder.build()
        }
    }
}
