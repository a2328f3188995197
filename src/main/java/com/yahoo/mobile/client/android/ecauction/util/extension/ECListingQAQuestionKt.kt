/*
 * Builds a Q&A notification key as the listing id and question id joined by a comma. It returns an
 * empty string when the receiver, its listing or its question is null.
 */
@file:JvmName("ECListingQAQuestionKt")

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestion

fun ECListingQAQuestion?.getNotificationKey(): String {
    // notification key is "listingId,questionId"
    this?.let {
        val listing = it.listing
        val question = it.question
        if (listing != null && question != null) {
            return "${listing.id},${question.id}"
        }
    }
    return ""
}
