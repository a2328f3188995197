/*
 * Sort direction values. Without a toString override, toString gives "Asc", not "asc".
 */
package com.yahoo.mobile.client.android.monocle.criteria

internal enum class Order(
    override val value: String
) : StringValue {
    Asc("asc"),
    Desc("desc")
}
