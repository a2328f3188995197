package com.yahoo.mobile.client.android.libs.ecmix.collection

/**
 * One item of a collection: its id, which the collection is keyed by, and the item itself.
 */
class CollectionItem(val id: String, item: Any?) {
    val data: Any? = item
}
