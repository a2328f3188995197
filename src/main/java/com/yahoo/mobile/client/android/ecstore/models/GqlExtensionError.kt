/*
 * Pairs an optional error message with extensions whose response payload has the generic type T.
 */
package com.yahoo.mobile.client.android.ecstore.models

class GqlExtensionError<T>(
    val message: String? = null,
    val extensions: GqlExtensions<T>? = null
)
