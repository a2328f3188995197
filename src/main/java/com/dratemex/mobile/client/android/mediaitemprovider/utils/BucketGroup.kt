package com.dratemex.mobile.client.android.mediaitemprovider.utils

/**
 * The experiment bucket a player's ads are served in; UNDEFINED until one is chosen.
 */
enum class BucketGroup {
    UNDEFINED,
    SKYHIGHV1,
    SKYHIGHV2,
    VARYING_BCKT,
    CONTROL_BCKT
}
