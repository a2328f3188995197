package com.yahoo.mobile.client.android.ecstore.exception

/**
 * The page needs a signed-in user.
 */
class StoNotLoginException : Exception()
