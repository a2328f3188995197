/*
 * Holds one search-suggestion row: the text to show, the payload to act on when it is clicked, and
 * optional count, tag and style. It can be created through the constructor or through the nested
 * Builder. The Builder keeps each field as a nullable var until build turns them into this
 * immutable data class. Kotlin callers use buildSuggestionItemData and assign the properties
 * directly, while Java callers chain the setX methods.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType

data class MNCSuggestionItemData(
    /**
     * This is to denote the type of suggestion
     */
    val type: MNCSuggestionType,
    /**
     * Text to be displayed to users
     */
    val displayPrimaryText: String,
    /**
     * The smaller-fonted secondary text to be displayed to users
     */
    val displaySecondaryText: String?,
    /**
     * Optional count text to be displayed to users
     */
    val displayCount: String? = null,
    /**
     * Detailed payload for handling clicks (e.g.: keyword, category id)
     */
    val actionData: Any,
    /**
     * Optional tag that can be inspected by consumer app
     */
    val tag: String?,
    /**
     * Optional for customizing suggestion display.
     */
    val style: MNCSuggestionStyle? = null
) {
    companion object {

        /**
         * These TAG_ strings are meant as values for the tag field, but nothing in this class
         * checks tag against them.
         */
        const val TAG_SEARCH_IN_CATEGORY = "searchInCategory"
        const val TAG_SEARCH_IN_SELLER = "searchInSeller"
        const val TAG_SEARCH_IN_ALL_CATEGORIES = "searchInAllCategories"
        const val TAG_SEARCH_IN_GLOBAL = "searchInGlobal"
        const val TAG_SUGGESTED_KEYWORD = "suggestedKeyword"
        const val TAG_SUGGESTED_CATEGORY = "suggestedCategory"
        const val TAG_SUGGESTED_CLUSTER = "suggestedCluster"
        const val TAG_SUGGESTED_SELLER = "suggestedSeller"

        /**
         * Because this is inline, the init lambda is expanded at the call site. For example,
         * buildSuggestionItemData { displayPrimaryText = "shoes"; actionData = "shoes" } gives
         * type Custom, with the secondary text, count, tag and style all null.
         */
        inline fun buildSuggestionItemData(init: Builder.() -> Unit): MNCSuggestionItemData {
            return Builder().apply(init).build()
        }
    }

    //<editor-fold desc="Builder">
    class Builder {
        @set:JvmSynthetic var type: MNCSuggestionType? = null
        @set:JvmSynthetic var displayPrimaryText: String? = null
        @set:JvmSynthetic var displaySecondaryText: String? = null
        @set:JvmSynthetic var actionData: Any? = null
        @set:JvmSynthetic var displayCount: String? = null
        @set:JvmSynthetic var tag: String? = null
        @set:JvmSynthetic var style: MNCSuggestionStyle? = null

        fun setType(type: MNCSuggestionType): Builder = apply { this.type = type }
        fun setDisplayPrimaryText(text: String): Builder = apply { this.displayPrimaryText = text }
        fun setDisplaySecondaryText(text: String?): Builder = apply { this.displaySecondaryText = text }
        fun setActionData(data: Any): Builder = apply { this.actionData = data }
        fun setDisplayCount(text: String?): Builder = apply { this.displayCount = text }
        fun setTag(tag: String?): Builder = apply { this.tag = tag }
        fun setStyle(style: MNCSuggestionStyle): Builder = apply { this.style = style }

        /**
         * A missing type falls back to Custom. A missing displayPrimaryText or actionData makes
         * error throw IllegalStateException, so both must be set before build. The optional fields
         * pass through as null.
         */
        fun build(): MNCSuggestionItemData {
            return MNCSuggestionItemData(
                type = type ?: MNCSuggestionType.Custom,
                displayPrimaryText = displayPrimaryText ?: error("displayPrimaryText is missing"),
                displayCount = displayCount,
                displaySecondaryText = displaySecondaryText,
                actionData = actionData ?: error("actionData is missing"),
                tag = tag,
                style = style
            )
        }
    }
    //</editor-fold>
}
