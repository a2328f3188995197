/*
 * Merges two product lists into one, with advertisements first and Prism-related listings after
 * them, as an RxJava BiFunction for operators such as zip.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import io.reactivex.functions.BiFunction

object AdvertisementsAndPrismListingsCombiner : BiFunction<List<MNCProduct>,
        List<MNCProduct>,
        List<MNCProduct>> {

    override fun apply(advertisements: List<MNCProduct>,
                       prismRelatedListings: List<MNCProduct>): List<MNCProduct> {
        val newList = ArrayList<MNCProduct>()

        // null entries are dropped from both lists
        newList.addAll(advertisements.filterNotNull())
        newList.addAll(prismRelatedListings.filterNotNull())
        // The result is a fresh list, so neither input is changed; for example, two ads and three
        // listings give five entries, with the ads at indices 0 and 1.
        return newList
    }

}
