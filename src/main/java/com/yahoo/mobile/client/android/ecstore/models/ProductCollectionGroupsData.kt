/*
 * Wrapper whose optional collections field holds the grouped collection result.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductCollectionGroupsData(
    val collections: ProductCollectionGroups? = null
)
