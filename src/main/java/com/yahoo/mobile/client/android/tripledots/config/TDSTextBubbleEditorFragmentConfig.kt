/*
 * Plain, non-Parcelable editor options set in code, with a 1000-character limit and no preset
 * message by default.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

class TDSTextBubbleEditorFragmentConfig(
    val maxTextLength: Int = 1000,
    val defaultMessage: TDSMessageContentText? = null
)
