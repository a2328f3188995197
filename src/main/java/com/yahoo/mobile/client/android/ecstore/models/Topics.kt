/*
 * Holds a topic list that sort filters and reorders in place.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class Topics(
    @JvmField val topics: MutableList<Topic>? = null
) {
    fun sort() {
        topics?.run {
            retainAll { it.isValid() }
            // Sorts by rank, highest first, so ranks 1, 5, 3 become 5, 3, 1.
            sortWith { topic1, topic2 -> topic2.rank - topic1.rank }
        }
    }
}
