package com.yahoo.mobile.client.android.ecshopping.util

/**
 * The product of an item page no longer exists; the item page shows its empty state for it.
 */
class ProductDeletedException : Exception()
