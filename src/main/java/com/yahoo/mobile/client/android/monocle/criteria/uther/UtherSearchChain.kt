/*
 * Maps a search chain and two flags to a chain name: the base name, then "_ic" when ads is set,
 * then "_cb" when backfill is set.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

enum class UtherSearchChain {
    Auction {
        // Example: backfill true and ads false gives "auction_cb"; both true gives
        // "auction_ic_cb", with _ic always before _cb.
        override fun getValue(backfill: Boolean, ads: Boolean): String? {
            return when {
                backfill.not() && ads.not() -> "auction"
                backfill.not() && ads -> "auction_ic"
                backfill && ads.not() -> "auction_cb"
                backfill && ads -> "auction_ic_cb"
                else -> null
            }
        }
    },
    Store {
        override fun getValue(backfill: Boolean, ads: Boolean): String? {
            return when {
                backfill.not() && ads.not() -> "store"
                backfill.not() && ads -> "store_ic"
                backfill && ads.not() -> "store_cb"
                backfill && ads -> "store_ic_cb"
                else -> null
            }
        }
    };

    abstract fun getValue(backfill: Boolean, ads: Boolean): String?
}
