/*
 * Carries text bubble editor settings in Parcelable form so they can be stored in a Bundle; create
 * builds one from the plain TDSTextBubbleEditorFragmentConfig.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

@Parcelize
data class TextBubbleEditorConfig(
    val maxTextLength: Int,
    val defaultMessage: TDSMessageContentText?
) : Parcelable {

    companion object {
        /**
         * A field added to TDSTextBubbleEditorFragmentConfig is not carried over unless it is also
         * mapped here.
         */
        fun create(config: TDSTextBubbleEditorFragmentConfig): TextBubbleEditorConfig = TextBubbleEditorConfig(
            maxTextLength = config.maxTextLength,
            defaultMessage = config.defaultMessage
        )
    }
}
