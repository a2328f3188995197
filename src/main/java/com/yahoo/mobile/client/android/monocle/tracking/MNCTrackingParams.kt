/*
 * Carries the space id, screen name, optional event prefix and query count type that tracking
 * events are built from, as a Parcelable. Callers fill a Builder, typically via
 * buildTrackingParams, and build() fails unless both a space id and a screen name were set.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import android.os.Parcelable

import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCTrackingParams(
    val spaceId: Long,
    val screenName: String,
    val eventPrefix: String?,
    val queryCountType: MNCQueryCountType?
) : Parcelable {

    class Builder {
        /**
         * The setter is hidden from Java, and screenName is set only by setSpaceId, so assigning
         * spaceId alone still fails in build().
         */
        @set:JvmSynthetic var spaceId: Long? = null
        private var screenName: String? = null
        @set:JvmSynthetic var eventPrefix: String? = null
        /**
         * Defaults to None, so built params never hold a null query count type, although the
         * constructor allows one.
         */
        private var queryCountType: MNCQueryCountType = MNCQueryCountType.None

        internal fun setEventPrefix(eventPrefix: TrackEventPrefix): Builder {
            this.eventPrefix = eventPrefix.value
            return this
        }

        fun setQueryCountType(type: MNCQueryCountType): Builder {
            queryCountType = type
            return this
        }

        fun setSpaceId(type: MNCSpaceId): Builder {
            spaceId = type.getAppDefinedValue()
            screenName = type.screenName
            return this
        }

        fun setSpaceId(screenName: String, spaceId: Long): Builder {
            this.spaceId = spaceId
            this.screenName = screenName
            return this
        }

        fun build(): MNCTrackingParams {
            // checkNotNull throws IllegalStateException. For example, setSpaceId("home", 123L)
            // alone builds (123, "home", null, None).
            val spaceId = checkNotNull(spaceId) { "missing spaceId" }
            val screenName = checkNotNull(screenName) { "missing screenName" }
            return MNCTrackingParams(
                spaceId,
                screenName,
                eventPrefix,
                queryCountType
            )
        }
    }

    companion object {
        fun buildTrackingParams(init: Builder.() -> Unit): MNCTrackingParams {
            return Builder().apply(init).build()
        }
    }
}
