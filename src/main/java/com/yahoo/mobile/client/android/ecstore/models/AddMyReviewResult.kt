package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter

/**
 * The named converter decides how the review JSON becomes MyReview; review may still be null.
 */
data class AddMyReviewResult(
        @JsonAdapter(JsonObjectConverter::class)
        val review: MyReview?
)
