/*
 * Models search result rows as a closed set of kinds: text, listing, order, and a card that nests
 * other results. Each kind overrides the shared ids and keyword, so callers can read them from any
 * result without knowing its kind.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

/**
 * Subclasses call this with no arguments, so the base values are empty strings, but reads go to
 * each subclass's overriding property.
 */
sealed class SearchResultItem(
    open val messageId: String = "",
    open val channelId: String = "",
    open val keyword: String = ""
)
{
    data class Text(
        val imageUrl: String,
        val title: String,
        val message: String,
        val date: String,
        override val messageId: String,
        override val channelId: String,
        override val keyword: String
    ): SearchResultItem()

    data class Listing(
        val imageUrl: String,
        val title: String,
        val price: String,
        val type: String,
        val date: String,
        override val messageId: String,
        override val channelId: String,
        override val keyword: String
    ): SearchResultItem()

    /**
     * The order's own orderId is kept apart from the messageId of the message that matched.
     */
    data class Order(
        val imageUrl: String,
        val title: String,
        val orderId: String,
        val date: String,
        override val messageId: String,
        override val channelId: String,
        override val keyword: String
    ): SearchResultItem()

    // A card groups other results; its message and channel ids stay empty.
    data class Card(
        val type: String,
        val list: List<SearchResultItem>,
        val shouldShowMore: Boolean,
        override val keyword: String
    ): SearchResultItem()
}
