/*
 * Holds an optional list of stores under the stores key.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class StoresData(
    val stores: List<ECStore>? = null
)
