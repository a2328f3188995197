package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * The image search button that a keyword or attribute suggestion row appends after its items, in
 * the row's display mode.
 */
data class ImageSearchEntrance(val displayMode: MNCDisplayMode)
