package com.yahoo.mobile.client.android.ecstore.exception

/**
 * The collection is full: the server refused to add more.
 */
class StoCollectionLimitException : Exception()
