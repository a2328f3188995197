/*
 * Top level of the add-to-cart reply, holding the addStoreCart wrapper.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class AddStoreCartResult(
    @JvmField val addStoreCart: AddStoreCartData?
)
