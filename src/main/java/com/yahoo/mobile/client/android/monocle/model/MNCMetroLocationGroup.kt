/*
 * Pairs an optional name with an optional list of metro locations.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCMetroLocationGroup(
        var name: String?,
        var locations: List<MNCMetroLocation>?
)
