package com.yahoo.mobile.client.android.monocle.criteria

/**
 * A criterion whose query value is a string, e.g. the property or sort of a search.
 */
interface StringValue {
    val value: String
}
