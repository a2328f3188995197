package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.config.TDSTextBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TextBubbleEditorConfig
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TextBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class TDSTextBubbleEditorFactory(
    private val config: TDSTextBubbleEditorFragmentConfig
) : TDSBubbleEditorFactory {

    /**
     * Builds a fresh editor whose whole config is derived from the factory config.
     */
    override fun create(): TDSBubbleEditorFragment {
        return TextBubbleEditorFragment().apply {
            val bundle = TextBubbleEditorFragment.FragmentArgs().apply {
                editorConfig = TextBubbleEditorConfig.create(config)
            }.bundle
            arguments = bundle
        }
    }

    /**
     * Edits the given message. It keeps the configured max length but takes the content from the
     * argument instead of the factory config.
     */
    fun create(
        content: TDSMessageContentText
    ): TDSBubbleEditorFragment {
        return TextBubbleEditorFragment().apply {
            val bundle = TextBubbleEditorFragment.FragmentArgs().apply {
                editorConfig = TextBubbleEditorConfig(
                    maxTextLength =  config.maxTextLength,
                    content = content
                )
            }.bundle
            arguments = bundle
        }
    }
}
