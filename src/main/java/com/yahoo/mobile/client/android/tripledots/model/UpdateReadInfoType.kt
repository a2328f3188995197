package com.yahoo.mobile.client.android.tripledots.model

/**
 * Which servers a read-info update goes to: both, only Juiker, or only Papi.
 */
enum class UpdateReadInfoType {
    ALL,
    JUIKER,
    PAPI
}
