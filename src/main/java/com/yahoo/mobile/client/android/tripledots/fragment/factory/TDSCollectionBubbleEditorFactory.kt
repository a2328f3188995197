/*
 * Declares a bubble editor factory with two creation paths, an empty editor and one seeded with an
 * existing TDSMessageContentCollection; subclasses must supply both.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection

abstract class TDSCollectionBubbleEditorFactory : TDSBubbleEditorFactory {

    abstract override fun create(): TDSBubbleEditorFragment

    abstract fun create(content: TDSMessageContentCollection): TDSBubbleEditorFragment
}
