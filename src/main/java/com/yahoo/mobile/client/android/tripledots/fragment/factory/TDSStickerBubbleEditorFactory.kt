/*
 * Creates a StickerBubbleEditorFragment whose arguments bundle carries a StickerBubbleEditorConfig
 * derived from the factory's TDSStickerBubbleEditorFragmentConfig, and returns it as a generic
 * TDSBubbleEditorFragment. Each create call builds a new fragment from the same stored config.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.config.StickerBubbleEditorConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSStickerBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.StickerBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class TDSStickerBubbleEditorFactory(
    private val config: TDSStickerBubbleEditorFragmentConfig
) : TDSBubbleEditorFactory {

    override fun create(): TDSBubbleEditorFragment {
        return StickerBubbleEditorFragment().apply {
            val bundle = StickerBubbleEditorFragment.FragmentArgs().apply {
                editorConfig = StickerBubbleEditorConfig.create(config)
            }.bundle
            arguments = bundle
        }
    }
}
