package com.dratemex.mobile.client.android.mediaitemprovider.utils

/**
 * The experiment bucket a player's ads are served in; UNDEFINED until one is chosen. Its value is
 * the bucket number that requests and the video config report.
 */
enum class BucketGroup(val value: String) {
    UNDEFINED("0"),
    SKYHIGHV1("1"),
    SKYHIGHV2("2"),
    VARYING_BCKT("3"),
    CONTROL_BCKT("4")
}
