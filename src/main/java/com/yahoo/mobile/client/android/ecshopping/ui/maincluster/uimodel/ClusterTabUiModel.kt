/*
 * Models a cluster tab by name and category id plus a selection flag; equality and hashing cover
 * all three fields.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster.uimodel

import java.util.Objects

/** Cluster Tab Ui model */
class ClusterTabUiModel(
    val name: String,
    val catId: String = "na"
) {
    /**
     * Changing this changes both the equals and hashCode results for the tab.
     */
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ClusterTabUiModel -> false
            this.name == other.name &&
                this.catId == other.catId &&
                this.isSelected == other.isSelected -> true
            else -> false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(this.name, this.catId, this.isSelected)
    }
}
