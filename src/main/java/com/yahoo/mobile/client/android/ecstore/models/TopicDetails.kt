/*
 * Models a topic page as groups of TopicCategory entries tagged by moduleId. postProcess prunes
 * groups with unrecognised ids, and the lazy lists flatten category groups and recommended-product
 * groups separately.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable

data class TopicDetails(
    val main: MutableList<TopicGroup>? = null
) : PostProcessable {

    @JvmField
    var topic: Topic? = null

    /**
     * Computed once on first read, so later changes to main, such as postProcess, are not
     * reflected after that.
     */
    val categories: List<TopicCategory> by lazy {
        main?.filter { it.isCategory }?.flatMap { it.fields ?: emptyList() } ?: ArrayList()
    }

    val recommendedProducts: List<TopicCategory> by lazy {
        main?.filter { it.isRecommendedProduct() }?.flatMap { it.fields ?: emptyList() } ?: ArrayList()
    }

    override fun postProcess() {
        // Drops groups whose moduleId is null, empty, or neither the category id nor the texpic
        // pattern.
        main?.retainAll { it.isValid }
    }

    data class TopicGroup(
        val moduleId: String? = null,
        val fields: List<TopicCategory>? = null
    ) {
        val isCategory: Boolean
            get() = "topic_item_9" == moduleId

        fun isRecommendedProduct(): Boolean {
            // The whole string must match, so "topic_texpic_12" qualifies but "topic_texpic_" or
            // "topic_texpic_1a" does not.
            return moduleId != null && moduleId.matches(Regex("topic_texpic_\\d+"))
        }

        val isValid: Boolean
            get() = moduleId != null && moduleId.isNotEmpty() && (isCategory || isRecommendedProduct())
    }
}
