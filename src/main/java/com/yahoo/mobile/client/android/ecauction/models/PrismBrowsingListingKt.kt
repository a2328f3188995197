/*
 * Adds an isBidding flag to a listing, read from its options.
 */
@file:JvmName("PrismBrowsingListingKt")

package com.yahoo.mobile.client.android.ecauction.models

/**
 * False when extra or ecOptions is null.
 */
val PrismBrowsingListing.isBidding: Boolean
    get() = this.extra?.ecOptions?.any { it.item == "isbid" } == true
