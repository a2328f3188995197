/*
 * Models one product question with its author details, creation time and nested answers, where
 * each answer carries its own message id, text and creation time.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter

data class ProductQuestion(
    @JvmField val profileImageUrl: String? = null,
    @JvmField val msgId: String? = null,
    @JvmField val content: String? = null,
    @JvmField val maskedUserId: String? = null,
    @JvmField val createTime: Long = 0,
    @JvmField @JsonAdapter(JsonObjectConverter::class) val answers: ProductAnswers? = null
) {

    data class ProductAnswers(
        @JvmField val answer: List<ProductAnswer>? = null
    )

    data class ProductAnswer(
        @JvmField val msgId: String? = null,
        @JvmField val content: String? = null,
        @JvmField val createTime: Long = 0
    )
}
