/*
 * Builds a tree of CategoryUiModel nodes from a PromotionDetail, with one synthetic root on top.
 * createCategories creates the root and picks one of two sources. It converts that source's
 * entries into flat nodes. buildHierarchy then links each node under the node whose catId equals
 * its parentId, adding to that parent's subCategories list in place.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.cluster

import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail

class CategoryUiModel @JvmOverloads constructor(
    @JvmField val catId: Int,
    @JvmField val catLevel: Int,
    @JvmField val name: String,
    @JvmField val parentId: Int,
    @JvmField val count: Int = 0, // catId 所代表的類別底下的 item count，由外面放進來。
    @JvmField val subCategories: MutableList<CategoryUiModel> = mutableListOf()
) {
    companion object {

        @JvmStatic
        fun createCategories(
            promotionDetail: PromotionDetail,
            totalItemCount: Int
        ): CategoryUiModel {

            // The root has catId 0, parentId -1 and an empty name. It is the only node here given
            // a count; converted nodes keep the default 0.
            val root = CategoryUiModel(0, 0, "", -1, totalItemCount)

            // Promotion categories win over taxonomies, which are used only when categories is
            // null or empty. If categories is non-empty but no entry passes isValid, the root ends
            // up with no children.
            if (!promotionDetail.categories.isNullOrEmpty()) {
                root.subCategories.addAll(fromPromotionCategories(promotionDetail.categories ?: emptyList()))
            } else if (!promotionDetail.taxonomies.isNullOrEmpty()) {
                root.subCategories.addAll(fromTaxonomies(promotionDetail.taxonomies ?: emptyList()))
            }

            return root
        }

        private fun fromPromotionCategories(categories: List<PromotionDetail.Category>): List<CategoryUiModel> {

            if (categories.isEmpty()) {
                return emptyList()
            }

            val validCategories = categories.filter { it.isValid }

            val converted = validCategories.map {
                CategoryUiModel(
                    it.id.toInt(),
                    it.level.ordinal,
                    it.title,
                    it.parentId.toInt()
                )
            }

            return buildHierarchy(converted)
        }

        private fun fromTaxonomies(categories: List<TaxonomyCategory>): List<CategoryUiModel> {

            if (categories.isEmpty()) {
                return emptyList()
            }

            // Taxonomy nodes all get catLevel -1.
            val converted = categories.map { CategoryUiModel(it.id.toInt(), -1, it.name, it.parentId.toInt()) }

            return buildHierarchy(converted)
        }

        private fun buildHierarchy(categories: List<CategoryUiModel>): List<CategoryUiModel> {

            if (categories.isEmpty()) {
                return emptyList()
            }

            val topLevelCategories = categories.toMutableList()
            val iterator = topLevelCategories.iterator()
            while (iterator.hasNext()) {
                val kid = iterator.next()
                // Parents are searched in the full input list, not the shrinking copy, so input
                // order does not matter. For example, C(3, parent 2), B(2, parent 1), A(1, parent
                // 0) gives top level [A] with A→B→C. An entry whose parent is absent stays
                // top-level, and with duplicate catIds the first match wins.
                val parent = categories.firstOrNull { it.catId == kid.parentId }
                if (parent != null) {
                    parent.subCategories.add(kid)
                    iterator.remove()
                }
            }
            return topLevelCategories.toList()
        }
    }
}
