/*
 * Wrapper whose optional collections field holds the editable product collection.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductCollectionsData (
    @JvmField val collections: ProductCollections? = null
)
