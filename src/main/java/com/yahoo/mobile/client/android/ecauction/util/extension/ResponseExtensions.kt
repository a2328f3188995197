/*
 * Returns the body text as UTF-8.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import okhttp3.ResponseBody

fun ResponseBody.copyString(): String {
    source().request(Long.MAX_VALUE)
    // Reading a clone leaves the buffered bytes unconsumed, so the body can still be read
    // afterwards.
    val buffer = source().buffer.clone()
    return buffer.readString(Charsets.UTF_8)
}
