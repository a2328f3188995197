/*
 * Keeps only categories with a non-empty id, the value CategoryAdvertisementsMapper sends to
 * ApiClient.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Predicate

object NonEmptyCategoryIdPredicate : Predicate<ECCategory> {

    override fun test(it: ECCategory) = it.id.isNotEmpty()

}
