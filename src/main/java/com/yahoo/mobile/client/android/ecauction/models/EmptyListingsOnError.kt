/*
 * Maps any Throwable to an empty listing list, dropping the error.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Function

internal object EmptyListingsOnError : Function<Throwable, List<PrismBrowsingListing>> {
    override fun apply(it: Throwable): List<PrismBrowsingListing> = emptyList()
}
