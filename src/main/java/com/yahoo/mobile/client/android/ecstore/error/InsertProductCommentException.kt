package com.yahoo.mobile.client.android.ecstore.error

/**
 * A comment could not be added to a review; [errorCode] is the server's code when it gave one.
 */
class InsertProductCommentException(val errorCode: String?, message: String) : Exception(message)
