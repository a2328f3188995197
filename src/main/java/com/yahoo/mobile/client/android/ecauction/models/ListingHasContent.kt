/*
 * Rejects a listing only when id, price and title are all null or blank; one non-blank field keeps
 * it.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Predicate

internal object ListingHasContent : Predicate<PrismBrowsingListing> {
    override fun test(listing: PrismBrowsingListing): Boolean {
        return !(listing.id.isNullOrBlank() && listing.price.isNullOrBlank() && listing.title.isNullOrBlank())
    }
}
