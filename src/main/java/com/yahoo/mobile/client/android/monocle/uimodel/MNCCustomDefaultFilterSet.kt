/*
 * Parcelable holder of an optional default sort value, made directly, through Builder, or through
 * buildCustomDefaultFilterSet.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCCustomDefaultFilterSet(
    val sort: Int?
) : Parcelable {

    class Builder {
        private var sort: Int? = null

        fun setSort(sort: Int?): Builder {
            this.sort = sort
            return this
        }

        fun build(): MNCCustomDefaultFilterSet {
            return MNCCustomDefaultFilterSet(sort)
        }
    }

    companion object {
        /**
         * Runs the init lambda on a new Builder and then builds; if init never calls setSort, sort
         * stays null.
         */
        inline fun buildCustomDefaultFilterSet(init: Builder.() -> Unit): MNCCustomDefaultFilterSet {
            val builder = Builder()
            init(builder)
            return builder.build()
        }
    }
}
