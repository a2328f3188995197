package com.yahoo.mobile.client.android.ecstore.exception

/**
 * The user follows no store yet, so there is no store feed to show.
 */
class StoEmptyStoreCollectionException : Exception()
