/*
 * Pairs a nullable type and id with a store and open flag that only constructors in this class
 * assign.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel

data class CollectionStore(

    val type: CollectionStoreType?,
    val id: String?
) : GsonDataModel() {

    var store: Store? = null
        private set

    var isOpen: Boolean = true
        private set

    /**
     * Attaches a store too; isOpen remains true on either constructor.
     */
    constructor(
        type: CollectionStoreType?,
        id: String?,
        store: Store?
    ) : this(type, id) {
        this.store = store
        this.isOpen = true
    }
}
