/*
 * Tells whether two live listings share the same appListingId. It is false when either listing is
 * null or the receiver's id is null or empty, so two empty ids never match.
 */
@file:JvmName("ECLiveListingsKt")

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing

fun ECLiveListing?.isSameListing(listing: ECLiveListing?): Boolean {
    return listing != null && listing.appListingId != null && this != null && !this.appListingId.isNullOrEmpty() && listing.appListingId == this.appListingId
}
