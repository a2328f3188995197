package com.yahoo.mobile.client.android.ecstore.ui.adapters

import com.yahoo.mobile.client.android.ecshopping.adapters.StoreQnaResponseAdapter

/**
 * The store's question and its answers (row 0 the question, then the answers): shopping's
 * [StoreQnaResponseAdapter] over the same model.
 */
typealias ECStoreQnaAdapter = StoreQnaResponseAdapter
