/*
 * Holds a reviews result whose postProcess copies the top-level category summaries into the
 * reviews object.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable

data class ProductReviewsResult(
    @JvmField val reviews: MyReviews? = null,
    @JvmField val categorySummaries: List<ECCategory>? = null
) : PostProcessable {
    override fun postProcess() {
        // Copies only when both are present; otherwise any value already on reviews is left
        // unchanged.
        if (reviews != null && categorySummaries != null) {
            reviews.categorySummaries = categorySummaries
        }
    }
}
