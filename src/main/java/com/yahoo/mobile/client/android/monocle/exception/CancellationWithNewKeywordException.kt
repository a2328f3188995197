package com.yahoo.mobile.client.android.monocle.exception

import java.util.concurrent.CancellationException

/**
 * The cause of a suggestion load cancelled because a newer keyword started another one.
 */
class CancellationWithNewKeywordException : CancellationException("Cancelled by a new keyword")
