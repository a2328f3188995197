/*
 * Enumerates two metro-location error cases: an unknown location and no available service.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCMetroLocationError {
    UnknownLocation,
    NoServiceAvailable
}
