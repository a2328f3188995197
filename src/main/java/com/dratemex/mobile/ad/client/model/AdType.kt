package com.dratemex.mobile.ad.client.model

/**
 * What an ad response held for a break: no ad, no opportunity to show one, or not known yet.
 */
enum class AdType {
    UNDEFINED,
    NO_AD,
    NO_OPP
}
