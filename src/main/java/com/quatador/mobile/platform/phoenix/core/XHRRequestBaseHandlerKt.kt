@file:JvmName("XHRRequestBaseHandlerKt")

package com.quatador.mobile.platform.phoenix.core

import android.net.Uri

/**
 * Existing parameters keep their order and key is replaced in place. For example, ?a=1&b=2 with b
 * set to 3 gives ?a=1&b=3. A new key is appended last.
 */
fun Uri.appendOrReplaceQueryParameter(key: String, newValue: String): Uri {
    val names = queryParameterNames

    // TODO Could build this up lazily and have it only be modified
    // TODO if there IS a difference
    val builder = buildUpon().clearQuery()
    for (name in names) {
        builder.appendQueryParameter(name, if (name == key) newValue else getQueryParameter(name))
    }

    if (!names.contains(key)) {
        // Add new query param
        builder.appendQueryParameter(key, newValue)
    }
    return builder.build()
}

fun Uri.Builder.appendQueryParameters(map: Map<String, String?>) {
    for ((key, value) in map) {
        // Empty values are skipped, so no bare "key=" pairs are added.
        if (!value.isNullOrEmpty()) {
            appendQueryParameter(key, value)
        }
    }
}
