package com.yahoo.mobile.client.android.ecshopping.util

/**
 * Which promo cover a screen shows: the big one, the small one, or UNDEFINED to take it from the
 * top fragment of the current tab.
 */
enum class PromoCoverType {
    UNDEFINED, BIG_PROMO_COVER, SMALL_PROMO_COVER
}
