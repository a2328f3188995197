/*
 * Parcelable activity rule with a required integer type and an optional short description. It can
 * be built directly or through the builder DSL in the companion.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCActivityRules(
    val type: Int,
    val shortDescription: String? = null
) : Parcelable {

    companion object {
        inline fun buildActivityRules(init: Builder.() -> Unit) = Builder().apply(init).build()
    }

    class Builder {
        private var type: Int? = null
        private var shortDescription: String? = null

        fun setType(type: Int) = apply { this.type = type }
        fun setShortDescription(description: String) = apply { shortDescription = description }
        fun build(): MNCActivityRules {
            // If setType was never called, checkNotNull throws an IllegalStateException with the
            // message "type is missing".
            return MNCActivityRules(type = checkNotNull(type) { "type is missing" }, shortDescription = shortDescription)
        }
    }
}
