/*
 * Carries one set of search-suggestion results in five lists: keywords, categories, clusters,
 * merchants and recommended categories. Each list is empty unless given. A result can be built
 * directly, or through buildSuggestionResult, which runs a lambda against a fresh Builder and then
 * calls build().
 */
package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.model.assist.MNCRecommendCategory

data class MNCSuggestionResult(val keywords: List<MNCSuggestionData> = emptyList(),
                               val categories: List<MNCCategory> = emptyList(),
                               val clusters: List<MNCSuggestionData> = emptyList(),
                               val merchants: List<MNCSeller> = emptyList(),
                               val recommendCategories: List<MNCRecommendCategory> = emptyList()) {
    @Suppress("unused")
    class Builder {
        private val keywords = ArrayList<MNCSuggestionData>()
        private val categories = ArrayList<MNCCategory>()
        private val clusters = ArrayList<MNCSuggestionData>()
        private val merchants = ArrayList<MNCSeller>()
        private val recommendCategories = ArrayList<MNCRecommendCategory>()

        /**
         * The result keeps these same ArrayList instances, so calling a setter after build() also
         * changes the lists of results already built.
         */
        fun build(): MNCSuggestionResult {
            return MNCSuggestionResult(keywords, categories, clusters, merchants, recommendCategories)
        }

        fun setCategories(categories: List<MNCCategory>) = apply {
            this.categories.clear()
            this.categories.addAll(categories)
        }

        fun setClusters(clusters: List<MNCSuggestionData>) = apply {
            this.clusters.clear()
            this.clusters.addAll(clusters)
        }

        fun setKeywords(keywords: List<MNCSuggestionData>) = apply {
            this.keywords.clear()
            this.keywords.addAll(keywords)
        }

        fun setMerchants(merchants: List<MNCSeller>) = apply {
            this.merchants.clear()
            this.merchants.addAll(merchants)
        }

        fun setRecommendCategories(recommendCategories: List<MNCRecommendCategory>) = apply {
            this.recommendCategories.clear()
            this.recommendCategories.addAll(recommendCategories)
        }

    }

    companion object {
        /**
         * It is inline, so the lambda can use non-local returns, and it works in the caller
         * without a lambda object.
         */
        inline fun buildSuggestionResult(init: Builder.() -> Unit): MNCSuggestionResult {
            val b = Builder()
            b.init()
            return b.build()
        }
    }
}
