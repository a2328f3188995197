package com.yahoo.mobile.client.android.monocle.exception

import java.util.concurrent.CancellationException

/**
 * The cause with which a running suggestion load is cancelled when a newer keyword's load starts.
 */
class CancellationWithNewKeywordException : CancellationException()
