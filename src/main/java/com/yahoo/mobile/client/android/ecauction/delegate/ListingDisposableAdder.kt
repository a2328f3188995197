package com.yahoo.mobile.client.android.ecauction.delegate

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Keeps a listing send's subscription with the delegate's others, so it is dropped with them.
 */
class ListingDisposableAdder(private val delegate: TripleDotsChannelDelegate) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        delegate.compositeDisposable.add(disposable)
    }
}
