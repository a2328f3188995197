package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

/**
 * Supplied by the app: creates the editor of listing bubbles.
 */
abstract class TDSListingBubbleEditorFactory : TDSBubbleEditorFactory {
    abstract override fun create(): TDSBubbleEditorFragment
}
