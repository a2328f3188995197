/*
 * Target types paired with short tracking strings.
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCTrackTargetType(val i13nValue: String) {
    Image("img"),
    ViewAlsoView("vv"),
    Gallery("gallery"),
    Camera("camera");

    /**
     * fromValue matches i13nValue exactly and returns null for null or unknown input.
     */
    companion object {
        fun fromValue(value: String?) = values().firstOrNull { it.i13nValue == value }
    }
}
