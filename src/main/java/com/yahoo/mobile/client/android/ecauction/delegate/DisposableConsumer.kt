/*
 * Adds each received Disposable to the delegate's compositeDisposable, so that shared container
 * holds the subscription.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DisposableConsumer<T>(
    private val listener: ListingPickerListener
) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        listener.delegate.compositeDisposable.add(disposable)
    }
}
