/*
 * Filter kinds, each paired with the lowercase string exposed as i13nValue.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCFilterType(val i13nValue: String) {
    Cluster("cluster"),
    Attribute("attribute"),
    Filter("filter"),
    Sort("sort"),
    Event("event")
}
