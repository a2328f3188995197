package com.yahoo.mobile.client.android.monocle.uimodel.featurecue

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * POJO class used for Feature Cues
 */
@Parcelize
data class MNCFeatureCueWrapper(
    /**
     * Custom feature cue to display, if any
     */
    var customFeatureCue: MNCCustomFeatureCue? = null,
    /**
     * Text to display as the title for the feature cue
     */
    var title: String? = null,
    /**
     * Text to display as the description for the feature cue
     */
    var description: String? = null,
    /**
     * Radius of the highlighted area
     */
    var highlightRadius: Int = 0
) : Parcelable
