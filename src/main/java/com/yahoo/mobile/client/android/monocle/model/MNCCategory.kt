package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Represents a category.
 */
@Parcelize
data class MNCCategory(
    val id: String,
    var title: String,
    val level: Int?,
    val productCount: Int,
    val isFake: Boolean,
    var isSellerDefined: Boolean,
    var cidPath: String,
    var isAdult: Boolean
) : Parcelable {
    /**
     * Adds a category path as a string formatted "level_id".
     * Paths are combined into a comma separated list.
     */
    fun addCategoryPath(category: MNCCategory) {
        // The added category's level is checked, so a category with a null level adds no
        // entry.
        if (category.level == null) {
            return
        }
        // Entries look like "2_15" for level 2 and id "15".
        val catpath = "${category.level}_${category.id}"
        if (cidPath.isEmpty()) {
            cidPath = catpath
        } else if (!cidPath.contains(catpath)) {
            cidPath += ",$catpath"
        }
    }

    /**
     * This method has the same functionality as {@link #addCategoryPath(MNCCategory)}, except
     * that it takes into account the whole hierarchy. It resets the cidPath before building it.
     */
    fun buildCategoryPath(catTree: Map<Int, MNCCategory>?) {
        // A null tree leaves cidPath unchanged; otherwise entries follow the map's iteration
        // order.
        if (catTree != null) {
            cidPath = ""
            catTree.values.forEach(this::addCategoryPath)
        }
    }

    fun isValidCategory(): Boolean {
        // Valid means a non-empty id and a level that is either absent or positive.
        return (id.length > 0 && (level == null || level > 0))
    }

    /**
     * Takes over the original category's path, cut off before the entry of this category's level.
     */
    fun setOriginalCategoryPath(originalCategory: MNCCategory?) {
        if (originalCategory != null) {
            var path = originalCategory.cidPath
            var idx = path.indexOf("${this.level}_")
            // With path "1_10,2_20,3_30" and level 2, "2_" is at 5, so the path becomes "1_10". A
            // match at 0 or no match keeps the whole path.
            if (idx > 0) {
                idx -= 1
                path = path.substring(0, idx)
            }
            this.cidPath = path
        }
    }

    /**
     * Builder pattern class for MNCCategory.
     */
    class Builder {
        @set:JvmSynthetic var id: String? = null
        @set:JvmSynthetic var title: String? = null
        private var cidPath: String? = null

        /**
         * Stays null unless setLevel is called, unlike the other fields, which have defaults.
         */
        @set:JvmSynthetic var level: Int? = null
        private var productCount: Int = 0
        private var isSellerDefined: Boolean =false
        private var isFake: Boolean = false
        private var isAdult: Boolean = false

        fun setId(id: String): Builder {
            this.id = id
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setLevel(level: Int): Builder {
            this.level = level
            return this
        }

        fun setProductCount(count: Int): Builder {
            this.productCount = count
            return this
        }

        fun setIsSellerDefined(isSellerDefined: Boolean): Builder {
            this.isSellerDefined = isSellerDefined
            return this
        }

        fun setIsFake(isFake: Boolean): Builder {
            this.isFake = isFake
            return this
        }

        fun setCidPath(cidPath: String?): Builder {
            this.cidPath = cidPath
            return this
        }

        fun setIsAdult(isAdult: Boolean): Builder {
            this.isAdult = isAdult
            return this
        }

        fun build(): MNCCategory {
            // Only id is required; title and cidPath default to empty strings.
            return MNCCategory(
                id = id ?: throw IllegalStateException("id is missing"),
                title = title ?: "",
                level = level,
                productCount = productCount,
                isSellerDefined = isSellerDefined,
                isFake = isFake,
                cidPath = cidPath ?: "",
                isAdult = isAdult
            )
        }
    }

    companion object {
        /**
         * A placeholder category with a null level, so addCategoryPath adds no entry for it.
         */
        val None: MNCCategory = buildCategory {
            setId("#none")
        }

        /**
         * Shortcut for creating a category.
         */
        fun buildCategory(init: Builder.() -> Unit): MNCCategory {
            return Builder().apply(init).build()
        }

        /**
         * Shortcut for creating a category with a given id.
         */
        fun buildCategory(id: String, init: Builder.() -> Unit = {}): MNCCategory {
            val builder = Builder().setId(id);
            // The id is set before init runs, so init can still replace it.
            return builder.apply(init).build()
        }
    }
}
