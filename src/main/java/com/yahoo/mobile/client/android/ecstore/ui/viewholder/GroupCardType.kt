package com.yahoo.mobile.client.android.ecstore.ui.viewholder

/**
 * Where a card sits in a group of cards drawn as one: the first, one in between, or the last.
 */
enum class GroupCardType {
    HEADER,
    MIDDLE,
    FOOTER
}
