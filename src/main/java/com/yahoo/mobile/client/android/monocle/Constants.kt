/*
 * Holds shared argument keys, fetch sizes, thresholds and image blur settings for the search
 * screens.
 */
package com.yahoo.mobile.client.android.monocle

object Constants {
    const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"
    const val ARG_THEME_ID = "arg_theme_id"

    /**
     * Comma-separated category levels, the same value the Yahoo entry of MNCAppProperty uses for
     * its recommended levels.
     */
    const val DEFAULT_CATEGORY_SEARCH_LEVELS = "2,3"
    const val HISTORY_MORE_THRESHOLD = 5
    const val LARGE_OPTIONS_THRESHOLD = 20
    const val ASSIST_FETCH_SIZE = 10
    const val CATEGORY_SEARCH_FETCH_SIZE = 4
    const val DEFAULT_IMAGE_BLUR_RADIUS = 6
    const val DEFAULT_IMAGE_BLUR_DOWN_SAMPLING = 6
    const val MAX_PROMOTION_LINK = 3
}
