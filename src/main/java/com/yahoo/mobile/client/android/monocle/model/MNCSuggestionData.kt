package com.yahoo.mobile.client.android.monocle.model

/**
 * A suggested keyword or cluster, with how many products it finds.
 */
data class MNCSuggestionData(
    val name: String,
    val count: Int = 0
) {
    class Builder {
        private var name: String? = null
        private var count: Int = 0

        fun setName(name: String) = apply { this.name = name }

        fun setCount(count: Int) = apply { this.count = count }

        /**
         * Throws IllegalStateException when no name was set.
         */
        fun build(): MNCSuggestionData = MNCSuggestionData(name ?: throw IllegalStateException("name is missing"), count)
    }

    companion object {
        fun buildSuggestionData(init: Builder.() -> Unit): MNCSuggestionData = Builder().apply(init).build()
    }
}
