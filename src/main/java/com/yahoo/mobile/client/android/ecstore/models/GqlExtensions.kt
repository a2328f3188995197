/*
 * Holds an optional string code plus an optional response of the caller-chosen type T.
 */
package com.yahoo.mobile.client.android.ecstore.models

class GqlExtensions<T>(
    val code: String? = null,
    val response: T? = null
)
