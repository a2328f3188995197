/*
 * Holds Q&A questions together with a total count.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductQna(
    @JvmField val questions: ProductQuestions? = null,
    @JvmField val totalCount: Int = 0
) {

    /**
     * A null questions object or null list counts as empty.
     */
    val isNotEmpty: Boolean
        get() = questions?.question?.isNotEmpty() ?: false
}
