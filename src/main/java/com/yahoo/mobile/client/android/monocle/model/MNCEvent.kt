/*
 * Parcelable event record whose type string decides how it is classified and filtered. Each
 * is-property passes type to a companion predicate that compares it case-insensitively.
 * filterValue uses those predicates to choose between a key built from type and id, the tag, or
 * the groupId. Images are read only from the first MNCImageDimensions entry, through defaultImage
 * and getImage. Events come from Builder, either through its chained setters or through the
 * buildEvent DSL, which assigns the Builder properties directly.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCEvent(
        val id: String,
        val title: String,
        val description: String,
        val shortDescription: String,
        val type: String,
        val url: String,
        val startTime: Long,
        val endTime: Long,
        val groupId: String,
        val tag: String,
        val images: List<MNCImageDimensions> = listOf(),
        val isActivated: Boolean = true
) : Parcelable {

    /**
     * Null when images is empty or its first entry has no dimensions.
     */
    val defaultImage: MNCImage?
        get() = images.firstOrNull()?.dimensions?.firstOrNull()

    val filterValue: String
        get() {
            // The branches are checked in order, so a type matching several rules takes the first.
            // For example, type "ship_code" with id "42" gives "event_ship_code_42", and the type
            // keeps its original case in the key. A type matching no rule gives "".
            return when {
                isEventTagging || isShipCode -> "event_$type" + "_" + id
                isCrossStorePromotion -> tag
                isCoupon -> groupId
                else -> ""
            }
        }

    /**
     * Searches only the first image entry for a dimension whose width equals type.width, and
     * returns null when none matches.
     */
    fun getImage(type: MNCImageType): MNCImage? {
        return images.firstOrNull()?.dimensions?.firstOrNull { it.width == type.width }
    }

    val isCoupon: Boolean
        get() = isCoupon(type)

    val isCrossStorePromotion: Boolean
        get() = isCrossStorePromotion(type)

    val isEventTagging: Boolean
        get() = isEventTagging(type)

    val isShipCode: Boolean
        get() = isShipCode(type)

    val isVideoHighlight: Boolean
        get() = isVideoHighlight(type)

    class Builder {

        // JvmSynthetic hides these setters from Java, so Java callers use the fluent setX methods,
        // while Kotlin code inside buildEvent assigns the properties directly.
        @set:JvmSynthetic var id = ""

        @set:JvmSynthetic var title = ""

        // Private, so inside buildEvent the description can only be set through setDescription.
        private var description = ""

        @set:JvmSynthetic var shortDescription = ""

        @set:JvmSynthetic var type = ""

        @set:JvmSynthetic var url = ""

        @set:JvmSynthetic var startTime = 0L

        @set:JvmSynthetic var endTime = 0L

        @set:JvmSynthetic var groupId = ""

        @set:JvmSynthetic var tag = ""

        @set:JvmSynthetic var images: List<MNCImageDimensions> = emptyList()

        @set:JvmSynthetic var isActivated = true

        fun setId(id: String) = apply { this.id = id }

        fun setTitle(title: String) = apply { this.title = title }

        fun setDescription(description: String) = apply { this.description = description }

        // A null value is stored as "" because the event field is non-null.
        fun setShortDescription(shortDescription: String?) = apply { this.shortDescription = shortDescription ?: "" }

        fun setType(type: String) = apply { this.type = type }

        fun setUrl(url: String) = apply { this.url = url }

        fun setStartTime(time: Long) = apply { startTime = time }

        fun setEndTime(time: Long) = apply { endTime = time }

        // A null group id becomes "", which filterValue then returns for coupon events.
        fun setGroupId(id: String?) = apply { groupId = id ?: "" }

        fun setTag(tag: String) = apply { this.tag = tag }

        fun setImages(images: List<MNCImageDimensions>) = apply {
            this.images = images
        }

        fun setIsActivated(isActivated: Boolean) = apply { this.isActivated = isActivated }

        fun build() = MNCEvent(
                id, title, description, shortDescription, type, url, startTime, endTime, groupId, tag,
                images, isActivated
        )
    }

    companion object {

        const val CROSS_STORE_PROMOTION = "cross_store_promotion"

        /**
         * Applies init to a fresh Builder and then builds it. Fields left untouched keep their
         * defaults: empty strings, zero times, no images and activated set to true.
         */
        fun buildEvent(init: Builder.() -> Unit) = Builder().apply(init).build()

        internal fun isCoupon(type: String): Boolean {
            // Prefix match ignoring case, so "Coupon:abc" counts as a coupon, while the other
            // checks need the whole string to match.
            return type.startsWith("coupon:", true)
        }

        internal fun isCrossStorePromotion(type: String): Boolean {
            return type.equals("cross_store_promotion", true)
        }

        internal fun isEventTagging(type: String): Boolean {
            return type.equals("event_tagging", true)
        }

        internal fun isShipCode(type: String): Boolean {
            return type.equals("ship_code", true)
        }

        internal fun isVideoHighlight(type: String): Boolean {
            return type.equals("video_highlight", true)
        }
    }
}
