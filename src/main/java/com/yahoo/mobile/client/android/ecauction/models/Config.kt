/*
 * Plain settings entry whose only mutable field, value, can be filled after construction.
 */
package com.yahoo.mobile.client.android.ecauction.models

data class Config(
    val title: String,
    val name: String,
    val preferenceKey: String,
    val service: String?,
    val streamServerUrl: String? = null,

    var value: String? = null
)
