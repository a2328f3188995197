package com.yahoo.mobile.client.android.monocle.manager

/**
 * The item cell layout of the search result list, chosen by the active "emo_bucket" experiment.
 */
enum class ItemCellBucket {
    Control,
    LowText,
    HighCell
}
