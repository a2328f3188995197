/*
 * Models one parcelable search filter: a title and value with cluster and attribute item lists,
 * plus mutable UI state for expansion, update time and selection count. Instances come from
 * Builder, usually through buildSndFilter, whose block calls setters on a fresh builder before
 * build checks that title and value were set. setAttributesFromValue reads the value already
 * stored in the builder, so setValue must be called before it.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCSndFilter(
        val title: String = "",
        val value: String = "",
        val clusters: List<MNCSndFilterItem> = emptyList(),
        val attributes: List<MNCSndFilterItem> = emptyList(),
        val isClusterAttribute: Boolean = false,
        var isExpanded: Boolean = false,
        var updateUiTime: Long = 0L,
        var selectedCount: Int = 0
) : Parcelable {

    /**
     * A filter with an empty title or no attributes is invalid; clusters are not checked.
     */
    fun isValid() = title.isNotEmpty() && attributes.isNotEmpty()

    class Builder {
        private var title: String? = null
        private var value: String? = null
        private var isClusterAttribute = false
        private var updateUiTime = 0L
        private var selectedCount = 0
        private var isExpanded = false
        private val clusters: MutableList<MNCSndFilterItem> = mutableListOf()
        private val attributes: MutableList<MNCSndFilterItem> = mutableListOf()

        // Throws IllegalStateException if setTitle or setValue was never called; every other field
        // falls back to its default, the lists to empty.
        fun build() = MNCSndFilter(
                title = title ?: throw IllegalStateException("title is missing"),
                value = value ?: throw IllegalStateException("value is missing"),
                isClusterAttribute = isClusterAttribute,
                updateUiTime = updateUiTime,
                selectedCount = selectedCount,
                isExpanded = isExpanded,
                clusters = clusters,
                attributes = attributes
        )

        fun setTitle(title: String) = apply { this.title = title }

        fun setValue(value: String) = apply { this.value = value }

        fun setIsClusterAttribute(isClusterAttribute: Boolean) = apply { this.isClusterAttribute = isClusterAttribute }

        fun setUpdateUiTime(time: Long) = apply { this.updateUiTime = time }

        fun setSelectedCount(count: Int) = apply { this.selectedCount = count }

        // Both list setters replace rather than append: the list is cleared first, and a null
        // argument leaves it empty.
        fun setClusters(clusters: List<MNCSndFilterItem>?) = apply {
            this.clusters.clear()
            this.clusters.addAll(clusters ?: emptyList())
        }

        fun setAttributes(attributes: List<MNCSndFilterItem>?) = apply {
            this.attributes.clear()
            this.attributes.addAll(attributes ?: emptyList())
        }

        // Each non-blank comma-separated part of the value becomes an attribute with a zero count
        fun setAttributesFromValue(): Builder {
            // With no value set, this clears the attributes. Example: value "a,,b" yields items a
            // and b, each with count 0.
            return this.setAttributes(value?.split(",")
                    ?.mapNotNull { if (it.isNullOrBlank()) null else MNCSndFilterItem(it, 0) })
        }
    }

    companion object {

        /**
         * Resolved from a string resource on every read of the property.
         */
        @JvmStatic
        val clusterTitle: String get() {
            return string(R.string.ymnc_category_layer_title)
        }

        /**
         * Runs init on a new Builder and then builds, so init must set title and value or build
         * throws.
         */
        inline fun buildSndFilter(init: Builder.() -> Unit): MNCSndFilter {
            return MNCSndFilter.Builder().apply(init).build()
        }
    }
}
