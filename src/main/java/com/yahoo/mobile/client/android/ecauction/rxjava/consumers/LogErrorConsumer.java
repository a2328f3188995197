/*
 * RxJava error consumer that logs each throwable's toString, without its stack trace, under the
 * tag given at construction.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava.consumers;

import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.functions.Consumer;

public class LogErrorConsumer implements Consumer<Throwable> {
    private final String mTag;

    public LogErrorConsumer(String tag) {
        this.mTag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        Log.e(mTag, throwable.toString());
    }

}
