/*
 * A stateless RxJava error consumer that logs any throwable under the delegate's tag, naming
 * createSingleTypeChannelFragment.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

public object SingleTypeChannelErrorLogger : Consumer<Throwable> {

    override fun accept(it: Throwable?) {
        Log.e(TripleDotsChannelDelegate.TAG, "createSingleTypeChannelFragment failed, reason: $it")
    }
}
