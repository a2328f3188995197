package com.yahoo.mobile.client.android.monocle.uimodel.featurecue

/**
 * List of enums representing custom feature cues that can be displayed within the Feature Cue Framework as necessary
 */
enum class MNCCustomFeatureCue {
    /**
     * Held in MNCFeatureCueWrapper.customFeatureCue, where null means no custom cue.
     */
    FilterBarAllFilters
}
