/*
 * Turns per-category IoU settings into lookup maps and returns the threshold for a pair of
 * category ids. The Builder must have a global threshold set before build, but categories are
 * optional. A lookup tries the pair's cross-category value first, then the first id's default,
 * then the global threshold.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

import androidx.annotation.VisibleForTesting

internal class Yolo3IouTable(
        @get:VisibleForTesting
        val iouThreshold: Float,
        @get:VisibleForTesting
        val defaultIouThresholds: Map<Int, Float>,
        @get:VisibleForTesting
        val customizedIouThresholds: Map<Long, Float>
) {

    fun getIouThreshold(cid1: Int, cid2: Int): Float {
        // The pair key is ordered, so a cross value listed only under category 1 serves (1,2) but
        // not getIouThreshold(2, 1).
        return customizedIouThresholds[encodeIdPair(cid1, cid2)]
                ?: defaultIouThresholds[cid1]
                ?: iouThreshold
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class Builder {

        private var categories: List<ModelCategory>? = null
        private var iouThreshold: Float? = null

        fun setCategories(categories: List<ModelCategory>) = this.apply {
            this.categories = categories
        }

        fun setIouThreshold(threshold: Float) = this.apply {
            iouThreshold = threshold
        }

        fun build(): Yolo3IouTable {
            val iouThreshold = iouThreshold
                    ?: throw IllegalStateException("iouThreshold isn't set")
            val categories = categories ?: emptyList()
            val defaultIouThresholds = mutableMapOf<Int, Float>()
            val customizedIouThresholds = mutableMapOf<Long, Float>()

            // Categories without an id or iouConfig are skipped, and a later category with the
            // same id overwrites the earlier entries.
            categories.forEach {  modelCategory ->
                val cid = modelCategory.id ?: return@forEach
                val iouConfig = modelCategory.iouConfig ?: return@forEach

                iouConfig.default?.let { defaultIouThresholds[cid] = it }
                // For example, category 3 with {"5,7": 0.4} stores 0.4 under pairs (3,5) and
                // (3,7). Pieces that don't parse as integers, such as " 5", are dropped.
                iouConfig.crossCategories?.forEach { (categoriesString, value) ->
                    categoriesString.split(",").mapNotNull { it.toIntOrNull() }.forEach {
                        customizedIouThresholds[encodeIdPair(cid, it)] = value
                    }
                }
            }

            return Yolo3IouTable(iouThreshold, defaultIouThresholds, customizedIouThresholds)
        }
    }
}

/** One key for an ordered pair of category ids: cid1 in the high 32 bits, cid2 in the low ones. */
private fun encodeIdPair(cid1: Int, cid2: Int): Long = (cid1.toLong() shl 32) or (cid2.toLong() and 0xffffffffL)
