/*
 * Wraps a single, possibly null StoreCollections as the payload of a collections response.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class StoreCollectionsData(@JvmField val collections: StoreCollections?)
